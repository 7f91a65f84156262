/*
 * Holds the native address SeeAlloc receives as its fourth argument; getCPtr passes 0 whenever the
 * holder is null.
 */
package fr.galmezo.see;

public class SWIGTYPE_p_p_struct3_T {
  private long swigCPtr;

  protected SWIGTYPE_p_p_struct3_T(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_struct3_T() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_struct3_T obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
