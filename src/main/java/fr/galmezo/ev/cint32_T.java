/*
 * Holds a SpeedEstimatorJNI handle for a pair of int fields, re and im, and forwards every get and
 * set to static calls that take the handle.
 */
package fr.galmezo.ev;

public class cint32_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cint32_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields 0, the same value a deleted wrapper holds, so callers cannot tell the
   * two apart.
   */
  protected static long getCPtr(cint32_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_cint32_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRe(int value) {
    SpeedEstimatorJNI.cint32_T_re_set(swigCPtr, this, value);
  }

  public int getRe() {
    return SpeedEstimatorJNI.cint32_T_re_get(swigCPtr, this);
  }

  public void setIm(int value) {
    SpeedEstimatorJNI.cint32_T_im_set(swigCPtr, this, value);
  }

  public int getIm() {
    return SpeedEstimatorJNI.cint32_T_im_get(swigCPtr, this);
  }

  public cint32_T() {
    this(SpeedEstimatorJNI.new_cint32_T(), true);
  }

}
