/*
 * Shows a grid of up to five image cells where entries under external storage are shown as local
 * files and all other entries are loaded as given, plus a trailing plus cell that opens an
 * add-photo menu when present. The field list holds the image paths; addDataList, setDataList and
 * removeDataList change it and then build a fresh InfoComplmentGridAdapter around it, while that
 * adapter's getCount decides whether a plus cell exists. Taps route by position to the add menu, a
 * view-and-delete menu or a view-only menu. setActivity must be called before any tap because
 * every popup needs mActivity and its menu inflater. setNoUpload switches to read-only mode, where
 * taps can only view images and the scroll listener hides the plus cell.
 */
package com.peldenia.counsel.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.BucketType;
import com.leley.view.widget.AsyncImageView;
import com.peldenia.counsel.PTApplication;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.commons.Config;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.utils.BitmapHelper;
import com.peldenia.utils.ActivityUtils;

import dt.peldenia.com.basemodule.base.BaseActivity;
import dt.peldenia.com.basemodule.util.LogDebug;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

/**
 * @Description: 图片列表网格类
 */
public class ImageGridViewMedicalRecord extends LinearLayout {
    private GridView detail_image_grid;
    private Context mContext;
    private InfoComplmentGridAdapter adapter;
    private static final int REQUEST_ALBUM = 1024;
    /**
     * Request code handed to ActivityUtils.startTakePicActivity when the camera item is chosen.
     */
    private static final int REQUEST_CAMERA = 1025;
    private static final String TAG = "Image";
    private PopupMenu popupMenu;
    private BaseActivity mActivity;
    /**
     * Path returned when the camera is launched; it stays null until the camera item is chosen and
     * is overwritten on each later launch.
     */
    private String sdCardPath = null;
    /**
     * Image paths backing the grid; the view menus read this field directly, and each change
     * builds a new adapter from it so the menus and the grid see the same entries.
     */
    private List<String> list = new ArrayList<>();
    public ImageGridViewMedicalRecord(Context context) {
        super(context);
        init(context);
    }

    public ImageGridViewMedicalRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGridViewMedicalRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors go through here: it inflates the layout into this view, builds the
     * first adapter over the still-empty list and installs the tap and scroll listeners.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.image_grid_view_medical_record, this);
        detail_image_grid = (GridView) findViewById(R.id.detail_image_grid);
        adapter = new InfoComplmentGridAdapter( list, context);
        detail_image_grid.setAdapter(adapter);
        detail_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A tapped cell is the plus cell only when it is the last one and the count
                // exceeds the image count; e.g. two images give a count of 3, so position 2 is the
                // plus cell, while five images give a count of 5 and no plus cell.
                if (adapter.getCount() == position + 1 && adapter.getCount() != adapter.getListSize()) {
                    if (isCanUpload) {
                        // The plus cell sits at the index equal to the image count, so the add
                        // menu opens for zero to three images; with four images it is at index 4
                        // and only the toast shows.
                        if (position < 4) {
                            setPhotoPopupMenu(view);

                        } else {
                            Toast toast = Toast.makeText(PTApplication.getInstance(), "最多上传4张图片", Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                        }
                    }
                } else {
                    // Image cells get view and delete in upload mode and view only in read-only
                    // mode; a plus-cell tap in read-only mode does nothing.
                    if (isCanUpload) {
                        setHandlePopupMenu(view, position);
                    } else {
                        setHandlePopupMenuShowBig(view, position);
                    }
                }

            }
        });

        detail_image_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // In read-only mode, reaching the end of the grid hides its last cell when that
                // is the add cell; with five images it is an image and stays.
                if (firstVisibleItem + visibleItemCount == totalItemCount && hindLast
                        && adapter.getCount() != adapter.getListSize()) {
                    LogDebug.d("hide last item");
                    hideLastView();
                }
            }
        });

    }
    public void setActivity(BaseActivity activity) {
        this.mActivity = activity;
    }
    /**
     * Appends one path and swaps in a new adapter over the same list; unlike removeDataList it
     * does not call the listener.
     */
    public void addDataList(String path) {
        list.add(path);
        adapter.setDataList(list);
        adapter = new InfoComplmentGridAdapter(list, this
                .getContext());
        detail_image_grid.setAdapter(adapter);
        if (hindLast) {
            hideLast();
        }
    }

    /**
     * Keeps the caller's list object itself, so later add and remove calls change the caller's
     * list too, and an unmodifiable list would make them throw.
     */
    public void setDataList(List<String> list) {
        this.list = list;
        adapter = new InfoComplmentGridAdapter(list, this
                .getContext());
        detail_image_grid.setAdapter(adapter);
        if (hindLast) {
            hideLast();
        }
    }

    /**
     * The index must be in range or List.remove throws; after removal the adapter is rebuilt and
     * the listener, if set, is told the images changed.
     */
    public void removeDataList(int postion) {
        list.remove(postion);
        adapter.setDataList(list);
        adapter = new InfoComplmentGridAdapter(list, this
                .getContext());
        detail_image_grid.setAdapter(adapter);

        if (imageGridViewListener != null) {
            imageGridViewListener.changeImage();
        }
    }

    /**
     * Returns the data list of the current adapter, which is the list last handed to a new
     * adapter.
     */
    public List<String> getImages() {
        return adapter.getDataList();
    }

    /**
     * Keeps only entries that do not start with the external storage path; e.g. with storage at
     * /storage/emulated/0, the entries /storage/emulated/0/DCIM/a.jpg and img/b.jpg yield just
     * img/b.jpg.
     */
    public List<String> getImagesUrl() {
        List<String> listImagesUrl = new ArrayList<>();
        List<String> listImages = getImages();
        for (String path : listImages) {
            String sdCardPath = Environment.getExternalStorageDirectory().toString();
            if (!path.startsWith(sdCardPath)) {
                listImagesUrl.add(path);
            }
        }
        return listImagesUrl;
    }

    /**
     * Same effect as setDataList, which assigns the field to the same list again.
     */
    public void setImages(List<String> imgList) {
        this.list = imgList;
        setDataList(imgList);
    }

    /**
     * 设置添加图片的弹出菜单
     *
     * @param view
     */
    private void setPhotoPopupMenu(View view) {
        // Menus need mActivity for their inflater, so setActivity is a precondition for any add
        // tap.
        if (mActivity == null) {
            throw new IllegalArgumentException("setActivity must invoke");
        }

        popupMenu = new PopupMenu(mContext, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_photo, popupMenu.getMenu());
        VdsAgent.showPopupMenu(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                switch (item.getItemId()) {
                    case R.id.action_photo:
                        // Builds a single-pick picker configuration with three columns on
                        // mActivity; no path is added to the grid by this branch.
                        new PickConfig.Builder(mActivity)
                                .pickMode(PickConfig.MODE_SINGLE_PICK)
                                .spanCount(3)
                                .toolbarColor(R.color.colorPrimary)
                                .build();
                        break;
                    case R.id.action_camera:
                        if (mActivity != null) {
                            // The returned photo path is kept so the caller can fetch it through
                            // getSdCardPath and add it to the grid.
                            sdCardPath = ActivityUtils.startTakePicActivity(mActivity, REQUEST_CAMERA);
                        }
                        break;
                }
                VdsAgent.handleClickResult(Boolean.FALSE);
                return false;
            }
        });
    }

    /**
     * 获取照片存储的SD卡路径
     *
     * @return sdCardPath
     */
    public String getSdCardPath() {
        return sdCardPath;
    }

    /**
     * 设置处理图片的弹出菜单
     *
     * @param view
     */
    private void setHandlePopupMenu(View view, final int position) {
        if (mActivity == null) {
            throw new IllegalArgumentException("setActivity must invoke");
        }

        popupMenu = new PopupMenu(mActivity, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_delete, popupMenu.getMenu());
        VdsAgent.showPopupMenu(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                switch (item.getItemId()) {
                    case R.id.action_see:
                        // The pager gets full addresses: entries containing the external storage
                        // path stay local paths, and all others, empty ones included, get the OSS
                        // base URL prepended; e.g. img/b.jpg becomes the base URL followed by
                        // img/b.jpg.
                        List<String> listImages = new ArrayList<>();
                        for (String itemURL:list){
                            if (!TextUtils.isEmpty(itemURL) && itemURL.contains(Environment.getExternalStorageDirectory().toString())) {
                                listImages.add(itemURL);
                            } else {
                                listImages.add(Config.getOSSImageBaseUrl()+itemURL);
                            }
                        }
                        Intent mIntent = new Intent(mActivity, ImagePagerActivity.class);
                        // The position indexes the array built above, which keeps the order of
                        // list.
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("images", listImages.toArray(new String[listImages.size()]));
                        mActivity.startActivity(mIntent);
                        break;
                    case R.id.action_delete:
                        // The grid position equals the list index because image cells always come
                        // before the plus cell.
                        removeDataList(position);
                        break;
                }
                VdsAgent.handleClickResult(Boolean.FALSE);
                return false;
            }
        });
    }

    /**
     * 设置处理图片的弹出菜单
     *
     * @param view
     */
    private void setHandlePopupMenuShowBig(View view, final int position) {
        if (mActivity == null) {
            throw new IllegalArgumentException("setActivity must invoke");
        }

        popupMenu = new PopupMenu(mActivity, view);
        mActivity.getMenuInflater().inflate(R.menu.menu_guide_show_big, popupMenu.getMenu());
        VdsAgent.showPopupMenu(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                switch (item.getItemId()) {
                    case R.id.action_see:
                        Intent mIntent = new Intent(mActivity, ImagePagerActivity.class);
                        mIntent.putExtra("position", position);
                        // Unlike the upload-mode menu, paths go to the pager unchanged, without
                        // the OSS base URL prefix.
                        mIntent.putExtra("images", list.toArray(new String[list.size()]));
                        mActivity.startActivity(mIntent);
                        break;
                }
                VdsAgent.handleClickResult(Boolean.FALSE);
                return false;
            }
        });
    }

    /**
     * True until setNoUpload; it decides which menu a tap opens and whether the plus cell reacts.
     */
    private boolean isCanUpload = true;
    private ImageGridViewListener imageGridViewListener;
    /**
     * Turned on together with read-only mode; the scroll listener reads it to hide the plus cell.
     */
    private boolean hindLast = false;

    /**
     * One-way switch to read-only mode; nothing here turns upload back on.
     */
    public void setNoUpload() {
        isCanUpload = false;
        hindLast = true;
    }

    /**
     * getChildAt indexes the views currently on screen, so getCount() - 1 names the last adapter
     * cell only while the grid shows its first item; otherwise the lookup can return null, which
     * is only logged. INVISIBLE keeps the cell's space in the grid.
     */
    public void hideLastView() {
        View root = detail_image_grid.getChildAt(detail_image_grid.getCount() - 1);
        if (root != null) {
            LogDebug.d("NOT NULL");
            root.setVisibility(INVISIBLE);
        } else {
            LogDebug.d("NULL");
        }
    }

    public void hideLast() {
    }


    public void setImageGridViewListener(ImageGridViewListener imageGridViewListener) {
        this.imageGridViewListener = imageGridViewListener;
    }


    public interface ImageGridViewListener {
        // 图片被修改
        void changeImage();
    }

    /**
     * Adapter over the image paths that appends a plus cell while the image count is not five.
     */
    public class InfoComplmentGridAdapter extends AdapterBase<String> {

        public InfoComplmentGridAdapter(List<String> mDataList, Context context) {
            super(mDataList, context);
        }

        /**
         * At exactly five images no plus cell is appended.
         */
        private static final int MAX_IMAGE_SIZE = 5;


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.image_grid_item, parent, false);
            }
            AsyncImageView view = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.image);
            // Count equal to the image count means five images and no plus cell, so every cell is
            // an image; otherwise cells past the last image show the plus icon.
            if (getCount() == getListSize()) {
                setImageShow(view, getItem(position));
            } else {
                if (getListSize()>position) {
                    setImageShow(view, getItem(position));      // 正常显示
                } else {
                    setImageShowAdd(view);                      // 加号
                }
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list gives 1, the lone plus cell; exactly five gives 5; any other
            // size n gives n + 1, e.g. three images give 4 cells.
            return this.getDataList() != null && this.getDataList().size() > 0 ? (MAX_IMAGE_SIZE == this.getDataList().size() ? MAX_IMAGE_SIZE : getListSize() + 1) : 1;
        }

        private int getListSize() {
            return this.getDataList().size();
        }


        /**
         * 设置加号图片
         *
         * @param view
         */
        private void setImageShowAdd(ImageView view) {

            // The plus drawable is decoded again on each call and set as a bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add);
            view.setImageBitmap(bitmap);

        }

        /**
         * 设置图片显示
         *
         * @param view
         * @param item
         */
        private void setImageShow(AsyncImageView view, Object item) {
            // A null entry is drawn as the plus icon.
            if (item == null) {
                setImageShowAdd(view);
            } else if (item != null) {
                String path = Environment.getExternalStorageDirectory().toString();
                Log.d(TAG, "path=" + item);
                // Local files first get the bitmap from BitmapHelper.compressBitmap at 100 by 100
                // set right away and are then loaded through a file URI; other entries go to
                // loadImageFromURL as given, with default_image.
                if(((String)item).startsWith(path)){
                    Bitmap bitmap = BitmapHelper.compressBitmap((String) item, 100, 100);
                    view.setImageBitmap(bitmap);
                    Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).path((String) item).build();
                    view.loadImageFromURL(BucketType.NONE, uri.toString(), R.drawable.default_image);
                }else{
                    view.loadImageFromURL((String) item,R.drawable.default_image);
                }
            }
        }


    }

}
