// Stand-in for com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.labeling;

/** A label text in which each [field] stands for the value of that attribute. */
public class SimpleLabelExpression extends LabelExpression {
    private final String expression;

    public SimpleLabelExpression(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }
}
