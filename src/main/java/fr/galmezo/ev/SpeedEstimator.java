/*
 * Forwards one estimator call to native code, passing each struct's address together with the
 * object itself; a null struct goes through as address 0.
 */
package fr.galmezo.ev;

public class SpeedEstimator implements SpeedEstimatorConstants {
  /**
   * Being static synchronized, concurrent callers are serialised on the class lock.
   */
  public static synchronized void SpeedEstimator(d2_struct_T PAR, a2_struct_T IN, b2_struct_T SIG, c2_struct_T OUT, double flag_action) {
    SpeedEstimatorJNI.SpeedEstimator(d2_struct_T.getCPtr(PAR), PAR, a2_struct_T.getCPtr(IN), IN, b2_struct_T.getCPtr(SIG), SIG, c2_struct_T.getCPtr(OUT), OUT, flag_action);
  }

}
