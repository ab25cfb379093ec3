package app.ui;

import top.zibin.luban.CompressionPredicate;

/**
 * Luban filter of the watermark photo compression: every picked photo is compressed (the caller
 * already sends only photos over 1 MiB here).
 */
public final class PhotoCompressFilter implements CompressionPredicate {
    @Override
    public boolean apply(String path) {
        return true;
    }
}
