package task;

import io.reactivex.disposables.Disposable;

/**
 * A started background task. It counts as disposed only once dispose is called, not when it has
 * run, so a caller can keep it as a "work is running" mark until it stops the work.
 */
public class WorkTask {
    public final Disposable disposable;
    public volatile boolean disposed = false;

    public WorkTask(Disposable disposable) {
        this.disposable = disposable;
    }

    public void dispose() {
        disposed = true;
        disposable.dispose();
    }

    public boolean isDisposed() {
        return disposed;
    }
}
