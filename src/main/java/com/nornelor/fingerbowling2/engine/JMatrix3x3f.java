/*
 * Keeps a 3x3 float matrix in a nine-element array, column by column, and offers fill, copy,
 * transpose, product and single-axis rotation operations. The products and GetTranspose build new
 * objects and leave their operands as they were. Zero, Identity, Set, Equal and SetRotationMatrix
 * overwrite this matrix in place.
 */
package com.nornelor.fingerbowling2.engine;

/**
 * Provides simple matrix mathematical operations
 *
 */
public class JMatrix3x3f {
	/**
	 * Entry (row r, column c) sits at m[c*3 + r], so m[0..2] is the first column.
	 */
	public float[] m = new float[9];

	public JMatrix3x3f() {
		Identity();
	}

	public JMatrix3x3f(float val) {
		for (int i = 0; i < 9; i++) {
			m[i] = val;
		}
	}

	/**
	 * Arguments are given column by column: m0, m1 and m2 form the first column.
	 */
	public JMatrix3x3f(float m0, float m1, float m2,
					   float m3, float m4, float m5,
					   float m6, float m7, float m8) {

		m[0] = m0;
		m[3] = m3;
		m[6] = m6;

		m[1] = m1;
		m[4] = m4;
		m[7] = m7;

		m[2] = m2;
		m[5] = m5;
		m[8] = m8;
	}

	/**
	 * Copies the upper-left 3x3 of a matrix whose array has a stride of 4. For example, i = 4 (row
	 * 1, column 1) reads mc.m[5].
	 */
	public JMatrix3x3f(JMatrix4x4f mc) {
		for (int i = 0; i < 9; i++) {
			m[i] = mc.m[(i / 3) * 4 + i % 3];
		}
	}

	void Equal(JMatrix3x3f mc) {
		m[0] = mc.m[0];
		m[3] = mc.m[3];
		m[6] = mc.m[6];

		m[1] = mc.m[1];
		m[4] = mc.m[4];
		m[7] = mc.m[7];

		m[2] = mc.m[2];
		m[5] = mc.m[5];
		m[8] = mc.m[8];
	}

	JVector3f Mult(JVector3f src) {
		JVector3f dest = new JVector3f();
		dest.x = m[0] * src.x + m[3] * src.y + m[6] * src.z;
		dest.y = m[1] * src.x + m[4] * src.y + m[7] * src.z;
		dest.z = m[2] * src.x + m[5] * src.y + m[8] * src.z;
		return dest;
	}

	/**
	 * Returns this times other as a new matrix: column c of the result is this matrix applied to
	 * column c of other.
	 */
	JMatrix3x3f Mult(JMatrix3x3f other) {
		JMatrix3x3f dest = new JMatrix3x3f();

		dest.m[0] = m[0] * other.m[0] + m[3] * other.m[1] + m[6] * other.m[2];
		dest.m[1] = m[1] * other.m[0] + m[4] * other.m[1] + m[7] * other.m[2];
		dest.m[2] = m[2] * other.m[0] + m[5] * other.m[1] + m[8] * other.m[2];

		dest.m[3] = m[0] * other.m[3] + m[3] * other.m[4] + m[6] * other.m[5];
		dest.m[4] = m[1] * other.m[3] + m[4] * other.m[4] + m[7] * other.m[5];
		dest.m[5] = m[2] * other.m[3] + m[5] * other.m[4] + m[8] * other.m[5];

		dest.m[6] = m[0] * other.m[6] + m[3] * other.m[7] + m[6] * other.m[8];
		dest.m[7] = m[1] * other.m[6] + m[4] * other.m[7] + m[7] * other.m[8];
		dest.m[8] = m[2] * other.m[6] + m[5] * other.m[7] + m[8] * other.m[8];

		return dest;
	}

	public void Zero() {
		for (int i = 0; i < 9; i++) {
			m[i] = 0;
		}
	}

	public void Identity() {
		Zero();
		m[8] = 1.0f;
		m[4] = 1.0f;
		m[0] = 1.0f;
	}

	public void Set(JMatrix3x3f mc) {
		m[0] = mc.m[0];
		m[3] = mc.m[3];
		m[6] = mc.m[6];

		m[1] = mc.m[1];
		m[4] = mc.m[4];
		m[7] = mc.m[7];

		m[2] = mc.m[2];
		m[5] = mc.m[5];
		m[8] = mc.m[8];
	}

	public void Set(float m0, float m1, float m2,
					float m3, float m4, float m5,
					float m6, float m7, float m8) {

		m[0] = m0;
		m[3] = m3;
		m[6] = m6;

		m[1] = m1;
		m[4] = m4;
		m[7] = m7;

		m[2] = m2;
		m[5] = m5;
		m[8] = m8;
	}

	/**
	 * Each column of the result is passed a row of this matrix, which swaps rows and columns.
	 */
	public JMatrix3x3f GetTranspose() {
		return new JMatrix3x3f(
				m[0], m[3], m[6],
				m[1], m[4], m[7],
				m[2], m[5], m[8]
		);
	}

	/**
	 * Starts from identity, then each true flag writes its sine and cosine entries. If several
	 * flags are true, shared entries keep the later block's value; X and Y, for example, both
	 * write m[8].
	 */
	void SetRotationMatrix(int aDeg, boolean X, boolean Y, boolean Z) {
		float angle_rad = (float) Math.toRadians(aDeg);
		float sn = (float) Math.sin(angle_rad);
		float cs = (float) Math.cos(angle_rad);

		Identity();

		if (X) {
			m[4] = cs;
			m[5] = sn;
			m[7] = -sn;
			m[8] = cs;
		}

		if (Y) {
			m[0] = cs;
			m[2] = -sn;
			m[6] = sn;
			m[8] = cs;
		}

		if (Z) {
			m[0] = cs;
			m[1] = sn;
			m[3] = -sn;
			m[4] = cs;
		}
	}
}
