/*
 * Groups several AniTrack objects and applies translate, preTransform and destroy to each, walking
 * the array from the last index down. load builds this set as a copy of another AniTracks, which
 * must already have its tracks and their frames loaded.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;

import com.nornelor.fingerbowling2.engine.JProjection3D;
import com.nornelor.fingerbowling2.engine.JVector3f;

class AniTracks {
    public AniTracks(Context context) {
        pAniTracks = null;
        pContext = context;
    }

    public void destroy()
    {
        if (pAniTracks != null){
			for(int x = pAniTracks.length-1; x >= 0 ; x--){
				pAniTracks[x].destroy();pAniTracks[x]=null;
			}
        
        pAniTracks = null;
        }
        
    }    

    /**
     * Frame vertices are copied by value into new tracks, but sprite ID arrays are shared with the
     * source; collision data is taken over unchanged.
     */
    public void load(AniTracks pTracks)
    {
        int trackID;
        pAniTracks = new AniTrack[pTracks.pAniTracks.length];
        for (trackID = pTracks.pAniTracks.length-1; trackID>=0; trackID--)
        {
            pAniTracks[trackID] = new AniTrack(pContext);
            pAniTracks[trackID].loadAnimation(pTracks.pAniTracks[trackID].pFrames, 0, pTracks.pAniTracks[trackID].pFrames.length);
            pAniTracks[trackID].setSpriteID(pTracks.pAniTracks[trackID].pSpriteID);
            pAniTracks[trackID].setCollisionData(pTracks.pAniTracks[trackID].elementID, pTracks.pAniTracks[trackID].collisionAngle);
        }
    }
    
    public void translate(JVector3f t)
    {
		for(int trackID = pAniTracks.length-1;trackID >= 0 ;trackID--){
            pAniTracks[trackID].translate(t);
		}
    }

    public void preTransform(JProjection3D projection3D)
    {
		for(int trackID = pAniTracks.length-1;trackID >= 0 ;trackID--){
			pAniTracks[trackID].preTransform(projection3D);
        }
    }
    
    AniTrack[] pAniTracks;
    Context pContext;
};
