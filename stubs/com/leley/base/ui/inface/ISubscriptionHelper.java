// Stand-in for the maker's base library: something that keeps rx subscriptions and ends them
// with its own lifecycle.
package com.leley.base.ui.inface;

import rx.Subscription;

public interface ISubscriptionHelper {
    void addSubscription(Subscription subscription);
}
