/*
 * Wraps a SpeedEstimatorJNI handle for a pair of double fields, re and im, whose reads and writes
 * go through static calls keyed by that handle.
 */
package fr.galmezo.ev;

public class creal64_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected creal64_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(creal64_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_creal64_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRe(double value) {
    SpeedEstimatorJNI.creal64_T_re_set(swigCPtr, this, value);
  }

  public double getRe() {
    return SpeedEstimatorJNI.creal64_T_re_get(swigCPtr, this);
  }

  public void setIm(double value) {
    SpeedEstimatorJNI.creal64_T_im_set(swigCPtr, this, value);
  }

  public double getIm() {
    return SpeedEstimatorJNI.creal64_T_im_get(swigCPtr, this);
  }

  /**
   * Obtains a new handle from new_creal64_T and marks it owned, so delete or finalize later calls
   * delete_creal64_T exactly once.
   */
  public creal64_T() {
    this(SpeedEstimatorJNI.new_creal64_T(), true);
  }

}
