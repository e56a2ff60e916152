package com.nornelor.fingerbowling2.components;

/**
 * Contains all data structures required for Program
 *
 */
abstract public interface AnimationInterface
{	
	/**
	 * Interface fields are implicitly public static final, so these are shared constants.
	 */
	public byte IMAGE_NORMAL	 = 0;
	public byte IMAGE_FLIP	 	 = 1;
	
	/**
	 * Contains the actual Rectangle of specific bit map n clipping rect which represent a part of whole animation image
	 */
	public class struct_LayerInfo{
		
	    /**
	     * x and y are the corner of the source rectangle in the bitmap, and dx and dy are its
	     * width and height, as CAnimation draws them.
	     */
	    short x;
		short y;
		short dx;
		short dy;
		public struct_LayerInfo(short tx,short ty,short tdx,short tdy)
		{
			x	= tx;
			y	= ty;
			dx	= tdx;
			dy	= tdy;
		}
	}
	
	/**
	 * Represents one layer in a frame of animation
	 */
	public class struct_AnimationLayer
	{
		/**
		 * x- Destination Co-ordinate of Rect in the Animation
		 */
		byte LayerX;
		/**
		 * y- Destination Co-ordinate of Rect in the Animation
		 */
		byte LayerY;
		/**
		 * Bitmap Number 
		 */
		byte BitmapIndex;
		/**
		 * Clipping Rect of source Image
		 */
		short IndexOfSpriteArray;
		/**
		 * Flip 
		 */
		boolean IsFlipped;
	}
	
	/**
	 * Represents a Complete Frame in a Layer Map of Animation
	 */
	public class struct_AnimationFrame
	{ 
		/** NOFLayers - number of Layers in Frame of Animation
		 */
		byte NOFLayers;
		/** FrameWidth - Width of Frame
		 */
		public byte FrameWidth;
		/** FrameHeight - Height of Frame
		 */
		public byte FrameHeight;
		/** Layer Dislpacement on X
		 */
		byte FrameX;
		/** Layer Dislpacement on Y
		 */
		byte FrameY;
		/** Layers of the frame
		 */
		public struct_AnimationLayer[] AnimationLayers;
		/**
		 * Filled only when CAnimation loads with type 1; otherwise it stays as newly constructed.
		 */
		Rectangle collisionRect;
	}
	
	/**
	 * Represents a complete animation
	 */
	public class struct_cAnimation
	{
		/**
		 * NOFFrames - number of Frames in Animation
		 */
		public byte NOFFrames;
		/**
		 * Actual Animation Width
		 */
		public byte AnimationWidth;
		/**
		 * Actual Animation Height
		 */
		public byte AnimationHeight;
		/**
		 * Pointer to the array of frames.
		 */
		public struct_AnimationFrame[] AnimationFrames;
		
	}
	
	/**
	 * Variable holds ImageArray for dynamic image loading
	 */
	public class SpriteInfo
	{
		int[] imageArr = null;
 
		/**
		 * Classes nested in an interface are implicitly static, so this can be created without an
		 * outer instance.
		 */
		public SpriteInfo(int[] imageArray)
		{
			imageArr = imageArray;
		}
	}
}
