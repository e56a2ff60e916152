package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.nornelor.fingerbowling2.StateCommonData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class encapsulates Method/Handle Animations
 * Contains all Datastructures specifice to animation
 *
 */
public class CAnimation implements AnimationInterface
{
	/**
	 * Holds the Layer number which represents Registration Point
	 */
	public static int REGISTRATION_LAYER = 3;
	
	/**
	 * The pstateCommonData Object.
	 */
	public StateCommonData pStateCommonData;
	
	/**
	 * Holds ptr to the context
	 */
	public Context pContext;
	
	/**
	 * contains all along animations.
	 */
	public struct_cAnimation[] mObjAnimationsArray;
	/**
	 * Indexed [bitmap][sprite]; each entry is the source rectangle a layer clips from
	 * mAnimImg[bitmap].
	 */
	public struct_LayerInfo[][] mBitmapLayers; 
	public Bitmap[] mAnimImg;
	/**
	 * no of bitmaps in image assiciated with each animation
	 */
	byte mNOFBitmaps;
	public static int FLIP_NONE = 0;
	public static int FLIP_HORIZONTAL = 1;
	public static int FLIP_VERTICAL = 2;
	/**
	 * Hold the size of The array that contains all animations
	 */
	int mObjAnimationsArraySize;
	/**
	 * holds the Rectangle Info of animtion frames
	 */
	Rectangle mFrameRect;
	/**
	 * for Holding Layer Displacement
	 */
	Rectangle mLayerRect;
	
	/**
	 * Shared scratch rectangles reused by Play and drawFlip on every draw, so calls on one
	 * instance must not run at the same time on different threads.
	 */
	Rect clippingRect;
	Rect destinationRect;
	
	public CAnimation(Context pCtx , StateCommonData pStateCommonData)
	{
		this.pContext = pCtx;
		this.pStateCommonData = pStateCommonData;
		mFrameRect = new Rectangle();
		mLayerRect = new Rectangle();
		clippingRect = new Rect();
		destinationRect = new Rect();
	}
	
	public void loadAnimImage(int aImageName)
	{
		mAnimImg = new Bitmap[1];
		// The resource must decode to a BitmapDrawable or the cast throws ClassCastException. This
		// replaces any earlier image array.
		BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(aImageName);
		mAnimImg[0] = tmpDrawable.getBitmap();
	}
	
	/**
	 * Method that loads the Image
	 */
	public void loadAnimImages(int [] aImageName)
	{
		BitmapDrawable tmpDrawable;
		mAnimImg = new Bitmap[aImageName.length];
		for(int i = 0;i < mAnimImg.length;i++)
		{
			tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(aImageName[i]);
			mAnimImg[i] = tmpDrawable.getBitmap();
		}
	}
	
	/**
	 * Method that deinitializes & releases the Image array
	 */
	public void releaseAnimationImages()
	{
		// This only drops references; the bitmaps are not recycled here.
		if(mAnimImg != null)
		{
			for(byte i = 0;i < mAnimImg.length;i++)
			{
				if(mAnimImg[i] != null)
				{
					mAnimImg[i] = null;
				}
			}
			
			mAnimImg = null;
		}
	}
	
	/**
	 * Method that deinitializes & releases the Data Array 
	 */
	public void releaseAnimationData()
	{
			int i ,j ;
			// The loop bound is the stored count, not the array length. The count is reset to 0 at
			// the end, so the Get* range checks reject every index afterwards.
			int vArraySize = mObjAnimationsArraySize; 
		
			if(mObjAnimationsArray != null)
			{
				for(i=0;i<vArraySize;i++)
				{
					int vNOFFrames = mObjAnimationsArray[i].NOFFrames; 
					for(j = 0;j < vNOFFrames;j++)
					{	
						if(mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers !=null)
						{
							mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers = null;
						}
					}					
					mObjAnimationsArray[i].NOFFrames = 0;		
					if(mObjAnimationsArray[i].AnimationFrames != null)
					{
						mObjAnimationsArray[i].AnimationFrames = null;
					}
				}
				mObjAnimationsArray = null;	
			}
			
			if(mBitmapLayers != null)
			{
				for(int k = 0;k < mBitmapLayers.length;k++)
				{
					if(mBitmapLayers[k] != null)
					{
						mBitmapLayers[k] = null;
					}
				}
				
				mBitmapLayers = null;
			}
			mObjAnimationsArraySize = 0;
			
	}
	
	/**
	 * Method Returns the Height of the Animation
	 * @param aAnimationIndex - the Index of the Animation
	 * @return the Height of the Animation
	 */
	public int GetAnimationHeight(int aAnimationIndex)
	{
		// An out-of-range index yields 0 rather than throwing.
		int vValue = 0;
		
		// Validate the index range
		if(aAnimationIndex < mObjAnimationsArraySize && aAnimationIndex >= 0)
		{
			vValue = mObjAnimationsArray[aAnimationIndex].AnimationHeight;
		}
		
		return vValue;
	}
	
	/**
	 * Method Returns the Width of the Animation 
	 * @param aAnimationIndex
	 * @return The Width of the Animation
	 */
	public int GetAnimationWidth(int aAnimationIndex)
	{
		int vValue = 0;
		
		byte bAnimationIndex = (byte)aAnimationIndex;
		if(bAnimationIndex < mObjAnimationsArraySize && bAnimationIndex >= 0)
		{
			vValue = mObjAnimationsArray[bAnimationIndex].AnimationWidth;
		}
		
		return vValue;
	}
	
	/**
	 * Method that loads the Image and Association Array
	 */
	public void load(String aniFile, int imageFile,int type)
	{
		loadAnimImage(imageFile);
		loadAnimation(aniFile,type);
	}
	
	/**
	 * Method that loads the Image and Association Array for multiple images
	 */
	public void load(String aniFile, int[] imageFile,int type)
	{
		loadAnimImages(imageFile);
		loadAnimation(aniFile,type);
	}
	
	/**
	 * Load the ANI file.
	 * @param aAniFile Name of the ANI file to open.
	 */
	public void loadAnimation(String aAniFile,int type)
	{
		try (InputStream is = pContext.getAssets().open(aAniFile))
		{
			// Values are read strictly in file order: bitmap count, per-bitmap rectangle tables,
			// animation count, then frames and layers per animation. Changing any read shifts
			// every value after it.
			DataInputStream dis = new DataInputStream(is);
			
			//	Read the no. of bitmaps in image
			mNOFBitmaps = StateCommonData.jr.readByte(dis);
			
			//	Alloc the memory for the bitmap objects
			mBitmapLayers = new struct_LayerInfo[mNOFBitmaps][];
			short[] shArray = new short[4];
			// Read the Layer details of the Animations
			for(int i = 0;i < mNOFBitmaps;i++)
			{
				short vLayerTableBytes	=	StateCommonData.jr.readShort(dis);
				// Each rectangle is four shorts (8 bytes), so the byte size shifted right by 3 is
				// the entry count; e.g. 40 bytes gives 5 rectangles.
				int loopLimit	=	vLayerTableBytes>>3;
				mBitmapLayers[i] = new struct_LayerInfo[loopLimit];
				for(int j = 0;j < loopLimit;j++)
				{
					for(int k=0;k<4;k++)
						shArray[k] = StateCommonData.jr.readShort(dis);
					mBitmapLayers[i][j]	=	new struct_LayerInfo(shArray[0] , shArray[1], shArray[2], shArray[3]);
				}
			}
			
			// Read the Noof Animations
			short vNofAnimations = StateCommonData.jr.readShort(dis);
			// Set before the loop, so if reading fails part way, the count already covers entries
			// that are still null.
			mObjAnimationsArraySize = vNofAnimations;
			mObjAnimationsArray = new struct_cAnimation[vNofAnimations];	
			for(int i = 0;i < vNofAnimations;i++)
			{
						// read No of Frames
						byte vNofFrames = (byte)StateCommonData.jr.readShort(dis);
						byte vAnimationWidth = (byte)StateCommonData.jr.readShort(dis);
						byte vAnimationHeight = (byte)StateCommonData.jr.readShort(dis);
						
						mObjAnimationsArray[i] 			= new struct_cAnimation();
						mObjAnimationsArray[i].NOFFrames 	= vNofFrames;
						mObjAnimationsArray[i].AnimationWidth = vAnimationWidth;
						mObjAnimationsArray[i].AnimationHeight = vAnimationHeight;
						
						//Allocate Memory for the Frames
						mObjAnimationsArray[i].AnimationFrames = new struct_AnimationFrame[vNofFrames];
						
						for(int j = 0;j < vNofFrames;j++)
						{
								byte vNofLayers = (byte)StateCommonData.jr.readShort(dis);
								byte vFrameWidth = (byte)StateCommonData.jr.readShort(dis);
								byte vFrameHeight = (byte)StateCommonData.jr.readShort(dis);
								byte vFramex = (byte)StateCommonData.jr.readShort(dis);
								byte vFramey = (byte)StateCommonData.jr.readShort(dis);

								mObjAnimationsArray[i].AnimationFrames[j]			= new struct_AnimationFrame();
								mObjAnimationsArray[i].AnimationFrames[j].collisionRect		= new Rectangle();
								mObjAnimationsArray[i].AnimationFrames[j].NOFLayers 		= vNofLayers;
								mObjAnimationsArray[i].AnimationFrames[j].FrameWidth 	= vFrameWidth;
								mObjAnimationsArray[i].AnimationFrames[j].FrameHeight   	= vFrameHeight;
								mObjAnimationsArray[i].AnimationFrames[j].FrameX 		= vFramex;
								mObjAnimationsArray[i].AnimationFrames[j].FrameY 		= vFramey;

								//Allocate Memory for the Layers in the Frame
								mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers	= new struct_AnimationLayer[vNofLayers];
								
								for(int k = 0;k < vNofLayers;k++)
								{
									//Read from the disk for the layers in the frame		
									mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k]	=	new struct_AnimationLayer();
									mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].LayerX	 		=	(byte)StateCommonData.jr.readShort(dis);
									mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].LayerY	 		=	(byte)StateCommonData.jr.readShort(dis);
									// Play, GetLayer and MatchRegPoint use this directly as an
									// index into mBitmapLayers[BitmapIndex].
									mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].IndexOfSpriteArray =	StateCommonData.jr.readShort(dis);
									mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].IsFlipped =	StateCommonData.jr.readBoolean(dis);
									mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].BitmapIndex =	StateCommonData.jr.readByte(dis);
								}

								// the last two layers of the frame mark the collision rectangle
								if(type==1)
								{
										// Needs at least two layers per frame, or index -1 throws.
										// Example: marker layers at (4,6) and (20,30) give x 4, y
										// 6, w 16, h 24.
										mObjAnimationsArray[i].AnimationFrames[j].collisionRect.x = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[vNofLayers-2].LayerX;
										mObjAnimationsArray[i].AnimationFrames[j].collisionRect.y = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[vNofLayers-2].LayerY;
										mObjAnimationsArray[i].AnimationFrames[j].collisionRect.w = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[vNofLayers-1].LayerX-mObjAnimationsArray[i].AnimationFrames[j].collisionRect.x;
										mObjAnimationsArray[i].AnimationFrames[j].collisionRect.h = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[vNofLayers-1].LayerY-mObjAnimationsArray[i].AnimationFrames[j].collisionRect.y;
								}
						}
			}
		}
		
		catch (IOException e)
		{
			// The exception is logged and swallowed, so callers keep whatever was read before the
			// failure.
			Log.v("Exception text file " , "" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws the images and animation on the specified canvas. 
	 * @param aGraphics The canvas on which the images have to be drawn.
	 * @param aFlipped	Indication if the image is a flipped one.
	 * @param aAnimationIndex The animation number to be used.
	 * @param aFrameNumber The frame number for the animation.
	 * @param aCharacterX The x position of this sprite.
	 * @param aCharacterY The y position of this sprite.
	 * @param aTransperancy The transperancy value.
	 */
	public void Play(Canvas aGraphics,boolean aFlipped,int aAnimationIndex,int aFrameNumber,int aCharacterX,int aCharacterY,int aTransperancy,Paint pPaint)
	{
		int	vRenderX , vRenderY;
		
		int i = aAnimationIndex;
		int j = aFrameNumber;
		
		if(	mObjAnimationsArray	!=	null	&&	i	>=	0	&&	j	<	mObjAnimationsArray[i].NOFFrames)
		{
			int vNofLayers		= mObjAnimationsArray[i].AnimationFrames[j].NOFLayers;
			int vLayerIndexToBitmap;
			
			
			for(int k = 0;k < vNofLayers;k++)
					{
						// the layer displacement
						int vLayerX		= mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].LayerX;
						int vLayerY		= mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].LayerY;
						vLayerIndexToBitmap = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].IndexOfSpriteArray;
						int vBitmapIndex = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].BitmapIndex; 
						int vFrameWid	= mObjAnimationsArray[i].AnimationFrames[j].FrameWidth;
						int vLayerWidth = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
						int vLayerHeight = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dy;
						int vClipY		= mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].y;
						boolean bLayerFlipped = aFlipped;
						
						vRenderY		=	vLayerY	+	aCharacterY;

						int vClipX;
						// Adjust Layer X position based on the flipped
						if(aFlipped)
						{
							// Mirrors the layer inside the frame: a layer at x 5 with width 10 in
							// a 40-wide frame lands 25 pixels from the character's x.
							vRenderX	=	aCharacterX	+	(vFrameWid - vLayerX - vLayerWidth);
							vClipX		= mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
						}
						else
						{
							vRenderX	=	vLayerX	+	aCharacterX;
							
							vClipX		= mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
						}
						
						// Adjust the displayed layer according to the flipping
						if(mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].IsFlipped)
						{
							// A layer marked flipped in the file is drawn opposite to the whole
							// sprite, so the two flags are XORed.
							if(aFlipped){
								bLayerFlipped = false;
							}else
								bLayerFlipped = true;
						}
						
						// Now draw the image
						clippingRect.set(vClipX,vClipY,vClipX+vLayerWidth,vClipY+vLayerHeight);
						destinationRect.set(vRenderX,vRenderY,vRenderX+vLayerWidth,vRenderY+vLayerHeight);
						
						if(!bLayerFlipped)
						{
							aGraphics.drawBitmap(mAnimImg[vBitmapIndex], clippingRect, destinationRect, pPaint);
						}
						else
						{
							// Flipped layers are always mirrored horizontally here, never
							// vertically.
							drawFlip(aGraphics, mAnimImg[vBitmapIndex],vRenderX , vRenderY,vLayerWidth, vLayerHeight,vClipX, vClipY,FLIP_HORIZONTAL,pPaint);
						}
					}
		}
	}
	/**
	 * 
	 * @param g      	: Canvas
	 * @param image		: Bitmap to be sliced
	 * @param x			: x of destination
	 * @param y			: y of destination
	 * @param wid		: workd of slice to be sliced
	 * @param hig		: height of slice to be sliced
	 * @param xcord		: x of source
	 * @param ycord		: y of source
	 * @param type		: can be FLIP_HORIZONTAL or FLIP_VERTICAL
	 */
	public void drawFlip(Canvas g, Bitmap image, int x, int y, int wid, int hig, int xcord, int ycord, int type,Paint pPaint) 
	{
		// Any type other than the two flip constants draws nothing.
		if(type == FLIP_HORIZONTAL) 
		{
			// Draws one 1-pixel column per call with the source order reversed; e.g. wid 3 copies
			// source columns 2,1,0 to destination columns 0,1,2. This costs wid draw calls per
			// layer.
			int xpos = wid-1;
			for(int i=0; i<wid; i++) 
			{					
					clippingRect.set(xcord+xpos,ycord,xcord+xpos+1,ycord+hig);
					destinationRect.set(x+i,y,x+i+1,y+hig);
					g.drawBitmap(image, clippingRect,destinationRect,pPaint);
					xpos--;
			}
		} else if(type == FLIP_VERTICAL) 
		{
			int ypos = hig-1;
			for(int i=0; i<hig; i++) 
			{
					clippingRect.set(xcord,ycord+ypos,xcord+wid,ycord+ypos+1);
					destinationRect.set(x,y+i,x+wid,y+i+1);
					g.drawBitmap(image, clippingRect,destinationRect,pPaint);
					ypos--;
			}
		}
	}
	
	/**
	 * Draws the images and animation on the specified canvas. 
	 * @param aGraphics The canvas on which the images have to be drawn.
	 * @param aFlipped	Indication if the image is a flipped one.
	 * @param aAnimationIndex The animation number to be used.
	 * @param aFrameNumber The frame number for the animation.
	 * @param aCharacterX The x position of this sprite.
	 * @param aCharacterY The y position of this sprite.
	 * @param aTransperancy The transperancy value.
	 */
	public void Play(Canvas aGraphics,boolean aFlipped,int aAnimationIndex,int aFrameNumber,int aCharacterX,int aCharacterY,int aTransperancy,Bitmap[] mAnimImg,Paint pPaint)
	{
		// Works like the Play above, except bitmaps come from the mAnimImg parameter, which
		// shadows the field. Rectangles still come from the mBitmapLayers field, so the passed
		// array must match the loaded layout.
		int	vRenderX , vRenderY;
		
		int i = aAnimationIndex;
		int j = aFrameNumber;
		
		if(	mObjAnimationsArray	!=	null	&&	i	>=	0	&&	j	<	mObjAnimationsArray[i].NOFFrames)
		{
			int vNofLayers		= mObjAnimationsArray[i].AnimationFrames[j].NOFLayers;
			int vLayerIndexToBitmap;
			
			
			for(int k = 0;k < vNofLayers;k++)
					{
						// the layer displacement
						int vLayerX		= mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].LayerX;
						int vLayerY		= mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].LayerY;
						vLayerIndexToBitmap = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].IndexOfSpriteArray;
						int vBitmapIndex = mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].BitmapIndex; 
						int vFrameWid	= mObjAnimationsArray[i].AnimationFrames[j].FrameWidth;
						int vLayerWidth = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
						int vLayerHeight = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dy;
						int vClipY		= mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].y;
						boolean bLayerFlipped = aFlipped;
						
						vRenderY		=	vLayerY	+	aCharacterY;

						int vClipX;
						// Adjust Layer X position based on the flipped
						if(aFlipped)
						{
							vRenderX	=	aCharacterX	+	(vFrameWid - vLayerX - vLayerWidth);
							vClipX		= mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
						}
						else
						{
							vRenderX	=	vLayerX	+	aCharacterX;
							
							vClipX		= mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].x;
						}
						
						// Adjust the displayed layer according to the flipping
						if(mObjAnimationsArray[i].AnimationFrames[j].AnimationLayers[k].IsFlipped)
						{
							if(aFlipped){
								bLayerFlipped = false;
							}else
								bLayerFlipped = true;
						}
						
						// Now draw the image
						clippingRect.set(vClipX,vClipY,vClipX+vLayerWidth,vClipY+vLayerHeight);
						destinationRect.set(vRenderX,vRenderY,vRenderX+vLayerWidth,vRenderY+vLayerHeight);
						
						if(!bLayerFlipped)
						{
							aGraphics.drawBitmap(mAnimImg[vBitmapIndex], clippingRect, destinationRect, pPaint);
						}
						else
						{
							drawFlip(aGraphics, mAnimImg[vBitmapIndex],vRenderX , vRenderY,vLayerWidth, vLayerHeight,vClipX, vClipY,FLIP_HORIZONTAL,pPaint);
						}
					}
		}
	}
	
	/**
	 * This method returns the Layer Dislplacement
	 * @param aAnimationIndex Index of Animation to be used.
	 * @param aFrameNumber the Frame Index
	 * @param aLayerNumber the LayerIndex
	 * @return x and y Displacement
	 */
	Rectangle  GetLayerDisp(int aAnimationIndex,int aFrameNumber,int aLayerNumber)
	{
		int i = aAnimationIndex;
		int j = aFrameNumber;
		int lr = aLayerNumber;
		
		// Frame 0 or an out-of-range index leaves mLayerRect unchanged, so the previous result is
		// returned again.
		if(		(i	<	mObjAnimationsArraySize)
			&&	(j	<	mObjAnimationsArray[i].NOFFrames)
		    &&	(lr	<	mObjAnimationsArray[i].AnimationFrames[j].NOFLayers)
		    &&	(j	!=	0))
		{
			// GetLayer and GetNextFrame return the shared mFrameRect, so the first two are copied.
			Rectangle vPrevLayer	= GetLayer(i,j-1,lr);
			vPrevLayer	= new Rectangle(vPrevLayer.x, vPrevLayer.y, vPrevLayer.w, vPrevLayer.h);
			Rectangle vCurrFrame	= GetNextFrame(i,j);
			vCurrFrame	= new Rectangle(vCurrFrame.x, vCurrFrame.y, vCurrFrame.w, vCurrFrame.h);
			Rectangle vCurrLayer	= GetLayer(i,j,lr);

		    mLayerRect.x = (      vCurrLayer.x-vPrevLayer.x			//the actual displacement
	    					+	vCurrFrame.x							//shift due to the current frame
	    					-	(vPrevLayer.w - vCurrLayer.w)	//shift dud to the previous frame
	    					);
		    // Y uses the opposite sign to X: previous minus current, minus the frame's Y.
		    mLayerRect.y = (	 vPrevLayer.y-vCurrLayer.y
								-	vCurrFrame.y
	    					-	(vPrevLayer.h - vCurrLayer.h)	//shift dud to the previous frame
	    					);
		}
		return mLayerRect;
	}
	
	/**
	 * This method returns the frame rectangle.
	 * @param aAnimationIndex Index of Animation to be used.
	 * @param aFrameNumber the frame number.
	 * @return FrameCieling
	 */
	public Rectangle GetNextFrame(int aAnimationIndex,int aFrameNumber)
	{
	    int i		=aAnimationIndex;
	    int j		=aFrameNumber;

	    // Returns the shared mFrameRect, which GetLayer also overwrites, so copy the fields before
	    // the next call. Out-of-range indices return the last values unchanged.
	    if(	   (i	<	mObjAnimationsArraySize)
	    	&& (j	<	mObjAnimationsArray[i].NOFFrames)
	    	&& (i	>=	0)
	    	&& (j	>=	0)	)
	    {
		    mFrameRect.x = mObjAnimationsArray[i].AnimationFrames[j].FrameX;
		    mFrameRect.y = mObjAnimationsArray[i].AnimationFrames[j].FrameY;
		    mFrameRect.w = mObjAnimationsArray[i].AnimationFrames[j].FrameWidth;
		    mFrameRect.h = mObjAnimationsArray[i].AnimationFrames[j].FrameHeight;     
	    }
	    
	    return mFrameRect;
	}
	
	/**
	 * This method returns the layer rectangle.
	 * @param aAnimationIndex Index of Animation to be used.
	 * @param aFrameNumber the Framenumber.
	 * @param aLayerNumber the layernumber.
	 * @return LayerCieling
	 */
	public Rectangle GetLayer(int aAnimationIndex,int aFrameNumber,int aLayerNumber)
	{
	    int i		=aAnimationIndex;
	    int j		=aFrameNumber;
	    int lr		=aLayerNumber;

	    if(   (i	<	mObjAnimationsArraySize)
	    	&&(j	<	mObjAnimationsArray[i].NOFFrames)
	    	&&(lr	<	mObjAnimationsArray[i].AnimationFrames[j].NOFLayers))
	    {
	    	struct_AnimationFrame	f	=	mObjAnimationsArray[i].AnimationFrames[j];
	    	int	vLayerIndexToBitmap =	f.AnimationLayers[lr].IndexOfSpriteArray;
	    	int	vBitmapIndex =	f.AnimationLayers[lr].BitmapIndex;
	    	
		    mFrameRect.x = f.AnimationLayers[lr].LayerX;
		    mFrameRect.y = f.AnimationLayers[lr].LayerY;
		    // Here w and h are the size of the layer's source rectangle, not the frame's.
		    mFrameRect.w = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
		    mFrameRect.h = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dy;
	   } 
	    return mFrameRect;
	}
	
	/**
	 * This method returns Match the Registration Points.
	 * Arrive @ X, Y based check
	 * @param aSourceAnimationIndex  	the current animation
	 * @param aSourceFrameNumber 		the current frame
	 * @param aTargetAnimationIndex    	the new animation
	 * @param aTargetFrameNumber 		the new frame
	 * @return JPoint Point that shifts
	 */
	public JPoint MatchRegPoint(int aSourceAnimationIndex	,
								int aSourceFrameNumber		, 
								int aTargetAnimationIndex	, 
								int aTargetFrameNumber		, 
								boolean bflipped
								)
	{
		JPoint JP = new JPoint();
		
	    // the current/source animation
	    struct_AnimationFrame srcFrame = mObjAnimationsArray[aSourceAnimationIndex].AnimationFrames[aSourceFrameNumber];
	    
	    // The registration layer is third from the end of the frame's layers when
	    // REGISTRATION_LAYER is 3. A frame with fewer layers throws.
	    int aSRegiLayerNo	= srcFrame.NOFLayers - REGISTRATION_LAYER;
	    int SourceX			= srcFrame.AnimationLayers[aSRegiLayerNo].LayerX;
	    int SourceY			= srcFrame.AnimationLayers[aSRegiLayerNo].LayerY; 
	    int vLayerIndexToBitmap =	srcFrame.AnimationLayers[aSRegiLayerNo].IndexOfSpriteArray;
	    int vBitmapIndex = srcFrame.AnimationLayers[aSRegiLayerNo].BitmapIndex;
	    int	vSourceLayerWidth  = mBitmapLayers[vBitmapIndex][vLayerIndexToBitmap].dx;
	    int	vSourceFrameWidth  = srcFrame.FrameWidth;
	    
	    // the new/Target animation
	    struct_AnimationFrame dstFrame = mObjAnimationsArray[aTargetAnimationIndex].AnimationFrames[aTargetFrameNumber];
	    
	    int aTRegiLayerNo	= dstFrame.NOFLayers - REGISTRATION_LAYER;
	    int TargetX			= dstFrame.AnimationLayers[aTRegiLayerNo].LayerX;
	    int TargetY			= dstFrame.AnimationLayers[aTRegiLayerNo].LayerY;
	    int vTargetLayerIndexToBitmap =	dstFrame.AnimationLayers[aTRegiLayerNo].IndexOfSpriteArray;
	    int vTargetBitmapIndex = dstFrame.AnimationLayers[aTRegiLayerNo].BitmapIndex;
	    int	vTargetLayerWidth  = mBitmapLayers[vTargetBitmapIndex][vTargetLayerIndexToBitmap].dx;
	    int	vTargetFrameWidth  = dstFrame.FrameWidth;
	    
	    if(bflipped)
	    {
	    	// Mirror both x positions within their own frames first, as Play does when drawing
	    	// flipped.
	    	SourceX	= (vSourceFrameWidth - SourceX - vSourceLayerWidth);
	    	TargetX	= (vTargetFrameWidth - TargetX - vTargetLayerWidth);
	    }
		    // Shift to add to the character position when switching animations, so both
		    // registration points land on the same screen spot; e.g. source x 12 and target x 8
		    // give x 4.
		    JP.x	=SourceX - TargetX;
		    JP.y	=SourceY - TargetY;

		return JP;
	}
	
	/**
	 * This method returns Reg layer
	 * @param aAnimationIndex  	the current animation
	 * @param aFrameNumber 		the current frame
	 * @return JPoint Point that shifts
	 */
	public JPoint GetRegiLayer(int aAnimationIndex, int aFrameNumber)
	{
		JPoint JP = new JPoint();
	    struct_AnimationFrame frame = mObjAnimationsArray[aAnimationIndex].AnimationFrames[aFrameNumber];
	    
	    // Same third-from-last layer as MatchRegPoint, returned without flip adjustment.
	    int aSRegiLayerNo = frame.NOFLayers - REGISTRATION_LAYER;
	    JP.x= frame.AnimationLayers[aSRegiLayerNo].LayerX;
	    JP.y= frame.AnimationLayers[aSRegiLayerNo].LayerY; 
	    return JP;
	}
}
