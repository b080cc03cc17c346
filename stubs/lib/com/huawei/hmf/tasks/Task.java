/*
 * Stand-in for Huawei's task result (com.huawei.hmf.tasks, not served by any registry). The
 * stand-ins that return one finish their work before returning it, so a listener added to it is
 * called at once with the result or the failure.
 */
package com.huawei.hmf.tasks;

public class Task<T> {
    public final T result;
    public final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
