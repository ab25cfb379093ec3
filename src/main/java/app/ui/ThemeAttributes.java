/*
 * Holds two fixed int arrays of attribute resource ids, one with five entries and one with two,
 * for shared lookup.
 */
package app.ui;

public abstract class ThemeAttributes {
   public static final int[] styleAttrs = new int[]{
           2130968787,
           2130968788,
           2130968789,
           2130968790,
           2130968791};
   public static final int[] colorAttrs = new int[]{
           2130968579,
           2130968580};
}
