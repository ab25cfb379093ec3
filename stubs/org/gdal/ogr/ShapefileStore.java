// Part of the Java stand-in for GDAL's OGR "ESRI Shapefile" driver: reads and writes the .shp,
// .shx, .dbf, .prj and .cpg files of one layer. Text encoding follows the SHAPE_ENCODING option:
// an empty value means no recoding (text kept as UTF-8 bytes), a name picks that charset, and when
// the option is unset the .cpg file or the .dbf language id decides (ISO-8859-1 by default).
package org.gdal.ogr;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.gdal.gdal.gdalJNI;
import org.gdal.osr.SpatialReference;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.algorithm.PointLocation;
import org.locationtech.jts.geom.Coordinate;

final class ShapefileStore {
    private final File base;
    /** Charset of .dbf text; null when nothing is recoded (UTF-8 bytes are kept as they are). */
    private final Charset charset;
    private final String cpg;
    private final byte ldid;

    private ShapefileStore(File base, Charset charset, String cpg, byte ldid) {
        this.base = base;
        this.charset = charset;
        this.cpg = cpg;
        this.ldid = ldid;
    }

    private File file(String ext) {
        File lower = new File(base.getPath() + "." + ext);
        if (lower.exists()) return lower;
        File upper = new File(base.getPath() + "." + ext.toUpperCase(Locale.ROOT));
        return upper.exists() ? upper : lower;
    }

    private Charset textCharset() {
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }

    void deleteFiles() {
        for (String ext : new String[] {"shp", "shx", "dbf", "prj", "cpg"}) file(ext).delete();
    }

    // ---------------------------------------------------------------- open

    static DataSource open(Driver driver, File path, boolean update) throws IOException {
        List<File> shps = new ArrayList<>();
        boolean single = !path.isDirectory();
        if (single) {
            shps.add(path);
        } else {
            File[] files = path.listFiles();
            if (files != null) {
                for (File f : files) {
                    String n = f.getName().toLowerCase(Locale.ROOT);
                    if (n.endsWith(".shp") || (n.endsWith(".dbf") && !new File(stripExt(f) + ".shp").exists()
                            && !new File(stripExt(f) + ".SHP").exists())) {
                        shps.add(f);
                    }
                }
            }
            if (shps.isEmpty()) return null;
        }
        DataSource ds = new DataSource(driver, path.getPath(), single, update);
        for (File f : shps) {
            String n = f.getName().toLowerCase(Locale.ROOT);
            if (!n.endsWith(".shp") && !n.endsWith(".dbf") && !n.endsWith(".shx")) return null;
            ds.layers.add(read(new File(stripExt(f)), update));
        }
        return ds;
    }

    private static String stripExt(File f) {
        String p = f.getPath();
        int dot = p.lastIndexOf('.');
        return dot > p.lastIndexOf(File.separatorChar) ? p.substring(0, dot) : p;
    }

    private static Layer read(File base, boolean update) throws IOException {
        ShapefileStore probe = new ShapefileStore(base, null, null, (byte) 0);
        File shp = probe.file("shp");
        File dbf = probe.file("dbf");
        if (!shp.exists() && !dbf.exists()) throw new IOException("no .shp or .dbf file");
        byte[] dbfBytes = dbf.exists() ? Files.readAllBytes(dbf.toPath()) : null;
        String cpgText = probe.file("cpg").exists()
                ? new String(Files.readAllBytes(probe.file("cpg").toPath()), StandardCharsets.US_ASCII).trim() : null;
        byte ldid = dbfBytes != null && dbfBytes.length > 29 ? dbfBytes[29] : 0;
        Charset cs = readCharset(cpgText, ldid);
        ShapefileStore store = new ShapefileStore(base, cs, cpgText, ldid);

        FeatureDefn defn = new FeatureDefn(base.getName());
        List<Feature> features = new ArrayList<>();
        if (dbfBytes != null) store.readDbf(dbfBytes, defn, features);
        if (shp.exists()) {
            byte[] shpBytes = Files.readAllBytes(shp.toPath());
            List<Geometry> geoms = new ArrayList<>();
            int shapeType = readShp(shpBytes, geoms);
            defn.setGeomType(geomTypeOf(shapeType));
            for (int i = 0; i < geoms.size(); i++) {
                if (i >= features.size()) {
                    Feature f = new Feature(defn);
                    f.setFID(i);
                    features.add(f);
                }
                Geometry g = geoms.get(i);
                if (g != null) features.get(i).SetGeometry(g);
            }
        } else {
            defn.setGeomType(ogrConstants.wkbNone);
        }
        SpatialReference srs = null;
        File prj = probe.file("prj");
        if (prj.exists()) {
            String wkt = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8).trim();
            if (!wkt.isEmpty()) srs = new SpatialReference(wkt);
        }
        Layer layer = new Layer(base.getName(), defn, srs);
        layer.features.addAll(features);
        if (update) layer.store = store;
        return layer;
    }

    private static Charset readCharset(String cpgText, byte ldid) {
        String option = gdalJNI.GetConfigOption("SHAPE_ENCODING", null);
        if (option != null) return option.isEmpty() ? null : charsetFor(option);
        if (cpgText != null && !cpgText.isEmpty()) return charsetFor(cpgText);
        // Only the few language ids listed below get their own charset; any other id reads as
        // ISO-8859-1 in this stub, whereas GDAL maps a wider table of ids to their code pages.
        switch (ldid & 0xff) {
            case 0x4D: return charsetFor("GBK");
            case 0x4E: return charsetFor("MS949");
            case 0x4F: return charsetFor("Big5");
            case 0x13: return charsetFor("Shift_JIS");
            case 0x57: case 0: return StandardCharsets.ISO_8859_1;
            default: return StandardCharsets.ISO_8859_1;
        }
    }

    static Charset charsetFor(String name) {
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith("LDID/")) {
            return n.equals("LDID/77") ? charsetFor("GBK") : StandardCharsets.ISO_8859_1;
        }
        if (n.equals("936") || n.equals("CP936") || n.equals("GB2312") || n.equals("GB18030")) n = "GBK";
        if (n.equals("65001") || n.equals("UTF8")) n = "UTF-8";
        for (String candidate : new String[] {n, "windows-" + n, "cp" + n}) {
            try {
                return Charset.forName(candidate);
            } catch (Exception ignored) {
                // next spelling
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    private void readDbf(byte[] b, FeatureDefn defn, List<Feature> out) throws IOException {
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (b.length < 32) throw new IOException("short .dbf");
        int count = bb.getInt(4);
        int headerLen = bb.getShort(8) & 0xffff;
        int recordLen = bb.getShort(10) & 0xffff;
        List<int[]> layout = new ArrayList<>();
        List<Character> kinds = new ArrayList<>();
        int offset = 1;
        for (int p = 32; p + 32 <= headerLen && b[p] != 0x0D; p += 32) {
            int nameLen = 0;
            while (nameLen < 11 && b[p + nameLen] != 0) nameLen++;
            String name = new String(b, p, nameLen, textCharset()).trim();
            char kind = (char) (b[p + 11] & 0xff);
            int width = b[p + 16] & 0xff;
            int decimals = b[p + 17] & 0xff;
            if (kind == 'C') width |= decimals << 8;
            int type;
            switch (kind) {
                case 'N': case 'F':
                    type = decimals > 0 ? ogrConstants.OFTReal : width < 10 ? ogrConstants.OFTInteger
                            : width < 19 ? ogrConstants.OFTInteger64 : ogrConstants.OFTReal;
                    break;
                case 'D': type = ogrConstants.OFTDate; break;
                case 'L': type = ogrConstants.OFTInteger; break;
                default: type = ogrConstants.OFTString;
            }
            FieldDefn f = new FieldDefn(name, type);
            f.SetWidth(width);
            f.SetPrecision(type == ogrConstants.OFTReal ? decimals : 0);
            defn.addField(f);
            layout.add(new int[] {offset, width});
            kinds.add(kind);
            offset += width;
        }
        for (int r = 0; r < count; r++) {
            int rec = headerLen + r * recordLen;
            if (rec + recordLen > b.length) break;
            // The deletion flag in each record's first byte is never checked, so records marked
            // deleted still come back as features in this stub, unlike GDAL, which skips deleted
            // records when reading.
            Feature feature = new Feature(defn);
            feature.setFID(r);
            for (int i = 0; i < layout.size(); i++) {
                int start = rec + layout.get(i)[0];
                int end = start + layout.get(i)[1];
                char kind = kinds.get(i);
                if (kind == 'C' || defn.GetFieldDefn(i).GetType() == ogrConstants.OFTString && kind != 'L') {
                    while (end > start && (b[end - 1] == ' ' || b[end - 1] == 0)) end--;
                    byte[] raw = new byte[end - start];
                    System.arraycopy(b, start, raw, 0, raw.length);
                    feature.setRead(i, raw.length == 0 ? null : new String(raw, textCharset()), raw);
                    continue;
                }
                String s = new String(b, start, end - start, StandardCharsets.ISO_8859_1).trim();
                if (s.isEmpty() || s.startsWith("*")) continue;
                switch (kind) {
                    case 'D':
                        if (s.length() == 8 && !s.equals("00000000")) {
                            feature.setRead(i, s.substring(0, 4) + "/" + s.substring(4, 6) + "/" + s.substring(6), null);
                        }
                        break;
                    case 'L':
                        if ("TtYy".indexOf(s.charAt(0)) >= 0) feature.setRead(i, 1L, null);
                        else if ("FfNn".indexOf(s.charAt(0)) >= 0) feature.setRead(i, 0L, null);
                        break;
                    default:
                        double d = Feature.parseLeadingNumber(s);
                        int t = defn.GetFieldDefn(i).GetType();
                        feature.setRead(i, t == ogrConstants.OFTReal ? (Object) d : (Object) (long) d, null);
                }
            }
            out.add(feature);
        }
    }

    /**
     * Measured types (21, 23, 25, 28) map to plain 2D types and their M values are never read,
     * unlike GDAL, which reports them as measured geometries. The measured multipatch type 31
     * falls to wkbUnknown.
     */
    private static int geomTypeOf(int shapeType) {
        switch (shapeType) {
            case 1: case 21: return ogrConstants.wkbPoint;
            case 11: return ogrConstants.wkbPoint25D;
            case 3: case 23: return ogrConstants.wkbLineString;
            case 13: return ogrConstants.wkbLineString25D;
            case 5: case 25: return ogrConstants.wkbPolygon;
            case 15: return ogrConstants.wkbPolygon25D;
            case 8: case 28: return ogrConstants.wkbMultiPoint;
            case 18: return ogrConstants.wkbMultiPoint25D;
            default: return ogrConstants.wkbUnknown;
        }
    }

    /** Reads every record of a .shp file; returns the shape type of the header. */
    private static int readShp(byte[] b, List<Geometry> out) throws IOException {
        if (b.length < 100) throw new IOException("short .shp");
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer be = ByteBuffer.wrap(b).order(ByteOrder.BIG_ENDIAN);
        if (be.getInt(0) != 9994) throw new IOException("not a .shp file");
        int headerType = le.getInt(32);
        int pos = 100;
        while (pos + 12 <= b.length) {
            int length = be.getInt(pos + 4) * 2;
            int c = pos + 8;
            if (c + length > b.length || length < 4) break;
            out.add(readShape(le, c, length));
            pos = c + length;
        }
        return headerType;
    }

    private static Geometry readShape(ByteBuffer le, int c, int length) {
        int type = le.getInt(c);
        boolean z = type == 11 || type == 13 || type == 15 || type == 18;
        switch (type) {
            case 1: case 11: case 21: {
                Geometry g = new Geometry(ogrConstants.wkbPoint);
                if (z) g.AddPoint(le.getDouble(c + 4), le.getDouble(c + 12), le.getDouble(c + 20));
                else g.AddPoint_2D(le.getDouble(c + 4), le.getDouble(c + 12));
                return g;
            }
            case 8: case 18: case 28: {
                int n = le.getInt(c + 36);
                int pts = c + 40;
                int zs = pts + 16 * n + 16;
                Geometry g = new Geometry(ogrConstants.wkbMultiPoint);
                for (int i = 0; i < n; i++) {
                    Geometry p = new Geometry(ogrConstants.wkbPoint);
                    double x = le.getDouble(pts + 16 * i);
                    double y = le.getDouble(pts + 16 * i + 8);
                    if (z && zs + 8 * n <= c + length) p.AddPoint(x, y, le.getDouble(zs + 8 * i));
                    else p.AddPoint_2D(x, y);
                    g.AddGeometry(p);
                }
                return g;
            }
            case 3: case 13: case 23: case 5: case 15: case 25: {
                int numParts = le.getInt(c + 36);
                int n = le.getInt(c + 40);
                int partsAt = c + 44;
                int pts = partsAt + 4 * numParts;
                int zs = pts + 16 * n + 16;
                boolean hasZ = z && zs + 8 * n <= c + length;
                List<Geometry> rings = new ArrayList<>();
                for (int p = 0; p < numParts; p++) {
                    int from = le.getInt(partsAt + 4 * p);
                    int to = p + 1 < numParts ? le.getInt(partsAt + 4 * (p + 1)) : n;
                    boolean polygon = type == 5 || type == 15 || type == 25;
                    Geometry part = new Geometry(polygon ? ogrConstants.wkbLinearRing : ogrConstants.wkbLineString);
                    for (int i = from; i < to && i < n; i++) {
                        double x = le.getDouble(pts + 16 * i);
                        double y = le.getDouble(pts + 16 * i + 8);
                        if (hasZ) part.AddPoint(x, y, le.getDouble(zs + 8 * i));
                        else part.AddPoint_2D(x, y);
                    }
                    rings.add(part);
                }
                if (type == 3 || type == 13 || type == 23) {
                    if (rings.size() == 1) return rings.get(0);
                    Geometry g = new Geometry(ogrConstants.wkbMultiLineString);
                    for (Geometry r : rings) g.AddGeometry(r);
                    return g;
                }
                return assemblePolygons(rings);
            }
            // MultiPatch records (type 31) give a null geometry in this stub, although GDAL reads
            // them into geometries.
            default:
                return null;
        }
    }

    /** Clockwise rings are outer rings; each counter-clockwise ring goes to the outer ring holding it. */
    private static Geometry assemblePolygons(List<Geometry> rings) {
        List<Geometry> shells = new ArrayList<>();
        List<Coordinate[]> shellCoords = new ArrayList<>();
        List<Geometry> holes = new ArrayList<>();
        for (Geometry r : rings) {
            Coordinate[] cs = r.coordinates();
            if (cs.length >= 4 && Orientation.isCCW(cs)) {
                holes.add(r);
            } else {
                Geometry poly = new Geometry(ogrConstants.wkbPolygon);
                poly.AddGeometry(r);
                shells.add(poly);
                shellCoords.add(cs);
            }
        }
        if (shells.isEmpty()) {
            for (Geometry h : holes) {
                Geometry poly = new Geometry(ogrConstants.wkbPolygon);
                poly.AddGeometry(h);
                shells.add(poly);
            }
            holes.clear();
        }
        for (Geometry h : holes) {
            int owner = 0;
            Coordinate probe = h.coordinates()[0];
            for (int i = 0; i < shellCoords.size(); i++) {
                if (PointLocation.isInRing(probe, shellCoords.get(i))) {
                    owner = i;
                    break;
                }
            }
            shells.get(owner).AddGeometry(h);
        }
        if (shells.size() == 1) return shells.get(0);
        Geometry g = new Geometry(ogrConstants.wkbMultiPolygon);
        for (Geometry s : shells) g.AddGeometry(s);
        return g;
    }

    // ---------------------------------------------------------------- create and write

    static Layer create(DataSource ds, File base, SpatialReference srs, int geomType, String encoding) throws IOException {
        // With no encoding given and SHAPE_ENCODING unset, this stub writes UTF-8 and a .cpg,
        // while GDAL's ENCODING creation option defaults to LDID/87, which is ISO-8859-1.
        if (encoding == null) encoding = gdalJNI.GetConfigOption("SHAPE_ENCODING", "UTF-8");
        Charset cs = encoding.isEmpty() ? null : charsetFor(encoding);
        String cpg = cs == null ? null : cs.name();
        byte ldid = cs == null || cs.equals(StandardCharsets.UTF_8) ? 0
                : cs.name().equals("GBK") ? (byte) 0x4D : (byte) 0x57;
        ShapefileStore store = new ShapefileStore(base, cs, cpg, ldid);
        store.deleteFiles();
        FeatureDefn defn = new FeatureDefn(base.getName());
        defn.setGeomType(geomType);
        Layer layer = new Layer(base.getName(), defn, srs);
        layer.store = store;
        layer.dirty = true;
        store.write(layer);
        layer.dirty = false;
        return layer;
    }

    /** The field as the .dbf can hold it: name cut to 10 bytes and made unique, default widths. */
    FieldDefn adaptField(FieldDefn field, FeatureDefn defn) {
        FieldDefn f = field.copy();
        String name = cutToBytes(f.GetName(), 10);
        if (name.isEmpty()) name = "FIELD_" + (defn.GetFieldCount() + 1);
        for (int n = 1; defn.GetFieldIndex(name) >= 0 && n < 100; n++) {
            name = cutToBytes(f.GetName(), n < 10 ? 8 : 7) + "_" + n;
        }
        if (defn.GetFieldIndex(name) >= 0) return null;
        f.setName(name);
        switch (f.GetType()) {
            case ogrConstants.OFTInteger:
                if (f.GetWidth() == 0) f.SetWidth(9);
                f.SetPrecision(0);
                break;
            case ogrConstants.OFTInteger64:
                if (f.GetWidth() == 0) f.SetWidth(18);
                f.SetPrecision(0);
                break;
            case ogrConstants.OFTReal:
                if (f.GetWidth() == 0) {
                    f.SetWidth(24);
                    f.SetPrecision(15);
                }
                break;
            case ogrConstants.OFTDate:
                f.SetType(ogrConstants.OFTDate);
                f.SetWidth(8);
                f.SetPrecision(0);
                break;
            default:
                f.SetType(ogrConstants.OFTString);
                if (f.GetWidth() == 0) f.SetWidth(80);
                f.SetPrecision(0);
        }
        f.SetWidth(Math.min(f.GetWidth(), 254));
        return f;
    }

    private String cutToBytes(String s, int max) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (sb.toString().concat(ch).getBytes(textCharset()).length > max) break;
            sb.append(ch);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** Whether a geometry fits the layer's shape type (or sets it, for an untyped layer). */
    boolean accepts(Layer layer, Geometry g) {
        int want = layer.GetGeomType() & ~ogrConstants.wkb25DBit;
        int t = g.flatType();
        switch (want) {
            case ogrConstants.wkbUnknown: return true;
            case ogrConstants.wkbPoint: return t == ogrConstants.wkbPoint;
            case ogrConstants.wkbMultiPoint: return t == ogrConstants.wkbPoint || t == ogrConstants.wkbMultiPoint;
            case ogrConstants.wkbLineString: case ogrConstants.wkbMultiLineString:
                return t == ogrConstants.wkbLineString || t == ogrConstants.wkbMultiLineString
                        || t == ogrConstants.wkbLinearRing;
            case ogrConstants.wkbPolygon: case ogrConstants.wkbMultiPolygon:
                return t == ogrConstants.wkbPolygon || t == ogrConstants.wkbMultiPolygon;
            default: return false;
        }
    }

    private static int shapeTypeFor(int geomType) {
        boolean z = (geomType & ogrConstants.wkb25DBit) != 0;
        switch (geomType & ~ogrConstants.wkb25DBit) {
            case ogrConstants.wkbPoint: return z ? 11 : 1;
            case ogrConstants.wkbMultiPoint: return z ? 18 : 8;
            case ogrConstants.wkbLineString: case ogrConstants.wkbMultiLineString: case ogrConstants.wkbLinearRing:
                return z ? 13 : 3;
            case ogrConstants.wkbPolygon: case ogrConstants.wkbMultiPolygon: return z ? 15 : 5;
            default: return 0;
        }
    }

    void write(Layer layer) throws IOException {
        int shapeType = shapeTypeFor(layer.GetGeomType());
        if (shapeType == 0) {
            for (Feature f : layer.features) {
                if (f.GetGeometryRef() != null) {
                    shapeType = shapeTypeFor(f.GetGeometryRef().GetGeometryType());
                    break;
                }
            }
        }
        writeShpShx(layer, shapeType);
        writeDbf(layer);
        File prj = file("prj");
        // The .prj gets the plain WKT from ExportToWkt, whereas GDAL writes the ESRI form of the
        // WKT into the .prj.
        if (layer.srs != null && !layer.srs.ExportToWkt().isEmpty()) {
            Files.write(prj.toPath(), layer.srs.ExportToWkt().getBytes(StandardCharsets.UTF_8));
        }
        if (cpg != null) Files.write(file("cpg").toPath(), cpg.getBytes(StandardCharsets.US_ASCII));
    }

    private static final class Shape {
        final List<double[][]> parts = new ArrayList<>();
    }

    /** The parts of a geometry as the shape type stores them (rings oriented: outer clockwise). */
    private static Shape toShape(Geometry g) {
        Shape s = new Shape();
        collect(g, s);
        return s;
    }

    private static void collect(Geometry g, Shape s) {
        int t = g.flatType();
        if (t == ogrConstants.wkbPoint || t == ogrConstants.wkbLineString || t == ogrConstants.wkbLinearRing) {
            if (!g.points.isEmpty()) s.parts.add(g.points.toArray(new double[0][]));
        } else if (t == ogrConstants.wkbPolygon) {
            for (int i = 0; i < g.GetGeometryCount(); i++) {
                List<double[]> ring = new ArrayList<>(g.GetGeometryRef(i).points);
                if (ring.isEmpty()) continue;
                double[] first = ring.get(0);
                double[] last = ring.get(ring.size() - 1);
                if (first[0] != last[0] || first[1] != last[1]) ring.add(first.clone());
                Coordinate[] cs = new Coordinate[ring.size()];
                for (int k = 0; k < cs.length; k++) cs[k] = new Coordinate(ring.get(k)[0], ring.get(k)[1]);
                boolean ccw = cs.length >= 4 && Orientation.isCCW(cs);
                boolean wantCcw = i > 0;
                if (cs.length >= 4 && ccw != wantCcw) java.util.Collections.reverse(ring);
                s.parts.add(ring.toArray(new double[0][]));
            }
        } else {
            for (int i = 0; i < g.GetGeometryCount(); i++) collect(g.GetGeometryRef(i), s);
        }
    }

    private void writeShpShx(Layer layer, int shapeType) throws IOException {
        boolean z = shapeType == 11 || shapeType == 13 || shapeType == 15 || shapeType == 18;
        List<byte[]> records = new ArrayList<>();
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE,
                Double.MAX_VALUE, -Double.MAX_VALUE};
        boolean any = false;
        for (Feature f : layer.features) {
            Geometry g = f.GetGeometryRef();
            Shape s = g == null ? null : toShape(g);
            int n = 0;
            if (s != null) for (double[][] p : s.parts) n += p.length;
            if (s == null || n == 0) {
                records.add(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0).array());
                continue;
            }
            double[] rb = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE,
                    Double.MAX_VALUE, -Double.MAX_VALUE};
            for (double[][] p : s.parts) {
                for (double[] v : p) {
                    rb[0] = Math.min(rb[0], v[0]);
                    rb[1] = Math.min(rb[1], v[1]);
                    rb[2] = Math.max(rb[2], v[0]);
                    rb[3] = Math.max(rb[3], v[1]);
                    rb[4] = Math.min(rb[4], v[2]);
                    rb[5] = Math.max(rb[5], v[2]);
                }
            }
            box[0] = Math.min(box[0], rb[0]);
            box[1] = Math.min(box[1], rb[1]);
            box[2] = Math.max(box[2], rb[2]);
            box[3] = Math.max(box[3], rb[3]);
            box[4] = Math.min(box[4], rb[4]);
            box[5] = Math.max(box[5], rb[5]);
            any = true;
            ByteBuffer r;
            if (shapeType == 1 || shapeType == 11) {
                double[] v = s.parts.get(0)[0];
                r = ByteBuffer.allocate(z ? 36 : 20).order(ByteOrder.LITTLE_ENDIAN);
                r.putInt(shapeType).putDouble(v[0]).putDouble(v[1]);
                if (z) r.putDouble(v[2]).putDouble(0);
            } else if (shapeType == 8 || shapeType == 18) {
                r = ByteBuffer.allocate(40 + 16 * n + (z ? 16 + 8 * n : 0)).order(ByteOrder.LITTLE_ENDIAN);
                r.putInt(shapeType).putDouble(rb[0]).putDouble(rb[1]).putDouble(rb[2]).putDouble(rb[3]).putInt(n);
                for (double[][] p : s.parts) for (double[] v : p) r.putDouble(v[0]).putDouble(v[1]);
                if (z) {
                    r.putDouble(rb[4]).putDouble(rb[5]);
                    for (double[][] p : s.parts) for (double[] v : p) r.putDouble(v[2]);
                }
            } else {
                int np = s.parts.size();
                r = ByteBuffer.allocate(44 + 4 * np + 16 * n + (z ? 16 + 8 * n : 0)).order(ByteOrder.LITTLE_ENDIAN);
                r.putInt(shapeType).putDouble(rb[0]).putDouble(rb[1]).putDouble(rb[2]).putDouble(rb[3]);
                r.putInt(np).putInt(n);
                int start = 0;
                for (double[][] p : s.parts) {
                    r.putInt(start);
                    start += p.length;
                }
                for (double[][] p : s.parts) for (double[] v : p) r.putDouble(v[0]).putDouble(v[1]);
                if (z) {
                    r.putDouble(rb[4]).putDouble(rb[5]);
                    for (double[][] p : s.parts) for (double[] v : p) r.putDouble(v[2]);
                }
            }
            records.add(r.array());
        }
        if (!any) box = new double[6];
        int shpLen = 100;
        for (byte[] rec : records) shpLen += 8 + rec.length;
        int shxLen = 100 + 8 * records.size();
        ByteBuffer shp = ByteBuffer.allocate(shpLen);
        ByteBuffer shx = ByteBuffer.allocate(shxLen);
        header(shp, shpLen, shapeType, box);
        header(shx, shxLen, shapeType, box);
        int offset = 100;
        int num = 1;
        for (byte[] rec : records) {
            shx.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt(rec.length / 2);
            shp.order(ByteOrder.BIG_ENDIAN).putInt(num++).putInt(rec.length / 2);
            shp.put(rec);
            offset += 8 + rec.length;
        }
        Files.write(file("shp").toPath(), shp.array());
        Files.write(file("shx").toPath(), shx.array());
    }

    private static void header(ByteBuffer b, int length, int shapeType, double[] box) {
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(shapeType);
        b.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
        b.putDouble(box[4]).putDouble(box[5]).putDouble(0).putDouble(0);
    }

    private void writeDbf(Layer layer) throws IOException {
        FeatureDefn defn = layer.defn;
        List<FieldDefn> fields = new ArrayList<>(defn.fields);
        boolean placeholder = fields.isEmpty();
        if (placeholder) {
            FieldDefn fid = new FieldDefn("FID", ogrConstants.OFTInteger);
            fid.SetWidth(11);
            fields.add(fid);
        }
        int headerLen = 32 + 32 * fields.size() + 1;
        int recordLen = 1;
        for (FieldDefn f : fields) recordLen += f.GetWidth();
        int count = layer.features.size();
        ByteBuffer b = ByteBuffer.allocate(headerLen + recordLen * count + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        b.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DAY_OF_MONTH));
        b.putInt(count).putShort((short) headerLen).putShort((short) recordLen);
        b.position(29);
        b.put(ldid);
        b.position(32);
        for (FieldDefn f : fields) {
            byte[] name = f.GetName().getBytes(textCharset());
            byte[] field = new byte[32];
            System.arraycopy(name, 0, field, 0, Math.min(10, name.length));
            int t = f.GetType();
            field[11] = (byte) (t == ogrConstants.OFTString ? 'C' : t == ogrConstants.OFTDate ? 'D' : 'N');
            field[16] = (byte) f.GetWidth();
            field[17] = (byte) f.GetPrecision();
            b.put(field);
        }
        b.put((byte) 0x0D);
        for (int r = 0; r < count; r++) {
            Feature feature = layer.features.get(r);
            b.put((byte) ' ');
            for (int i = 0; i < fields.size(); i++) {
                FieldDefn f = fields.get(i);
                Object v = placeholder ? (Object) (long) r : feature.value(i);
                b.put(cell(f, v, placeholder ? null : feature.rawBytes(i)));
            }
        }
        b.put((byte) 0x1A);
        Files.write(file("dbf").toPath(), b.array());
    }

    private byte[] cell(FieldDefn f, Object v, byte[] raw) {
        int w = f.GetWidth();
        byte[] out = new byte[w];
        java.util.Arrays.fill(out, (byte) ' ');
        int t = f.GetType();
        if (v == null) {
            if (t != ogrConstants.OFTString && t != ogrConstants.OFTDate) java.util.Arrays.fill(out, (byte) '*');
            return out;
        }
        if (t == ogrConstants.OFTString) {
            byte[] text = raw != null && charset == null ? raw : cutToBytes(v.toString(), w).getBytes(textCharset());
            System.arraycopy(text, 0, out, 0, Math.min(w, text.length));
            return out;
        }
        String s;
        if (t == ogrConstants.OFTDate) {
            s = v.toString().replaceAll("[^0-9]", "");
            if (s.length() > 8) s = s.substring(0, 8);
            byte[] d = s.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(d, 0, out, 0, d.length);
            return out;
        }
        double d = v instanceof Number ? ((Number) v).doubleValue() : Feature.parseLeadingNumber(v.toString());
        if (t == ogrConstants.OFTReal) {
            s = String.format(Locale.ROOT, "%." + f.GetPrecision() + "f", d);
            if (s.length() > w) s = String.format(Locale.ROOT, "%" + w + "." + Math.max(0, w - 7) + "e", d);
        } else {
            s = Long.toString((long) d);
        }
        if (s.length() > w) {
            java.util.Arrays.fill(out, (byte) '*');
            return out;
        }
        byte[] n = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(n, 0, out, w - n.length, n.length);
        return out;
    }
}
