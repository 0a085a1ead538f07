// Stand-in for the maker's com.peldenia.api ResonseObserver (no registry serves it): the same
// Observer as the base library's, so one instance may be subscribed again for every page.
package com.peldenia.api;

public abstract class ResonseObserver<T> extends com.leley.base.api.ResonseObserver<T> {
}
