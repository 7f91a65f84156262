/*
 * Declares the native entry points behind the wrapper classes: per native struct, a constructor
 * returning its address, a destructor taking that address, and a setter and getter per field.
 * Every accessor takes the raw address plus the owning Java object, which keeps the wrapper
 * reachable during the call. SpeedEstimator calls the estimator entry and SpeedEstimatorConstants
 * reads the constant getters. No method has a body here, so each must be bound in a loaded native
 * library before its first call, otherwise the JVM throws UnsatisfiedLinkError.
 */
package fr.galmezo.ev;

public class SpeedEstimatorJNI {
  /**
   * creal_T's re and im parts travel as Java double; new_creal_T returns the address that the
   * other methods of this group take as their first argument.
   */
  public final static native void delete_creal_T(long jarg1);
  public final static native void creal_T_re_set(long jarg1, creal_T jarg1_, double jarg2);
  public final static native double creal_T_re_get(long jarg1, creal_T jarg1_);
  public final static native void creal_T_im_set(long jarg1, creal_T jarg1_, double jarg2);
  public final static native double creal_T_im_get(long jarg1, creal_T jarg1_);
  public final static native long new_creal_T();
  /**
   * creal32_T uses float for both parts, half the width of creal_T's double.
   */
  public final static native void delete_creal32_T(long jarg1);
  public final static native void creal32_T_re_set(long jarg1, creal32_T jarg1_, float jarg2);
  public final static native float creal32_T_re_get(long jarg1, creal32_T jarg1_);
  public final static native void creal32_T_im_set(long jarg1, creal32_T jarg1_, float jarg2);
  public final static native float creal32_T_im_get(long jarg1, creal32_T jarg1_);
  public final static native long new_creal32_T();
  /**
   * creal64_T has the same double signatures as creal_T.
   */
  public final static native void delete_creal64_T(long jarg1);
  public final static native void creal64_T_re_set(long jarg1, creal64_T jarg1_, double jarg2);
  public final static native double creal64_T_re_get(long jarg1, creal64_T jarg1_);
  public final static native void creal64_T_im_set(long jarg1, creal64_T jarg1_, double jarg2);
  public final static native double creal64_T_im_get(long jarg1, creal64_T jarg1_);
  public final static native long new_creal64_T();
  /**
   * cint8_T parts are Java byte, which holds -128 to 127.
   */
  public final static native void delete_cint8_T(long jarg1);
  public final static native void cint8_T_re_set(long jarg1, cint8_T jarg1_, byte jarg2);
  public final static native byte cint8_T_re_get(long jarg1, cint8_T jarg1_);
  public final static native void cint8_T_im_set(long jarg1, cint8_T jarg1_, byte jarg2);
  public final static native byte cint8_T_im_get(long jarg1, cint8_T jarg1_);
  public final static native long new_cint8_T();
  /**
   * cuint8_T uses short where cint8_T uses byte; a short holds -32768 to 32767, so a value such as
   * 200, which overflows a byte, fits.
   */
  public final static native void delete_cuint8_T(long jarg1);
  public final static native void cuint8_T_re_set(long jarg1, cuint8_T jarg1_, short jarg2);
  public final static native short cuint8_T_re_get(long jarg1, cuint8_T jarg1_);
  public final static native void cuint8_T_im_set(long jarg1, cuint8_T jarg1_, short jarg2);
  public final static native short cuint8_T_im_get(long jarg1, cuint8_T jarg1_);
  public final static native long new_cuint8_T();
  /**
   * cint16_T parts are short.
   */
  public final static native void delete_cint16_T(long jarg1);
  public final static native void cint16_T_re_set(long jarg1, cint16_T jarg1_, short jarg2);
  public final static native short cint16_T_re_get(long jarg1, cint16_T jarg1_);
  public final static native void cint16_T_im_set(long jarg1, cint16_T jarg1_, short jarg2);
  public final static native short cint16_T_im_get(long jarg1, cint16_T jarg1_);
  public final static native long new_cint16_T();
  /**
   * cuint16_T again goes one Java type wider than its neighbour, using int where cint16_T uses
   * short.
   */
  public final static native void delete_cuint16_T(long jarg1);
  public final static native void cuint16_T_re_set(long jarg1, cuint16_T jarg1_, int jarg2);
  public final static native int cuint16_T_re_get(long jarg1, cuint16_T jarg1_);
  public final static native void cuint16_T_im_set(long jarg1, cuint16_T jarg1_, int jarg2);
  public final static native int cuint16_T_im_get(long jarg1, cuint16_T jarg1_);
  public final static native long new_cuint16_T();
  /**
   * cint32_T parts are int.
   */
  public final static native void delete_cint32_T(long jarg1);
  public final static native void cint32_T_re_set(long jarg1, cint32_T jarg1_, int jarg2);
  public final static native int cint32_T_re_get(long jarg1, cint32_T jarg1_);
  public final static native void cint32_T_im_set(long jarg1, cint32_T jarg1_, int jarg2);
  public final static native int cint32_T_im_get(long jarg1, cint32_T jarg1_);
  public final static native long new_cint32_T();
  /**
   * cuint32_T parts are long, one step wider than cint32_T's int, so values above 2147483647 fit.
   */
  public final static native void delete_cuint32_T(long jarg1);
  public final static native void cuint32_T_re_set(long jarg1, cuint32_T jarg1_, long jarg2);
  public final static native long cuint32_T_re_get(long jarg1, cuint32_T jarg1_);
  public final static native void cuint32_T_im_set(long jarg1, cuint32_T jarg1_, long jarg2);
  public final static native long cuint32_T_im_get(long jarg1, cuint32_T jarg1_);
  public final static native long new_cuint32_T();
  /**
   * b2_struct_T.delete calls delete_b2_struct_T only while it owns the address, and zeroes its
   * copy of the address afterwards, so it frees that allocation at most once.
   */
  public final static native void delete_b2_struct_T(long jarg1);
  public final static native void b2_struct_T_Time_prev_set(long jarg1, b2_struct_T jarg1_, double jarg2);
  public final static native double b2_struct_T_Time_prev_get(long jarg1, b2_struct_T jarg1_);
  public final static native long new_b2_struct_T();
  /**
   * c2_struct_T carries six double fields; Act reads Time, Speed_est_kmh and Speed_status from it
   * after each estimator call.
   */
  public final static native void delete_c2_struct_T(long jarg1);
  public final static native void c2_struct_T_Speed_est_kmh_set(long jarg1, c2_struct_T jarg1_, double jarg2);
  public final static native double c2_struct_T_Speed_est_kmh_get(long jarg1, c2_struct_T jarg1_);
  public final static native void c2_struct_T_Lat_deg_set(long jarg1, c2_struct_T jarg1_, double jarg2);
  public final static native double c2_struct_T_Lat_deg_get(long jarg1, c2_struct_T jarg1_);
  public final static native void c2_struct_T_Lon_deg_set(long jarg1, c2_struct_T jarg1_, double jarg2);
  public final static native double c2_struct_T_Lon_deg_get(long jarg1, c2_struct_T jarg1_);
  public final static native void c2_struct_T_Elevation_est_m_set(long jarg1, c2_struct_T jarg1_, double jarg2);
  public final static native double c2_struct_T_Elevation_est_m_get(long jarg1, c2_struct_T jarg1_);
  /**
   * Speed_status is a double on this side; Act truncates it to int before handing it to
   * SeeGateway.SeeCompute.
   */
  public final static native void c2_struct_T_Speed_status_set(long jarg1, c2_struct_T jarg1_, double jarg2);
  public final static native double c2_struct_T_Speed_status_get(long jarg1, c2_struct_T jarg1_);
  public final static native void c2_struct_T_Time_set(long jarg1, c2_struct_T jarg1_, double jarg2);
  public final static native double c2_struct_T_Time_get(long jarg1, c2_struct_T jarg1_);
  public final static native long new_c2_struct_T();
  /**
   * d2_struct_T fields are Java long, unlike the double fields of the other structs; Act allocates
   * one and passes it to every estimator call without setting any field.
   */
  public final static native void delete_d2_struct_T(long jarg1);
  public final static native void d2_struct_T_Lat_debug_set(long jarg1, d2_struct_T jarg1_, long jarg2);
  public final static native long d2_struct_T_Lat_debug_get(long jarg1, d2_struct_T jarg1_);
  public final static native void d2_struct_T_Lon_debug_set(long jarg1, d2_struct_T jarg1_, long jarg2);
  public final static native long d2_struct_T_Lon_debug_get(long jarg1, d2_struct_T jarg1_);
  public final static native void d2_struct_T_Speed_debug_set(long jarg1, d2_struct_T jarg1_, long jarg2);
  public final static native long d2_struct_T_Speed_debug_get(long jarg1, d2_struct_T jarg1_);
  public final static native void d2_struct_T_Time_debug_set(long jarg1, d2_struct_T jarg1_, long jarg2);
  public final static native long d2_struct_T_Time_debug_get(long jarg1, d2_struct_T jarg1_);
  public final static native long new_d2_struct_T();
  /**
   * a2_struct_T has 23 double fields, the most of any struct here, and Act sets only Debug and dt
   * before its estimator calls.
   */
  public final static native void delete_a2_struct_T(long jarg1);
  public final static native void a2_struct_T_Debug_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Debug_get(long jarg1, a2_struct_T jarg1_);
  /**
   * initEstimateur writes 0.02 here before the flag-1 call, and computeEstimateur writes 1 before
   * each flag-2 call.
   */
  public final static native void a2_struct_T_dt_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_dt_get(long jarg1, a2_struct_T jarg1_);
  /**
   * Gps_status, Accel_status, Gyro_status and Magneto_status are each followed by their own time
   * field: Time_gps_s, Time_accel, Time_gyro and Time_magneto.
   */
  public final static native void a2_struct_T_Gps_status_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Gps_status_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Time_gps_s_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Time_gps_s_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Lat_deg_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Lat_deg_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Lon_deg_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Lon_deg_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Speed_gps_ms_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Speed_gps_ms_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Elevation_gps_m_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Elevation_gps_m_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Accel_status_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Accel_status_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Time_accel_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Time_accel_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Accel_x_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Accel_x_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Accel_y_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Accel_y_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Accel_z_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Accel_z_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Gyro_status_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Gyro_status_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Time_gyro_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Time_gyro_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Gyro_x_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Gyro_x_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Gyro_y_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Gyro_y_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Gyro_z_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Gyro_z_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Magneto_status_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Magneto_status_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Time_magneto_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Time_magneto_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Magneto_x_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Magneto_x_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Magneto_y_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Magneto_y_get(long jarg1, a2_struct_T jarg1_);
  public final static native void a2_struct_T_Magneto_z_set(long jarg1, a2_struct_T jarg1_, double jarg2);
  public final static native double a2_struct_T_Magneto_z_get(long jarg1, a2_struct_T jarg1_);
  public final static native long new_a2_struct_T();
  /**
   * Estimator entry: four address and object pairs in the order d2, a2, b2, c2, then the action
   * flag as a double; Act passes 1 when initialising and 2 on each compute step.
   */
  public final static native void SpeedEstimator(long jarg1, d2_struct_T jarg1_, long jarg2, a2_struct_T jarg2_, long jarg3, b2_struct_T jarg3_, long jarg4, c2_struct_T jarg4_, double jarg5);
  /**
   * true_get and false_get differ from TRUE_get and FALSE_get only in case;
   * SpeedEstimatorConstants reads the upper-case pair and TMW_NAME_LENGTH_MAX_get.
   */
  public final static native long true_get();
  public final static native long false_get();
  public final static native long TRUE_get();
  public final static native long FALSE_get();
  public final static native int TMW_NAME_LENGTH_MAX_get();
}
