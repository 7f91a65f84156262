/*
 * The three constants are read from native getters when the interface is first initialised, so the
 * native code must be loaded before any of them is accessed.
 */
package fr.galmezo.ev;

public interface SpeedEstimatorConstants {
  public final static long TRUE = SpeedEstimatorJNI.TRUE_get();
  public final static long FALSE = SpeedEstimatorJNI.FALSE_get();
  public final static int TMW_NAME_LENGTH_MAX = SpeedEstimatorJNI.TMW_NAME_LENGTH_MAX_get();
}
