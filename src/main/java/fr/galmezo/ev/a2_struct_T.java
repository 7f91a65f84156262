/*
 * Wraps one native a2_struct_T instance behind its address. Each getter and setter forwards the
 * address and this object to the matching native accessor in SpeedEstimatorJNI, and nothing is
 * cached on the Java side, so every get reads the native field anew. The public constructor
 * allocates a new instance and marks it owned, while the protected one adopts an existing address
 * with the caller's ownership flag. delete frees the native memory only when owned, then sets the
 * address to 0, which later accessors pass to native code.
 */
package fr.galmezo.ev;

public class a2_struct_T {
  /**
   * Native address of the wrapped struct; it becomes 0 once delete has run.
   */
  private long swigCPtr;
  /**
   * True when this object must free the native memory; it is cleared before the free, so a second
   * delete cannot free it again.
   */
  protected boolean swigCMemOwn;

  protected a2_struct_T(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * SpeedEstimator uses this to pass the address, and a null wrapper yields 0 rather than a
   * NullPointerException.
   */
  protected static long getCPtr(a2_struct_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * If the runtime finalises an unreleased wrapper, its owned native memory is freed then; when
   * that happens, and whether it happens at all, is up to the runtime.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized on this object so concurrent calls cannot both pass the ownership check. Calling
   * it twice does nothing the second time, because the address is already 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SpeedEstimatorJNI.delete_a2_struct_T(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDebug(double value) {
    SpeedEstimatorJNI.a2_struct_T_Debug_set(swigCPtr, this, value);
  }

  public double getDebug() {
    return SpeedEstimatorJNI.a2_struct_T_Debug_get(swigCPtr, this);
  }

  public void setDt(double value) {
    SpeedEstimatorJNI.a2_struct_T_dt_set(swigCPtr, this, value);
  }

  public double getDt() {
    return SpeedEstimatorJNI.a2_struct_T_dt_get(swigCPtr, this);
  }

  /**
   * Setters pass values straight through with no range check, so NaN or negative values reach the
   * native struct as given.
   */
  public void setGps_status(double value) {
    SpeedEstimatorJNI.a2_struct_T_Gps_status_set(swigCPtr, this, value);
  }

  public double getGps_status() {
    return SpeedEstimatorJNI.a2_struct_T_Gps_status_get(swigCPtr, this);
  }

  public void setTime_gps_s(double value) {
    SpeedEstimatorJNI.a2_struct_T_Time_gps_s_set(swigCPtr, this, value);
  }

  public double getTime_gps_s() {
    return SpeedEstimatorJNI.a2_struct_T_Time_gps_s_get(swigCPtr, this);
  }

  public void setLat_deg(double value) {
    SpeedEstimatorJNI.a2_struct_T_Lat_deg_set(swigCPtr, this, value);
  }

  public double getLat_deg() {
    return SpeedEstimatorJNI.a2_struct_T_Lat_deg_get(swigCPtr, this);
  }

  public void setLon_deg(double value) {
    SpeedEstimatorJNI.a2_struct_T_Lon_deg_set(swigCPtr, this, value);
  }

  public double getLon_deg() {
    return SpeedEstimatorJNI.a2_struct_T_Lon_deg_get(swigCPtr, this);
  }

  public void setSpeed_gps_ms(double value) {
    SpeedEstimatorJNI.a2_struct_T_Speed_gps_ms_set(swigCPtr, this, value);
  }

  public double getSpeed_gps_ms() {
    return SpeedEstimatorJNI.a2_struct_T_Speed_gps_ms_get(swigCPtr, this);
  }

  public void setElevation_gps_m(double value) {
    SpeedEstimatorJNI.a2_struct_T_Elevation_gps_m_set(swigCPtr, this, value);
  }

  public double getElevation_gps_m() {
    return SpeedEstimatorJNI.a2_struct_T_Elevation_gps_m_get(swigCPtr, this);
  }

  public void setAccel_status(double value) {
    SpeedEstimatorJNI.a2_struct_T_Accel_status_set(swigCPtr, this, value);
  }

  public double getAccel_status() {
    return SpeedEstimatorJNI.a2_struct_T_Accel_status_get(swigCPtr, this);
  }

  public void setTime_accel(double value) {
    SpeedEstimatorJNI.a2_struct_T_Time_accel_set(swigCPtr, this, value);
  }

  public double getTime_accel() {
    return SpeedEstimatorJNI.a2_struct_T_Time_accel_get(swigCPtr, this);
  }

  public void setAccel_x(double value) {
    SpeedEstimatorJNI.a2_struct_T_Accel_x_set(swigCPtr, this, value);
  }

  public double getAccel_x() {
    return SpeedEstimatorJNI.a2_struct_T_Accel_x_get(swigCPtr, this);
  }

  public void setAccel_y(double value) {
    SpeedEstimatorJNI.a2_struct_T_Accel_y_set(swigCPtr, this, value);
  }

  public double getAccel_y() {
    return SpeedEstimatorJNI.a2_struct_T_Accel_y_get(swigCPtr, this);
  }

  public void setAccel_z(double value) {
    SpeedEstimatorJNI.a2_struct_T_Accel_z_set(swigCPtr, this, value);
  }

  public double getAccel_z() {
    return SpeedEstimatorJNI.a2_struct_T_Accel_z_get(swigCPtr, this);
  }

  public void setGyro_status(double value) {
    SpeedEstimatorJNI.a2_struct_T_Gyro_status_set(swigCPtr, this, value);
  }

  public double getGyro_status() {
    return SpeedEstimatorJNI.a2_struct_T_Gyro_status_get(swigCPtr, this);
  }

  public void setTime_gyro(double value) {
    SpeedEstimatorJNI.a2_struct_T_Time_gyro_set(swigCPtr, this, value);
  }

  public double getTime_gyro() {
    return SpeedEstimatorJNI.a2_struct_T_Time_gyro_get(swigCPtr, this);
  }

  public void setGyro_x(double value) {
    SpeedEstimatorJNI.a2_struct_T_Gyro_x_set(swigCPtr, this, value);
  }

  public double getGyro_x() {
    return SpeedEstimatorJNI.a2_struct_T_Gyro_x_get(swigCPtr, this);
  }

  public void setGyro_y(double value) {
    SpeedEstimatorJNI.a2_struct_T_Gyro_y_set(swigCPtr, this, value);
  }

  public double getGyro_y() {
    return SpeedEstimatorJNI.a2_struct_T_Gyro_y_get(swigCPtr, this);
  }

  public void setGyro_z(double value) {
    SpeedEstimatorJNI.a2_struct_T_Gyro_z_set(swigCPtr, this, value);
  }

  public double getGyro_z() {
    return SpeedEstimatorJNI.a2_struct_T_Gyro_z_get(swigCPtr, this);
  }

  public void setMagneto_status(double value) {
    SpeedEstimatorJNI.a2_struct_T_Magneto_status_set(swigCPtr, this, value);
  }

  public double getMagneto_status() {
    return SpeedEstimatorJNI.a2_struct_T_Magneto_status_get(swigCPtr, this);
  }

  public void setTime_magneto(double value) {
    SpeedEstimatorJNI.a2_struct_T_Time_magneto_set(swigCPtr, this, value);
  }

  public double getTime_magneto() {
    return SpeedEstimatorJNI.a2_struct_T_Time_magneto_get(swigCPtr, this);
  }

  public void setMagneto_x(double value) {
    SpeedEstimatorJNI.a2_struct_T_Magneto_x_set(swigCPtr, this, value);
  }

  public double getMagneto_x() {
    return SpeedEstimatorJNI.a2_struct_T_Magneto_x_get(swigCPtr, this);
  }

  public void setMagneto_y(double value) {
    SpeedEstimatorJNI.a2_struct_T_Magneto_y_set(swigCPtr, this, value);
  }

  public double getMagneto_y() {
    return SpeedEstimatorJNI.a2_struct_T_Magneto_y_get(swigCPtr, this);
  }

  public void setMagneto_z(double value) {
    SpeedEstimatorJNI.a2_struct_T_Magneto_z_set(swigCPtr, this, value);
  }

  public double getMagneto_z() {
    return SpeedEstimatorJNI.a2_struct_T_Magneto_z_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native instance and takes ownership, so delete, or finalisation if it
   * happens, frees it.
   */
  public a2_struct_T() {
    this(SpeedEstimatorJNI.new_a2_struct_T(), true);
  }

}
