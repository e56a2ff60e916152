/*
 * Holds one animation track: an array of three-vertex Plane frames, optional per-frame sprite IDs
 * and collision data. Frames come from a resource read through JInputStream or as value copies of
 * another Plane array, and translate and preTransform change those vertices in place. Two flags
 * record what this track allocated, so destroy and reloads release only that.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;

import com.nornelor.fingerbowling2.display.JInputStream;
import com.nornelor.fingerbowling2.engine.JProjection3D;
import com.nornelor.fingerbowling2.engine.JVector3f;

class AniTrack {
    
    public AniTrack(Context context)
    {
        pFrames = null;
        pSpriteID = null;
        bReleasePlanes = false;
        bReleaseSpriteID = false;
        pContext = context;
    }

    void destroy()
    {
        if (bReleasePlanes)
        {
            if (pFrames != null){
				for(int x = pFrames.length-1; x >= 0 ; x--){
					pFrames[x].destroy();pFrames[x]=null;
				}
            pFrames = null;
            bReleasePlanes = false;}
        }

        if (bReleaseSpriteID)
        {
            pSpriteID = null;
            bReleaseSpriteID = false;
        }
    }
   
    /**
     * Any frames this track owns are dropped first, so a failed load leaves pFrames null; true is
     * returned only when the resource opens and its first 32-bit value is 4.
     */
    boolean loadAnimation(int aniFileName)
    {
	    int frameID=0;        
        JInputStream iStream = new JInputStream(pContext);
        boolean retVal = false;
        if (bReleasePlanes)
        {
            if (pFrames != null){
				for(frameID = pFrames.length-1;frameID >= 0 ; frameID--){
					pFrames[frameID]=null;
				}
            
		    pFrames = null;
            bReleasePlanes = false;}
        }
        if (iStream.load(aniFileName, null))
        {
            if (iStream.readInt32() == 4)
            {
                iStream.seekBytes(2, 4);
                int nFrames = iStream.readInt32();
                pFrames = new Plane[nFrames];
                bReleasePlanes = true;

                for (frameID=0; frameID<pFrames.length; frameID++)
                {
                	// Each frame is three points of three floats, read into the vectors that new
                	// Plane() provides, then a seekBytes step before the next frame.
                	pFrames[frameID] = new Plane();
                    readPoint3f(iStream, pFrames[frameID].v[0]);
                    readPoint3f(iStream, pFrames[frameID].v[1]);
                    readPoint3f(iStream, pFrames[frameID].v[2]);
                    iStream.seekBytes(2, 12);
                }
                retVal = true;
            }
            iStream.close();
        }
        return retVal;
    }
    
    private void readPoint3f(JInputStream stream, JVector3f v)
    {
        v.x = stream.readFloat();
        v.y = stream.readFloat();
        v.z = stream.readFloat();
    }

    /**
     * Copies nFrames planes from startIndex by value with set, so a later translate or
     * preTransform here leaves the source planes unchanged; the source needs at least startIndex +
     * nFrames entries.
     */
    void loadAnimation(Plane[] pFrames, int startIndex, int nFrames)
    {
        int frameID;
        if (bReleasePlanes)
        {
            if (this.pFrames != null){
				for(frameID = this.pFrames.length-1;frameID >= 0 ; frameID--){
					this.pFrames[frameID] = null;				
				}
            this.pFrames = null;}
            
        }
        this.pFrames = new Plane[nFrames];
        bReleasePlanes = true;

        for (frameID=nFrames-1; frameID>=0; frameID--)
        {
        	this.pFrames[frameID] = new Plane();
            this.pFrames[frameID].v[0].set(pFrames[startIndex+frameID].v[0]);
            this.pFrames[frameID].v[1].set(pFrames[startIndex+frameID].v[1]);
            this.pFrames[frameID].v[2].set(pFrames[startIndex+frameID].v[2]);
        }
    }
    
    void translate(JVector3f t)
    {
    	for(int frameID = pFrames.length-1;frameID >= 0 ;frameID--){
			    pFrames[frameID].v[0].add(t);
			    pFrames[frameID].v[1].add(t);
			    pFrames[frameID].v[2].add(t);				
		    }
    }
    
    public void preTransform(JProjection3D projection3D)
    {
    	for(int frameID = pFrames.length-1;frameID >= 0 ;frameID--)
        {    		
    			// The vertex array is passed as both source and destination with a count of three,
    			// so results are written back over the frame's own vertices.
    			projection3D.preTransform(pFrames[frameID].v, 0, pFrames[frameID].v, 0, 3);
        }
    }

    void loadSpriteID(short[] pSpriteID, int srcPos)
    {
        if (bReleaseSpriteID)
        {
            this.pSpriteID = null;
        }
        bReleaseSpriteID = true;

        // The copy length comes from pFrames, so frames must be loaded first and the source must
        // hold pFrames.length entries after srcPos.
        this.pSpriteID = new short[pFrames.length];
        System.arraycopy(pSpriteID, srcPos, this.pSpriteID, 0, this.pSpriteID.length);
    }

    void setSpriteID(short[] pSpriteID)
    {
        if (bReleaseSpriteID)
        {
            this.pSpriteID = null;
            bReleaseSpriteID = false;
        }
        // The caller's array is kept by reference, not copied, and the ownership flag stays false.
        this.pSpriteID = pSpriteID;
    }

    void setCollisionData(short elementID, short collisionAngle)
    {
        this.elementID = elementID;
        this.collisionAngle = collisionAngle;
    }

    Plane pFrames[];
    private boolean bReleasePlanes;
    short[] pSpriteID;
    private boolean bReleaseSpriteID;
    short elementID;
    short collisionAngle;
    
    Context pContext;
};
