// Stand-in for the maker's activity-result library: receives the parsed result of one request.
package com.leley.base.activityresult;

public interface IActivityResultReceiver<R, C, U> {
    void onResultCanceled(C bundle);

    void onResultOk(R result);

    void onResultUser(U bundle);
}
