// Stand-in for com.esri.arcgisruntime.loadable.LoadStatus (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.loadable;

/** The load states, in the order of the real enum (callers use the ordinals). */
public enum LoadStatus {
    LOADED,
    LOADING,
    FAILED_TO_LOAD,
    NOT_LOADED
}
