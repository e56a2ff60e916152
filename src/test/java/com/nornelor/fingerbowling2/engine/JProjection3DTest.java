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
}
