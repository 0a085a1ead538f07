// Stand-in for the maker's base module BaseActivity, which no registry serves: the app only uses it as
// the type of a host activity, so it is a plain AppCompatActivity.
package dt.peldenia.com.basemodule.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
