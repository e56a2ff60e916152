package com.nornelor.fingerbowling2.engine;

/**
 * Integer counterpart of JVector3f. Arithmetic wraps silently on int overflow.
 */
public class JVector3i {

	public int x, y, z;
	
	public JVector3i(int _x, int _y, int _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}
	

	/**
	 * Reads only the first three elements, so the array needs at least 3.
	 */
	public JVector3i(int[] vector3i){
		this.x = vector3i[0];
		this.y = vector3i[1];
		this.z = vector3i[2];
		vector3i=null;
	}
	public JVector3i(JVector3i vectori){
		this.x = vectori.x;
		this.y = vectori.y;
		this.z = vectori.z;
	}
	public JVector3i() {		
		this.x = 0;
		this.y = 0;
		this.z = 0; 
	}

	public void Set(int _x, int _y, int _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}
	

	/**
	 * copies the components into the first three elements of the array
	 * 
	 * @param vector
	 */
	public final void get(int[] vector) {
		vector[0] = this.x;
		vector[1] = this.y;
		vector[2] = this.z;	
		vector=null;
	}
	public final void get(JVector3i vector) {
		vector.x = this.x;
		vector.y = this.y;
		vector.z = this.z;	
	}
	
	/**
	 * add A + B
	 * 
	 * @param A
	 * @param B
	 */
	public final static JVector3i add(JVector3i A, JVector3i B) {
		return new JVector3i(A.x+B.x, A.y+B.y, A.z+B.z);
	}
	/**
	 * add the class current values with the new vector
	 * 
	 * @param vector
	 */
	public final JVector3i add(JVector3i vector) {
		this.x += vector.x;
		this.y += vector.y;
		this.z += vector.z;
		return this;
	}

	/**
	 * subtract A - B
	 * 
	 * @param A
	 * @param B
	 */
	public final static JVector3i sub(JVector3i A, JVector3i B) {
		return new JVector3i(A.x-B.x, A.y-B.y, A.z-B.z);
	}
	/**
	 * subtract the class current values with the new vector
	 * 
	 * @param vector
	 */
	public final JVector3i sub(JVector3i vector) {
		this.x -= vector.x;
		this.y -= vector.y;
		this.z -= vector.z;
		return this;
	}


	/**
	 * negates the components
	 * 
	 */
	public final void negate() {
		this.x = -this.x;
		this.y = -this.y;
		this.z = -this.z;
	}


	/**
	 * scales the vector by its components by an int value
	 * 
	 * @param scalar
	 */
	public final JVector3i scale(int scalar) {
		this.x *= scalar;
		this.y *= scalar;
		this.z *= scalar;
		return this;
	}
	public static final JVector3i scale(JVector3i vector,int scalar) {
		return new JVector3i(vector.x*scalar,vector.y*scalar,vector.z*scalar);
	}


	/**
	 * Set the components to the absolute value of the original components
	 * 
	 */
	public final void absolute() {
		this.x = Math.abs(this.x);
		this.y = Math.abs(this.y);
		this.z = Math.abs(this.z);
	}


	/**
	 * this method get the length of the vector, does not do the sqrt in order
	 * to save computing time.
	 * 
	 * @return
	 */
	public final int lengthSquared() {
		// Squares are summed in int, so large components wrap. Example: x = 50000 gives 2.5e9,
		// above Integer.MAX_VALUE.
		return (this.x * this.x + this.y * this.y + this.z * this.z);
	}

	/**
	 * this method gets the length of the vector, takes the square root.
	 * 
	 * @return
	 */
	public final float length() {
		// The sum is formed in int before widening for sqrt, so it wraps the same way as
		// lengthSquared.
		return (float) (Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
	}


	/**
	 * cross product
	 * 
	 * @param v
	 */
	public final JVector3i cross(JVector3i v) {
		// The result goes into a new vector, so v may be this vector itself.
		JVector3i tmp = new JVector3i();
		tmp.x=(this.y*v.z)-(this.z*v.y);
		tmp.y=(this.z*v.x)-(this.x*v.z);
		tmp.z=(this.x*v.y)-(this.y*v.x);
		return tmp;
	}

	/**
	 * dot product
	 * 
	 * @param vector
	 */
	public final int dot(JVector3i vector) {
		return (this.x * vector.x + this.y * vector.y + this.z * vector.z);
	}

	/**
	 * Meant to display the values of the class; does nothing.
	 */
	public void displayProperties(String prefixString) {}
	
	/***
	 * This takes into account only the x and z values in order to determine the direction
	 * Up = 1, Down = -1;
	 * @return int
	 */
	public int getDirection(){
		if(this.x<0 || this.z<0 || this.z<0)return -1;
		return 1;
	}
	/**
	 * Returns a new vector and leaves this one unchanged, unlike negate().
	 */
	public JVector3i Invert(){
		return new JVector3i(-this.x,-this.y,-this.z);
	}
}
