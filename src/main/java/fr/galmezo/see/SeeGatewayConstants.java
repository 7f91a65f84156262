/*
 * Exposes one integer constant whose value is fetched from native code, not fixed in Java source.
 */
package fr.galmezo.see;

public interface SeeGatewayConstants {
  /**
   * Evaluated once, when the interface is first initialized, so that native call happens at that
   * moment.
   */
  public final static int SEEVALUESIZE = SeeGatewayJNI.SEEVALUESIZE_get();
}
