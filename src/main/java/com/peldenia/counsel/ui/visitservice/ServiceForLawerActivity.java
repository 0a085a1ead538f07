/*
 * Shows a paged list of service providers filtered by region, good-at category, company and sort
 * order, and opens a provider's clinic page when a row is tapped. initParam reads the launch
 * extras and builds the local label-to-code maps. initView goes through findView, which binds the
 * filter bar, attaches the list to PhoneDao.queryMobileDoctorList, starts the first load and
 * requests the city and company options. Each filter choice stores its code in a field and reloads
 * the list. Every page query reads those fields when it is built, so the current selections apply
 * to each load.
 */
package com.peldenia.counsel.ui.visitservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leley.base.api.ResonseObserver;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.leley.base.widget.basepopup.callback.OnDismissListener;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.PhoneDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.CityPhoneEntity;
import com.peldenia.counsel.entities.CompanyPhoneEntity;
import com.peldenia.counsel.entities.DoctorItemEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.entity.visitservice.GoodAtEntity;
import com.peldenia.counsel.entity.visitservice.GoodAtForNetEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.search.SearchActivity;
import com.peldenia.counsel.ui.visitservice.helper.GoodAtNotify;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.widgets.CitySelectPopupWindows;
import com.peldenia.counsel.widgets.CustomImageView;
import com.peldenia.counsel.widgets.ServiceForLawerListMenu;
import com.peldenia.counsel.widgets.iRecyclerView.Attacher;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ServiceForLawerActivity extends BaseTextActionBarActivity implements View.OnClickListener {
    private static final String TYPE = "type";
    private static final String KEYWORD = "keyword";
    private static final String KEYCOMPANYID = "companyId";

    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    public static final int TYPE_FROUR = 3;
    public static final int TYPE_FIVE = 4;
    private TextView text_region;
    private TextView text_hospital;
    private TextView text_departments;
    private TextView text_sort;
    private ImageView iv_arrow_region;
    private ImageView iv_arrow_hospital;
    private ImageView iv_arrow_departments;
    private ImageView iv_arrow_sort;
    private RecyclerAndEmptyView list_view;
    private View v_line;
    /**
     * Pairs each filter label with its arrow, so the menu's dismiss listener can put all four tabs
     * back to their normal look.
     */
    private HashMap<TextView,ImageView> viewHashMap = new HashMap<>();
    /**
     * Maps each good-at display name to its code. The menu shows the keys, and the chosen key is
     * looked up here to get the code sent to the server.
     */
    private HashMap<String,String> goodsAtHashMap = new HashMap<>();
    /**
     * Company name to row id, filled from the server by loadCompanyList.
     */
    private HashMap<String,String> companyHashMap = new HashMap<>();
    /**
     * Sort label to the sort code sent to the server, filled in initLocalMenuHashMapData.
     */
    private HashMap<String,String> sortHashMap = new HashMap<>();
    private ServiceForLawerListMenu serviceForLawerListMenu;
    private CitySelectPopupWindows citySelectPopupWindows;
    /**
     * The filter codes stay null until the user picks a value, and they are passed to the query as
     * they are.
     */
    private String cityId;
    private String  sortId;
    private  String  companyId;
    /**
     * -1 when the launch intent carried no TYPE extra; getServiceType turns that into an empty
     * string.
     */
    private int serviceType;
    private String catalogCode;
    private String  keyWord;
    private  String goodsAtId;
    private List<CityPhoneEntity>   cityPhoneEntities;
    private LawAdapter adaper;

    public static void startAServiceLawActivity(Context context, int type,String catalogCode) {
        Intent intent = new Intent(context, ServiceForLawerActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra("catalogCode", catalogCode);
        context.startActivity(intent);
    }

    /**
     * Sets no TYPE extra, so serviceType reads -1 and the queries send an empty service type.
     */
    public static void startAServiceLawActivity(Context context, String catalogCode, String keyWord) {
        Intent intent = new Intent(context, ServiceForLawerActivity.class);
        intent.putExtra(KEYWORD, keyWord);
        intent.putExtra("catalogCode",catalogCode);
        context.startActivity(intent);
    }

    public static void startAServiceLawActivity(Context context, String catalogCode, String type,
                                                String  companyId) {
        Intent intent = new Intent(context, ServiceForLawerActivity.class);
        // An empty type becomes -1. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException before the activity starts.
        intent.putExtra(TYPE, TextUtils.isEmpty(type) ? -1 : Integer.parseInt(type));
        intent.putExtra(KEYCOMPANYID, companyId);
        intent.putExtra("catalogCode",catalogCode);
        context.startActivity(intent);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_service_law, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has its own header: the discover_capture view closes the screen and
        // search_layout opens SearchActivity.
        hideActionBar();
       findView();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        catalogCode = intent.getStringExtra("catalogCode");
        serviceType = intent.getIntExtra(TYPE, -1);
        keyWord = intent.getStringExtra(KEYWORD);
        companyId = intent.getStringExtra(KEYCOMPANYID);
        initLocalMenuHashMapData();
    }

    private void findView() {
        View discover_capture = findViewById(R.id.discover_capture);
        discover_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout search_layout = (LinearLayout) findViewById(R.id.search_layout);
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceForLawerActivity.this, SearchActivity.class));
            }
        });
        LinearLayout lay_region = (LinearLayout) findViewById(R.id.lay_region);
        text_region = (TextView) findViewById(R.id.text_region);
        iv_arrow_region = (ImageView) findViewById(R.id.iv_arrow_region);
        lay_region.setOnClickListener(this);

        LinearLayout lay_hospital = (LinearLayout) findViewById(R.id.lay_hospital);
        text_hospital = (TextView) findViewById(R.id.text_hospital);
        iv_arrow_hospital = (ImageView) findViewById(R.id.iv_arrow_hospital);
        lay_hospital.setOnClickListener(this);

        LinearLayout lay_departments = (LinearLayout) findViewById(R.id.lay_departments);
        text_departments = (TextView) findViewById(R.id.text_departments);
        iv_arrow_departments = (ImageView) findViewById(R.id.iv_arrow_departments);
        lay_departments.setOnClickListener(this);

        LinearLayout lay_sort = (LinearLayout) findViewById(R.id.lay_sort);
        text_sort = (TextView) findViewById(R.id.text_sort);
        iv_arrow_sort = (ImageView) findViewById(R.id.iv_arrow_sort);
        lay_sort.setOnClickListener(this);

        viewHashMap.put(text_region,iv_arrow_region);
        viewHashMap.put(text_hospital,iv_arrow_hospital);
        viewHashMap.put(text_departments,iv_arrow_departments);
        viewHashMap.put(text_sort,iv_arrow_sort);

        list_view = (RecyclerAndEmptyView) findViewById(R.id.list_view);

        v_line = findViewById(R.id.v_line);
        List<DoctorPhoneItemEntity> doctorList = new ArrayList<>();
        // The adapter starts with an empty list, and the attached list view fills it page by page.
        adaper = new LawAdapter(doctorList);
        list_view.setAttacher(new Attacher<DoctorItemEntity, List<DoctorItemEntity>>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adaper;
            }

            @Override
            public Observable getDataObservable() {
                // Rebuilt on every load from the current field values, so any filter set before
                // startLoad applies to the next query. Unset filters go as null.
                return PhoneDao.queryMobileDoctorList(getPageNum(), getPageSize(),catalogCode, getServiceType(),
                        companyId, goodsAtId, cityId, sortId, keyWord);
            }

            @Override
            public boolean isNodataShowEmptyLoading() {
                return true;
            }

            @Override
            public boolean isEmptyViewNoDataClick() {
                return false;
            }

            @Override
            public void onErrorLayoutClick(View v) {
                super.onErrorLayoutClick(v);
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                return ServiceForLawerActivity.this;
            }
        });
        list_view.getEmptyView().setErrorMarginTop(DensityUtil.dp2px(this, 60));
        list_view.getEmptyView().setNoDataImag(R.drawable.ic_displeased,getString(R.string.notServicePerson),
                DensityUtil.dp2px(this, 60),DensityUtil.dp2px(this, 60));
        // The first list load is queued, then the filter option requests are sent, and finally the
        // popups are created and bound to their listeners.
        startLoad();
        loadfilterData();
        initPopWindow();
    }

    private void initPopWindow() {
        // One menu serves three tabs. setPosition tells it which tab opened it, and the same
        // position comes back in onMenuClick.
        serviceForLawerListMenu=new ServiceForLawerListMenu(this,new ArrayList<String>());
        serviceForLawerListMenu.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismiss resets every tab, so whichever tab opened the menu goes back to gray
                // text and a down arrow.
                Iterator<Map.Entry<TextView,ImageView>> iterator = viewHashMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<TextView,ImageView> next = iterator.next();
                    switchStatus(next.getKey(),next.getValue(),false);
                }
            }
        });
        serviceForLawerListMenu.setOnMeunItemClickListener(new ServiceForLawerListMenu.menuListener() {
            @Override
            public void onMenuClick(String result,int position) {
                // Position 1 is good-at, 2 is company, and any other value is sort. This matches
                // the positions that onClick passes and the branches in getMenuList.
                if(position==1){
                    text_hospital.setText(result);
                    goodsAtId = goodsAtHashMap.get(result);
                }else if(position==2){
                    text_departments.setText(result);
                    companyId = companyHashMap.get(result);
                }else{
                    text_sort.setText(result);
                    sortId =sortHashMap.get(result);
                }
                startLoad();
                serviceForLawerListMenu.dismiss();
            }
        });
        citySelectPopupWindows = new   CitySelectPopupWindows(this, new CitySelectPopupWindows.DepartmentSelectListener() {
            @Override
            public void onSelectedListener(CityPhoneEntity item) {
                // A city pick stores its id, shows its name on the region tab and reloads the list
                // with the new city filter.
                cityId = item.getCityId();
                text_region.setText(item.getCityName());
                startLoad();
            }
        });
        citySelectPopupWindows.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                    switchStatus(text_region,iv_arrow_region,false);
            }
        });
    }

    /**
     * Fills goodsAtHashMap from the shared GoodAtNotify map, keyed by each entry's type, which is
     * its display text, with its code as the value. If two entries share a type, the last one
     * iterated wins. The two sort options are fixed: the Intelligence label maps to "0" and the
     * responseTime label to "1".
     */
    private void  initLocalMenuHashMapData(){
        goodsAtHashMap.clear();
        Iterator<Map.Entry<String, GoodAtForNetEntity>> iterator = GoodAtNotify.getInstance().getGoodAtHashMap().entrySet()
                .iterator();
        while (iterator.hasNext()){
            Map.Entry<String, GoodAtForNetEntity> netdata = iterator.next();
            goodsAtHashMap.put(netdata.getValue().getType(),netdata.getValue().getCode());
        }

        sortHashMap.clear();
        sortHashMap.put(getString(R.string.Intelligence),"0");
        sortHashMap.put(getString(R.string.responseTime),"1");
    }
    private void startLoad() {
        // With a zero delay, list_view.startLoad runs on a later pass of the current thread's
        // looper rather than inside the calling method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list_view.startLoad();
            }
        },0);
    }


    /**
     * Menu entries are the keys of the chosen HashMap, so their order follows the hash iteration
     * and is neither sorted nor insertion order.
     */
    private ArrayList<String> getMenuList(int position){
        ArrayList<String> list = new ArrayList<>();
        Iterator<Map.Entry<String, String>> iterator;
        if(position==1){
            iterator = goodsAtHashMap.entrySet().iterator();
        }else if(position==2){
            iterator = companyHashMap.entrySet().iterator();
        }else{
            iterator = sortHashMap.entrySet().iterator();
        }
        while (iterator.hasNext()){
            list.add(iterator.next().getKey());
        }
        return list;
    }
    private String getServiceType(){
       // For example, 2 becomes "2" and -1 becomes "".
       return  serviceType==-1?"":serviceType+"";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_region:
                switchStatus(text_region, iv_arrow_region,true);
                // Until the city request has delivered, cityPhoneEntities is still null when it is
                // handed to the popup.
                citySelectPopupWindows.setDepartmentList(cityPhoneEntities, cityId);
                citySelectPopupWindows.show(v_line,6);
                break;
            case R.id.lay_hospital:
                // positon is declared in the first case and shared by the later cases. Each case
                // assigns it before use.
                int positon =1;
                switchStatus(text_hospital, iv_arrow_hospital,true);
                serviceForLawerListMenu.setData(getMenuList(positon));
                serviceForLawerListMenu.setPosition(positon);
                serviceForLawerListMenu.show(v_line,6);
                break;
            case R.id.lay_departments:
                positon=2;
                switchStatus(text_departments, iv_arrow_departments,true);
                serviceForLawerListMenu.setPosition(positon);
                serviceForLawerListMenu.setData(getMenuList(positon));
                serviceForLawerListMenu.show(v_line,6);
                break;
            case R.id.lay_sort:
                positon=3;
                switchStatus(text_sort, iv_arrow_sort,true);
                serviceForLawerListMenu.setPosition(positon);
                serviceForLawerListMenu.setData(getMenuList(positon));
                serviceForLawerListMenu.show(v_line,6);
                break;
        }
    }

    /**
     * Selected shows green text with an up arrow, and unselected shows gray text with a down
     * arrow.
     */
    private void switchStatus(TextView tv,ImageView iv,boolean isSelected) {
        if(isSelected){
            tv.setTextColor(Color.parseColor("#00A560"));
            iv.setImageResource(R.drawable.ico_arrow_list_up_click);
        }else{
            tv.setTextColor(Color.parseColor("#666666"));
            iv.setImageResource(R.drawable.ico_arrow_list_down);
        }
    }

    private class LawAdapter extends BaseQuickAdapter<DoctorPhoneItemEntity,BaseViewHolder> {

        protected LawAdapter(List<DoctorPhoneItemEntity> mDataList) {
            super(R.layout.service_law_list_item, mDataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DoctorPhoneItemEntity item) {
            final    View item_root;
            CustomImageView head_image;
            TextView  tv_law_name;
            TextView  tv_worktime;
            TextView  tv_law_company;
            LinearLayout ll_laybel_root;
            View vv_state;
            TextView text_state;
            head_image = (CustomImageView)helper.getView(R.id.head_image);
          item_root =   helper.getView(R.id.item_root);
         item_root.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 v.getContext().startActivity(ClinicActivity.getStartIntent(v.getContext(), item.getDoctorId(),catalogCode));
             }
         });
          vv_state =   helper.getView(R.id.vv_state);
          text_state =   (TextView) helper.getView(R.id.text_state);
          tv_law_name =   (TextView)helper.getView(R.id.tv_law_name);
          tv_worktime =   (TextView)helper.getView(R.id.tv_worktime);
          tv_law_company =   (TextView)helper.getView(R.id.tv_law_company);
          ll_laybel_root =  (LinearLayout) helper.getView(R.id.ll_laybel_root);
            // Each good-at code is shown as its display type from GoodAtNotify, and a code with no
            // entry is shown raw. Languages are added after them. For example, codes ["A","X"]
            // where only "A" is known as "Labour", plus language "English", give the labels
            // Labour, X, English.
            ArrayList<String> goods = new ArrayList<>();
            ArrayList<String> goodAt = item.getGoodAt();
            if(goodAt!=null && goodAt.size()>0){
                for (int i = 0; i < goodAt.size(); i++) {
                    GoodAtForNetEntity goodAtForNetEntity =
                            GoodAtNotify.getInstance().getGoodAtHashMap().get(goodAt.get(i));
                    if(goodAtForNetEntity==null){
                        goods.add(goodAt.get(i));
                    }else {
                        goods.add(goodAtForNetEntity.getType());
                    }
                }
            }
            ArrayList<String> languages = item.getLanguage();
            if (languages!=null && languages.size()>0){
                goods.addAll(languages);
            }
            // A recycled row still holds the labels of the item it showed before, so they are
            // cleared before the new ones are added.
            ll_laybel_root.removeAllViews();
            for (int i = 0; i < goods.size(); i++) {
                TextView laybel_view = (TextView) getLayoutInflater().inflate(R.layout.laybel_law_good_item, null);
                GoodAtEntity.GoodLaybelEntity resEntity = getResEntity(goods.get(i));
                laybel_view.setText(resEntity.getLanguage());
                laybel_view.setBackgroundResource(resEntity.getBackgroundRes());
                laybel_view.setTextColor(resEntity.getTextColor());
                ll_laybel_root.addView(laybel_view);
                // Every label after the first gets a 10-pixel left gap (raw pixels, not dp). The
                // cast works because addView gives an inflated view with no params the
                // LinearLayout's own params, which extend MarginLayoutParams.
                if (i != 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) laybel_view.getLayoutParams();
                    layoutParams.leftMargin = 10;
                    laybel_view.setLayoutParams(layoutParams);
                }
            }
            head_image.loadImageFromURL(item.getDoctorPhoto(), R.drawable.ic_default_avatar);
            tv_law_name.setText(item.getDoctorName());
            // catalogCode must be non-null here. For "expert" the row shows a formatted score in
            // place of the location, and the work-time line is hidden.
            if (catalogCode.equals("expert")) {
                tv_worktime.setVisibility(View.GONE);
                String  html = getString(R.string.Scroe);
                tv_law_company.setText(Html.fromHtml(String.format(html, item.getScore())));
                tv_law_name.setText(item.getDoctorName());
            } else {
                tv_worktime.setVisibility(View.VISIBLE);
                tv_law_company.setText(item.getProvince() + " " + item.getCity() + "|" + item.getHospitalName());
                tv_law_name.setText(item.getDoctorName());
            }
            // Work years are formatted on every bind, even when that line is hidden.
            String workTime = getString(R.string.WorkTimes);
            tv_worktime.setText(String.format(workTime, item.getYears()));
            // Only an online state of exactly "1" shows as online. Null, empty or any other value
            // shows as busy.
            if(!TextUtils.isEmpty(item.getOnlineState()) && "1".equals(item.getOnlineState())){
                vv_state.setVisibility(View.GONE);
                vv_state.setBackgroundResource(R.drawable.service_law_item_online_shape);
                text_state.setText(R.string.Online);
                text_state.setBackgroundResource(R.drawable.service_law_item_online_shape);
            }else{
                vv_state.setVisibility(View.GONE);
                text_state.setText(R.string.Busy);
                text_state.setBackgroundResource(R.drawable.service_law_item_busy_shape);
                vv_state.setBackgroundResource(R.drawable.service_law_item_busy_shape);
            }
        }
    }

    private GoodAtEntity.GoodLaybelEntity getResEntity(String name) {
        // A name with no style entry takes a copy of the entry under "其他", labelled with that
        // name; the shared entry itself stays as it is.
        GoodAtEntity.GoodLaybelEntity   labelEntity = GoodAtEntity.hashMap.get(name);
        // Relies on GoodAtEntity.hashMap having an entry under "其他"; without it, other is null and
        // the next line throws.
        if(labelEntity==null){
            GoodAtEntity.GoodLaybelEntity other = GoodAtEntity.hashMap.get("其他");
            labelEntity = new GoodAtEntity.GoodLaybelEntity(other.getBackgroundRes(), other.getTextColor(), name, name);
        }
        return labelEntity;
    }

    private void loadfilterData() {
        // The two option requests run independently and only store their results. Neither one
        // reloads the list.
        loadCityList();
        loadCompanyList();
    }

    /***
     * 搜索城市
     */
    private void loadCityList() {
        addSubscription(PhoneDao.cityList(catalogCode,getServiceType()).subscribe(new ResonseObserver<List<CityPhoneEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<CityPhoneEntity> cityPhoneEntities) {
                // Kept only for the next time the region popup opens; the popup already shown is
                // not updated.
                ServiceForLawerActivity.this.cityPhoneEntities = cityPhoneEntities;
            }
        }));
    }

    /***
     * 公司列表
     */
    private void loadCompanyList() {
        addSubscription(PhoneDao.companyList(catalogCode,getServiceType()).subscribe(new ResonseObserver<List<CompanyPhoneEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<CompanyPhoneEntity> companyPhoneEntities) {
                // The map is never cleared, so repeated deliveries add to it. When two companies
                // share a name, the last row id wins.
                if(companyPhoneEntities!=null && companyPhoneEntities.isEmpty()==false){
                    for (CompanyPhoneEntity entity : companyPhoneEntities) {
                        companyHashMap.put(entity.getCompanyName(),entity.getRowId());
                    }
                }
            }
        }));
    }
}
