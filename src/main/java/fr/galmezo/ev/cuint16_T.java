/*
 * Wraps a SpeedEstimatorJNI handle for a pair of fields, re and im, that are exposed as Java int
 * values and passed unchanged to static calls.
 */
package fr.galmezo.ev;

public class cuint16_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cuint16_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cuint16_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_cuint16_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The int goes straight to cuint16_T_re_set, with no range check on the Java side.
   */
  public void setRe(int value) {
    SpeedEstimatorJNI.cuint16_T_re_set(swigCPtr, this, value);
  }

  public int getRe() {
    return SpeedEstimatorJNI.cuint16_T_re_get(swigCPtr, this);
  }

  public void setIm(int value) {
    SpeedEstimatorJNI.cuint16_T_im_set(swigCPtr, this, value);
  }

  public int getIm() {
    return SpeedEstimatorJNI.cuint16_T_im_get(swigCPtr, this);
  }

  public cuint16_T() {
    this(SpeedEstimatorJNI.new_cuint16_T(), true);
  }

}
