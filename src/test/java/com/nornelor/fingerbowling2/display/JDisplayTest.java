/*
 * Draws onto JDisplay instances and reads pixels back by rendering the display through
 * updateScreen into a fresh bitmap of its size, dropping alpha. One test checks a clip beginning
 * at row 400 and horizontally flipped images cut off at the left and right edges; the other checks
 * a display smaller than the device. Before and After start and wait out the game, since JDisplay
 * takes the device size from it.
 */
package com.nornelor.fingerbowling2.display;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.nornelor.fingerbowling2.Play;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** JDisplay takes the device size from the running game, so each test starts it (320x480). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JDisplayTest {
	private static final int[] RGB = { 0xff0000, 0x00ff00, 0x0000ff, 0xffffff };
	private Play play;

	@Before
	public void startGame() {
		play = new Play().start();
	}

	/** Lets the game's loading finish, so that it cannot hold up or finish in a later test. */
	@After
	public void endGame() throws Exception {
		play.run("wait 5000");
	}

	private static int pixel(JDisplay d, int x, int y) {
		// A new bitmap per read starts black, so a 0 result means nothing was drawn there.
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.updateScreen(new Canvas(b), null);
		return b.getPixel(x, y) & 0xffffff;
	}

	@Test
	public void clipsRowsBelowTheScreenWidthAndFlippedImagesOnTheirMirroredSide() {
		JDisplay d = new JDisplay(320, 480);
		// Clip covers rows 400 to 479: row 399 stays black while row 400 turns white.
		d.setClip(0, 400, 320, 80);
		d.drawRect(0, 0, 320, 480, 0xffffffff, true);
		assertEquals(0, pixel(d, 0, 399));
		assertEquals(0xffffff, pixel(d, 0, 400));

		// image columns 0 1 2 3, flipped: 3 2 1 0
		d.setClip(0, 0, 320, 480);
		JImage img = new JImage(null);
		img.load(JImageTest.png(4, 1, 8, 3, RGB, new byte[][] { { 0, 1, 2, 3 } }, false), null);
		// Flipped, the row reads colours 3 2 1 0; at x -2 the first two fall off, leaving 1 at x 0
		// and 0 at x 1.
		d.drawImage(img, -2, 0, 0, 0, 4, 1, JDisplay.FLIP_HORIZONTAL, JDisplay.RO_COPY);
		// At x 318 only the first two flipped colours, 3 and 2, fit before x 320.
		d.drawImage(img, 318, 1, 0, 0, 4, 1, JDisplay.FLIP_HORIZONTAL, JDisplay.RO_COPY);
		// The scaled path at source size, on row 2, must clip the left edge as the unscaled one
		// does.
		d.drawScaledImage(img, -2, 2, 4, 1, 0, 0, 4, 1, JDisplay.FLIP_HORIZONTAL, JDisplay.RO_COPY);
		assertEquals(RGB[1], pixel(d, 0, 0));
		assertEquals(RGB[0], pixel(d, 1, 0));
		assertEquals(RGB[3], pixel(d, 318, 1));
		assertEquals(RGB[2], pixel(d, 319, 1));
		assertEquals(RGB[1], pixel(d, 0, 2));
		assertEquals(RGB[0], pixel(d, 1, 2));
	}

	@Test
	public void showsADisplayNarrowerThanTheDevice() {
		JDisplay d = new JDisplay(100, 50);
		// A 1x1 white rectangle at (10, 20) lands on that pixel and not on the row above.
		d.drawRect(10, 20, 1, 1, 0xffffffff, true);
		assertEquals(0xffffff, pixel(d, 10, 20));
		assertEquals(0, pixel(d, 10, 19));
	}
}
