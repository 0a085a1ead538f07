/*
 * Turns search results into a RecyclerView list with one row per result category, using the
 * BaseMultiItemQuickAdapter view-type mechanism. Most rows show a header, up to two preview
 * entries filled by the private helpers, and a "more" link. The consultation categories instead
 * pass their lists to nested adapters held by BaseSearchViewHolder. Taps on previews and "more"
 * links go to the ISearchView given at construction, and taps inside the nested lists reach it
 * through the shared callBack. onCreateDefViewHolder records the view type before
 * createBaseViewHolder reads it, so those two calls depend on running in that order.
 */
package com.peldenia.counsel.ui.search.adapter;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.entities.search.categroy.SearchHospitalEntity;
import com.peldenia.counsel.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.counsel.entities.search.categroy.SearchTeamEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.ui.search.view.ISearchView;
import com.peldenia.counsel.widgets.CustomImageView;
import com.wqlin.android.uikit.widget.PlaceholderDraweeView;

public class SearchResultAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<com.peldenia.counsel.entities.search.BaseSearchResultEntity, com.peldenia.counsel.ui.search.adapter.BaseSearchViewHolder> {
    /**
     * Receiver for the clicks forwarded from rows and from callBack; it is set once in the
     * constructor.
     */
    private ISearchView iSearchView;
    /**
     * View type of the holder being created right now. onCreateDefViewHolder writes it and
     * createBaseViewHolder reads it, so it only means something during a single creation call.
     */
    private int currentViewType;

    /**
     * Registers a layout for each of three view types. The lawyer and team sections share
     * item_search_doctor, so both use the same preview slots search_doctor_01 and
     * search_doctor_02. The news section uses item_search_layer_info.
     */
    public SearchResultAdapter(java.util.List<com.peldenia.counsel.entities.search.BaseSearchResultEntity> data, ISearchView iSearchView) {
        super(data);
        this.iSearchView = iSearchView;
        addItemType(BaseSearchResultEntity.DOCTOR_TYPE, com.peldenia.counsel.R.layout.item_search_doctor);
        addItemType(BaseSearchResultEntity.TEAM_TYPE, com.peldenia.counsel.R.layout.item_search_doctor);
        addItemType(BaseSearchResultEntity.HOSPITAL_TYPE, com.peldenia.counsel.R.layout.item_search_layer_info);
    }

    @Override
    protected BaseSearchViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Stored before calling super because the base class builds the holder through
        // createBaseViewHolder(View) during this call, and that override has no parameter carrying
        // the view type.
        currentViewType = viewType;
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected com.peldenia.counsel.ui.search.adapter.BaseSearchViewHolder createBaseViewHolder(android.view.View view) {
        // Passes the recorded type so the holder can set itself up for its category. It also
        // passes the shared callBack so the holder's nested lists can report clicks.
        return new com.peldenia.counsel.ui.search.adapter.BaseSearchViewHolder(currentViewType, view, callBack);
    }

    /**
     * One instance is shared by every holder. Field initializers run before the constructor body,
     * so it is assigned before any holder can be created. It forwards nested doctor and
     * consultation taps to iSearchView.
     */
    private IDoctorListCallBack callBack = new IDoctorListCallBack() {
        @Override
        public void clickDoctor(DoctorPhoneItemEntity searchDoctorEntity) {
            iSearchView.clickSingleDoctor(searchDoctorEntity);
        }

        @Override
        public void clickConsulation(DoctorPhoneItemEntity searchConsulationEntity) {
            iSearchView.clickConsulation(searchConsulationEntity);
        }
    };
    /**
     * Fills one section row. Each case casts the entity to the subclass that goes with its view
     * type, so an entity whose reported type does not match its class throws ClassCastException
     * here.
     */
    @Override
    protected void convert(final com.peldenia.counsel.ui.search.adapter.BaseSearchViewHolder baseViewHolder, com.peldenia.counsel.entities.search.BaseSearchResultEntity searchResultEntity) {
        // Switches on the holder's view type, which is the type recorded when that holder was
        // created.
        switch (baseViewHolder.getItemViewType()) {
            case BaseSearchResultEntity.DOCTOR_TYPE: {
                final com.peldenia.counsel.entities.search.LawyerSearchResultItemEntity entity = (com.peldenia.counsel.entities.search.LawyerSearchResultItemEntity) searchResultEntity;
                baseViewHolder.setText(R.id.tv_search_title_type_des, R.string.RecommendLawyer);
                baseViewHolder.setImageDrawable(R.id.iv_search_title_type_img, mContext.getResources().getDrawable(R.drawable.icon_search_doctor));
                // setGone(id, true) shows a view and false hides it. The divider therefore appears
                // only with two or more entries: one entry hides it, three entries show it.
                baseViewHolder.setGone(R.id.search_div, entity.getSearchLawyerEntities().size() > 1);
                // The "more" link is visible only when the entity reports that further results
                // exist.
                baseViewHolder.setGone(R.id.search_doctor_more, entity.isMore());
                // With no entries, only the header, divider and "more" visibility are set for this
                // row. The preview slots and the "more" listener are left as they were.
                if (entity.getSearchLawyerEntities().size() == 0) {
                    break;
                }
                // Type 0 makes a tap on this preview open a single lawyer. Only the first two
                // entries are ever shown, so a list of 5 shows items 0 and 1.
                setDoctorData(baseViewHolder, R.id.search_doctor_01, entity.getSearchLawyerEntities().get(0), 0);
                if (entity.getSearchLawyerEntities().size() > 1) {
                    setDoctorData(baseViewHolder, R.id.search_doctor_02, entity.getSearchLawyerEntities().get(1), 0);
                } else {
                    // With exactly one entry, the second slot is hidden so a recycled row cannot
                    // keep showing the previous second entry.
                    baseViewHolder.setGone(R.id.search_doctor_02, false);
                }
                // The listener is replaced on every bind so it captures this row's entity and
                // keyword.
                baseViewHolder.getView(R.id.search_doctor_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        iSearchView.clickMoreDoctor(entity.getKeyWord());
                    }
                });
                // The label under the "more" link is set per section, because every section shares
                // the same tv_search_see_more view.
                baseViewHolder.setText(R.id.tv_search_see_more,R.string.moreLawyers);
                break;
            }
            case BaseSearchResultEntity.TEAM_TYPE: {
                final com.peldenia.counsel.entities.search.LawyerTeamsSearchResultItemEntity entity = (com.peldenia.counsel.entities.search.LawyerTeamsSearchResultItemEntity) searchResultEntity;
                baseViewHolder.setText(R.id.tv_search_title_type_des, R.string.RecommendExpertTeam);
                baseViewHolder.setImageDrawable(R.id.iv_search_title_type_img, mContext.getResources().getDrawable(R.drawable.icon_search_doctor));
                baseViewHolder.setGone(R.id.search_div, entity.getSearchLawyerTeamsEntities().size() > 1);
                baseViewHolder.setGone(R.id.search_doctor_more, entity.isMore());
                if (entity.getSearchLawyerTeamsEntities().size() == 0) {
                    break;
                }
                // Team entries are also DoctorPhoneItemEntity objects. Type 1 sends a tap on them
                // to clickTeam instead of clickSingleDoctor.
                setDoctorData(baseViewHolder, R.id.search_doctor_01, entity.getSearchLawyerTeamsEntities().get(0), 1);
                if (entity.getSearchLawyerTeamsEntities().size() > 1) {
                    setDoctorData(baseViewHolder, R.id.search_doctor_02, entity.getSearchLawyerTeamsEntities().get(1), 1);
                } else {
                    baseViewHolder.setGone(R.id.search_doctor_02, false);
                }
                baseViewHolder.setText(R.id.tv_search_see_more,R.string.moreExpertTeams);
                baseViewHolder.getView(R.id.search_doctor_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        iSearchView.clickMoreTeam(entity.getKeyWord());
                    }
                });
                break;
            }
            case BaseSearchResultEntity.HOSPITAL_TYPE: {
                // News section: its entries are HealthyEntity items, shown through setInfoData in
                // the same two preview slots.
                final com.peldenia.counsel.entities.search.LawyerInfoSearchResultItemEntity entity = (com.peldenia.counsel.entities.search.LawyerInfoSearchResultItemEntity) searchResultEntity;
                baseViewHolder.setText(R.id.tv_search_title_type_des, R.string.RecommendRelevantNews);
                baseViewHolder.setImageDrawable(R.id.iv_search_title_type_img, mContext.getResources().getDrawable(R.drawable.icon_search_doctor));
                baseViewHolder.setGone(R.id.search_div, entity.getSearchInfoEntities().size() > 1);
                baseViewHolder.setGone(R.id.search_doctor_more, entity.isMore());
                if (entity.getSearchInfoEntities().isEmpty()) {
                    break;
                }
                setInfoData(baseViewHolder, R.id.search_doctor_01, entity.getSearchInfoEntities().get(0));
                baseViewHolder.setText(R.id.tv_search_see_more,R.string.moreNews);
                if (entity.getSearchInfoEntities().size() > 1) {
                    setInfoData(baseViewHolder, R.id.search_doctor_02, entity.getSearchInfoEntities().get(1));
                } else {
                    baseViewHolder.setGone(R.id.search_doctor_02, false);
                }
                baseViewHolder.getView(R.id.search_doctor_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The keyword from this section's entity is what the "more" news view
                        // receives.
                        iSearchView.clickMoreHospital(entity.getKeyWord());
                    }
                });
                break;
            }
            case BaseSearchResultEntity.NET_HOS_TYPE: {
                // Online clinic section. Entry 0 is read without a size check, so this case
                // expects at least one entry.
                final com.peldenia.counsel.entities.search.SearchResultNetHospitalEntity searchResultNetHospitalEntity = (com.peldenia.counsel.entities.search.SearchResultNetHospitalEntity) searchResultEntity;
                // The header here is a fixed literal string, and the icon is icon_search_net
                // rather than the doctor icon.
                baseViewHolder.setText(R.id.tv_search_title_type_des, "在线诊室");
                baseViewHolder.setImageDrawable(R.id.iv_search_title_type_img, mContext.getResources().getDrawable(R.drawable.icon_search_net));
                baseViewHolder.setGone(R.id.search_div, searchResultNetHospitalEntity.getSearchNetHospitalEntities().size() > 1);
                baseViewHolder.setGone(R.id.search_doctor_more, searchResultNetHospitalEntity.isMore());
                setNetDoctorData(baseViewHolder, R.id.search_doctor_01, searchResultNetHospitalEntity.getSearchNetHospitalEntities().get(0));
                if (searchResultNetHospitalEntity.getSearchNetHospitalEntities().size() > 1) {
                    setNetDoctorData(baseViewHolder, R.id.search_doctor_02, searchResultNetHospitalEntity.getSearchNetHospitalEntities().get(1));
                } else {
                    baseViewHolder.setGone(R.id.search_doctor_02, false);
                }
                baseViewHolder.getView(R.id.search_doctor_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Unlike the other sections, the "more" tap passes the section's net
                        // hospital URL instead of a search keyword.
                        iSearchView.clickMoreNetDoctor(searchResultNetHospitalEntity.getNetHospitalUrl());
                    }
                });
                break;
            }
            case BaseSearchResultEntity.CONSULATION_DOCTOR_TYPE: {
                // Doctor consultation section. Its list is shown by the holder's nested doctor
                // adapter, not by the preview slots.
                final com.peldenia.counsel.entities.search.SearchResultConsulationDoctorEntity searchResultConDoctorEntity = (com.peldenia.counsel.entities.search.SearchResultConsulationDoctorEntity) searchResultEntity;
                // A null or empty list leaves the nested adapter's current data in place.
                if (searchResultConDoctorEntity.getSearchDoctorEntities() != null && searchResultConDoctorEntity.getSearchDoctorEntities().size() > 0) {

                    // setNewData replaces the nested list's contents, and notifyDataSetChanged
                    // then redraws it.
                    baseViewHolder.mDoctorListAdapter.setNewData(searchResultConDoctorEntity.getSearchDoctorEntities());
                    baseViewHolder.mDoctorListAdapter.notifyDataSetChanged();
                }

                break;
            }
            case BaseSearchResultEntity.CONSULATION_TYPE: {

                // Team consultation section: works like the doctor case but feeds
                // mTeamListAdapter. A null or empty list keeps that adapter's current data.
                final com.peldenia.counsel.entities.search.SearchResultConsulationTeamEntity searchResultConsulationTeamEntity = (com.peldenia.counsel.entities.search.SearchResultConsulationTeamEntity) searchResultEntity;
                if (searchResultConsulationTeamEntity.getSearchTeamEntities() != null && searchResultConsulationTeamEntity.getSearchTeamEntities().size() > 0) {
                    baseViewHolder.mTeamListAdapter.setNewData(searchResultConsulationTeamEntity.getSearchTeamEntities());
                    baseViewHolder.mTeamListAdapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }

    /**
     * Fills one news preview slot. It shows the slot, loads the cover with Fresco and puts
     * describe into the title. The description is emptied so a recycled slot shows no old text,
     * and a tap passes the entry to clickHospital.
     */
    private void setInfoData(BaseViewHolder baseViewHolder, int id, final HealthyEntity entity) {
        baseViewHolder.setGone(id, true);
        View info_item_root = baseViewHolder.getView(id);
        PlaceholderDraweeView iv_cover_image = (PlaceholderDraweeView)info_item_root.findViewById(R.id.iv_cover_image);
        TextView tv_title = (TextView) info_item_root.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) info_item_root.findViewById(R.id.tv_desc);
        FrescoImageLoader.displayImagePublic(iv_cover_image,entity.getCoverimgurl());
        tv_title.setText(entity.getDescribe());
        tv_desc.setText("");
        info_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                iSearchView.clickHospital(entity);
            }
        });
    }

    /**
     * Fills a hospital preview with the name, the level taken from getLiveName, and the photo.
     */
    private void setHospitalData(BaseViewHolder baseViewHolder, int id, final SearchHospitalEntity searchHospitalEntity) {
        baseViewHolder.setGone(id, true);
        View view = baseViewHolder.getView(id);
        final SimpleDraweeView mIvHospitalImg = (SimpleDraweeView) view.findViewById(R.id.iv_hospital_img);
        final TextView mTvHospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
        final TextView mTvHospitalLevel = (TextView) view.findViewById(R.id.tv_hospital_level);
        mTvHospitalName.setText(searchHospitalEntity.getName());
        mTvHospitalLevel.setText(searchHospitalEntity.getLiveName());
        // The photo is requested with Fresco resize options of 82 by 62 dp, converted for this
        // view's context.
        FrescoImageLoader.displayImagePublic(mIvHospitalImg, searchHospitalEntity.getPhoto(), ResizeOptionsUtils.createWithDP(mIvHospitalImg.getContext(), 82, 62));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // This listener only passes the tap to VdsAgent; nothing is sent to iSearchView.
                VdsAgent.onClick(this, view);
            }
        });
    }

    /**
     * Fills a team preview with name, hospital, department, introduction and consult count, and
     * loads the photo with team_avatar_default passed as the default drawable.
     */
    private void setTeamData(BaseViewHolder baseViewHolder, @IdRes int id, final SearchTeamEntity searchTeamEntity) {
        baseViewHolder.setGone(id, true);
        View view = baseViewHolder.getView(id);
        final TextView mTextHead = (TextView) view.findViewById(R.id.text_head);
        CustomImageView mTeamAvatar = (CustomImageView) view.findViewById(R.id.team_avatar);
        final TextView mTeamName = (TextView) view.findViewById(R.id.team_name);
        final TextView mTeamHospital = (TextView) view.findViewById(R.id.team_hospital);
        final TextView mTeamDepartment = (TextView) view.findViewById(R.id.team_department);
        final TextView mTeamInterduce = (TextView) view.findViewById(R.id.team_interduce);
        TextView mConsultCountText = (TextView) view.findViewById(R.id.consult_count_text);
        LinearLayout mLlConsultCountText = (LinearLayout) view.findViewById(R.id.ll_consult_count_text);
        mTeamName.setText(searchTeamEntity.getName());
        mTeamHospital.setText(searchTeamEntity.getHospital());
        mTeamDepartment.setText(searchTeamEntity.getDept());
        mTeamInterduce.setText(String.format("简介：%s", searchTeamEntity.getInfo()));
        mConsultCountText.setText(String.format("咨询数(%s)", searchTeamEntity.getServiceCount()));
        // The head text is the first character of the department, or of the name when the
        // department is empty; for example, department "Law" gives "L". When the department is
        // empty the name must hold at least one character, because substring(0, 1) is applied to
        // it.
        if (!TextUtils.isEmpty(searchTeamEntity.getDept()) && searchTeamEntity.getDept().length() > 0) {
            mTextHead.setText(searchTeamEntity.getDept().substring(0, 1));
        } else {
            mTextHead.setText(searchTeamEntity.getName().substring(0, 1));
        }
        // The consult count row is hidden even though its text was set just above.
        mLlConsultCountText.setVisibility(View.GONE);
        mTeamAvatar.loadImageFromURL(searchTeamEntity.getPhoto(), R.drawable.team_avatar_default);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                if("7".equals(searchTeamEntity.getType())){
                }
            }
        });
    }


    /**
     * Fills one online clinic preview slot. The average and doctor tags appear only when their
     * strings are non-empty, and the team marker appears only when teamid is non-empty. A tap goes
     * to clickSingleNetDoctor.
     */
    private void setNetDoctorData(BaseViewHolder baseViewHolder, @IdRes int id, final SearchNetHospitalEntity searchNetHospitalEntity) {
        baseViewHolder.setGone(id, true);
        View view = baseViewHolder.getView(id);
        final CustomImageView mHeadImage = (CustomImageView) view.findViewById(R.id.head_image);
        final ImageView mDoctorOnlineStatus = (ImageView) view.findViewById(R.id.doctor_online_status);
        final TextView mTextName = (TextView) view.findViewById(R.id.text_name);
        final TextView mTextTitle = (TextView) view.findViewById(R.id.text_title);
        final ImageView mIvTeamTag = (ImageView) view.findViewById(R.id.iv_team_tag);
        final TextView mTvDoctorTag = (TextView) view.findViewById(R.id.tv_doctor_tag);
        final TextView mTvAverageTag = (TextView) view.findViewById(R.id.tv_average_tag);
        final TextView mTextHospitalName = (TextView) view.findViewById(R.id.text_hospital_name);
        final TextView mTextGoodAt = (TextView) view.findViewById(R.id.text_good_at);
        final View mDoctorListDiv = view.findViewById(R.id.doctor_list_div);

        // The head image URL comes from getPhoto here, whereas lawyer previews use getDoctorPhoto.
        mHeadImage.loadImageFromURL(searchNetHospitalEntity.getPhoto());

        if (!TextUtils.isEmpty(searchNetHospitalEntity.getAveragetag())) {
            mTvAverageTag.setVisibility(View.VISIBLE);
            mTvAverageTag.setText(searchNetHospitalEntity.getAveragetag());
        } else {
            mTvAverageTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(searchNetHospitalEntity.getDoctortag())) {
            mTvDoctorTag.setVisibility(View.VISIBLE);
            mTvDoctorTag.setText(searchNetHospitalEntity.getDoctortag());
        } else {
            mTvDoctorTag.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(searchNetHospitalEntity.getTeamid())) {
            mIvTeamTag.setVisibility(View.GONE);
        } else {
            mIvTeamTag.setVisibility(View.VISIBLE);
        }

        // The state here is an int: 1 shows the online icon, 0 the busy icon, and any other value
        // hides the icon.
        if (searchNetHospitalEntity.getOnlineState() == 1) {
            // 有空
            mDoctorOnlineStatus.setVisibility(View.VISIBLE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
        } else if (searchNetHospitalEntity.getOnlineState() == 0) {
            // 繁忙
            mDoctorOnlineStatus.setVisibility(View.VISIBLE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
        } else {
            // 其他
            mDoctorOnlineStatus.setVisibility(View.GONE);
        }

        mTextName.setText(searchNetHospitalEntity.getUserName());
        mTextTitle.setText(searchNetHospitalEntity.getTitle());
        mTextHospitalName.setText(searchNetHospitalEntity.getHospital());
        mTextGoodAt.setText(searchNetHospitalEntity.getGoodat());

        // The divider inside the slot is always hidden. The row's own search_div separates the two
        // slots instead.
        mDoctorListDiv.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                iSearchView.clickSingleNetDoctor(searchNetHospitalEntity);
            }
        });
    }
    /**
     * 设置医生列表data
     */
    private void setDoctorData(BaseViewHolder baseViewHolder, @IdRes int id, final DoctorPhoneItemEntity searchDoctorEntity, final int type) {
        // Showing the slot first undoes an earlier hide of search_doctor_02 from when this
        // recycled row held only one entry.
        baseViewHolder.setGone(id, true);
        View view = baseViewHolder.getView(id);
        final CustomImageView mHeadImage = (CustomImageView) view.findViewById(R.id.head_image);
        final ImageView mDoctorOnlineStatus = (ImageView) view.findViewById(R.id.doctor_online_status);
        final TextView mTextName = (TextView) view.findViewById(R.id.text_name);
        final TextView mTextTitle = (TextView) view.findViewById(R.id.text_title);
        final ImageView mIvTeamTag = (ImageView) view.findViewById(R.id.iv_team_tag);
        final TextView mTvDoctorTag = (TextView) view.findViewById(R.id.tv_doctor_tag);
        final TextView mTvAverageTag = (TextView) view.findViewById(R.id.tv_average_tag);
        final TextView mTextHospitalName = (TextView) view.findViewById(R.id.text_hospital_name);
        final TextView mTextGoodAt = (TextView) view.findViewById(R.id.text_good_at);
        final View mDoctorListDiv = view.findViewById(R.id.doctor_list_div);
        final View vv_state = view.findViewById(R.id.vv_state);
        final TextView text_state = (TextView)view.findViewById(R.id.text_state);

        // Tags and the team marker below follow the same non-empty rules as setNetDoctorData.
        mHeadImage.loadImageFromURL(searchDoctorEntity.getDoctorPhoto());

        if (!TextUtils.isEmpty(searchDoctorEntity.getAveragetag())) {
            mTvAverageTag.setVisibility(View.VISIBLE);
            mTvAverageTag.setText(searchDoctorEntity.getAveragetag());
        } else {
            mTvAverageTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(searchDoctorEntity.getDoctortag())) {
            mTvDoctorTag.setVisibility(View.VISIBLE);
            mTvDoctorTag.setText(searchDoctorEntity.getDoctortag());
        } else {
            mTvDoctorTag.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(searchDoctorEntity.getTeamid())) {
            mIvTeamTag.setVisibility(View.GONE);
        } else {
            mIvTeamTag.setVisibility(View.VISIBLE);
        }

        // Here the state is a String compared by text: "1" selects the online background and
        // Online label, and "0" selects the busy ones. The null check comes first so equals is
        // never called on null. In every branch the status icon stays hidden, and only its
        // background resource changes.
        String onlineStatus = searchDoctorEntity.getOnlineState();
        if(onlineStatus != null && onlineStatus.equals("1"))
        {
            // 有空
            mDoctorOnlineStatus.setVisibility(View.GONE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
            vv_state.setBackgroundResource(R.drawable.service_law_item_online_shape);
            text_state.setText(R.string.Online);
        }else if(onlineStatus != null && onlineStatus.equals("0"))
        {
            // 繁忙
            mDoctorOnlineStatus.setVisibility(View.GONE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
            text_state.setText(R.string.Busy);
            vv_state.setBackgroundResource(R.drawable.service_law_item_busy_shape);
        }else
        {
            // 其他
            mDoctorOnlineStatus.setVisibility(View.GONE);
            // Other values read as Online, with the online background.
            vv_state.setBackgroundResource(R.drawable.service_law_item_online_shape);
            text_state.setText(R.string.Online);
        }

        mTextName.setText(searchDoctorEntity.getDoctorName());
        mTextTitle.setText(searchDoctorEntity.getDoctorTitle());
        // The title is written but then hidden, so the slot shows only name, hospital and
        // expertise text.
        mTextTitle.setVisibility(View.GONE);
        mTextHospitalName.setText(searchDoctorEntity.getHospitalName());
        //这里展示goodatInfo对应的字段 searchDoctorEntity.getGoodAtInfo()
        mTextGoodAt.setText(searchDoctorEntity.getGoodAtInfo());

        mDoctorListDiv.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // convert fixes type: 0 for the lawyer section and 1 for the team section. It
                // picks which ISearchView method receives the same entity.
                if (type == 0) {
                    iSearchView.clickSingleDoctor(searchDoctorEntity);
                } else {
                    iSearchView.clickTeam(searchDoctorEntity);
                }
            }
        });
    }

}
