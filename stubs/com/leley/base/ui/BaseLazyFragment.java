// Stand-in for the maker's base library lazy fragment: initData() runs the first time the fragment
// is resumed while visible to the user, and again after its view was dropped and re-created.
package com.leley.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leley.base.ui.inface.ISubscriptionHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseLazyFragment extends Fragment implements ISubscriptionHelper {
    private CompositeSubscription subscriptions;
    private boolean viewCreated;
    private boolean dataLoaded;

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (viewCreated && !dataLoaded && isResumed() && getUserVisibleHint()) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void onDestroy() {
        unsubscribe();
        super.onDestroy();
    }
}
