// Stand-in for the maker's activity-result library: routes the results of one request code
// through its parser to the receiver; other request codes are ignored.
package com.leley.base.activityresult;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultDispatcher<R, C, U> {
    private final int requestCode;
    private final IActivityResultParser<R, C, U> parser;
    private IActivityResultReceiver<R, C, U> receiver;

    public ActivityResultDispatcher(int requestCode, IActivityResultParser<R, C, U> parser) {
        this.requestCode = requestCode;
        this.parser = parser;
    }

    public void setReceiver(IActivityResultReceiver<R, C, U> receiver) {
        this.receiver = receiver;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || receiver == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            receiver.onResultOk(parser.parseResultOk(data));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            receiver.onResultCanceled(parser.parseResultCanceled(data));
        } else {
            receiver.onResultUser(parser.parseResultUser(resultCode, data));
        }
    }
}
