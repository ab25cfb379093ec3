package app.ui;

/**
 * Units offered for measurement read-outs: RICE (metre) and KM for lengths; SQUARE_METER, MU,
 * SQUARE_KM and HECTARE for areas. MapGraphicHelper picks the conversion by the constant's name.
 */
public enum MeasureUnit {
    RICE,
    KM,
    SQUARE_METER,
    MU,
    SQUARE_KM,
    HECTARE
}
