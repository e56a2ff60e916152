package com.nornelor.fingerbowling2.engine;

import com.nornelor.fingerbowling2.components.Rectangle;
import com.nornelor.fingerbowling2.display.JDisplay;

/**
 * Provides the basic elements of transforming 3D objects into 2D Primitives.
 *
 */
public class JProjection3D {
	JCamera camera = null;
	Rectangle viewport = null;
	float sx2, sy2;

	public JProjection3D(int w, int h) {
		camera = new JCamera(w, h);
		viewport = new Rectangle();
		setViewPort((short) 0, (short) 0, (short) w, (short) h);
	}

	public void destroy() {
		camera.destroy();
		camera = null;
		viewport = null;
	}

	/**
	 * Sets the viewport being projected on
	 *
	 * @param x      the x position
	 * @param y      the y position
	 * @param width  the view port width
	 * @param height the view port height
	 */
	public void setViewPort(short x, short y, short width, short height) {
		viewport.x = x;
		viewport.y = y;
		// w and h hold the inclusive right and bottom edges, not sizes: x 0 with width 320 gives w
		// 319.
		viewport.w = x + width - 1;
		viewport.h = y + height - 1;
		// Half the pixel span, mapping -1..1 onto 0..width-1: a width of 320 gives 159.5.
		sx2 = (width - 1.0f) * 0.5f;
		sy2 = (height - 1.0f) * 0.5f;
	}

	/**
	 * @return the JCamera bound to the Projection that is projecting the 3D primitives
	 */
	public JCamera getCamera() {
		return camera;
	}

	/**
	 * Prepare the 3D primitives to be projected on the 2D screen.
	 *
	 * @param vIn     the points in 3D space
	 * @param vOut    the pre-transformed points in 3D space
	 * @param indexIn the starting vertex in the input array
	 * @param counter the number of points to transform
	 */
	public void preTransform(JVector3f vIn[], int indexIn, JVector3f vOut[], int indexOut, int counter) {
		JMatrix3x3f pProjectionMatrix = camera.getMatrix();
		while (counter > 0) {
			counter--;
			// Fills from the last point down; each output is a new vector.
			vOut[counter + indexOut] = pProjectionMatrix.Mult(vIn[counter + indexIn]);
		}
	}

	/**
	 * Projects the 3D primitives onto the 2D screen.
	 */
	public void postTransform(JVector3f vIn[], int indexIn, JVector3i pt[], int indexOut, int counter) {
		// vIn must already hold preTransform output; only the translation is added here.
		JVector3f pTranslation = camera.getTranslation();
		// A scratch vector reused for every point. The pt entries must already exist, since only
		// their fields are written.
		JVector3f pt1 = new JVector3f();
		float div;
		while (counter > 0) {
			counter--;
			pt1.set(vIn[counter + indexIn]);
			pt1.add(pTranslation);
			// Depth within [-1, 1] is forced to 1 to keep 1/z bounded, so such points get no
			// perspective scaling.
			if ((pt1.z >= -1) && (pt1.z <= 1))
				pt1.z = 1.0f;
			div = 1.0f / pt1.z;
			// Behind the camera, x and y are offset by x/z instead of divided: x 4 with z -2 gives
			// 2.
			if (pt1.z < 0) {
				pt1.x += pt1.x * div;
				pt1.y += pt1.y * div;
			} else {
				pt1.x *= div;
				pt1.y *= div;
			}
			// Converts -1..1 to pixels with rounding: x 0 at width 320 gives (int) 160.0 = 160. y
			// is flipped, so +1 is the top row.
			pt[counter + indexOut].x = (int) (sx2 * (pt1.x + 1) + 0.5f) + viewport.x;
			pt[counter + indexOut].y = (int) (sy2 * (-pt1.y + 1) + 0.5f) + viewport.y;
			pt[counter + indexOut].z = (int) (pt1.z + 0.5f);
		}
	}

	/**
	 * Projects the 3D primitives onto the 2D screen.
	 *
	 * @param vIn      the points in 3D space
	 * @param indexIn  the starting vertex in the input array
	 * @param pt       the points projected on the 2D screen
	 * @param indexOut the starting vertex in the output array
	 * @param counter  the number of points to project
	 */
	public void transform2D(JVector3f vIn[], int indexIn, JVector3i pt[], int indexOut, int counter) {
		JMatrix3x3f pProjectionMatrix = camera.getMatrix();
		JVector3f pTranslation = camera.getTranslation();
		JVector3f pt1;
		float div;

		while (counter > 0) {
			counter--;
			pt1 = pProjectionMatrix.Mult(vIn[counter + indexIn]);
			pt1.add(pTranslation);
			if ((pt1.z >= -1) && (pt1.z <= 1))
				pt1.z = 1.0f;
			div = 1.0f / pt1.z;
			if (pt1.z < 0) {
				pt1.x += pt1.x * div;
				pt1.y += pt1.y * div;
			} else {
				pt1.x *= div;
				pt1.y *= div;
			}
			pt[counter + indexOut].x = (int) (sx2 * (pt1.x + 1) + 0.5f) + viewport.x;
			pt[counter + indexOut].y = (int) (sy2 * (-pt1.y + 1) + 0.5f) + viewport.y;
			pt[counter + indexOut].z = (int) (pt1.z + 0.5f);
		}
	}

	/**
	 * Fills a triangle with horizontal scanlines
	 *
	 * @param display the display to draw on
	 * @param p1      the vertex 1
	 * @param p2      the vertex 2
	 * @param p3      the vertex 3
	 * @param color   the color
	 */
	public void paintTriangle(JDisplay display, JVector3i p1, JVector3i p2, JVector3i p3, int color) {
		// z is depth along the view direction, so a triangle is skipped only when no vertex has
		// positive z.
		if ((p1.z > 0) || (p2.z > 0) || (p3.z > 0)) {
			int slope1, slope2, x2, x1;
			int slope31, slope21, slope32;
			JVector3i[] v = new JVector3i[3];

			// Copies keep the sort from reordering the caller's vertices. Only x and y are
			// swapped.
			v[0] = new JVector3i(p1);
			v[1] = new JVector3i(p2);
			v[2] = new JVector3i(p3);

			// sort the vertices by ascending y
			if (v[0].y > v[1].y) {
				x2 = v[1].y;
				v[1].y = v[0].y;
				v[0].y = x2;
				x2 = v[1].x;
				v[1].x = v[0].x;
				v[0].x = x2;
			}

			if (v[0].y > v[2].y) {
				x2 = v[2].y;
				v[2].y = v[0].y;
				v[0].y = x2;
				x2 = v[2].x;
				v[2].x = v[0].x;
				v[0].x = x2;
			}

			if (v[1].y > v[2].y) {
				x2 = v[1].y;
				v[1].y = v[2].y;
				v[2].y = x2;
				x2 = v[1].x;
				v[1].x = v[2].x;
				v[2].x = x2;
			}

			// edge slopes in 16.16 fixed point
			if ((v[2].y - v[0].y) == 0)
				slope31 = 0;
			else slope31 = ((v[2].x - v[0].x) << 16) / (v[2].y - v[0].y);

			// For example, dx 10 over dy 4 gives (10 << 16) / 4 = 163840, which is 2.5 pixels per
			// row. A zero height gives slope 0 to avoid division by zero. An |dx| of 32768 or more
			// overflows the shift.
			if ((v[1].y - v[0].y) == 0)
				slope21 = 0;
			else slope21 = ((v[1].x - v[0].x) << 16) / (v[1].y - v[0].y);

			if ((v[2].y - v[1].y) == 0)
				slope32 = 0;
			else slope32 = ((v[2].x - v[1].x) << 16) / (v[2].y - v[1].y);

			// slope1 steps x1, passed as the left end, and slope2 steps x2, the right end, along
			// the edges leaving v[0].
			if (slope31 > slope21) {
				slope1 = slope21;
				slope2 = slope31;
			} else {
				slope1 = slope31;
				slope2 = slope21;
			}

			x2 = (v[0].x << 16);
			x1 = x2;
			// Rows above the viewport are skipped by advancing both edges by the number of clipped
			// rows.
			if (v[0].y < viewport.y) {
				x1 += ((viewport.y - v[0].y) * slope1);
				x2 += ((viewport.y - v[0].y) * slope2);
			}

			for (int row = JMath.MAX(v[0].y, viewport.y);
				 row <= JMath.MIN(v[1].y, viewport.h);
				 row++) {
				// Ends are clamped to one pixel beyond each viewport edge. Both loops include row
				// v[1].y when it is inside the viewport, so that row is drawn twice.
				display.drawHLine(
						JMath.MAX((x1 >> 16), viewport.x - 1),
						JMath.MIN((x2 >> 16), viewport.w + 1),
						row,
						color);

				x1 += slope1;
				x2 += slope2;
			}

			if (slope31 > slope32) {
				slope1 = slope31;
				slope2 = slope32;
			} else {
				slope1 = slope32;
				slope2 = slope31;
			}

			// The lower half is walked upward from v[2], stepping the edges backward.
			x2 = (v[2].x << 16);
			x1 = x2;

			// Rows below the viewport are skipped by moving both edges back by the number of
			// clipped rows.
			if (v[2].y > viewport.h) {
				x1 -= ((v[2].y - viewport.h) * slope1);
				x2 -= ((v[2].y - viewport.h) * slope2);
			}

			for (int row = JMath.MIN(v[2].y, viewport.h);
				 row >= JMath.MAX(v[1].y, viewport.y);
				 row--) {
				display.drawHLine(
						JMath.MAX((x1 >> 16), viewport.x - 1),
						JMath.MIN((x2 >> 16), viewport.w + 1),
						row,
						color);

				x1 -= slope1;
				x2 -= slope2;
			}

			v[0] = null;
			v[1] = null;
			v[2] = null;
			v = null;
		}
	}
}
