/*
 * Wraps a SpeedEstimatorJNI handle for a pair of byte fields, re and im, with delete releasing the
 * handle only when this wrapper owns it.
 */
package fr.galmezo.ev;

public class cint8_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cint8_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cint8_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When the garbage collector reclaims an undeleted wrapper, this runs delete. After an explicit
   * delete the handle is already 0, so nothing happens here.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_cint8_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRe(byte value) {
    SpeedEstimatorJNI.cint8_T_re_set(swigCPtr, this, value);
  }

  public byte getRe() {
    return SpeedEstimatorJNI.cint8_T_re_get(swigCPtr, this);
  }

  public void setIm(byte value) {
    SpeedEstimatorJNI.cint8_T_im_set(swigCPtr, this, value);
  }

  public byte getIm() {
    return SpeedEstimatorJNI.cint8_T_im_get(swigCPtr, this);
  }

  public cint8_T() {
    this(SpeedEstimatorJNI.new_cint8_T(), true);
  }

}
