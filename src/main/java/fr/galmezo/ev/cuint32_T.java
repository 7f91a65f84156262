/*
 * Holds a SpeedEstimatorJNI handle for a pair of fields, re and im, exposed as Java long values.
 * Every accessor forwards the handle to a static call.
 */
package fr.galmezo.ev;

public class cuint32_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected cuint32_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(cuint32_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_cuint32_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The long goes straight to cuint32_T_re_set, with no range check on the Java side.
   */
  public void setRe(long value) {
    SpeedEstimatorJNI.cuint32_T_re_set(swigCPtr, this, value);
  }

  public long getRe() {
    return SpeedEstimatorJNI.cuint32_T_re_get(swigCPtr, this);
  }

  public void setIm(long value) {
    SpeedEstimatorJNI.cuint32_T_im_set(swigCPtr, this, value);
  }

  public long getIm() {
    return SpeedEstimatorJNI.cuint32_T_im_get(swigCPtr, this);
  }

  public cuint32_T() {
    this(SpeedEstimatorJNI.new_cuint32_T(), true);
  }

}
