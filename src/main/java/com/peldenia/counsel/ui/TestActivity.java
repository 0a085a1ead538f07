/*
 * Test screen that logs the home string resource when created and rebuilds itself whenever its
 * text view is tapped.
 */
package com.peldenia.counsel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Log.e("onCreate", "onCreate: " + getResources().getString(R.string.home));
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // recreate() destroys this instance and builds a new one, so onCreate runs again
                // and logs the string.
                recreate();
            }
        });
    }

    /**
     * This calls onCreate directly on the same instance: it inflates the layout again and sets the
     * listener again, but no new instance is created.
     */
    public void refresh() {
        onCreate(null);
    }


}
