/*
 * Holds a static int array that contains one fixed resource id.
 */
package app.res;

public final class ResourceIds {
  public static final int[] resourceIds = {0x7f040432};
}
