package app.ui;

// Left out of the build: library-internal code that R8 had merged into NetworkResponseHandler.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class NetworkResponseHandlerLeftOut {
    // NetworkResponseHandler.java, first commit line 75
    /**
     * Weather handler, kind 4, which falls into the default branch. cls is the type the body is
     * parsed into.
     */
    public NetworkResponseHandler(QWeather qWeather, Callback callback, Class cls) {
        this.kind = 4;
        this.target = qWeather;
        this.owner = callback;
        this.extra = cls;
    }

    // NetworkResponseHandler.java, first commit line 327
            default:
                // The log flag is read from QWeather.instance, not from target. Anything thrown by
                // onException is dropped.
                if (QWeather.instance.i) {
                    Log.e("QWeather", "Request on failure with Exception:" + iOException.getLocalizedMessage());
                }
                try {
                    ((Callback) this.owner).onException(iOException);
                    return;
                } catch (Throwable unused) {
                    return;
                }
}
