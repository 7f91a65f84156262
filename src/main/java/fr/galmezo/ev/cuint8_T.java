/*
 * Wraps a SpeedEstimatorJNI handle for a pair of fields, re and im, exposed as Java short values.
 * Delete releases the handle only when this wrapper owns it.
 */
package fr.galmezo.ev;

public class cuint8_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cuint8_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cuint8_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_cuint8_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The short goes straight to cuint8_T_re_set, with no range check on the Java side.
   */
  public void setRe(short value) {
    SpeedEstimatorJNI.cuint8_T_re_set(swigCPtr, this, value);
  }

  public short getRe() {
    return SpeedEstimatorJNI.cuint8_T_re_get(swigCPtr, this);
  }

  public void setIm(short value) {
    SpeedEstimatorJNI.cuint8_T_im_set(swigCPtr, this, value);
  }

  public short getIm() {
    return SpeedEstimatorJNI.cuint8_T_im_get(swigCPtr, this);
  }

  public cuint8_T() {
    this(SpeedEstimatorJNI.new_cuint8_T(), true);
  }

}
