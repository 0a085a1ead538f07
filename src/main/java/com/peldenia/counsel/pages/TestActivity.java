/*
 * A test screen that follows the same argument save-and-restore and action-bar pattern as the
 * example activity. Its content is built in code instead of from a layout: a WrapViewLayout
 * holding one Button per department name. Each onCreate also reads the screen size in pixels into
 * static fields and logs it.
 */
package com.peldenia.counsel.pages;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.base.LYActionBarActivity;
import com.peldenia.counsel.widgets.WrapViewLayout;

public class TestActivity extends LYActionBarActivity {

    private static final String TAG = "SectionListView";
    public static final String ARG_KEY1 = "arg_key1";
    private String mParam1;
    /**
     * Static, so the last created instance's values are shared by all instances. Each onCreate
     * overwrites them.
     */
    private static int screenWidth;
    private static int screenHeight;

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
        // Restored state is read after the intent extras, so a saved value wins.
        if (savedInstanceState != null) {
            mParam1 = savedInstanceState.getString(ARG_KEY1);
        }
        // Read again on every creation, so a rotation, which recreates the activity, logs the new
        // width and height.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels ;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels ;

        Log.i(TAG,"screenWidth:"+screenWidth+",screenHeight:"+screenHeight);
        // The content view is built in code by create(), with this activity as its Context.
        setLYContentView(create(this));




        initComponent();

        obtainDataFromServer();
    }


    @Override
    public String setTag() {
        return "tag_test_activity";
    }

    // 设置系统收回Activity时,存储数据.savedInstanceState可传入onCreate(@Nullable Bundle savedInstanceState)中
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are skipped, so a restore then gets null for the key.
        if (!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
    }
    /**
     * Sets up the same action bar as the example screen: a title, camera and add icons that show
     * toasts, and an agenda image as the title dropdown.
     */
    private void initComponent() {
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

        getLYActionBar().setTitleDropDown(agendaImage);
    }


    private void obtainDataFromServer() {
    }

    /**
     * Returns a new layout with one Button per entry in the department array, added in array
     * order: 13 buttons for the 13 names. It is static and uses only the given Context, so it
     * holds no reference to an activity instance.
     */
    public static View create(Context context){
        WrapViewLayout wrapViewLayout = new WrapViewLayout(context);
        // Width fills the parent. Height wraps content, so it depends on how the layout measures
        // the buttons it holds.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapViewLayout.setLayoutParams(layoutParams);
        String[] department = {"心血管内科", "神经内科", "消化内科","免疫科", "过敏反应科", "血液科" , "老年病科" , "普通内科","妇科","产科","第要和产","儿科","第八个八个八个科科科科和产"};
        Paint paint = new Paint();

        for(int i = 0 ; i < department.length ; i++){
            String depam = department[i];
            Button b = new Button(context);
            b.setText(depam);
            // addView(View) without params gives each button the layout's default layout params.
            wrapViewLayout.addView(b);
        }
        return wrapViewLayout;
    }

}
