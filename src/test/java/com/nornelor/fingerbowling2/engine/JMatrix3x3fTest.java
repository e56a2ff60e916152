package com.nornelor.fingerbowling2.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JMatrix3x3fTest {

	@Test
	public void takesTheUpperLeftBlockOfA4x4Matrix() {
		// a rotation of 90 degrees about z with a translation (5, 6, 7) in the fourth column
		JMatrix4x4f m4 = new JMatrix4x4f();
		m4.m = new float[] { 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 5, 6, 7, 1 };
		JVector3f v = new JMatrix3x3f(m4).Mult(new JVector3f(1, 0, 0));
		assertEquals(0, v.x, 1e-6);
		assertEquals(1, v.y, 1e-6);
		assertEquals(0, v.z, 1e-6);
		v = new JMatrix3x3f(m4).Mult(new JVector3f(0, 1, 0));
		assertEquals(-1, v.x, 1e-6);
		assertEquals(0, v.y, 1e-6);
		assertEquals(0, v.z, 1e-6);
	}
}
