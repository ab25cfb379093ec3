package app.gis.ui;

/**
 * Callback of an archive extraction: the extracted entry's name when done, the failure, and the
 * bytes done out of the total while it runs.
 */
public interface UnzipListener {
    void onUnzipped(String name);

    void onUnzipFailed(Exception e);

    void onUnzipProgress(long done, long total);
}
