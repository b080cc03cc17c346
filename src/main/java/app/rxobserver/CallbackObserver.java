package app.rxobserver;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import v2.c_2;

/**
 * The reference itself holds the upstream; a() and i() both work on it.
 */
public final class CallbackObserver<T> extends AtomicReference<w2.b_2>
        implements c_2<T>, w2.b_2 {
    public static final long serialVersionUID = -7251123623727029452L;
    public final y2.c_2<? super T> onNextAction;
    public final y2.c_2<? super Throwable> onErrorAction;
    public final y2.c_2<? super w2.b_2> onSubscribeAction;

    // the onComplete action is accepted but not kept
    public CallbackObserver(y2.c_2<? super T> onNext, y2.c_2<? super Throwable> onError, y2.a_2 onComplete, y2.c_2<? super w2.b_2> onSubscribe) {
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onSubscribeAction = onSubscribe;
    }

    @Override
    public void a() {
        z2.b_2.b(this);
    }

    @Override
    public boolean i() {
        return get() == z2.b_2.DISPOSED;
    }

    /**
     * The subscribe action receives this observer, not d. If it throws, d is disposed and the
     * error is routed through c().
     */
    @Override
    public void b(w2.b_2 d) {
        if (z2.b_2.q(this, d)) {
            try {
                this.onSubscribeAction.accept(this);
            } catch (Throwable ex) {
                x2.a_2.a(ex);
                d.a();
                this.c(ex);
            }
        }
    }

    /**
     * An onNext failure disposes the upstream and is then turned into an error through c().
     */
    @Override
    public void d(T t) {
        if (!this.i()) {
            try {
                this.onNextAction.accept(t);
            } catch (Throwable ex) {
                x2.a_2.a(ex);
                this.get().a();
                this.c(ex);
            }
        }
    }

    /**
     * DISPOSED is set before onError runs, so later errors skip the action. If onError itself
     * throws, both errors are wrapped together.
     */
    @Override
    public void c(Throwable t) {
        if (!this.i()) {
            this.lazySet(z2.b_2.DISPOSED);
            try {
                this.onErrorAction.accept(t);
            } catch (Throwable ex) {
                x2.a_2.a(ex);
                f3.a_2.l(new CompositeException(t, ex));
            }
        } else {
            f3.a_2.l(t);
        }
    }
}
