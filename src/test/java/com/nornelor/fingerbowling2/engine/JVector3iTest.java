/*
 * Checks that the static JVector3i.scale returns a scaled vector and leaves every component of its
 * argument as it was.
 */
package com.nornelor.fingerbowling2.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JVector3iTest {

	@Test
	public void staticScaleLeavesItsInputUnchanged() {
		JVector3i v = new JVector3i(1, 2, 3);
		JVector3i s = JVector3i.scale(v, 2);
		assertEquals(2, s.x);
		assertEquals(6, s.z);
		assertEquals(1, v.x);
		assertEquals(2, v.y);
		assertEquals(3, v.z);
	}
}
