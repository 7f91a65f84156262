/*
 * Holds a SpeedEstimatorJNI handle for a pair of double fields, re and im, and forwards every
 * accessor to static calls that take the handle.
 */
package fr.galmezo.ev;

public class creal_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected creal_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(creal_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A second call finds the handle at 0 and returns at once, so repeated deletes release nothing
    // further.
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_creal_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRe(double value) {
    SpeedEstimatorJNI.creal_T_re_set(swigCPtr, this, value);
  }

  public double getRe() {
    return SpeedEstimatorJNI.creal_T_re_get(swigCPtr, this);
  }

  public void setIm(double value) {
    SpeedEstimatorJNI.creal_T_im_set(swigCPtr, this, value);
  }

  public double getIm() {
    return SpeedEstimatorJNI.creal_T_im_get(swigCPtr, this);
  }

  public creal_T() {
    this(SpeedEstimatorJNI.new_creal_T(), true);
  }

}
