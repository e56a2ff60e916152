/*
 * Keeps a fixed-size table of rectangular touch regions, each carrying a code, and finds which
 * active region contains a point. The first setKeyRegion call creates the array, sized by the
 * constructor's count, and removeAllKeyRegion drops it. regionId counts appended entries and
 * bounds every lookup by index.
 */
package com.nornelor.fingerbowling2.components;

import android.util.Log;

public class CRegion
{
	public static final int DRAG_UP 	= 0;
	public static final int DRAG_DOWN 	= 1;
	public static final int DRAG_LEFT 	= 2;
	public static final int DRAG_RIGHT 	= 3;
	public static final int DRAG_HOLD 	= 4;

	public StructCRegion[] keyRegions;
	public int keyRegionCount;
	public int regionId;

	public CRegion(int regionCount)
	{
		keyRegionCount = regionCount;
		regionId = 0;
		keyRegions = null;
	}

	public void setKeyRegion(int x, int y, int w, int h, int _wParam)
	{
		if (keyRegions == null)
		{
			regionId = 0;
			keyRegions = new StructCRegion[keyRegionCount];
		}

		// Appends at regionId, so at most the constructor's count of calls fit before
		// removeAllKeyRegion; one more throws ArrayIndexOutOfBoundsException.
		keyRegions[regionId] = new StructCRegion(x, y, w, h, _wParam);
		regionId++;
	}

	public void setKeyRegion(int _id, int x, int y, int w, int h, int _wParam)
	{
		if (keyRegions == null)
		{
			regionId = 0;
			keyRegions = new StructCRegion[keyRegionCount];
		}

		// Fills a chosen slot but leaves regionId unchanged, so lookups see this entry only if its
		// index is below regionId.
		keyRegions[_id] = new StructCRegion(x, y, w, h, _wParam);
	}

	public void removeAllKeyRegion()
	{
		if (keyRegions != null)
		{
			for (int i=0; i<keyRegions.length; i++)
			{
				if (keyRegions[i] != null)
				{
					keyRegions[i].rect = null;
					keyRegions[i] = null;
				}
			}
			keyRegions = null;
		}
		// Reset even when no array exists, so appending starts again at slot zero.
		regionId = 0;
	}

	public StructCRegion getKeyRegion(int _no)
	{
		if (_no < regionId)
		{
			return keyRegions[_no];
		}
		else
		{
			return null;
		}
	}

	public int getRegionCount()
	{
		return regionId;
	}

	public void deActivateKeyRegion(int _no)
	{
		if (_no < regionId)
		{
			keyRegions[_no].bActive = false;
		}
	}

	public void activateKeyRegion(int _no)
	{
		if (_no < regionId)
		{
			keyRegions[_no].bActive = true;
		}
	}

	/**
	 * Returns the code of the first active region in array order whose rectangle contains the
	 * point, or -1. Edges count as inside, so x=10 and w=20 accept x from 10 to 30.
	 */
	public int getkeyCodeFromRegion(int x, int y)
	{
		int wParam = -1;
		if (keyRegions != null)
		{
			for (int i=0; i<keyRegionCount; i++)
			{
				StructCRegion keyReg = getKeyRegion(i);
				if ((keyReg != null) && (keyReg.bActive))
				{
					if ((x >= keyReg.rect.x) && (x <= (keyReg.rect.x + keyReg.rect.w)) && (y >= keyReg.rect.y) && (y <= (keyReg.rect.y + keyReg.rect.h)))
					{
						wParam = keyReg.wParam;
						break;
					}
				}
			}
			Log.v("CRegion  : ", " " + wParam);
			return wParam;
		}
		else
		{
			return wParam;
		}
	}

	/**
	 * Uses the same hit test as getkeyCodeFromRegion but returns the matching slot index, or -1
	 * when there is no array or no match.
	 */
	public int getPointerIDFromRegion(int x, int y)
	{
		int regionIndex = -1;
		if (keyRegions != null)
		{
			for (int i=0; i<keyRegionCount; i++)
			{
				StructCRegion keyReg = getKeyRegion(i);
				if ((keyReg != null) && (keyReg.bActive))
				{
					if ((x >= keyReg.rect.x) && (x <= (keyReg.rect.x + keyReg.rect.w)) && (y >= keyReg.rect.y) && (y <= (keyReg.rect.y + keyReg.rect.h)))
					{
						regionIndex = i;
						break;
					}
				}
			}
			return regionIndex;
		}
		else
		{
			return regionIndex;
		}
	}
}
