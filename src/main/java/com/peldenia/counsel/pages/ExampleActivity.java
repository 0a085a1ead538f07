/*
 * A sample screen built on the base action-bar activity. onCreate reads one string argument, from
 * the launching intent or from restored state, and shows the example layout. It then fills the
 * action bar with a title, two right-hand icons that each show a toast, and a dropdown image.
 * onSaveInstanceState writes the argument back under the same key, so it survives the activity
 * being recreated.
 */
package com.peldenia.counsel.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.LYActionBarActivity;

/**
 * 一个基于LyActionBarActivity的例子，
 */
public class ExampleActivity extends LYActionBarActivity {

	private static final String TAG = "ExampleActivity";
	/**
	 * The same key is used for the intent extra and for the saved-state entry.
	 */
	public static final String ARG_KEY1 = "arg_key1";
    private String mParam1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把需要存储的数据在setContentView方法之前存储,如下所示的mParam1,存到savedInstanceState中,
        // 如果Activity被系统收回,savedInstanceState就会被传递进入,再次进入Activity前，基于onSaveInstanceState(Bundle outState)显示当前状态
        // 判断该Activity是不是首次进入,不是的话此时getintent().getExras()也是可以取出值的。
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mParam1 = args.getString(ARG_KEY1);
        }
        // This check runs after the intent extras are read, so a value from restored state
        // replaces the one from the intent.
        if (savedInstanceState != null) {
            mParam1 = savedInstanceState.getString(ARG_KEY1);
        }
		setLYContentView(R.layout.example_activity);

		initView();

		obtainDataFromServer();
	}


    @Override
    public String setTag() {
        // A fixed tag string that identifies this screen to the base class.
        return "tag_example_activity";
    }

    // 设置系统收回Activity时,存储数据.savedInstanceState可传入onCreate(@Nullable Bundle savedInstanceState)中
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null or empty values are not saved, so a later restore reads null for this key.
        if (!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
    }
	private void initView() {
		// The title, both right-hand icons and the dropdown image are all created here, each time
		// the activity is created.
		getLYActionBar().setTitleText("例子");
		ImageView cameraButton = new ImageView(this);
		cameraButton.setImageResource(android.R.drawable.ic_menu_camera);
		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showToast("hello", Toast.LENGTH_LONG);
			}
		});

		ImageView addButton = new ImageView(this);
		addButton.setImageResource(android.R.drawable.ic_menu_add);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showToast("hello1", Toast.LENGTH_LONG);
			}
		});

		getLYActionBar().addRightView(cameraButton);
		getLYActionBar().addRightView(addButton);

		ImageView agendaImage = new ImageView(this);
		agendaImage.setImageResource(android.R.drawable.ic_menu_agenda);

		// The agenda icon becomes the title's dropdown view. Unlike the two right-hand icons, it
		// gets no click listener.
		getLYActionBar().setTitleDropDown(agendaImage);
	}

	
	private void obtainDataFromServer() {


	}


}
