/*
 * Builds a two-frame, one-layer CAnimation by hand with the structures the loader fills, then
 * checks the layer displacement between its frames. Calling both Play overloads with frame 2, one
 * past the last, and null targets must return without throwing.
 */
package com.nornelor.fingerbowling2.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CAnimationTest {

	/** One animation of two frames with one layer each, as loadAnimation would build it. */
	static CAnimation twoFrames() {
		CAnimation a = new CAnimation(null, null);
		// Sprite 0 is 10 by 10 and sprite 1 is 8 by 12; the expected displacement subtracts these
		// sizes.
		a.mBitmapLayers = new AnimationInterface.struct_LayerInfo[][] { {
				new AnimationInterface.struct_LayerInfo((short) 0, (short) 0, (short) 10, (short) 10),
				new AnimationInterface.struct_LayerInfo((short) 10, (short) 0, (short) 8, (short) 12) } };
		AnimationInterface.struct_cAnimation anim = new AnimationInterface.struct_cAnimation();
		anim.NOFFrames = 2;
		anim.AnimationFrames = new AnimationInterface.struct_AnimationFrame[2];
		// Frame 0 puts sprite 0 at layer (2, 3) with frame offset (0, 0); frame 1 puts sprite 1 at
		// (7, 1) with frame offset (3, 6).
		int[][] f = { { 2, 3, 0, 0, 0 }, { 7, 1, 1, 3, 6 } }; // layer x, y, sprite; frame x, y
		for (int j = 0; j < 2; j++) {
			AnimationInterface.struct_AnimationFrame frame = new AnimationInterface.struct_AnimationFrame();
			AnimationInterface.struct_AnimationLayer layer = new AnimationInterface.struct_AnimationLayer();
			layer.LayerX = (byte) f[j][0];
			layer.LayerY = (byte) f[j][1];
			layer.IndexOfSpriteArray = (short) f[j][2];
			frame.FrameX = (byte) f[j][3];
			frame.FrameY = (byte) f[j][4];
			frame.NOFLayers = 1;
			frame.AnimationLayers = new AnimationInterface.struct_AnimationLayer[] { layer };
			anim.AnimationFrames[j] = frame;
		}
		a.mObjAnimationsArray = new AnimationInterface.struct_cAnimation[] { anim };
		a.mObjAnimationsArraySize = 1;
		return a;
	}

	@Test
	public void layerDisplacementUsesBothFramesAndPlayPastTheLastFrameDrawsNothing() {
		CAnimation a = twoFrames();
		Rectangle d = a.GetLayerDisp(0, 1, 0);
		// x: 7 - 2 + 3 - (10 - 8); y: 3 - 1 - 6 - (10 - 12)
		assertEquals(6, d.x);
		assertEquals(-2, d.y);

		// Frame 2 equals NOFFrames, so any draw would reach the null display.
		a.Play(null, false, 0, 2, 0, 0, 0, null);
		a.Play(null, false, 0, 2, 0, 0, 0, null, null);
	}
}
