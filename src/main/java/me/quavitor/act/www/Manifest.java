/*
 * Holds custom permission names as string constants, grouped so code can refer to them as
 * Manifest.permission fields.
 */
package me.quavitor.act.www;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "me.quavitor.act.www.permission.C2D_MESSAGE";
    public static final String MESSAGE = "me.quavitor.act.www.push.permission.MESSAGE";
    public static final String READ = "me.quavitor.act.www.READ";
  }
}
