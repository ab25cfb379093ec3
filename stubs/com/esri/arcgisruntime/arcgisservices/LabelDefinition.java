// Stand-in for com.esri.arcgisruntime.arcgisservices.LabelDefinition (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.mapping.labeling.LabelExpression;
import com.esri.arcgisruntime.symbology.TextSymbol;

/** How an overlay labels its graphics: the text expression, the text symbol and the placement. */
public class LabelDefinition {
    private LabelExpression expression;
    private TextSymbol textSymbol;
    private LabelingPlacement placement = LabelingPlacement.AUTOMATIC;
    private boolean useCodedValues;

    public LabelDefinition(LabelExpression expression, TextSymbol textSymbol) {
        this.expression = expression;
        this.textSymbol = textSymbol;
    }

    public LabelExpression getExpression() {
        return expression;
    }

    public void setExpression(LabelExpression expression) {
        this.expression = expression;
    }

    public TextSymbol getTextSymbol() {
        return textSymbol;
    }

    public void setTextSymbol(TextSymbol textSymbol) {
        this.textSymbol = textSymbol;
    }

    public LabelingPlacement getPlacement() {
        return placement;
    }

    public void setPlacement(LabelingPlacement placement) {
        this.placement = placement;
    }

    public boolean isUseCodedValues() {
        return useCodedValues;
    }

    public void setUseCodedValues(boolean useCodedValues) {
        this.useCodedValues = useCodedValues;
    }
}
