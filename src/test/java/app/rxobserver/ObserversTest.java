/*
 * Tests two observer wrappers by subscribing them to RxJava sources and logging every callback as
 * a string in the shared calls list. The record and recordAction factories return callbacks that
 * append "name:value" or "name", so each assertion checks the exact order of events through the
 * list's toString. The list is cleared between scenarios inside a test so that earlier events do
 * not leak into later expectations.
 */
package app.rxobserver;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ObserversTest {

    /**
     * Event log shared by every callback built in this instance; entries keep arrival order, which
     * the assertions depend on.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * The entry is name, a colon, then String.valueOf of the value, so an exception shows as its
     * class name and message.
     */
    public Consumer<Object> record(final String name) {
        return new Consumer<Object>() {
            public void accept(Object value) {
                calls.add(name + ":" + value);
            }
        };
    }

    public Action recordAction(final String name) {
        return new Action() {
            public void run() {
                calls.add(name);
            }
        };
    }

    @Test
    public void callbackObserverRoutesItemsErrorsAndCompletionToItsActions() {
        // just(1, 2) emits two items and then completes; the fourth argument is a no-op consumer
        // for the subscription step.
        Observable.just(1, 2).subscribe(new CallbackObserver<Integer>(record("next"), record("error"),
                recordAction("complete"), Functions.emptyConsumer()));
        assertEquals("[next:1, next:2, complete]", calls.toString());

        // a failing onNext disposes the source and becomes the error
        calls.clear();
        PublishSubject<Integer> subject = PublishSubject.create();
        CallbackObserver<Integer> observer = new CallbackObserver<>(new Consumer<Integer>() {
            public void accept(Integer value) throws Exception {
                throw new IOException("bad " + value);
            }
        }, record("error"), recordAction("complete"), Functions.emptyConsumer());
        subject.subscribe(observer);
        // The first onNext throws, so the observer disposes its upstream and reports the
        // IOException as the error; item 8 and the completion are never logged.
        subject.onNext(7);
        subject.onNext(8);
        subject.onComplete();
        // An exception's toString gives "java.io.IOException: bad 7", the fully qualified class
        // name plus its message.
        assertEquals("[error:java.io.IOException: bad 7]", calls.toString());
        assertTrue(observer.isDisposed());
        // The subject has no observers left, which shows that disposal reached upstream rather
        // than only stopping delivery.
        assertFalse(subject.hasObservers());
    }

    @Test
    public void disposableLambdaObserverPassesEventsOnAndRunsItsActionOnDispose() {
        PublishSubject<Integer> subject = PublishSubject.create();
        TestObserver<Integer> downstream = new TestObserver<>();
        DisposableLambdaObserver<Integer> observer =
                new DisposableLambdaObserver<>(downstream, record("subscribe"), recordAction("dispose"));
        subject.subscribe(observer);
        subject.onNext(1);
        observer.dispose();
        // A second dispose must not run the dispose action again.
        observer.dispose();
        downstream.assertValues(1);
        // Two entries: the subscribe callback, which receives the upstream disposable, and the
        // single dispose run.
        assertEquals(2, calls.size());
        assertEquals("dispose", calls.get(1));
        assertFalse(subject.hasObservers());

        // only the first of error and completion reaches downstream
        TestObserver<Integer> second = new TestObserver<>();
        DisposableLambdaObserver<Integer> other =
                new DisposableLambdaObserver<>(second, Functions.emptyConsumer(), recordAction("dispose"));
        // Observable.error first calls onSubscribe and then onError on the observer.
        Observable.<Integer>error(new IOException("offline")).subscribe(other);
        // Arrives after the error, so downstream must drop it.
        other.onComplete();
        second.assertError(IOException.class);
        second.assertNotComplete();
    }
}
