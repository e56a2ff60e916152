/*
 * Holds a sprite sheet: one image plus a table of source rectangles read from a data resource. The
 * draw methods copy one rectangle of the image to a display, either at its own size or scaled.
 * load releases any earlier contents through destroy before reading new ones. The data resource
 * holds a 16-bit sprite count, then x, y, w and h for each sprite as 16-bit values.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;

import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.display.JDisplay;
import com.nornelor.fingerbowling2.display.JImage;
import com.nornelor.fingerbowling2.display.JInputStream;

public class CSprite {

	public Rectangle[] pSpriteMap = null;
	public JImage imgSprite = null;
	private Context pContext;

	public CSprite(Context context) {
		pContext = context;
	}

	public void load(int imgFileName, int datFileName) {

		// Releasing the earlier image and table first lets load be called again on the same
		// sprite.
		destroy();

		imgSprite = new JImage(pContext);

		// LOAD IMAGE
		if (imgSprite.load(imgFileName, null) == false) {

			// If the image fails to load, both the image and the table stay null, because destroy
			// has already cleared them.
			imgSprite = null;
			return;
		}

		// LOAD DATA
		JInputStream iStream = new JInputStream(pContext);
		// If the data fails to load, the image stays loaded but pSpriteMap stays null.
		if (iStream.load(datFileName, null)) {
			System.out.println("iStream.load(datFileName, null) truuuueee");
			int nSprites = iStream.readInt16();
			pSpriteMap = new Rectangle[nSprites];
			for (int i = 0; i < nSprites; i++) {
				pSpriteMap[i] = new Rectangle();
				pSpriteMap[i].x = iStream.readInt16();
				pSpriteMap[i].y = iStream.readInt16();
				pSpriteMap[i].w = iStream.readInt16();
				pSpriteMap[i].h = iStream.readInt16();
			}

			iStream.close();
		}
	}

	public void destroy() {

		if (imgSprite != null) {

			imgSprite.destroy();
			imgSprite = null;
		}

		if (pSpriteMap != null) {

			// Each entry is cleared before the array reference is dropped.
			for (int i = pSpriteMap.length - 1; i >= 0; i--)
				pSpriteMap[i] = null;
			pSpriteMap = null;
		}
	}

	/**
	 * This method has an empty body, so the palette ID has no effect.
	 */
	public void setActivePalette(short paletteID) {
	}

	public void draw(JDisplay g, int spriteID, int xDest, int yDest, int flip,
			int rop) {

		// An ID at or past the table length draws nothing; flip and rop are passed straight to the
		// display.
		if (spriteID < pSpriteMap.length)
			g.drawImage(imgSprite, xDest, yDest, pSpriteMap[spriteID].x,
					pSpriteMap[spriteID].y, pSpriteMap[spriteID].w,
					pSpriteMap[spriteID].h, flip, rop);
	}

	public void drawScaled(JDisplay g, int spriteID, int xDest, int yDest,
			int cxDest, int cyDest, int flip, int rop) {

		// The source rectangle is stretched to cxDest by cyDest at xDest, yDest.
		if (spriteID < pSpriteMap.length)
			g.drawScaledImage(imgSprite, xDest, yDest, cxDest, cyDest,
					pSpriteMap[spriteID].x, pSpriteMap[spriteID].y,
					pSpriteMap[spriteID].w, pSpriteMap[spriteID].h, flip, rop);
	}
}
