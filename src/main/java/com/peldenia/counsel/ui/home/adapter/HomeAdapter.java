/*
 * Drives the home screen list. A fixed count of three rows is mapped by position to a view type,
 * each type gets its own holder and layout, and binding reads the matching part of one shared
 * HomeInfoEntity. The entity starts empty and is replaced as a whole by setData, which then
 * rebinds every row. Holders that open other screens receive the IHomeCallBack given to the
 * constructor. The banner holder bound last is kept so the owner can start and stop its auto
 * scroll from outside the list.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.home.HomeInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

		/**
		 * Handed on to the holders that trigger navigation; the adapter itself never calls its
		 * methods.
		 */
		private IHomeCallBack homeCallBack;
		/**
		 * Never null: the constructor and setData both fall back to an empty entity, so binding
		 * can call its getters without checking the entity itself.
		 */
		private HomeInfoEntity homeInfoEntity;

	    /**
	     * View type ids; getItemViewType, onCreateViewHolder and onBindViewHolder all switch on
	     * these same values, so a new type must be added to all three.
	     */
	    private static final int BANNER_MODULE = 0;
		private static final int CLASSIFICATION_MODULE = 1;
	    private static final int AREA_MODULE = 2;
	    private static final int LECTURE_SMALL_MODULE = 3;
	    private static final int LECTURE_BIG_MODULE = 4;
	    private static final int LECTURE_MORE_MODULE = 5;
	    private static final int LIST_MODULE = 6;
	    private static final int LIST_MORE_MODULE = 7;
		private static final int LIST_SCROLL_MODULE = 8;


		public HomeAdapter(IHomeCallBack homeCallBack) {
	        this.homeCallBack = homeCallBack;
	        homeInfoEntity = new HomeInfoEntity();
	    }


    @Override
	public int getItemViewType(int position) {
			getHealthyLectureCount();
			getRecommendCount();

	        int type = 0;
	        // Row 0 is the banner, row 1 the horizontal scroll strip, and every later row the
	        // classification grid; with getItemCount at 3 this gives exactly banner, scroll,
	        // classification.
	        if (position == 0) {
			  type = BANNER_MODULE;
	        } else if(position == 1) {
				type=LIST_SCROLL_MODULE;
			}else{
				type = CLASSIFICATION_MODULE;
			}
	        return type;
	}

	    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        RecyclerView.ViewHolder holder = null;

	        switch (viewType) {
	            case BANNER_MODULE:
	                holder = new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner_layout, parent, false));
	                break;
				case CLASSIFICATION_MODULE:
					holder = new LawClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lawclass, parent, false));
					break;
				case AREA_MODULE:
	                holder = new AreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_area_layout, parent, false));
	                break;
	            case LECTURE_SMALL_MODULE:
	                holder = new LectureSmallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_small_layout, parent, false), homeCallBack);
	                break;
	            case LECTURE_BIG_MODULE:
	                holder = new LectureBigHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_big_layout, parent, false), homeCallBack);
	                break;
	            case LECTURE_MORE_MODULE:
	                holder = new LectureMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_more_layout, parent, false), homeCallBack);
	                break;
	            case LIST_MODULE:
	                holder = new RecommendItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_layout, parent, false));
	                break;
	            case LIST_MORE_MODULE:
	                holder = new ItemMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_more_layout, parent, false), homeCallBack);
	                break;
				case LIST_SCROLL_MODULE:
					holder = new ScrollHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scroll_layout, parent, false));
					break;

				// Any viewType outside the switch fails fast with AssertionError instead of
				// returning a null holder.
				default:
	                throw new AssertionError();
	        }
	        return holder;
	    }

	    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        // The type is recomputed from the position, which gives the same value RecyclerView
	        // used because getItemViewType depends only on position.
	        int viewType = getItemViewType(position);
	        switch (viewType) {
	            case BANNER_MODULE:
	                // Kept in a field so startBannerAutoScroll and stopBannerAutoScroll can reach
	                // the banner; it is null until the first banner bind and then points at the
	                // most recently bound banner holder.
	                bannerHolder = (BannerHolder) holder;
	                bannerHolder.bindData(homeInfoEntity.getAdvertisements(), homeCallBack);
	                break;

				// The classification holder wires its click handlers in its constructor and takes
				// no data, so there is nothing to bind.
				case CLASSIFICATION_MODULE:

					break;
	            case AREA_MODULE:
	                ((AreaHolder) holder).bindData(homeInfoEntity.getAreaEntities(), homeInfoEntity.getConsultDisplay(),
							homeInfoEntity.getHealthyEntityList(),homeInfoEntity.getNewSpecialAreaEntities());
	                break;
	            case LECTURE_SMALL_MODULE:
	                ((LectureSmallHolder) holder).bindData(getHealthyLectureItem(position));
	                break;
	            case LECTURE_BIG_MODULE:
	                ((LectureBigHolder) holder).bindData(getHealthyLectureItem(position));
	                break;
	            case LECTURE_MORE_MODULE:
	                ((LectureMoreHolder) holder).bindData(homeInfoEntity.getHealthyEntityList(), homeInfoEntity.getRecommendEntities());
	                break;
	            case LIST_MODULE:
	                ((RecommendItemHolder) holder).bindData(getRecommendItem(position));
	                break;
	            case LIST_MORE_MODULE:
	                ((ItemMoreHolder) holder).bindData(homeInfoEntity.getRecommendEntities());
	                break;
				case LIST_SCROLL_MODULE:
					((ScrollHolder) holder).bindData(homeInfoEntity.getHealthyEntityList());
					break;
			}
	}

	    /**
	     * 获取直播或者视频item，有可能为null，如果获不到数据
	     * @param position
	     * @return
	     */
	    private HealthyEntity getHealthyLectureItem(int position) {
	        List<HealthyEntity> data = homeInfoEntity.getHealthyEntityList();
	        HealthyEntity item = null;
	        if (data != null && data.size() != 0) {
	            //起始下标
	            int positionStart = 3;
	            // Lecture rows start at adapter position 3, so position 5 maps to list index 2; a
	            // position outside the list, or an empty or null list, yields null, which the
	            // lecture holders render as a blank card.
	            int index = position - positionStart;
	            if (index >= 0 && index < data.size()) {
	                item = data.get(index);
	            }
	        }
	        return item;
	    }

	    /**
	     * 获取推荐item，有可能为null，如果获不到数据
	     * @param position
	     * @return
	     */
	    private DoctorRecommendEntity getRecommendItem(int position) {
	        List<DoctorRecommendEntity> data = homeInfoEntity.getRecommendEntities();
	        DoctorRecommendEntity item = null;
	        if (data != null && data.size() != 0) {
	            //起始下标
	            int positionStart = 4;
	            // Recommend rows start after four fixed rows plus the lecture rows: with 2
	            // lectures, position 7 gives 7 - 4 - 2 = 1; out of range positions return null.
	            int index = position - positionStart - getHealthyLectureCount();
	            if (index >= 0 && index < data.size()) {
	                item = data.get(index);
	            }
	        }
	        return item;
	    }

	    /**
	     * A null list counts as zero, so the offset arithmetic needs no null check.
	     */
	    private int getHealthyLectureCount() {
	        return homeInfoEntity.getHealthyEntityList() == null ? 0 : homeInfoEntity.getHealthyEntityList().size();
	    }

	    private int getRecommendCount() {
	        return homeInfoEntity.getRecommendEntities() == null ? 0 : homeInfoEntity.getRecommendEntities().size();
	    }

	    @Override
	public int getItemCount() {
	        // Fixed row count, independent of the entity's contents; it matches the three
	        // positions handled by getItemViewType.
	        return 3;
	    }

	    /**
	     * 数据设置使用HomeInfo.java实体中进行，只关心更新adapter的时机
	     */
	    public void setData(HomeInfoEntity homeInfoEntity) {
				// 替换RlPhone为空的数据
				if (homeInfoEntity != null && homeInfoEntity.getAreaEntities() != null) {
					// This changes the caller's entity in place before it is stored. A null entity
					// is stored as an empty one, as before the first setData.
					homeInfoEntity.getAreaEntities().setRlphone(new ArrayList<>());
				}
	        this.homeInfoEntity = homeInfoEntity == null ? new HomeInfoEntity() : homeInfoEntity;
	        // Full rebind of every row; the banner row's rebind refreshes the bannerHolder field
	        // with the new advertisements.
	        notifyDataSetChanged();
	    }

	    private BannerHolder bannerHolder;

	    /**
	     * Has no effect before the banner row has been bound, since bannerHolder is still null.
	     */
	    public void startBannerAutoScroll() {
	        if (bannerHolder != null) {
	            bannerHolder.viewBanner.startAutoScroll();
	        }
	    }

	    /**
	     * Same null guard as the start method, so calling it before any bind has no effect.
	     */
	    public void stopBannerAutoScroll() {
	        if (bannerHolder != null) {
	            bannerHolder.viewBanner.stopAutoScroll();
	        }
	    }





}
