/*
 * Wraps a SpeedEstimatorJNI handle for a pair of short fields, re and im, read and written through
 * static calls. The handle and the ownership flag decide whether delete releases anything.
 */
package fr.galmezo.ev;

public class cint16_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cint16_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cint16_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Being synchronized, an explicit delete and the finalizer cannot both pass the nonzero check
   * and release the same handle twice.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_cint16_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRe(short value) {
    SpeedEstimatorJNI.cint16_T_re_set(swigCPtr, this, value);
  }

  public short getRe() {
    return SpeedEstimatorJNI.cint16_T_re_get(swigCPtr, this);
  }

  public void setIm(short value) {
    SpeedEstimatorJNI.cint16_T_im_set(swigCPtr, this, value);
  }

  public short getIm() {
    return SpeedEstimatorJNI.cint16_T_im_get(swigCPtr, this);
  }

  public cint16_T() {
    this(SpeedEstimatorJNI.new_cint16_T(), true);
  }

}
