package dxfmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dimension.DimStyleEntry;

/**
 * The TABLES section of a DXF document: named layers, line types, text and dimension styles, and
 * the VPORT and VIEW records in file order.
 */
public final class DxfTables {
    public final Map<String, LayerEntry> layers = new HashMap<>();
    public final Map<String, LtypeEntry> lineTypes = new HashMap<>();
    public final Map<String, StyleEntry> textStyles = new HashMap<>();
    public final Map<String, DimStyleEntry> dimStyles = new HashMap<>();
    public final List<ViewportData> viewports = new ArrayList<>();
    public final List<ViewEntry> views = new ArrayList<>();
}
