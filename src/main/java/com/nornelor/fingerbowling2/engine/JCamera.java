package com.nornelor.fingerbowling2.engine;

/**
 * Provides basic JCamera functionality for a 3D Scene
 *
 */
public class JCamera {
	/**
	 * Cached product of projMatrix and the transpose of camMatrix. getMatrix rebuilds it only
	 * while bDirtyFinalMatrix is set.
	 */
	JMatrix3x3f finalMatrix = new JMatrix3x3f();
	JMatrix3x3f projMatrix = new JMatrix3x3f();
	JMatrix3x3f camMatrix = new JMatrix3x3f();
	private JMatrix3x3f rotMat = new JMatrix3x3f();
	JVector3f camPosition = new JVector3f();
	JVector3f translation = new JVector3f();
	float focalLength, zNear, zFar, halfFOV;
	/**
	 * bDirtyFinalMatrix tracks projection or rotation changes. bDirtyTranslation also tracks
	 * moves, because the translation is derived from the final matrix.
	 */
	boolean bDirtyFinalMatrix;
	boolean bDirtyTranslation;

	public JCamera(int w, int h) {
		// The float cast avoids integer division: 320x240 gives 1.333, not 1. A zero height gives
		// an infinite or NaN aspect.
		float aspect = (float) w / h;
		setHPerspective(45.0f, aspect, 1.0f, 100.0f);
		// The third column holds the negated view direction, as lookAt writes it, so a new camera
		// looks along +z.
		camMatrix.m[8] = -1.0f;
	}

	/**
	 * After this, every method that touches these fields throws NullPointerException.
	 */
	public void destroy() {
		finalMatrix = null;
		projMatrix = null;
		camMatrix = null;
		rotMat = null;
		camPosition = null;
		translation = null;
	}

	/**
	 * Sets the view aperture based on the horizontal FOV
	 *
	 * @param fov         the horizontal FOV
	 * @param aspectRatio the aspect ratio
	 * @param zNear       the near clipping plane
	 * @param zFar        the far clipping plane
	 */
	public void setHPerspective(float fov, float aspectRatio, float zNear, float zFar) {
		this.zNear = zNear;
		this.zFar = zFar;
		halfFOV = (float) Math.toRadians(0.5f * fov);
		// Cotangent of the half angle: 45 degrees gives cot(22.5°) ≈ 2.414.
		focalLength = (float) (Math.cos(halfFOV) / Math.sin(halfFOV));
		// getMatrix reads only m[0], m[4] and m[8], so the off-diagonal entries stay zero.
		projMatrix.m[0] = focalLength;
		projMatrix.m[1] = 0.0f;
		projMatrix.m[2] = 0.0f;
		projMatrix.m[3] = 0.0f;
		// The vertical scale is the horizontal one times the aspect ratio, about 3.219 at 4:3 and
		// 45 degrees.
		projMatrix.m[4] = focalLength * aspectRatio;
		projMatrix.m[5] = 0.0f;
		projMatrix.m[6] = 0.0f;
		projMatrix.m[7] = 0.0f;
		projMatrix.m[8] = -1.0f;
		bDirtyFinalMatrix = true;
		bDirtyTranslation = true;
	}

	/**
	 * Sets the view aperture based on the vertical FOV
	 *
	 * @param fov         the vertical FOV
	 * @param aspectRatio the aspect ratio
	 * @param zNear       the near clipping plane
	 * @param zFar        the far clipping plane
	 */
	public void setVPerspective(float fov, float aspectRatio, float zNear, float zFar) {
		this.zNear = zNear;
		this.zFar = zFar;
		halfFOV = (float) Math.toRadians(0.5f * fov);
		focalLength = (float) (Math.cos(halfFOV) / Math.sin(halfFOV));
		// The horizontal scale is divided by the aspect ratio so that the vertical angle is kept
		// exact.
		projMatrix.m[0] = focalLength / aspectRatio;
		projMatrix.m[1] = 0.0f;
		projMatrix.m[2] = 0.0f;
		projMatrix.m[3] = 0.0f;
		projMatrix.m[4] = focalLength;
		projMatrix.m[5] = 0.0f;
		projMatrix.m[6] = 0.0f;
		projMatrix.m[7] = 0.0f;
		projMatrix.m[8] = -1.0f;
		bDirtyFinalMatrix = true;
		bDirtyTranslation = true;
	}

	/**
	 * Set the Camera location
	 *
	 * @param eye    the JCamera location
	 * @param target the JCamera focal point
	 * @param up     the JCamera orientation or roll
	 */
	public void lookAt(JVector3f eye, JVector3f target, JVector3f up) {
		// Basis from the view direction: x = up × z, y = z × x. Normalizing after the cross
		// products keeps their directions. If up is parallel to the view direction, x and y come
		// out as zero vectors.
		JVector3f z_axis = JVector3f.sub(target, eye);
		JVector3f x_axis = up.cross(z_axis);
		JVector3f y_axis = z_axis.cross(x_axis);
		x_axis.Normalize();
		y_axis.Normalize();
		z_axis.Normalize();
		camMatrix.m[0] = x_axis.x;
		camMatrix.m[1] = x_axis.y;
		camMatrix.m[2] = x_axis.z;
		camMatrix.m[3] = y_axis.x;
		camMatrix.m[4] = y_axis.y;
		camMatrix.m[5] = y_axis.z;
		// Stored negated, so the third column points from the focal point back toward the eye.
		camMatrix.m[6] = -z_axis.x;
		camMatrix.m[7] = -z_axis.y;
		camMatrix.m[8] = -z_axis.z;
		// Keeps a reference to eye, not a copy, so setPosition and the translate methods then
		// change the caller's vector.
		camPosition = eye;
		bDirtyFinalMatrix = true;
		bDirtyTranslation = true;
	}

	/**
	 * @return JCamera's 3D position
	 */
	public JVector3f getPosition() {
		// Returns the live vector. Changing it does not set bDirtyTranslation, so getTranslation
		// can keep an old value.
		return camPosition;
	}

	/**
	 * Sets the JCamera absolute position in world space.
	 *
	 * @param tx the x value
	 * @param ty the y value
	 * @param tz the z value
	 */
	public void setPosition(float tx, float ty, float tz) {
		camPosition.x = tx;
		camPosition.y = ty;
		camPosition.z = tz;
		// The rotation is unchanged, so the final matrix stays valid.
		bDirtyTranslation = true;
	}

	/**
	 * Translates the JCamera by the delta values
	 *
	 * @param tx the x value
	 * @param ty the y value
	 * @param tz the z value
	 */
	public void translateWorld(float tx, float ty, float tz) {
		camPosition.x += tx;
		camPosition.y += ty;
		camPosition.z += tz;
		bDirtyTranslation = true;
	}

	/**
	 * Translates the JCamera by the delta values relative to the JCamera view
	 *
	 * @param tx the x value
	 * @param ty the y value
	 * @param tz the z value
	 */
	public void translateLocal(float tx, float ty, float tz) {
		// Moves along the camera's columns; zero deltas are skipped. Because the third column is
		// the negated view direction, a positive tz moves away from the focal point.
		if (tx != 0) {
			camPosition.x += camMatrix.m[0] * tx;
			camPosition.y += camMatrix.m[1] * tx;
			camPosition.z += camMatrix.m[2] * tx;
		}
		if (ty != 0) {
			camPosition.x += camMatrix.m[3] * ty;
			camPosition.y += camMatrix.m[4] * ty;
			camPosition.z += camMatrix.m[5] * ty;
		}
		if (tz != 0) {
			camPosition.x += camMatrix.m[6] * tz;
			camPosition.y += camMatrix.m[7] * tz;
			camPosition.z += camMatrix.m[8] * tz;
		}
		bDirtyTranslation = true;
	}

	/**
	 * Rotates the JCamera on the local x axis
	 *
	 * @param angle the angle in degrees
	 */
	public void rotateLocalX(int angle) {
		rotMat.SetRotationMatrix(angle, true, false, false);
		// Post-multiplying rotates about the camera's own axis. Mult returns a new matrix, which
		// replaces the previous instance.
		camMatrix = camMatrix.Mult(rotMat);
		bDirtyFinalMatrix = true;
		bDirtyTranslation = true;
	}

	/**
	 * Rotates the JCamera on the local y axis
	 *
	 * @param angle the angle in degrees
	 */
	public void rotateLocalY(int angle) {
		rotMat.SetRotationMatrix(angle, false, true, false);
		camMatrix = camMatrix.Mult(rotMat);
		bDirtyFinalMatrix = true;
		bDirtyTranslation = true;
	}

	/**
	 * Rotates the JCamera on the local z axis
	 *
	 * @param angle the angle in degrees
	 */
	public void rotateLocalZ(int angle) {
		rotMat.SetRotationMatrix(angle, false, false, true);
		camMatrix = camMatrix.Mult(rotMat);
		bDirtyFinalMatrix = true;
		bDirtyTranslation = true;
	}

	/**
	 * @return the combined Projection and JCamera matrix
	 */
	public JMatrix3x3f getMatrix() {
		// Equals projMatrix times the transpose of camMatrix using only the projection diagonal:
		// entry k is scaled by the diagonal value of row k % 3.
		if (bDirtyFinalMatrix) {
			JMatrix3x3f camMatrixT = camMatrix.GetTranspose();
			finalMatrix.m[0] = projMatrix.m[0] * camMatrixT.m[0];
			finalMatrix.m[1] = projMatrix.m[4] * camMatrixT.m[1];
			finalMatrix.m[2] = projMatrix.m[8] * camMatrixT.m[2];
			finalMatrix.m[3] = projMatrix.m[0] * camMatrixT.m[3];
			finalMatrix.m[4] = projMatrix.m[4] * camMatrixT.m[4];
			finalMatrix.m[5] = projMatrix.m[8] * camMatrixT.m[5];
			finalMatrix.m[6] = projMatrix.m[0] * camMatrixT.m[6];
			finalMatrix.m[7] = projMatrix.m[4] * camMatrixT.m[7];
			finalMatrix.m[8] = projMatrix.m[8] * camMatrixT.m[8];
			bDirtyFinalMatrix = false;
		}
		return finalMatrix;
	}

	/**
	 * @return the translation vector
	 */
	public JVector3f getTranslation() {
		if (bDirtyTranslation) {
			// translation = -(M · position), so M · v + translation equals M · (v - position).
			// getMatrix may refresh the final matrix first.
			translation = getMatrix().Mult(camPosition);
			translation.invert();
			bDirtyTranslation = false;
		}
		return translation;
	}
}
