package com.nornelor.fingerbowling2.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JProjection3DTest {

	@Test
	public void projectsAheadToCentreAndRightAboveToRightAbove() {
		// set up as game/C3DDrawing does for a 320x480 screen, camera at setCamPos(0, 0, 0)
		JProjection3D projection = new JProjection3D(320, 480);
		JCamera camera = projection.getCamera();
		camera.setVPerspective(54.122f, 320f / 480f, 1.0f, 100.0f);
		camera.rotateLocalX(-13);
		camera.setPosition(0, 70, -90);

		// the view direction is the negated third column of the camera matrix
		float[] m = camera.camMatrix.m;
		JVector3f ahead = new JVector3f(-m[6] * 500, 70 - m[7] * 500, -90 - m[8] * 500);
		JVector3f rightAbove = new JVector3f(ahead.x + 40, ahead.y + 40, ahead.z);
		JVector3i[] pt = { new JVector3i(0, 0, 0), new JVector3i(0, 0, 0) };
		projection.transform2D(new JVector3f[] { ahead, rightAbove }, 0, pt, 0, 2);

		assertEquals(160, pt[0].x, 1);
		assertEquals(240, pt[0].y, 1);
		assertTrue(pt[1].x > 170);
		assertTrue(pt[1].y < 230);
	}

	@Test
	public void preAndPostTransformUseTheStartIndices() {
		// the alley path of game/C3DDrawing: preTransform, then postTransform, here from index 1 on
		JProjection3D projection = new JProjection3D(320, 480);
		projection.getCamera().setPosition(0, 70, -90);
		JVector3f a = new JVector3f(0, 0, 500);
		JVector3f b = new JVector3f(40, 40, 500);
		JVector3i[] want = { new JVector3i(), new JVector3i() };
		projection.transform2D(new JVector3f[] { a, b }, 0, want, 0, 2);

		JVector3f[] v = { new JVector3f(), a, b };
		JVector3f[] pre = new JVector3f[3];
		projection.preTransform(v, 1, pre, 1, 2);
		JVector3i[] pt = { new JVector3i(), new JVector3i(), new JVector3i() };
		projection.postTransform(pre, 1, pt, 1, 2);

		assertEquals(want[0].x, pt[1].x);
		assertEquals(want[0].y, pt[1].y);
		assertEquals(want[1].x, pt[2].x);
		assertEquals(want[1].y, pt[2].y);
	}
}
