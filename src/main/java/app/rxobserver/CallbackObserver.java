/*
 * Wraps four callbacks into an observer that is also its own disposable, keeping the upstream
 * Disposable in the inherited atomic reference. The terminal events swap that value for the
 * DISPOSED marker before running their callback, so later onNext and onComplete calls are dropped
 * and a later onError goes to the global RxJavaPlugins hook. If the subscribe or next callback
 * fails, the upstream is disposed and the failure becomes an onError call. If the error or
 * complete callback fails, that failure is reported to RxJavaPlugins.onError.
 */
package app.rxobserver;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The reference itself holds the upstream; dispose() and isDisposed() both work on it.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable>
        implements Observer<T>, Disposable {
    /**
     * AtomicReference is Serializable, so this subclass declares its own serial version.
     */
    public static final long serialVersionUID = -7251123623727029452L;
    public final Consumer<? super T> onNextAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final Consumer<? super Disposable> onSubscribeAction;
    public final Action onCompleteAction;

    public CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onSubscribeAction = onSubscribe;
        this.onCompleteAction = onComplete;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    /**
     * The subscribe action receives this observer, not d. If it throws, d is disposed and the
     * error is routed through onError().
     */
    @Override
    public void onSubscribe(Disposable d) {
        // setOnce stores d only while nothing has been stored yet; otherwise d is not kept and the
        // subscribe callback does not run.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                this.onSubscribeAction.accept(this);
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown here instead of being
                // passed to onError.
                Exceptions.throwIfFatal(ex);
                d.dispose();
                this.onError(ex);
            }
        }
    }

    /**
     * An onNext failure disposes the upstream and is then turned into an error through onError().
     */
    @Override
    public void onNext(T t) {
        if (!this.isDisposed()) {
            try {
                this.onNextAction.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Outside a race with dispose(), get() still returns the upstream stored in
                // onSubscribe, because isDisposed() was false just above.
                this.get().dispose();
                this.onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!this.isDisposed()) {
            // The marker is set before the callback runs, so a second onError or onComplete, even
            // one made from inside the callback, sees isDisposed() and cannot run a callback
            // twice; the upstream is only dropped here, not disposed.
            this.lazySet(DisposableHelper.DISPOSED);
            try {
                this.onErrorAction.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Both the original error and the callback's own failure are reported together, so
                // neither is lost.
                RxJavaPlugins.onError(new CompositeException(t, ex));
            }
        } else {
            // The observer has already terminated or been disposed, so the error cannot reach
            // onErrorAction.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!this.isDisposed()) {
            // Unlike onError, a completion that arrives after termination or disposal is dropped
            // without any report.
            this.lazySet(DisposableHelper.DISPOSED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
