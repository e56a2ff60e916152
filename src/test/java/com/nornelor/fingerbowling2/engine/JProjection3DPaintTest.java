package com.nornelor.fingerbowling2.engine;

import static org.junit.Assert.assertTrue;

import com.nornelor.fingerbowling2.Play;
import com.nornelor.fingerbowling2.display.JDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** paintTriangle draws on a JDisplay, which needs the activity, so the game is started first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JProjection3DPaintTest {

	@Test
	public void spansRunLeftToRightWhereTheLongEdgeIsOnEitherSide() throws Exception {
		Play play = new Play().start();
		JDisplay display = new JDisplay(60, 60) {
			@Override
			public void drawHLine(int left, int right, int top, int rgba) {
				assertTrue("row " + top + ": " + left + " > " + right, left <= right);
			}
		};
		JProjection3D projection = new JProjection3D(60, 60);
		// bottom vertex right of the middle one, long edge left of the middle one
		projection.paintTriangle(display, new JVector3i(10, 0, 1), new JVector3i(20, 10, 1), new JVector3i(30, 40, 1), 0);
		// top vertex left of the middle one, long edge right of the middle one
		projection.paintTriangle(display, new JVector3i(10, 0, 1), new JVector3i(20, 30, 1), new JVector3i(40, 40, 1), 0);
		// lets the game's loading finish, so that it cannot hold up or finish in a later test
		play.run("wait 5000");
	}
}
