/*
 * Binds each SearchTeamEntity to one search_team_list_item row for BaseQuickAdapter, which calls
 * convert for each bound position. All of the row binding happens in setTeamData.
 */
package com.peldenia.counsel.ui.search.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.search.categroy.SearchTeamEntity;
import com.peldenia.counsel.widgets.CustomImageView;

import java.util.ArrayList;

public class SearchTeamListAdapter extends BaseQuickAdapter<SearchTeamEntity, BaseViewHolder> {

    private IDoctorListCallBack callback;

    public SearchTeamListAdapter(ArrayList<SearchTeamEntity> searchTeamEntities,IDoctorListCallBack callBack){
         super(R.layout.search_team_list_item,searchTeamEntities);
         this.callback = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTeamEntity item) {
        setTeamData(helper, item);
    }

    private void setTeamData(final BaseViewHolder baseViewHolder, final SearchTeamEntity searchTeamEntity){
        // setGone with false hides the consult-count container, so the formatted count text is
        // filled in but not shown.
        baseViewHolder.setText(R.id.team_name, searchTeamEntity.getName())
                      .setText(R.id.team_hospital, searchTeamEntity.getHospital())
                      .setText(R.id.team_department,searchTeamEntity.getDept() )
                      .setText(R.id.consult_count_text, String.format("咨询数(%s)", searchTeamEntity.getServiceCount()))//咨询次数
                      .setText(R.id.team_interduce, String.format("简介：%s", searchTeamEntity.getInfo()))//简介
                      .setGone(R.id.ll_consult_count_text,false);
        // The head label takes the first character of the department, or of the team name when the
        // department is empty. For example, department "Family Law" gives "F", while an empty
        // department with name "Lin Team" gives "L".
        if(TextUtils.isEmpty(searchTeamEntity.getDept())||searchTeamEntity.getDept().length()<=0){
            baseViewHolder.setText(R.id.text_head,searchTeamEntity.getName().substring(0,1));//分类图标
        }else{
            baseViewHolder.setText(R.id.text_head,searchTeamEntity.getDept().substring(0,1));//分类图标
        }
        CustomImageView avatar = baseViewHolder.getView(R.id.team_avatar);
        avatar.loadImageFromURL(searchTeamEntity.getPhoto(), R.drawable.team_avatar_default);

        // The row's click handler only forwards the click to VdsAgent.onClick for GrowingIO
        // tracking and opens nothing.
        baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

    }


}
