/*
 * Mutable integer 2D point; all its methods overwrite, add to or subtract from its own coordinates
 * in place instead of returning a new point.
 */
package com.nornelor.fingerbowling2.components;

public class JPoint {
  
   public int x = 0;
   public int y = 0;
   
   public JPoint() {
      reset();
   }
   
   public void reset() {
      x = 0;
      y = 0;
   }
   
   public void set(int pX, int pY) {
      x = pX;
      y = pY;
   }
   
   public void minus(JPoint pos2D) {
      x -= pos2D.x;
      y -= pos2D.y;
   }
   
   public void plus(JPoint pos2D) {
      x += pos2D.x;
      y += pos2D.y;
   }
   
   public void set(JPoint pos2D) {
      x = pos2D.x;
      y = pos2D.y;
   }
}
