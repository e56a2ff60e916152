/*
 * A LinearLayout that shows one video in a VideoView with a MediaController. The VideoView is
 * created in the constructor, and setVideo sets it up, starts playback and adds it to this layout.
 */
package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nornelor.fingerbowling2.StateCommonData;

public class VideoPlayer extends LinearLayout  
{
	VideoView pVideoView;
	Context pContext;
	StateCommonData pStateCommonData;
	
    public VideoPlayer(Context context, StateCommonData CommonData) 
	{
		super(context);
		pContext = context;			
		pStateCommonData = CommonData;
		pVideoView = new VideoView(context);
       this.setFocusable(true);
       this.setFocusableInTouchMode(true);
	}
	
    /**
     * Call this once per instance. A second call would add the same VideoView again, and Android
     * rejects a child that already has a parent.
     */
    public void setVideo(String videoPath)
	{
		// The video fills all of this layout's width and height.
		pVideoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		pVideoView.setVisibility(VideoView.VISIBLE);
		pVideoView.setVideoPath(videoPath);
		MediaController mediaControler = new MediaController(pContext);
		pVideoView.setMediaController(mediaControler);
		pVideoView.requestFocus();
		// Playback is started before the view is added, so the start does not wait for layout.
		pVideoView.start();
		addView(pVideoView);
	}
}
