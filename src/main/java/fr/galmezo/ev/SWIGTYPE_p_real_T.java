/*
 * Same opaque handle as SWIGTYPE_p_double: the protected constructors limit creation to this
 * package and subclasses, and the no-argument one stores address 0.
 */
package fr.galmezo.ev;

public class SWIGTYPE_p_real_T {
  private long swigCPtr;

  protected SWIGTYPE_p_real_T(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_real_T() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_real_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
