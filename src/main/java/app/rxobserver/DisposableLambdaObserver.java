package app.rxobserver;

import v2.c_2;

public final class DisposableLambdaObserver<T> implements c_2<T>, w2.b_2 {
    public final c_2<? super T> downstream;
    public final y2.c_2<? super w2.b_2> onSubscribeAction;
    public final y2.a_2 onDisposeAction;
    public w2.b_2 upstream;

    public DisposableLambdaObserver(c_2<? super T> actual, y2.c_2<? super w2.b_2> onSubscribe, y2.a_2 onDispose) {
        this.downstream = actual;
        this.onSubscribeAction = onSubscribe;
        this.onDisposeAction = onDispose;
    }

    /**
     * If the subscribe action throws, d is disposed and upstream is marked DISPOSED before the
     * error goes out. In that case downstream never receives this observer.
     */
    @Override
    public void b(w2.b_2 d) {
        try {
            this.onSubscribeAction.accept(d);
        } catch (Throwable ex) {
            x2.a_2.a(ex);
            d.a();
            this.upstream = z2.b_2.DISPOSED;
            z2.c_2.b(ex, this.downstream);
            return;
        }
        if (z2.b_2.r(this.upstream,d)) {
            this.upstream = d;
            this.downstream.b(this);
        }
    }

    @Override
    public void d(T t) {
        this.downstream.d(t);
    }

    /**
     * Only the first error reaches downstream; once DISPOSED, errors go to f3.a_2.l instead.
     */
    @Override
    public void c(Throwable t) {
        w2.b_2 s = this.upstream;
        if (s != z2.b_2.DISPOSED) {
            this.upstream = z2.b_2.DISPOSED;
            this.downstream.c(t);
        } else {
            f3.a_2.l(t);
        }
    }

    /**
     * Marks DISPOSED before running the action, so repeat calls do nothing; s is still disposed if
     * the action throws.
     */
    @Override
    public void a() {
        w2.b_2 s = this.upstream;
        if (s != z2.b_2.DISPOSED) {
            this.upstream = z2.b_2.DISPOSED;
            try {
                this.onDisposeAction.run();
            } catch (Throwable ex) {
                x2.a_2.a(ex);
                f3.a_2.l(ex);
            }

            s.a();
        }
    }

    /**
     * Valid only after b() has set upstream, which is null before that.
     */
    @Override
    public boolean i() {
        return this.upstream.i();
    }
}
