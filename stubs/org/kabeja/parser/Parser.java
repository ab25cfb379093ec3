// Stand-in for Kabeja 0.4 org.kabeja.parser.Parser.
package org.kabeja.parser;

import java.io.InputStream;
import org.kabeja.dxf.DXFDocument;

public interface Parser {
    void parse(String file) throws ParseException;

    void parse(String file, String encoding) throws ParseException;

    void parse(InputStream input, String encoding) throws ParseException;

    DXFDocument getDocument();
}
