/*
 * Holds one permission name as a string constant, nested under permission.
 */
package cz.jalmevel.demo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="cz.jalmevel.demo.debug.permission.C2D_MESSAGE";
  }
}
