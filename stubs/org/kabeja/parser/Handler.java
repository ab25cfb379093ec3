// Stand-in for Kabeja 0.4 org.kabeja.parser.Handler: a handler bound to the document being parsed.
package org.kabeja.parser;

import org.kabeja.dxf.DXFDocument;

public interface Handler {
    void setDXFDocument(DXFDocument doc);

    void releaseDXFDocument();
}
