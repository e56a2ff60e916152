package com.nornelor.fingerbowling2.engine;

/**
 * Mutable 3-component float vector. Instance add, sub and scale change this vector and return it
 * for chaining; the static forms return a new vector and leave their inputs unchanged.
 */
public class JVector3f {

	public float x, y, z;
	
	public JVector3f(float _x, float _y, float _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}
	/**
	 * Reads only the first three elements, so the array needs a length of at least 3. Later
	 * changes to the array do not affect this vector.
	 */
	public JVector3f(float[] vector3f){
		this.x = vector3f[0];
		this.y = vector3f[1];
		this.z = vector3f[2];
		vector3f=null;
	}
	public JVector3f(JVector3f vectorf){
		this.x = vectorf.x;
		this.y = vectorf.y;
		this.z = vectorf.z;
	}
	public JVector3f() {		
		this.x = 0.0f;
		this.y = 0.0f;
		this.z = 0.0f;
	}

	public void set(float _x, float _y, float _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}
	
	public void set(JVector3f v) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
	}
	/**
	 * copies the components into the first three elements of the array
	 * 
	 * @param vector
	 */
	public final void get(float[] vector) {
		vector[0] = this.x;
		vector[1] = this.y;
		vector[2] = this.z;	
		vector=null;
	}
	public final void get(JVector3f vector) {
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
	public final static JVector3f add(JVector3f A, JVector3f B) {
		return new JVector3f(A.x+B.x, A.y+B.y, A.z+B.z);
	}
	/**
	 * add the class current values with the new vector
	 * 
	 * @param vector
	 */
	public final JVector3f add(JVector3f vector) {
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
	public final static JVector3f sub(JVector3f A, JVector3f B) {
		return new JVector3f(A.x-B.x, A.y-B.y, A.z-B.z);
	}
	/**
	 * subtract the class current values with the new vector
	 * 
	 * @param vector
	 */
	public final JVector3f sub(JVector3f vector) {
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
	 * scales the vector by its components by a float value
	 * 
	 * @param scalar
	 */
	public final JVector3f scale(float scalar) {
		this.x *= scalar;
		this.y *= scalar;
		this.z *= scalar;
		return this;
	}
	public static final JVector3f scale(JVector3f vector,float scalar) {
		
		return new JVector3f(vector.x*scalar,vector.y*scalar,vector.z*scalar);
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
	public final float lengthSquared() {
		return (this.x * this.x + this.y * this.y + this.z * this.z);
	}

	/**
	 * this method gets the length of the vector, takes the square root.
	 * 
	 * @return
	 */
	public final float length() {
		return (float) (Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
	}


	/**
	 * cross product
	 * 
	 * @param v
	 */
	public final JVector3f cross(JVector3f v) {
		// The result goes into a new vector, so v may be this vector itself without corrupting the
		// result part-way through.
		JVector3f tmp = new JVector3f();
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
	public final float dot(JVector3f vector) {
		return (this.x * vector.x + this.y * vector.y + this.z * vector.z);
	}


	/**
	 * normalize the vector
	 * 
	 * @return
	 */
	public float Normalize() {
		float oon, n;
		n = this.x * this.x + this.y * this.y + this.z * this.z;
		if ((n == 0) || (n == 1)) {
			oon = 0;
		} else {
			// Example: (3,0,4) gives n = 25, length 5, oon = 0.2, giving (0.6,0,0.8).
			n = (float) Math.sqrt(n);
			oon = 1 / n;
			this.x *= oon;
			this.y *= oon;
			this.z *= oon;
		}
		return oon;
	}


	/**
	 * gets the squared distance from this vector to point
	 * 
	 * @param point
	 * @return
	 */
	public final float distanceSquared(JVector3f point) {
		float dx = this.x - point.x;
		float dy = this.y - point.y;
		float dz = this.z - point.z;
		return (dx * dx + dy * dy + dz * dz);
	}


	/**
	 * get the distance from this vector to point
	 * 
	 * @param point
	 * @return
	 */
	public final float distance(JVector3f point) {
		float dx = this.x - point.x;
		float dy = this.y - point.y;
		float dz = this.z - point.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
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
		if(this.x<0.0f || this.z<0.0f || this.z<0.0f)return -1;
		return 1;
	}
	/**
	 * A zero divisor gives infinite or NaN components under float rules; no check is made.
	 */
	public void divide(float divisor){
		this.x/=divisor;
		this.y/=divisor;
		this.z/=divisor;		
	}
	/**
	 * Unlike invert() and negate(), which change this vector, this returns a new one.
	 */
	public JVector3f getInvert(){
		return new JVector3f(-this.x,-this.y,-this.z);
	}
	public void invert(){
		this.x=-this.x;
		this.y=-this.y;
		this.z=-this.z;
	}
}
