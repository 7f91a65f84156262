/*
 * Keeps a single native address as a long; getCPtr exposes it to native calls, with null mapped to
 * address 0.
 */
package fr.galmezo.see;

public class SWIGTYPE_p_p_c_struct_T {
  private long swigCPtr;

  protected SWIGTYPE_p_p_c_struct_T(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_c_struct_T() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_c_struct_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
