package com.nornelor.fingerbowling2.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JCameraTest {

	@Test
	public void translateLocalMovesByNegativeDeltas() {
		JCamera camera = new JCamera(320, 480);
		camera.setPosition(0, 0, 0);
		camera.translateLocal(-2, -3, -4);
		// a new camera has the x and y axes and the negated view direction (0, 0, -1) as columns
		assertEquals(-2, camera.getPosition().x, 1e-6);
		assertEquals(-3, camera.getPosition().y, 1e-6);
		assertEquals(4, camera.getPosition().z, 1e-6);
	}
}
