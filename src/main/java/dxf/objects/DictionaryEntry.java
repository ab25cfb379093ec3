/*
 * Holds a key and text, with the constructor taking text first, plus a DxfObject set later.
 */
package dxf.objects;

public final class DictionaryEntry {
    public String key;
    public DxfObject object;
    public final String text;

    public DictionaryEntry(String _text, String _key) {
        this.key = _key;
        this.text = _text;
    }
}
