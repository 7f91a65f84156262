/*
 * Wraps a long handle obtained from SpeedEstimatorJNI for one record of six double fields: time,
 * latitude, longitude, speed estimate, speed status and elevation. Every accessor passes the
 * handle and this wrapper to a matching static SpeedEstimatorJNI call. Because delete sets the
 * handle to 0, any accessor called after delete passes 0.
 */
package fr.galmezo.ev;

public class c2_struct_T {
  /**
   * Holds 0 after delete, and getCPtr also returns 0 for a null wrapper, so 0 is the only value
   * meaning no handle.
   */
  private long swigCPtr;
  /**
   * False for a wrapper built through the protected constructor with cMemoryOwn false; such a
   * wrapper never asks SpeedEstimatorJNI to release its handle.
   */
  protected boolean swigCMemOwn;

  protected c2_struct_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(c2_struct_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // The flag is cleared before the release call, so if that call throws, a later delete or
      // finalize zeroes the handle without releasing it a second time.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_c2_struct_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTime(double value) {
    SpeedEstimatorJNI.c2_struct_T_Time_set(swigCPtr, this, value);
  }

  public double getTime() {
    return SpeedEstimatorJNI.c2_struct_T_Time_get(swigCPtr, this);
  }

  public void setLat_deg(double value) {
    SpeedEstimatorJNI.c2_struct_T_Lat_deg_set(swigCPtr, this, value);
  }

  public double getLat_deg() {
    return SpeedEstimatorJNI.c2_struct_T_Lat_deg_get(swigCPtr, this);
  }

  public void setLon_deg(double value) {
    SpeedEstimatorJNI.c2_struct_T_Lon_deg_set(swigCPtr, this, value);
  }

  public double getLon_deg() {
    return SpeedEstimatorJNI.c2_struct_T_Lon_deg_get(swigCPtr, this);
  }

  public void setSpeed_est_kmh(double value) {
    SpeedEstimatorJNI.c2_struct_T_Speed_est_kmh_set(swigCPtr, this, value);
  }

  public double getSpeed_est_kmh() {
    return SpeedEstimatorJNI.c2_struct_T_Speed_est_kmh_get(swigCPtr, this);
  }

  public void setSpeed_status(double value) {
    SpeedEstimatorJNI.c2_struct_T_Speed_status_set(swigCPtr, this, value);
  }

  public double getSpeed_status() {
    return SpeedEstimatorJNI.c2_struct_T_Speed_status_get(swigCPtr, this);
  }

  public void setElevation_est_m(double value) {
    SpeedEstimatorJNI.c2_struct_T_Elevation_est_m_set(swigCPtr, this, value);
  }

  public double getElevation_est_m() {
    return SpeedEstimatorJNI.c2_struct_T_Elevation_est_m_get(swigCPtr, this);
  }

  public c2_struct_T() {
    this(SpeedEstimatorJNI.new_c2_struct_T(), true);
  }

}
