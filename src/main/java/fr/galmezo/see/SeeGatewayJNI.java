/*
 * Declares the native entry points behind SeeGateway; native pointers cross as long addresses and
 * jargN follow SeeGateway's parameter order. Each call throws UnsatisfiedLinkError unless the
 * library implementing it has been loaded first, and no loading happens in this class.
 */
package fr.galmezo.see;

public class SeeGatewayJNI {
  public final static native long new_doubleArray(int jarg1);
  public final static native void delete_doubleArray(long jarg1);
  public final static native double doubleArray_getitem(long jarg1, int jarg2);
  public final static native void doubleArray_setitem(long jarg1, int jarg2, double jarg3);
  public final static native void LoadSee(int jarg1, int jarg2, float jarg3, float jarg4, int jarg5, float jarg6);
  public final static native void SeeAlloc(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5);
  public final static native void SeeCompute(double jarg1, double jarg2, int jarg3);
  public final static native void SeeDestroy();
  public final static native long getSpeedTrajMeas();
  public final static native long getSpeedTrajOpti();
  public final static native long getSeeValues();
  public final static native double getDispInProgress();
  public final static native double getSubDispNb();
  public final static native double getUpDateSeeValues();
  public final static native int SEEVALUESIZE_get();
}
