package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.engine.JVector3f;

/**
 * The result's step parameter is left in the static t, shared by all callers. Read it right after
 * the call.
 */
public class CCollision {
	static public boolean sphere_2_sphere(JVector3f ballPos, float ballRadius,JVector3f ballStep, JVector3f objPos, float objRadius)  {
		boolean				hit;
		float				sumRadiusSquared;
		sumRadiusSquared			= ballRadius + objRadius;
		sumRadiusSquared			*= sumRadiusSquared;

		/* Compute (A) and (A^2): offset from obstacle to the ball position before this step */
		JVector3f			A		= JVector3f.sub(ballPos, ballStep).sub(objPos);
		float			AA		= A.lengthSquared();

		/* Are the spheres already overlapping at the start of the step? */
		if(AA < sumRadiusSquared){
			// If the spheres already overlap before the step, t is 1 and a hit is reported.
			t = 1.0f;
			hit = true;
		}
		else {
		/* Compute (B) and (A * B) */
			JVector3f			B	= new JVector3f(ballStep);
			float BB = B.lengthSquared();
			float AB = A.dot(B);
			// Compute parameter t on sphere ray: smallest root of |A + tB|^2 = (r1 + r2)^2
			t = (float)( (-AB - Math.sqrt((AB * AB) - ((AA - sumRadiusSquared) * BB))) / BB);
			hit = (t >= 0.0f && t <= 1.0f);
		}
		return hit;
	}
	
	public static float t = 0.0f;
}
