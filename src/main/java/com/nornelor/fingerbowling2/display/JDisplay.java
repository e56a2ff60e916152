/*
 * Software renderer that draws into an int array of ARGB pixels, one per screen pixel in rows of
 * screenWidth, and then copies that array onto an Android Canvas. Each drawing call first cuts its
 * area down to the clip rectangle, which setClip keeps inside the screen, and only then writes
 * pixels. drawImage and drawScaledImage read a JImage's one-byte palette indexes and look each one
 * up in its active palette. They then copy the colour, skip entries with zero alpha, or blend by
 * alpha. updateScreen presents the finished frame, and createBitmap turns a pixel array into a
 * scaled Bitmap.
 */
package com.nornelor.fingerbowling2.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.StateCommonData;

public class JDisplay {
	/**
	 * Raster operations for the image calls: copy every pixel, draw only palette entries with
	 * nonzero alpha, or blend by alpha.
	 */
	public static final int RO_COPY = 0x00;
	public static final int RO_TRANSPARENT = 0x01;
	public static final int RO_SEMI_TRANSPARENT = 0x02;

	/**
	 * Flip bits; FLIP_HORIZONTAL_VERTICAL is both bits set, and the image calls test each bit on
	 * its own.
	 */
	public static final int FLIP_NONE = 0x00;
	public static final int FLIP_HORIZONTAL = 0x01;
	public static final int FLIP_VERTICAL = 0x02;
	public static final int FLIP_HORIZONTAL_VERTICAL = 0x03;

	/**
	 * Read once, when the class is first initialized, so GameTemplateActivity.getInstance() must
	 * already return an activity by then.
	 */
	private static final int WIDTH = GameTemplateActivity.getInstance().getResources().getDisplayMetrics().widthPixels;
	private static final int HEIGHT = GameTemplateActivity.getInstance().getResources().getDisplayMetrics().heightPixels;
	private static final int STRIDE = GameTemplateActivity.getInstance().getResources().getDisplayMetrics().widthPixels;

	private int screenWidth;
	private int screenHeight;
	private Paint mPaint;
	private int[] mColors;

	/**
	 * Clip rectangle as x, y, width, height; the right and bottom edges are x + width and y +
	 * height, exclusive.
	 */
	private int[] clipRect = new int[4];

	/**
	 * Frame pixels, row-major, with pixel (x, y) at y * screenWidth + x.
	 */
	private int[] backBuffer = null;

	Rect screenRect1 = new Rect();
	Rect screenRect = new Rect();

	/**
	 * Allocates a width * height frame, whose pixels start as 0, and sets the clip to the whole
	 * frame.
	 */
	public JDisplay(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;

		clipRect[0] = clipRect[1] = 0;
		clipRect[2] = width;
		clipRect[3] = height;

		this.backBuffer = new int[this.screenWidth * this.screenHeight];

	}

	/**
	 * After this, setClip and every drawing call throw NullPointerException because clipRect and
	 * backBuffer are null, and getWidth and getHeight return 0.
	 */
	public void destroy() {
		this.screenWidth = this.screenHeight = 0;
		this.clipRect = null;
		this.backBuffer = null;
	}

	public int getWidth() {
		return screenWidth;
	}

	public int getHeight() {
		return screenHeight;
	}

	/**
	 * Clamps the origin into the screen, turns negative sizes into 0 and shrinks the size so the
	 * rectangle ends inside the screen: on a 480-pixel-wide screen, setClip(400, 0, 200, h) keeps
	 * width 80.
	 */
	public void setClip(int x, int y, int width, int height) {
		clipRect[0] = (x < 0) ? 0 : (x > this.screenWidth) ? this.screenWidth : x;
		clipRect[1] = (y < 0) ? 0 : (y > this.screenHeight) ? this.screenHeight : y;
		clipRect[2] = (width < 0) ? 0 : width;
		if ((clipRect[0] + clipRect[2]) > this.screenWidth) {
			clipRect[2] = (this.screenWidth - clipRect[0]);
		}
		clipRect[3] = (height) < 0 ? 0 : height;
		if ((clipRect[1] + clipRect[3]) > this.screenHeight) {
			clipRect[3] = (this.screenHeight - clipRect[1]);
		}
	}

	public void clearScreen(int rgba) {
		// Ignores the clip and fills from the last pixel to the first; the write sits in the loop
		// update, so the body is empty.
		for (int nPixels = this.backBuffer.length; nPixels > 0; this.backBuffer[--nPixels] = rgba) {
			;
		}
	}

	/**
	 * Each side is cut to the clip, moving left or top inward and shrinking the size by the same
	 * amount: with clip x 0, drawRect(-10, 5, 30, ...) becomes left 0, width 20.
	 */
	public void drawRect(int left, int top, int width, int height, int rgba, boolean bFill) {
		if (left < clipRect[0]) {
			width -= (clipRect[0] - left);
			left = clipRect[0];
		}
		if (top < clipRect[1]) {
			height -= (clipRect[1] - top);
			top = clipRect[1];
		}
		if ((left + width) > (clipRect[0] + clipRect[2])) {
			width = ((clipRect[0] + clipRect[2]) - left);
		}
		if ((top + height) > (clipRect[1] + clipRect[3])) {
			height = ((clipRect[1] + clipRect[3]) - top);
		}

		// A rectangle cut down to nothing, or given a size of 0 or less, draws nothing.
		if (width > 0 && height > 0) {
			// Starts at the bottom row of the area and moves up one stride per row.
			int pPixel = ((top + height - 1) * this.screenWidth) + left;
			if (bFill) {
				for (int yPixel = height - 1; yPixel >= 0; yPixel--) {
					for (int xPixel = width - 1; xPixel >= 0; xPixel--) {
						this.backBuffer[pPixel + xPixel] = rgba;
					}
					pPixel -= this.screenWidth;
				}
			} else {
				// The outline lines get the already-cut edges and clip again on their own.
				drawHLine(left, (left + width), top, rgba);
				drawHLine(left, (left + width), (top + height), rgba);
				drawVLine(left, top, (top + height), rgba);
				drawVLine((left + width), top, (top + height), rgba);
			}
		}
	}

	/**
	 * right is inclusive and may come before left. The row is skipped when top lies outside the
	 * clip, and otherwise both ends are clamped to it.
	 */
	public void drawHLine(int left, int right, int top, int rgba) {
		if (top >= clipRect[1] && top < (clipRect[1] + clipRect[3])) {
			if (left > right) {
				int nTemp = left;
				left = right;
				right = nTemp;
			}

			if (left < clipRect[0]) {
				left = clipRect[0];
			}

			if (right >= (clipRect[0] + clipRect[2])) {
				right = (clipRect[0] + clipRect[2] - 1);
			}

			// Writes from right down to left within row top.
			for (int i = this.screenWidth * top; right >= left; this.backBuffer[i + (right--)] = rgba) {
				;
			}
		}
	}

	/**
	 * bottom is inclusive and may come before top; the column is skipped when left lies outside
	 * the clip.
	 */
	public void drawVLine(int left, int top, int bottom, int rgba) {
		if (left >= clipRect[0] && left < (clipRect[0] + clipRect[2])) {
			if (top > bottom) {
				int nTemp = top;
				top = bottom;
				bottom = nTemp;
			}

			if (top < clipRect[1]) {
				top = clipRect[1];
			}

			if (bottom >= (clipRect[1] + clipRect[3])) {
				bottom = (clipRect[1] + clipRect[3] - 1);
			}

			// Starts at the bottom end and steps up one row per pixel.
			for (int i = (this.screenWidth * bottom) + left; bottom >= top; i -= this.screenWidth) {
				this.backBuffer[i] = rgba;
				bottom--;
			}
		}
	}

	/**
	 * Copies a width by height block starting at (srcLeft, srcTop) of the image to (dstLeft,
	 * dstTop), cut first to the clip and then to the image bounds.
	 */
	public void drawImage(JImage img, int dstLeft, int dstTop, int srcLeft, int srcTop, int width, int height, int flip,
			int operation) {
		int nDiff;

		// A flipped image is drawn mirrored, so what the clip cuts from one side of the
		// destination comes from the other side of the source.
		nDiff = this.clipRect[0] - dstLeft;
		if (nDiff > 0) {
			width = width - nDiff;
			dstLeft = this.clipRect[0];
			if ((flip & FLIP_HORIZONTAL) == 0)
				srcLeft += nDiff;
		}
		nDiff = this.clipRect[1] - dstTop;
		if (nDiff > 0) {
			height = height - nDiff;
			dstTop = this.clipRect[1];
			if ((flip & FLIP_VERTICAL) == 0)
				srcTop += nDiff;
		}

		nDiff = (this.clipRect[0] + this.clipRect[2]) - (dstLeft + width);
		if (nDiff < 0) {
			width += nDiff;
			if ((flip & FLIP_HORIZONTAL) != 0)
				srcLeft -= nDiff;
		}
		nDiff = (this.clipRect[1] + this.clipRect[3]) - (dstTop + height);
		if (nDiff < 0) {
			height += nDiff;
			if ((flip & FLIP_VERTICAL) != 0)
				srcTop -= nDiff;
		}

		// A negative source origin shifts the destination right or down by the same amount.
		nDiff = -srcLeft;
		if (nDiff > 0) {
			srcLeft = 0;
			dstLeft += nDiff;
			width -= nDiff;
		}
		nDiff = -srcTop;
		if (nDiff > 0) {
			srcTop = 0;
			dstTop += nDiff;
			height -= nDiff;
		}

		// Drops the columns and rows that would run past the image's right or bottom edge.
		nDiff = img.getWidth() - (srcLeft + width);
		if (nDiff < 0) {
			width += nDiff;
		}
		nDiff = img.getHeight() - (srcTop + height);
		if (nDiff < 0) {
			height += nDiff;
		}

		int pPixel;
		if (dstLeft <= (this.clipRect[0] + this.clipRect[2]) && dstTop <= (this.clipRect[1] + this.clipRect[3])
				&& width > 0 && height > 0) {
			// The destination and source positions both start at the bottom row and move up
			// together, so x and y count down.
			pPixel = ((dstTop + height - 1) * this.screenWidth) + dstLeft;
			int pImg, nImgInc, nImgStartX, nRowInc;
			// Unflipped, the source index starts at the block's last column and falls with x, so x
			// and the column stay matched. Flipped, it starts at the first column and rises as x
			// falls. With width 3 and srcLeft 5, x 2 reads column 7 unflipped and column 5
			// flipped.
			if ((flip & FLIP_HORIZONTAL) == 0) {
				nImgStartX = width - 1;
				nImgInc = -1;
			} else {
				nImgStartX = 0;
				nImgInc = +1;
			}
			// Unflipped, reading starts at the block's last source row and moves up with the
			// destination; flipped, it starts at srcTop and moves down.
			if ((flip & FLIP_VERTICAL) == 0) {
				pImg = (srcTop + height - 1) * img.width;
				nRowInc = -img.width;
			} else {
				pImg = srcTop * img.width;
				nRowInc = img.width;
			}
			pImg += srcLeft;

			byte[] pData = img.getData();
			int[] pPalette = img.getActivePalette();

			// An operation value other than the three constants draws nothing.
			switch (operation) {
			case RO_COPY:
				for (int y = height - 1; y >= 0; y--, pImg += nRowInc, pPixel -= this.screenWidth) {
					for (int x = width - 1, iImg = pImg + nImgStartX; x >= 0; x--, iImg += nImgInc) {
						// The & 0xff turns the signed byte into a palette index from 0 to 255.
						this.backBuffer[pPixel + x] = pPalette[pData[iImg] & 0xff];

					}
				}
				break;
			case RO_TRANSPARENT:
				for (int y = height - 1; y >= 0; y--, pImg += nRowInc, pPixel -= this.screenWidth) {
					for (int x = width - 1, iImg = pImg + nImgStartX; x >= 0; x--, iImg += nImgInc) {
						// Any nonzero alpha byte leaves a nonzero result after the shift, so only
						// fully transparent entries are skipped.
						if ((pPalette[pData[iImg] & 0xff] >> 24) != 0) {
							this.backBuffer[pPixel + x] = pPalette[pData[iImg] & 0xff];
						}
					}
				}
				break;
			case RO_SEMI_TRANSPARENT:
				for (int y = height - 1; y >= 0; y--, pImg += nRowInc, pPixel -= this.screenWidth) {
					for (int x = width - 1, iImg = pImg + nImgStartX; x >= 0; x--, iImg += nImgInc) {
						int weight = (pPalette[pData[iImg] & 0xff] >> 24) & 0xff;
						// Entries with zero alpha leave the frame pixel unchanged.
						if (weight > 0) {
							int src = pPalette[pData[iImg] & 0xff];
							int dst = this.backBuffer[pPixel + x];
							weight += 1;
							// The weight is alpha + 1, from 1 to 256, and each channel
							// becomes (dst * (256 - weight) + src * weight) >> 8. With alpha 127, dst red
							// 200 and src red 100, that is (200*128 + 100*128) >> 8 = 150. With
							// alpha 255 the source is copied exactly. Red uses << 8 with mask
							// 0xff0000 and green uses mask 0xff00, which equal the >> 8 result
							// moved into place. The alpha byte ends up 0.
							this.backBuffer[pPixel + x] = ((((dst >> 16) & 0xff)
									* (256 - weight) + ((src >> 16) & 0xff) * weight) << 8)
									& 0xff0000;
							this.backBuffer[pPixel + x] |= ((((dst >> 8) & 0xff) * (256 - weight) + ((src >> 8) & 0xff)
									* weight) & 0xff00);
							this.backBuffer[pPixel + x] |= (((dst & 0xff) * (256 - weight) + (src & 0xff)
									* weight) >> 8) & 0xff;
						}
					}
				}
				break;
			}
			pData = null;
			pPalette = null;
		}
	}

	public void drawScaledImage(JImage img, int dstLeft, int dstTop, int dstWidth, int dstHeight, int srcLeft,
			int srcTop, int srcWidth, int srcHeight, int flip, int operation) {
		// A zero size becomes 1 so the step divisions below never divide by zero.
		if (dstWidth == 0) {
			dstWidth = 1;
		}
		if (dstHeight == 0) {
			dstHeight = 1;
		}

		// 16.16 fixed point source coordinates and steps
		int nSrcFLeft = srcLeft << 16;
		int nSrcFTop = srcTop << 16;
		int nSrcFWidth = srcWidth << 16;
		int nSrcFHeight = srcHeight << 16;
		// Each step is source pixels per destination pixel in 16.16: srcWidth 10 over dstWidth 20
		// gives 655360 / 20 = 32768, half a source pixel. Coordinates or sizes of 32768 or more
		// overflow the << 16.
		int nIncX = nSrcFWidth / dstWidth;
		int nIncY = nSrcFHeight / dstHeight;

		int nDiff = this.clipRect[0] - dstLeft;
		if (nDiff > 0) {
			dstWidth -= nDiff;
			dstLeft = this.clipRect[0];
			// Each destination pixel clipped away takes one step off the source, at the start
			// or, for a flipped image, at the end.
			if ((flip & FLIP_HORIZONTAL) == 0)
				nSrcFLeft += (nDiff * nIncX);
			nSrcFWidth -= nDiff * nIncX;
		}
		nDiff = this.clipRect[1] - dstTop;
		if (nDiff > 0) {
			dstHeight -= nDiff;
			dstTop = this.clipRect[1];
			if ((flip & FLIP_VERTICAL) == 0)
				nSrcFTop += (nDiff * nIncY);
			nSrcFHeight -= nDiff * nIncY;
		}

		nDiff = (this.clipRect[0] + this.clipRect[2]) - (dstLeft + dstWidth);
		if (nDiff < 0) {
			dstWidth += nDiff;
			if ((flip & FLIP_HORIZONTAL) != 0)
				nSrcFLeft -= nDiff * nIncX;
			nSrcFWidth += nDiff * nIncX;
		}
		nDiff = (this.clipRect[1] + this.clipRect[3]) - (dstTop + dstHeight);
		if (nDiff < 0) {
			dstHeight += nDiff;
			if ((flip & FLIP_VERTICAL) != 0)
				nSrcFTop -= nDiff * nIncY;
			nSrcFHeight += nDiff * nIncY;
		}

		long nFDiff = -nSrcFLeft;
		if (nFDiff > 0) {
			nSrcFLeft = 0;
			nSrcFWidth -= nFDiff;
			nFDiff <<= 16;
			nFDiff /= nIncX;
			dstLeft += nFDiff;
			dstWidth -= nFDiff;
		}
		nFDiff = -nSrcFTop;
		if (nFDiff > 0) {
			nSrcFTop = 0;
			nSrcFHeight -= nFDiff;
			nFDiff <<= 16;
			nFDiff /= nIncY;
			dstTop += nFDiff;
			dstHeight -= nFDiff;
		}

		nFDiff = (img.getWidth() << 16) - (nSrcFLeft + nSrcFWidth);
		if (nFDiff < 0) {
			nSrcFWidth += nFDiff;
			nFDiff <<= 16;
			nFDiff /= nIncX;
			dstWidth += nFDiff;
		}
		nFDiff = (img.getHeight() << 16) - (nSrcFTop + nSrcFHeight);
		if (nFDiff < 0) {
			nSrcFHeight += nFDiff;
			nFDiff <<= 16;
			nFDiff /= nIncY;
			dstHeight += nFDiff;
		}

		int pPixel;
		if (dstLeft < (this.clipRect[0] + this.clipRect[2]) && dstTop < (this.clipRect[1] + this.clipRect[3])
				&& dstWidth > 0 && dstHeight > 0 && nSrcFWidth > 0 && nSrcFHeight > 0) {
			// Starts at the left end of the bottom destination row, as in drawImage.
			pPixel = ((dstTop + dstHeight - 1) * this.screenWidth) + dstLeft;
			// Unflipped, sampling starts at the source position of the last column and steps back
			// as x counts down. With nSrcFLeft 0, dstWidth 20 and a step of 32768, it starts at
			// 622592, which is source column 9. Flipped, it starts at the left source edge and
			// steps forward.
			if ((flip & FLIP_HORIZONTAL) == 0) {
				nSrcFLeft += (dstWidth - 1) * nIncX;
				nIncX = -nIncX;
			}
			// The same for rows: unflipped, sampling starts at the source row of the bottom
			// destination row and moves up.
			if ((flip & FLIP_VERTICAL) == 0) {
				nSrcFTop += (dstHeight - 1) * nIncY;
				nIncY = -nIncY;
			}

			byte[] pData = img.getData();
			int[] pPalette = img.getActivePalette();
			int nSrcYF = nSrcFTop;
			int pImg;

			switch (operation) {
			case RO_COPY:
				for (int y = dstHeight - 1; y >= 0; y--, nSrcYF += nIncY, pPixel -= this.screenWidth) {
					// The integer part of the position picks the source row or column and the
					// fraction only accumulates, so each pixel takes the nearest lower source
					// pixel, without filtering.
					pImg = (nSrcYF >> 16) * img.width;
					for (int x = dstWidth - 1, nSrcXF = nSrcFLeft; x >= 0; x--) {
						this.backBuffer[pPixel + x] = pPalette[pData[pImg + (nSrcXF >> 16)] & 0xff];
						nSrcXF += nIncX;
					}
				}
				break;
			case RO_TRANSPARENT:
				for (int y = dstHeight - 1; y >= 0; y--, nSrcYF += nIncY, pPixel -= this.screenWidth) {
					pImg = (nSrcYF >> 16) * img.width;
					for (int x = dstWidth - 1, nSrcXF = nSrcFLeft; x >= 0; x--) {
						if ((pPalette[pData[pImg + (nSrcXF >> 16)] & 0xff] >> 24) != 0) {
							this.backBuffer[pPixel + x] = pPalette[pData[pImg + (nSrcXF >> 16)] & 0xff];
						}
						nSrcXF += nIncX;
					}
				}
				break;
			// The same blend as in drawImage, applied to the source pixel picked by the
			// fixed-point position.
			case RO_SEMI_TRANSPARENT:
				for (int y = dstHeight - 1; y >= 0; y--, nSrcYF += nIncY, pPixel -= this.screenWidth) {
					pImg = (nSrcYF >> 16) * img.width;
					for (int x = dstWidth - 1, nSrcXF = nSrcFLeft; x >= 0; x--) {
						int weight = (pPalette[pData[pImg + (nSrcXF >> 16)] & 0xff] >> 24) & 0xff;
						if (weight > 0) {
							int src = pPalette[pData[pImg + (nSrcXF >> 16)] & 0xff];
							int dst = this.backBuffer[pPixel + x];
							weight += 1;
							this.backBuffer[pPixel + x] = ((((dst >> 16) & 0xff)
									* (256 - weight) + ((src >> 16) & 0xff)
									* weight) << 8) & 0xff0000;
							this.backBuffer[pPixel + x] |= ((((dst >> 8) & 0xff)
									* (256 - weight) + ((src >> 8) & 0xff)
									* weight) & 0xff00);
							this.backBuffer[pPixel + x] |= (((dst & 0xff)
									* (256 - weight) + (src & 0xff) * weight) >> 8) & 0xff;
						}
						nSrcXF += nIncX;
					}
				}
				break;
			}
		}
	}

	/**
	 * Copies the whole frame to (0, 0) of the canvas. hasAlpha false makes the canvas ignore the
	 * alpha bytes, including the 0 that blending leaves behind. A null canvas draws nothing.
	 */
	public void updateScreen(Canvas g, Paint paint) {

		if (g != null) {

			g.drawBitmap(this.backBuffer, 0, this.screenWidth, 0, 0, this.screenWidth, this.screenHeight, false, paint);

		}
	}

	private static int[] createColors() {
		int[] colors = new int[STRIDE * HEIGHT];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				int r = (x * 255) / (WIDTH - 1);
				int g = (y * 255) / (HEIGHT - 1);
				int b = 255 - Math.min(r, g);
				int a = Math.max(r, g);
				colors[y * STRIDE + x] = (a << 24) | (r << 16) | (g << 8) | b;
			}
		}
		return colors;
	}

	/**
	 * pixels must hold at least screenWidth * screenHeight values. They are reduced to RGB_565,
	 * which drops alpha, and then scaled with filtering to StateCommonData.screenWidth by
	 * StateCommonData.screenHeight. A 320-pixel-wide frame with a StateCommonData.screenWidth of
	 * 640 scales by 2.0.
	 */
	public Bitmap createBitmap(int[] pixels) {

		Bitmap bmp = Bitmap.createBitmap(pixels, this.screenWidth, this.screenHeight, Bitmap.Config.RGB_565);
		float scaleWidth = ((float) StateCommonData.screenWidth) / bmp.getWidth();
		float scaleHeight = ((float) StateCommonData.screenHeight) / bmp.getHeight();

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		return resizedBitmap;
	}
}
