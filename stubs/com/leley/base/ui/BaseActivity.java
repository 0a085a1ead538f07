// Stand-in for the maker's base library BaseActivity: an AppCompatActivity whose rx
// subscriptions end when it is destroyed.
package com.leley.base.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.leley.base.ui.inface.ISubscriptionHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity implements ISubscriptionHelper {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * For the library's own code-built screens: a vertical content view under a toolbar with the
     * title and a back arrow that finishes the screen.
     */
    protected LinearLayout setContentWithBar(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new Toolbar(this));
        Bar bar = new Bar(root);
        bar.setTitle(title);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setContentView(root);
        return root;
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
