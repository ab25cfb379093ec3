package dxfwriter;

import dxf.DxfCanvas;
import dxf.DxfDimStyleTable;
import dxf.DxfHeader;
import dxf.DxfObject;
import dxf.DxfSection;
import dxf.DxfTable;
import dxf.DxfViewport;

/**
 * Writes a DXF document: the exporter draws into canvas, then build() gives the file text
 * (HEADER, TABLES with the viewport, layer 0 and the text style, ENTITIES, EOF).
 */
public final class DxfBuilder {
    public final DxfCanvas canvas = new DxfCanvas();

    public StringBuilder build() {
        DxfSection header = new DxfSection("HEADER");
        header.add(new DxfHeader());

        DxfTable viewports = new DxfTable("VPORT");
        viewports.add(new DxfViewport());
        DxfTable lineTypes = new DxfTable("LTYPE");
        lineTypes.add(new DxfObject() {
            @Override
            public StringBuilder toDxf() {
                return new StringBuilder("0\nLTYPE\n").append(super.toDxf())
                        .append("100\nAcDbSymbolTableRecord\n100\nAcDbLinetypeTableRecord\n")
                        .append("2\nCONTINUOUS\n70\n0\n3\nSolid line\n72\n65\n73\n0\n40\n0.0\n");
            }
        });
        DxfTable layers = new DxfTable("LAYER");
        layers.add(new DxfObject() {
            @Override
            public StringBuilder toDxf() {
                return new StringBuilder("0\nLAYER\n").append(super.toDxf())
                        .append("100\nAcDbSymbolTableRecord\n100\nAcDbLayerTableRecord\n")
                        .append("2\n0\n70\n0\n62\n7\n6\nCONTINUOUS\n");
            }
        });
        DxfTable styles = new DxfTable("STYLE");
        styles.add(canvas.textStyle);
        DxfSection tables = new DxfSection("TABLES");
        tables.add(viewports);
        tables.add(lineTypes);
        tables.add(layers);
        tables.add(styles);
        tables.add(new DxfDimStyleTable());

        DxfSection entities = new DxfSection("ENTITIES");
        entities.addAll(canvas.entities);

        return new StringBuilder()
                .append(header.toDxf())
                .append(tables.toDxf())
                .append(entities.toDxf())
                .append("0\nEOF\n");
    }
}
