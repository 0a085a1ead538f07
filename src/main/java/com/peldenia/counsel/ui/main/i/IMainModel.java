/*
 * Starts the main screen's network requests, each returning its Subscription.
 */
package com.peldenia.counsel.ui.main.i;

import rx.Subscription;

public interface IMainModel {

    Subscription requestActivities();

    Subscription requestAcceptReWard();

    Subscription requestGoodAt();

}
