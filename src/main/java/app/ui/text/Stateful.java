/*
 * Anything that reports an int array state, which StateHelper holds weakly.
 */
package app.ui.text;

public interface Stateful {
  int[] getState();
}
