/*
 * Plays one sound resource at a time through a single static MediaPlayer that all callers share.
 * play always stops and releases the current player before it creates a new one, so starting a
 * sound cuts off any sound already playing.
 */
package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer 
{
	// Members 
	private static MediaPlayer mp		= null;
	public static boolean isSoundActive	= false;
	public SoundPlayer()
	{
		
	}
	
    public static void play(Context context, int resource_id, boolean bLoop)
	{
		 System.out.println(" play(Context context, int resource, boolean isLooping");
        context.getSystemService(Context.AUDIO_SERVICE);

		// The old player is released before the reference is replaced, so the earlier player is
		// freed before the new one starts.
		stop( context );							  
		mp = MediaPlayer.create(context, resource_id);

		if (bLoop) {
			mp.setLooping(true);
			mp.start();
		}
		else {
			mp.setLooping(false);
			mp.start();
		}

	}
	
    public static void stop(Context context)
	{
		// Returns at once when nothing is playing, so a second stop does nothing.
		if ( mp == null ) return;

		mp.stop();
		mp.release();
		// Clearing the reference after release makes later calls see that no player exists.
		mp			= null;
	}
}
