/*
 * Runs a two-level pick in one ListView. The citylist request fills the list with province names,
 * a tap on a province swaps in its cities, and a tap on a city returns its name as the "city"
 * extra with RESULT_OK and finishes. mCities doubles as the level flag and is null while provinces
 * are shown.
 */
package com.peldenia.counsel.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.CityPhoneEntity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：先选省份，再选城市；选中后以 extra "city"（城市名）返回 RESULT_OK。
 */
public class CitySelectActivity extends BaseTextActionBarActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private List<CityPhoneEntity> mProvinces;
    private List<CityPhoneEntity> mCities;

    @Override
    protected View setMyContentView() {
        mListView = new ListView(this);
        return mListView;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.login_city_title));
        mListView.setOnItemClickListener(this);
        // Posts to the TOOL interface with method "citylist" and no parameters; the TypeToken
        // tells the parser to expect a list of provinces, each carrying its own city list.
        httpPost(InterfaceUrl.TOOL, "citylist", null, new TypeToken<List<CityPhoneEntity>>() {
        }.getType(), new HttpResponseHandler<ResponseParams<List<CityPhoneEntity>>>() {
            @Override
            public void onSuccess(ResponseParams<List<CityPhoneEntity>> response) {
                if ("000".equals(response.getCode())) {
                    mProvinces = response.getObj();
                    show(mProvinces, false);
                } else {
                    showToast(response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Rebuilds the adapter from the names of the given level and sets mCities only for the city
     * level, so list positions line up with the list that onItemClick indexes.
     */
    private void show(List<CityPhoneEntity> list, boolean cities) {
        List<String> names = new ArrayList<>();
        for (CityPhoneEntity entity : list) {
            names.add(cities ? entity.getCityName() : entity.getProvinceName());
        }
        mCities = cities ? list : null;
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At province level, position indexes mProvinces, and that province's city list becomes
        // the shown level.
        if (mCities == null) {
            show(mProvinces.get(position).getCity(), true);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("city", mCities.get(position).getCityName()));
            finish();
        }
    }
}
