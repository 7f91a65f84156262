/*
 * Same owned-address wrapper as a2_struct_T, around a native struct with one double field,
 * Time_prev. Act allocates one and passes it to every estimator call without reading or writing
 * that field, so the field holds whatever the native side stores there.
 */
package fr.galmezo.ev;

public class b2_struct_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected b2_struct_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(b2_struct_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_b2_struct_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Writes the native Time_prev directly; the value is not kept on the Java side.
   */
  public void setTime_prev(double value) {
    SpeedEstimatorJNI.b2_struct_T_Time_prev_set(swigCPtr, this, value);
  }

  public double getTime_prev() {
    return SpeedEstimatorJNI.b2_struct_T_Time_prev_get(swigCPtr, this);
  }

  public b2_struct_T() {
    this(SpeedEstimatorJNI.new_b2_struct_T(), true);
  }

}
