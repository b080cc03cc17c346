/* Stand-in for Huawei's task callbacks (see Task). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
