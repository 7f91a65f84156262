/*
 * Static facade whose methods each forward to the matching SeeGatewayJNI native call, unwrapping
 * holder objects into raw long addresses with getCPtr and wrapping returned addresses back into
 * SWIGTYPE_p_double. The doubleArray methods allocate, index and free a native array of doubles.
 * The getSpeedTrajMeas, getSpeedTrajOpti and getSeeValues results are the same holder type, so
 * their elements are read with doubleArray_getitem. SEEVALUESIZE is inherited from
 * SeeGatewayConstants.
 */
package fr.galmezo.see;

public class SeeGateway implements SeeGatewayConstants {
  public static SWIGTYPE_p_double new_doubleArray(int nelements) {
    // A native result of 0 becomes null, so callers must null-check before indexing.
    long cPtr = SeeGatewayJNI.new_doubleArray(nelements);
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public static void delete_doubleArray(SWIGTYPE_p_double ary) {
    // A null holder becomes address 0 for the native side.
    SeeGatewayJNI.delete_doubleArray(SWIGTYPE_p_double.getCPtr(ary));
  }

  public static double doubleArray_getitem(SWIGTYPE_p_double ary, int index) {
    // The index goes straight to native code with no Java-side bounds check against the allocated
    // size.
    return SeeGatewayJNI.doubleArray_getitem(SWIGTYPE_p_double.getCPtr(ary), index);
  }

  public static void doubleArray_setitem(SWIGTYPE_p_double ary, int index, double value) {
    SeeGatewayJNI.doubleArray_setitem(SWIGTYPE_p_double.getCPtr(ary), index, value);
  }

  public static void LoadSee(int VehiculeType, int VehiculeMotorisation, float VehiculePuissance, float VehiculeMasse, int VehiculeBoiteVitesseType, float VehiculeConso) {
    SeeGatewayJNI.LoadSee(VehiculeType, VehiculeMotorisation, VehiculePuissance, VehiculeMasse, VehiculeBoiteVitesseType, VehiculeConso);
  }

  public static void SeeAlloc(SWIGTYPE_p_p_struct0_T SEE_Parameters, SWIGTYPE_p_p_struct1_T SEE_Inputs, SWIGTYPE_p_p_struct2_T SEE_Signals, SWIGTYPE_p_p_struct3_T SEE_Outputs, SWIGTYPE_p_p_struct4_T VEHICLE) {
    SeeGatewayJNI.SeeAlloc(SWIGTYPE_p_p_struct0_T.getCPtr(SEE_Parameters), SWIGTYPE_p_p_struct1_T.getCPtr(SEE_Inputs), SWIGTYPE_p_p_struct2_T.getCPtr(SEE_Signals), SWIGTYPE_p_p_struct3_T.getCPtr(SEE_Outputs), SWIGTYPE_p_p_struct4_T.getCPtr(VEHICLE));
  }

  public static void SeeCompute(double time, double speed, int speed_status) {
    SeeGatewayJNI.SeeCompute(time, speed, speed_status);
  }

  public static void SeeDestroy() {
    SeeGatewayJNI.SeeDestroy();
  }

  public static SWIGTYPE_p_double getSpeedTrajMeas() {
    // Address 0 maps to null; any other address is wrapped without copying the data.
    long cPtr = SeeGatewayJNI.getSpeedTrajMeas();
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public static SWIGTYPE_p_double getSpeedTrajOpti() {
    long cPtr = SeeGatewayJNI.getSpeedTrajOpti();
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public static SWIGTYPE_p_double getSeeValues() {
    long cPtr = SeeGatewayJNI.getSeeValues();
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public static double getDispInProgress() {
    return SeeGatewayJNI.getDispInProgress();
  }

  public static double getSubDispNb() {
    return SeeGatewayJNI.getSubDispNb();
  }

  public static double getUpDateSeeValues() {
    return SeeGatewayJNI.getUpDateSeeValues();
  }

}
