/*
 * Sits between an upstream source and a downstream observer: it runs a callback when subscribed,
 * runs another when disposed, and hands itself downstream as the disposable. The upstream field
 * holds the real disposable until a terminal event or dispose() replaces it with DISPOSED. After
 * that, further onComplete and dispose calls do nothing, and onError goes to RxJavaPlugins. onNext
 * is forwarded with no state check.
 */
package app.rxobserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class DisposableLambdaObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    public final Consumer<? super Disposable> onSubscribeAction;
    public final Action onDisposeAction;
    /**
     * Null until onSubscribe runs; DISPOSED after completion, error, dispose() or a failed
     * subscribe callback.
     */
    public Disposable upstream;

    public DisposableLambdaObserver(Observer<? super T> actual, Consumer<? super Disposable> onSubscribe, Action onDispose) {
        this.downstream = actual;
        this.onSubscribeAction = onSubscribe;
        this.onDisposeAction = onDispose;
    }

    @Override
    public void onSubscribe(Disposable d) {
        try {
            this.onSubscribeAction.accept(d);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            d.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            // EmptyDisposable.error first gives the downstream an empty disposable through
            // onSubscribe and then calls onError, so the downstream still sees a subscription
            // before the error.
            EmptyDisposable.error(ex, this.downstream);
            return;
        }
        // validate rejects a second onSubscribe while upstream is already set, disposing the new
        // d, so the downstream is subscribed only once.
        if (DisposableHelper.validate(this.upstream,d)) {
            this.upstream = d;
            // Passing this rather than d makes downstream disposal go through dispose(), which
            // runs onDisposeAction.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        this.downstream.onNext(t);
    }

    @Override
    public void onComplete() {
        if (this.upstream != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onComplete();
        }
    }

    /**
     * Only the first error reaches downstream; once DISPOSED, errors go to RxJavaPlugins.onError instead.
     */
    @Override
    public void onError(Throwable t) {
        Disposable s = this.upstream;
        if (s != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(t);
        } else {
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void dispose() {
        // The current value is read before the field is overwritten so the real upstream can still
        // be disposed below.
        Disposable s = this.upstream;
        if (s != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            try {
                this.onDisposeAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A failing dispose callback is reported, and the upstream is still disposed after
                // it.
                RxJavaPlugins.onError(ex);
            }

            s.dispose();
        }
    }

    /**
     * Valid only after onSubscribe() has set upstream, which is null before that.
     */
    @Override
    public boolean isDisposed() {
        return this.upstream.isDisposed();
    }
}
