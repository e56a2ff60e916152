/*
 * Wraps the system vibrator service: the constructor fetches it once, and startVibra and stopVibra
 * then run or cancel a vibration on it.
 */
package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.os.Vibrator;

public class CVibrator
{

	/**
	 * Null until registerVibrator runs; the constructor calls it, so start and stop need no
	 * further setup.
	 */
	Vibrator vibraService = null;
	Context 		context;

	//------------------------------------------------------------------------------
	public CVibrator(Context _pContext)
	{
		context	= _pContext;
		registerVibrator();
	}

	//------------------------------------------------------------------------------
	// Register the Vibrator.
	//------------------------------------------------------------------------------
	public void registerVibrator()
	{
		vibraService = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	} 

	//------------------------------------------------------------------------------
	// start 
	//------------------------------------------------------------------------------
	public void startVibra(long dur)
	{ 
		// Duration is in milliseconds, so 500 vibrates for half a second.
		vibraService.vibrate(dur);
	}	

	//------------------------------------------------------------------------------
	// stop
	//------------------------------------------------------------------------------
	public void stopVibra()
	{
		vibraService.cancel();
	}
}
