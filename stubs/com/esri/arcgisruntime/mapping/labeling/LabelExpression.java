// Stand-in for com.esri.arcgisruntime.mapping.labeling.LabelExpression (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.labeling;

/** Base of the expressions that make a label's text from a graphic's attributes. */
public abstract class LabelExpression {
    LabelExpression() {
    }
}
