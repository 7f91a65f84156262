/*
 * Wraps a SpeedEstimatorJNI handle for a record of four fields: time, latitude, longitude and
 * speed. Each field is itself a handle wrapped in SWIGTYPE_p_double. Setters store the handle
 * taken from the given wrapper. Getters build a fresh non-owning SWIGTYPE_p_double around the
 * stored handle, so this record's delete only affects its own handle.
 */
package fr.galmezo.ev;

public class d2_struct_T {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected d2_struct_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(d2_struct_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_d2_struct_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTime_debug(SWIGTYPE_p_double value) {
    // Only the handle inside value is stored, not the wrapper object. Keeping value reachable, or
    // deleting it, is left to the caller.
    SpeedEstimatorJNI.d2_struct_T_Time_debug_set(swigCPtr, this, SWIGTYPE_p_double.getCPtr(value));
  }

  public SWIGTYPE_p_double getTime_debug() {
    // A stored handle of 0 comes back as null rather than a wrapper.
    long cPtr = SpeedEstimatorJNI.d2_struct_T_Time_debug_get(swigCPtr, this);
    // The ownership flag is false, so the returned wrapper never releases the handle. Calling this
    // twice returns two distinct objects that share the same handle.
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public void setLat_debug(SWIGTYPE_p_double value) {
    SpeedEstimatorJNI.d2_struct_T_Lat_debug_set(swigCPtr, this, SWIGTYPE_p_double.getCPtr(value));
  }

  public SWIGTYPE_p_double getLat_debug() {
    long cPtr = SpeedEstimatorJNI.d2_struct_T_Lat_debug_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public void setLon_debug(SWIGTYPE_p_double value) {
    SpeedEstimatorJNI.d2_struct_T_Lon_debug_set(swigCPtr, this, SWIGTYPE_p_double.getCPtr(value));
  }

  public SWIGTYPE_p_double getLon_debug() {
    long cPtr = SpeedEstimatorJNI.d2_struct_T_Lon_debug_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public void setSpeed_debug(SWIGTYPE_p_double value) {
    SpeedEstimatorJNI.d2_struct_T_Speed_debug_set(swigCPtr, this, SWIGTYPE_p_double.getCPtr(value));
  }

  public SWIGTYPE_p_double getSpeed_debug() {
    long cPtr = SpeedEstimatorJNI.d2_struct_T_Speed_debug_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public d2_struct_T() {
    this(SpeedEstimatorJNI.new_d2_struct_T(), true);
  }

}
