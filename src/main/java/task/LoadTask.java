package task;

/**
 * Tracks whether a file load may go on: KmlParser walks a document's children only while
 * isRunning() is true.
 */
public final class LoadTask {
    private static final LoadTask INSTANCE = new LoadTask();

    private volatile boolean running = true;

    private LoadTask() {
    }

    public static LoadTask getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }
}
