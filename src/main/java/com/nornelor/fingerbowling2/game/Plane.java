/*
 * Holds the three vertex vectors of a plane; after destroy, v is null.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.engine.JVector3f;

class Plane {

	public JVector3f[] v = null;

	public Plane() {
		v = new JVector3f[3];
		v[0] = new JVector3f();
		v[1] = new JVector3f();
		v[2] = new JVector3f();
	}

	public void destroy() {
		v[0] = null;
		v[1] = null;
		v[2] = null;
		v = null;
	}
}
