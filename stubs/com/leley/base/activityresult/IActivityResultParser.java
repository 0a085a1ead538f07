// Stand-in for the maker's activity-result library (no registry serves it): turns the result
// Intent of one screen into typed values for RESULT_OK, RESULT_CANCELED and user result codes.
package com.leley.base.activityresult;

import android.content.Intent;

public interface IActivityResultParser<R, C, U> {
    R parseResultOk(Intent data);

    C parseResultCanceled(Intent data);

    U parseResultUser(int resultCode, Intent data);
}
