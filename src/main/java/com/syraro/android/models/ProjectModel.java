/*
 * Generic response wrapper whose payload field, datas, has the caller's type T.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class ProjectModel<T> extends ApiError {

    public T datas;

    public ProjectModel(int status, String message) {
        super(status, message);
    }

    @Override
    public String toString() {
        // Prints the inherited code under the label status, so log output shows that value as
        // status.
        return "ProjectModel{" +
                "datas=" + datas +
                ", status=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
