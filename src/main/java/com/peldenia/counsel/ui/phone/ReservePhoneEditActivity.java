/*
 * Edits a problem description and up to four images for a caller that started it through
 * startActivityNoSave. The incoming "detail" parcel seeds the text, the image list and
 * networkcount. The picker adds local paths through onActivityResult, and tapping a thumbnail
 * removes it. The right-hand action returns a new PhoneConditionDesc. The list keeps uploaded
 * entries first and local files after them, with networkcount marking the boundary, so every
 * change to the list must keep that count in step.
 */
package com.peldenia.counsel.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.phone.PhoneConditionDesc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

/**
 * 编辑问题描述和图片（最多4张），“完成”时把结果放在 "detail" 里返回；本页不做保存。
 * 图片列表的前 networkcount 张是已上传的地址，其余为本地文件；点图片可删除。
 */
public class ReservePhoneEditActivity extends BaseTextActionBarActivity {
    private static final int MAX_IMAGES = 4;
    private EditText descEdit;
    private LinearLayout imagesLayout;
    /**
     * Positions below networkcount are uploaded entries; the rest are local file paths.
     */
    private final List<String> images = new ArrayList<String>();
    private int networkcount;

    public static void startActivityNoSave(Activity activity, PhoneConditionDesc detail, int requestCode, boolean isFirst) {
        Intent intent = new Intent(activity, ReservePhoneEditActivity.class);
        intent.putExtra("detail", detail);
        intent.putExtra("isFirst", isFirst);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_reserve_phone_edit, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("问题描述");
        setMyTextViewRight("完成");
        descEdit = (EditText) findViewById(R.id.edit_desc);
        imagesLayout = (LinearLayout) findViewById(R.id.edit_images);
        PhoneConditionDesc detail = getIntent().getParcelableExtra("detail");
        if (detail != null) {
            descEdit.setText(detail.getConditiondesc());
            if (detail.getImages() != null) {
                images.addAll(detail.getImages());
            }
            networkcount = detail.getNetworkcount();
        }
        findViewById(R.id.edit_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full list only gets a toast; otherwise the picker may return at most the free
                // slots, e.g. 4 - 3 = 1.
                if (images.size() >= MAX_IMAGES) {
                    showToast("最多可上传4张图片", Toast.LENGTH_SHORT);
                } else {
                    // The picker's answer comes back through onActivityResult under
                    // PickConfig.PICK_REQUEST_CODE.
                    new PickConfig.Builder(ReservePhoneEditActivity.this).pickMode(PickConfig.MODE_MULTIP_PICK)
                            .maxPickSize(MAX_IMAGES - images.size()).spanCount(4).build();
                }
            }
        });
        showImages();
    }

    private void showImages() {
        // Rebuilt from scratch each time so every thumbnail's captured index matches its current
        // position after a removal.
        imagesLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.drawable.ic_default_avatar);
            // Only entries past the uploaded prefix are loaded from disk as file URIs.
            if (i >= networkcount) {
                image.setImageURI(Uri.fromFile(new File(images.get(i))));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    images.remove(index);
                    // Removing from the uploaded prefix moves the boundary down. With [u1, u2, f1]
                    // and networkcount 2, tapping u1 leaves [u2, f1] with networkcount 1, while
                    // tapping f1 leaves networkcount at 2.
                    if (index < networkcount) {
                        networkcount--;
                    }
                    showImages();
                }
            });
            // 64 dp in pixels, e.g. 128 px at density 2, with a right gap of one eighth, 16 px.
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 8;
            imagesLayout.addView(image, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PickConfig.PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> picked = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAY_LIST);
            if (picked != null) {
                for (String path : picked) {
                    // The limit is checked again for each path, so paths beyond four in total are
                    // dropped.
                    if (images.size() < MAX_IMAGES) {
                        images.add(path);
                    }
                }
            }
            showImages();
        }
    }

    @Override
    public void clickMyRightView() {
        PhoneConditionDesc detail = new PhoneConditionDesc();
        detail.setConditiondesc(descEdit.getText().toString().trim());
        // networkcount is returned with the list so the caller can tell uploaded entries from
        // local files.
        detail.setImages(images);
        detail.setNetworkcount(networkcount);
        setResult(RESULT_OK, new Intent().putExtra("detail", detail));
        finish();
    }
}
