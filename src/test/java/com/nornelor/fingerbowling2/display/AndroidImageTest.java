/*
 * Loads through AndroidImage the four filtered rows JImageTest defines, with the IDAT split into
 * three chunks, and expects the unfiltered indices.
 */
package com.nornelor.fingerbowling2.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AndroidImageTest {

	@Test
	public void undoesRowFiltersOfSplitDataAndFailsOnCorruptData() {
		int[] rgb = { 0, 1, 2, 3, 4 };
		AndroidImage img = new AndroidImage(null);
		assertTrue(img.load(JImageTest.png(3, 4, 8, 3, rgb, JImageTest.FILTERED, false, 3), null));
		assertArrayEquals(JImageTest.UNFILTERED, img.getData());
		// One IDAT holding an altered, half-length stream must make load return false.
		assertFalse(img.load(JImageTest.png(3, 4, 8, 3, rgb, JImageTest.FILTERED, true, 1), null));
	}
}
