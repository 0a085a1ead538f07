/*
 * Two-pane area picker: it loads level-1 areas from the "getarealist" tool request into the left
 * list, selects one entry automatically, and loads that entry's level-2 children into the right
 * list. The preselected entry is the one whose rid matches the PID extra, or the first entry.
 * Tapping a left entry reloads the right list. Tapping a right entry saves the chosen city as JSON
 * in preferences and returns its rid, name and parent rid to the caller with RESULT_OK.
 * mLeftSelectItem is shared by the left click handler, the level-2 response check and the right
 * click handler.
 */
package com.peldenia.counsel.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.AreaItemEntity;
import com.peldenia.counsel.entities.doctor.CurrentCity;
import com.peldenia.counsel.utils.PrefUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class LocationSelectActivity extends BaseTextActionBarActivity {

    public static final int LOCATIONSELECT = 8;
    /**
     * Keys of the result extras set when a right-side entry is tapped; SELECT_CITY is the
     * preference key under which the chosen city's JSON is stored.
     */
    public static final String RID = "rid";
    public static final String NAME = "name";
    public static final String PID = "PID";
    public static final String SELECT_CITY = "SELECT_CITY";

    /**
     * Values sent as the "level" request parameter: LEVEL1 asks for top-level areas, LEVEL2 asks
     * for the children of the rid sent with it.
     */
    private static final String LEVEL1 = "1";
    private static final String LEVEL2 = "2";

    private ListView list_view1;
    private ListView list_view2;
    private String cid;
    /**
     * Rid of the left entry to preselect; when it is null or empty the first entry is used.
     */
    private String pid;
    private String cidName;
    /**
     * Left entry currently chosen; set by setLeftContent and by each left click, then read to
     * filter level-2 responses and to supply the parent rid of a picked city.
     */
    private AreaItemEntity mLeftSelectItem;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.location_select_activity,null);
    }

    @Override
    protected void initView() {
        super.initView();
        cid = getIntent().getStringExtra("cid");
        pid = getIntent().getStringExtra("PID");
        cidName = getIntent().getStringExtra("cidname");
        list_view1 = (ListView)findViewById(R.id.list_view1);
        list_view2 = (ListView)findViewById(R.id.list_view2);
        list_view1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The empty rid asks for the top level; its response reaches setLeftContent, which chains
        // the level-2 request for the selected entry.
        loadLocation(LEVEL1,"");
        setMyActionBarTitle("选择地区");
    }

    /**
     * Controls the loading view: only a request starting while this is true shows it, and every
     * finished request sets it to false, so later right-list reloads run without it.
     */
    boolean isFirst=true;
    /**
     * Posts level and rid. Both are final so the handler can tell which list a response belongs to
     * and which parent it was for.
     */
    private void loadLocation(final String level, final String rid) {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("level", level);
        params.put("rid", rid);

        httpPost(InterfaceUrl.TOOL,"getarealist",params,new TypeToken<List<AreaItemEntity>>(){}.getType(),new HttpResponseHandler<ResponseParams<List<AreaItemEntity>>>(){
            @Override
            public void onStart() {
                super.onStart();
                if (isFirst){
                    showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                isFirst=false;
            }

            @Override
            public void onSuccess(String responseCode, ResponseParams<List<AreaItemEntity>> response) {
                super.onSuccess(responseCode, response);

                // Only the "000" code fills a list; any other code just shows a toast and leaves
                // both lists as they were.
                if ("000".equals(response.getCode())){
                    // level is captured for each request, so every response fills the list for the
                    // level it was requested for; a level-2 response fills it only while its
                    // parent is still the chosen left entry.
                    if (level.equals(LEVEL1)){
                        setLeftContent(response.getObj());
                    }else if (TextUtils.equals(rid, mLeftSelectItem.getRid())){
                        setRightContent(response.getObj());
                    }
                }else{
                    ToastUtils.makeText(getBaseContext(), "未知错误！");
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                hideLoadingView();
            }
        });
    }

    /**
     * Builds a new left adapter for each call. For a non-empty list it stores the chosen entry,
     * requests its children, and then checks and scrolls to that row. For a null or empty list
     * nothing is selected and the right list is left unchanged.
     */
    private void setLeftContent(final List<AreaItemEntity> list) {
        MyLeftAdapter leftAdapter= new MyLeftAdapter(list, this);
        list_view1.setAdapter(leftAdapter);
        if(list!=null&&list.size()>0){
            int position;
            if(TextUtils.isEmpty(pid)){
                position = 0;
            }else{
                //比较pid和list中的id
                position = getPostion(list);
            }
            mLeftSelectItem=list.get(position);
            loadLocation(LEVEL2, mLeftSelectItem.rid);
            list_view1.requestFocus();
            list_view1.setItemChecked(position, true);
            list_view1.setSelection(position);
            list_view1.smoothScrollToPosition(position);
        }
        // The listener captures this same list, so a clicked position always maps to the entry
        // shown at that row.
        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                mLeftSelectItem = list.get(position);
                loadLocation(LEVEL2, mLeftSelectItem.getRid());
            }
        });
    }

    /**
     * Linear scan for the first entry whose rid equals pid. For example, pid "12" over rids "10",
     * "11", "12" returns 2, while a pid with no match falls through to 0.
     */
    private int getPostion(List<AreaItemEntity> list) {
        int postion=0;
        for (AreaItemEntity entity:list){
            if(entity.getRid().equals(pid)){
                return postion;
            }
            postion++;
        }
        // 未找到时默认选中第一项
        return 0;
    }

    /**
     * Replaces the whole right adapter on each response rather than updating the old one.
     */
    private void setRightContent(final List<AreaItemEntity> list) {
        MyRightAdapter rightAdapter= new MyRightAdapter(list, this);
        list_view2.setAdapter(rightAdapter);
    }

    /**
     * Renders only the area name; the highlight of the selected row comes from the ListView's
     * single-choice checked state set in initView.
     */
    private class MyLeftAdapter extends AdapterBase<AreaItemEntity> {

        protected MyLeftAdapter(List<AreaItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.location_select_left_item, parent, false);
            }

            TextView text_name = (TextView) obtainViewFromViewHolder(convertView, R.id.text_name);
            final AreaItemEntity item = getItemData(position);
            text_name.setText(item.getName());

            return convertView;
        }
    }

    private class MyRightAdapter extends AdapterBase<AreaItemEntity> {

        protected MyRightAdapter(List<AreaItemEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.location_select_right_item, parent, false);
            }

            TextView text_name = (TextView) obtainViewFromViewHolder(convertView, R.id.text_name);
            final AreaItemEntity item = getItemData(position);
            text_name.setText(item.getName());

            // The listener is set again on each bind, so a recycled row reports the item it
            // currently shows rather than the item it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.putExtra(RID, item.getRid());
                    intent.putExtra(NAME, item.getName());
                    // The parent rid is read from mLeftSelectItem at click time, not from the list
                    // that filled the right pane.
                    intent.putExtra(PID, mLeftSelectItem.rid);
                    CurrentCity currentCity = new CurrentCity();
                    currentCity.setCid(item.getRid());
                    currentCity.setPid(mLeftSelectItem.rid);
                    currentCity.setCity(item.getName());
                    Gson gson = new Gson();
                    // The selection is written to preferences before the result is set, so it
                    // persists even though the caller also receives it in the intent.
                    PrefUtils.putString(getBaseContext(), SELECT_CITY, gson.toJson(currentCity));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }



}
