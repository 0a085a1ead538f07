/*
 * Binds one recommended lawyer into a photo and three text fields; each field is filled from the
 * entity, and each falls back to blank on its own when the entity is null.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.widgets.CustomImageView;

/**
 * One recommended lawyer: photo, name, department and title; null shows a blank row.
 */
public class RecommendItemHolder extends RecyclerView.ViewHolder {
    private CustomImageView photo;
    private TextView name;
    private TextView dept;
    private TextView title;

    public RecommendItemHolder(View itemView) {
        super(itemView);
        // The row layout has to contain all four ids, and the photo view has to be a
        // CustomImageView.
        photo = (CustomImageView) itemView.findViewById(R.id.iv_doctor_image);
        name = (TextView) itemView.findViewById(R.id.tv_doctor_name);
        dept = (TextView) itemView.findViewById(R.id.tv_doctor_dept);
        title = (TextView) itemView.findViewById(R.id.tv_doctor_title);
    }

    public void bindData(DoctorRecommendEntity entity) {
        // With a null entity every field is set empty, so a recycled row keeps nothing of the
        // lawyer it showed before.
        photo.loadImageFromURL(entity == null ? "" : entity.getPhoto(), R.drawable.ic_default_avatar);
        name.setText(entity == null ? "" : entity.getName());
        dept.setText(entity == null ? "" : entity.getDept());
        title.setText(entity == null ? "" : entity.getTitle());
    }
}
