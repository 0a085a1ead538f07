/*
 * A list fragment with a sort bar above a paged list. The hospital and region filters live in an
 * Entity, which setData replaces and loadDepartment edits; the sort comes from the popup menu.
 * Every filter change ends in startLoad, which asks the list view to load. Subclasses wire the
 * list in initRecyclerEmptyView and read the current filters through getHospid, getCid and
 * getSort. A startLoad that arrives before the view exists is remembered by a flag and run at the
 * end of onCreateView.
 */
package com.peldenia.counsel.ui.doctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leley.base.ui.inface.ISubscriptionHelper;
import com.peldenia.counsel.R;
import com.peldenia.counsel.widgets.HospitalDoctorListSortMenu;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 服务人员列表的基础页：顶部筛选栏（排序），下面是分页列表。机构、地区等条件由 setData 给出；
 * 在页面建好之前调用的 startLoad 会在建好后执行。
 */
public abstract class BaseDoctorListFragment extends Fragment implements ISubscriptionHelper {
    protected View select_layout;
    private RecyclerAndEmptyView recyclerEmptyView;
    private HospitalDoctorListSortMenu sortMenu;
    /**
     * Holds every request passed to addSubscription so that onDestroy can unsubscribe them all at
     * once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts with every field null, so getHospid and getCid return null until setData or
     * loadDepartment sets them.
     */
    private Entity entity = new Entity(null, null, null, null, null, null, null, null);
    private String sort;
    /**
     * Set when startLoad runs before the list view exists, and cleared when onCreateView uses it.
     */
    private boolean pendingLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_doctor_list, container, false);
        select_layout = view.findViewById(R.id.select_layout);
        final TextView sortText = (TextView) view.findViewById(R.id.text_sort);
        sortMenu = new HospitalDoctorListSortMenu(getActivity(), new HospitalDoctorListSortMenu.OnSortSelectListener() {
            @Override
            public void onSortSelected(String sortId, String text) {
                // The sort is stored before startLoad so that the reload reads the new value
                // through getSort.
                sort = sortId;
                sortText.setText(text);
                startLoad();
            }

            @Override
            public void onAllDepartments() {
                // Clears the hospital but keeps the current region, then reloads.
                loadDepartment(null, getCid());
            }
        });
        select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMenu.show(select_layout, 0);
            }
        });
        recyclerEmptyView = (RecyclerAndEmptyView) view.findViewById(R.id.recycler_empty_view);
        initRecyclerEmptyView(recyclerEmptyView);
        init();
        // Runs after initRecyclerEmptyView and init, so a deferred load starts only once the
        // subclass has wired up the list.
        if (pendingLoad) {
            pendingLoad = false;
            recyclerEmptyView.startLoad();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** 列表数据变化后由子类刷新自己的视图。 */
    public void notifyDataSetChanged() {
    }

    public abstract void initRecyclerEmptyView(RecyclerAndEmptyView recyclerEmptyView);

    /** 页面建好、列表接好之后调用。 */
    protected void init() {
    }

    public HospitalDoctorListSortMenu getHospitalDocSortMenu() {
        return sortMenu;
    }

    /** 换成机构 hospid、地区 cid 后重新加载。 */
    public void loadDepartment(String hospid, String cid) {
        // Edits the current Entity in place; after setData that is the caller's own object,
        // because no copy is made.
        entity.hospid = hospid;
        entity.cid = cid;
        startLoad();
    }

    public String getHospid() {
        return entity.hospid;
    }

    public String getCid() {
        return entity.cid;
    }

    /** 排序：null 为默认，"0" 智能排序，"1" 响应时间。 */
    public String getSort() {
        return sort;
    }

    public void startLoad() {
        // Before onCreateView the list view is null, so the load is only remembered, not started.
        if (recyclerEmptyView == null) {
            pendingLoad = true;
        } else {
            recyclerEmptyView.startLoad();
        }
    }

    /**
     * Only replaces the filters; no load starts until startLoad or loadDepartment runs.
     */
    public void setData(Entity entity) {
        this.entity = entity;
    }

    /**
     * Filter values kept in package-private fields; this fragment reads and writes only hospid and
     * cid.
     */
    public static class Entity {
        String hospid;
        String deptid;
        String cid;
        String pid;
        String hospName;
        String deptName;
        String cidName;
        String sortName;

        public Entity(String hospid, String deptid, String cid, String pid, String hospName, String deptName,
                      String cidName, String sortName) {
            this.hospid = hospid;
            this.deptid = deptid;
            this.cid = cid;
            this.pid = pid;
            this.hospName = hospName;
            this.deptName = deptName;
            this.cidName = cidName;
            this.sortName = sortName;
        }
    }
}
