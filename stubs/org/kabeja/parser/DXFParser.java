// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFParser: reads DXF text (group code / value line
// pairs) and hands each SECTION's groups to the section handler registered for it; sections
// without a handler are skipped.
package org.kabeja.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import org.kabeja.dxf.DXFDocument;

public class DXFParser implements Parser, HandlerManager, Handler {
    public static final String DEFAULT_ENCODING = "";

    private final Map<String, DXFSectionHandler> handlers = new HashMap<>();
    private DXFDocument doc;

    @Override
    public void addHandler(Handler handler) {
        if (handler instanceof DXFSectionHandler) {
            handlers.put(((DXFSectionHandler) handler).getSectionKey(), (DXFSectionHandler) handler);
        }
    }

    @Override
    public void parse(String file) throws ParseException {
        parse(file, DEFAULT_ENCODING);
    }

    @Override
    public void parse(String file, String encoding) throws ParseException {
        try (InputStream in = new FileInputStream(file)) {
            parse(in, encoding);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    /** An empty encoding reads the text as UTF-8. */
    @Override
    public void parse(InputStream input, String encoding) throws ParseException {
        doc = new DXFDocument();
        String charset = encoding == null || encoding.isEmpty() ? "UTF-8" : encoding;
        DXFSectionHandler current = null;
        boolean sectionStart = false;
        int line = 0;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset));
            String codeLine;
            while ((codeLine = reader.readLine()) != null) {
                line++;
                String valueLine = reader.readLine();
                line++;
                if (codeLine.trim().isEmpty() && valueLine == null) break;
                if (valueLine == null) throw new ParseException("Missing value for group code at line " + line);
                int code;
                try {
                    code = Integer.parseInt(codeLine.trim());
                } catch (NumberFormatException e) {
                    throw new ParseException("Not a group code at line " + (line - 1) + ": " + codeLine);
                }
                String value = code == 1 || code == 3 ? valueLine : valueLine.trim();
                if (code == 999) continue;
                if (code == 0) {
                    if (value.equals("SECTION")) {
                        sectionStart = true;
                        continue;
                    }
                    if (value.equals("ENDSEC")) {
                        if (current != null) {
                            current.endSection();
                            current.releaseDXFDocument();
                        }
                        current = null;
                        continue;
                    }
                    if (value.equals("EOF")) break;
                }
                if (sectionStart && code == 2) {
                    sectionStart = false;
                    current = handlers.get(value);
                    if (current != null) {
                        current.setDXFDocument(doc);
                        current.startSection();
                    }
                    continue;
                }
                if (current != null) current.parseGroup(code, new DXFValue(value));
            }
        } catch (IOException e) {
            throw new ParseException(e);
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public DXFDocument getDocument() {
        return doc;
    }

    @Override
    public void setDXFDocument(DXFDocument doc) {
        this.doc = doc;
    }

    @Override
    public void releaseDXFDocument() {
    }
}
