// Stand-in for Kabeja 0.4 org.kabeja.parser.ParserBuilder: the parser with the header, table,
// block, entity and object section handlers and the entity handlers of this stand-in.
package org.kabeja.parser;

import org.kabeja.parser.entities.DXFArcHandler;
import org.kabeja.parser.entities.DXFCircleHandler;
import org.kabeja.parser.entities.DXFEllipseHandler;
import org.kabeja.parser.entities.DXFInsertHandler;
import org.kabeja.parser.entities.DXFLWPolylineHandler;
import org.kabeja.parser.entities.DXFLineHandler;
import org.kabeja.parser.entities.DXFMTextHandler;
import org.kabeja.parser.entities.DXFPointHandler;
import org.kabeja.parser.entities.DXFPolylineHandler;
import org.kabeja.parser.entities.DXFSplineHandler;
import org.kabeja.parser.entities.DXFTextHandler;
import org.kabeja.parser.objects.DXFObjectsSectionHandler;
import org.kabeja.parser.table.DXFLayerTableHandler;

public final class ParserBuilder {
    private ParserBuilder() {
    }

    /**
     * Only eleven entity types and the LAYER table get handlers here; Kabeja's default parser also
     * registers others, such as DIMENSION, HATCH, LTYPE and STYLE, which this stub skips.
     */
    public static Parser createDefaultParser() {
        DXFParser parser = new DXFParser();
        parser.addHandler(new DXFHeaderSectionHandler());
        DXFEntitiesSectionHandler blocks = new DXFBlocksSectionHandler();
        addEntityHandlers(blocks);
        parser.addHandler(blocks);
        DXFTableSectionHandler tables = new DXFTableSectionHandler();
        tables.addHandler(new DXFLayerTableHandler());
        parser.addHandler(tables);
        DXFEntitiesSectionHandler entities = new DXFEntitiesSectionHandler();
        addEntityHandlers(entities);
        parser.addHandler(entities);
        parser.addHandler(new DXFObjectsSectionHandler());
        return parser;
    }

    private static void addEntityHandlers(HandlerManager m) {
        m.addHandler(new DXFArcHandler());
        m.addHandler(new DXFCircleHandler());
        m.addHandler(new DXFEllipseHandler());
        m.addHandler(new DXFInsertHandler());
        m.addHandler(new DXFLineHandler());
        m.addHandler(new DXFLWPolylineHandler());
        m.addHandler(new DXFMTextHandler());
        m.addHandler(new DXFPointHandler());
        m.addHandler(new DXFPolylineHandler());
        m.addHandler(new DXFSplineHandler());
        m.addHandler(new DXFTextHandler());
    }
}
