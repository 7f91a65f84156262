/*
 * Holds a SpeedEstimatorJNI handle for a pair of float fields, re and im. Accessors forward to
 * static calls, and ownership decides whether delete releases the handle.
 */
package fr.galmezo.ev;

public class creal32_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Passing cMemoryOwn false builds a borrowing view. Its delete only zeroes its own handle and
   * never calls delete_creal32_T.
   */
  protected creal32_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(creal32_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_creal32_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRe(float value) {
    SpeedEstimatorJNI.creal32_T_re_set(swigCPtr, this, value);
  }

  public float getRe() {
    return SpeedEstimatorJNI.creal32_T_re_get(swigCPtr, this);
  }

  public void setIm(float value) {
    SpeedEstimatorJNI.creal32_T_im_set(swigCPtr, this, value);
  }

  public float getIm() {
    return SpeedEstimatorJNI.creal32_T_im_get(swigCPtr, this);
  }

  public creal32_T() {
    this(SpeedEstimatorJNI.new_creal32_T(), true);
  }

}
