/*
 * Declares an empty interface with no methods or constants.
 */
package app.gis.ui;

public interface MarkerInterface {}
