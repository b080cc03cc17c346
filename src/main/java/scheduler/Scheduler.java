package scheduler;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import task.WorkTask;

/**
 * Builds a task that runs an action once after a delay, on RxJava's computation thread:
 * Scheduler.delay(3, TimeUnit.SECONDS).then(action).start().
 */
public class Scheduler {
    public final long delay;
    public final TimeUnit unit;
    public Action action;

    public Scheduler(long delay, TimeUnit unit) {
        this.delay = delay;
        this.unit = unit;
    }

    public static Scheduler delay(long delay, TimeUnit unit) {
        return new Scheduler(delay, unit);
    }

    public Scheduler then(Action action) {
        this.action = action;
        return this;
    }

    public WorkTask start() {
        return new WorkTask(Completable.timer(delay, unit).subscribe(action));
    }
}
