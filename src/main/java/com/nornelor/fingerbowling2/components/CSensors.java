/*
 * Listens to the accelerometer and records each reading together with its change since the
 * previous one. It then steers the game by setting the left or right direction from the X tilt.
 * The latest values and changes are held in static fields, so the static getters return the newest
 * reading whichever instance received it. The constructor registers at once, and registerSensors
 * and unregisterSensors attach and detach this listener.
 */
package com.nornelor.fingerbowling2.components;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import com.nornelor.fingerbowling2.game.CIngame;

public class CSensors implements SensorListener
{
	private SensorManager	mSensorManager;
	Context	pContext;
	
	private static float sensorCurrentXvalue, sensorCurrentYvalue, sensorCurrentZvalue;
	private static float sensorValueXDifferences, sensorValueYDifferences, sensorValueZDifferences;
	private float[] sensorCurrentValue = new float[3];
	private float[] sensorValueDifferences = new float[3];
	
	public static boolean sensorBlock = false;

	public CSensors(Context _pContext)
	{
		pContext	= _pContext;
		registerSensors();
	}

	//------------------------------------------------------------------------------
	// Register the Accelerometer sensor service.
	//------------------------------------------------------------------------------
	public void registerSensors()
	{
		mSensorManager =  (SensorManager)pContext.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_FASTEST);
	}

	//------------------------------------------------------------------------------
	// Unregister from the sensor service while the screen is paused; registerSensors
	// registers again on resume.
	//------------------------------------------------------------------------------
	public void unregisterSensors()
	{
		mSensorManager.unregisterListener(this);
	}

	//------------------------------------------------------------------------------
	public void onAccuracyChanged(int sensor, int accuracy)
	{

	}

	//------------------------------------------------------------------------------
	public void onSensorChanged(int s, float[] v)
	{
		// Changes are taken before the stored values are overwritten; the first reading is
		// measured against zero, because the static fields start at 0.
		sensorValueXDifferences = sensorValueDifferences[0] = (v[0] - sensorCurrentXvalue);
		sensorValueYDifferences = sensorValueDifferences[1] = (v[1] - sensorCurrentYvalue);
		sensorValueZDifferences = sensorValueDifferences[2] = (v[2] - sensorCurrentZvalue);
		// Keeps the array reference that was passed in, not a copy of its values.
		sensorCurrentValue = v;
		sensorCurrentXvalue = sensorCurrentValue[0];
		sensorCurrentYvalue = sensorCurrentValue[1];
		sensorCurrentZvalue = sensorCurrentValue[2];
		
		
		switch(s)
		{
		case SensorManager.SENSOR_ACCELEROMETER:
			// Tilt along X picks the direction
			CIngame.resetDirections();
			// Any X value above 1.0 selects left; 1.0 and below, including a level device, selects
			// right, so every accelerometer reading leaves exactly one direction set.
			if (sensorCurrentXvalue > 1.0f)
				CIngame.setLeftDirection();
			else CIngame.setRightDirection();
			
			break;
			
		case SensorManager.SENSOR_ORIENTATION:
			break;
			
		case SensorManager.SENSOR_MAGNETIC_FIELD:
			break;
		}
	}

	public float[] getSensorValues()
	{
		return sensorCurrentValue;
	}

	public static float getXvalue()
	{
		return sensorCurrentXvalue;
	}

	public static float getYvalue()
	{
		return sensorCurrentYvalue;
	}

	public static float getZvalue()
	{
		return sensorCurrentZvalue;
	}
	
	public float[] getSensorScale()
	{
		return sensorValueDifferences;		
	}


	public static float getSensorXscaleValue()
	{
		return sensorValueXDifferences;
	}

	public float getSensorYscaleValue()
	{
		return sensorValueYDifferences;
	}

	public float getSensorZscaleValue()
	{
		return sensorValueZDifferences;
	}

	public float getSensorXscaleFactor()
	{
		// Divides the last X change by standard gravity, about 9.81, so a change of 4.9 gives
		// roughly 0.5; the Y and Z factors follow the same rule.
		float max = getSensorMaxValue();
		float diff = getSensorXscaleValue();
		return diff/max;
	}

	public float getSensorYscaleFactor()
	{
		float max = getSensorMaxValue();
		float diff = getSensorYscaleValue();
		return diff/max;
	}

	public float getSensorZscaleFactor()
	{
		float max = getSensorMaxValue();
		float diff = getSensorZscaleValue();
		return diff/max;
	}


	public float getSensorMaxValue()
	{
		return SensorManager.GRAVITY_EARTH;
	}
	
}
