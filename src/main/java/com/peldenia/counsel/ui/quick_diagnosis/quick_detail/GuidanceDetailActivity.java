/*
 * Shows the details of one guidance record passed in by Intent, then fetches its full content
 * through GuidanceDao and fills the voice, photo and text sections. initParam reads the Message
 * stored under "DATA", setMyContentView inflates the layout and binds the views, and initView sets
 * up a four-column image grid before starting the request. initView relies on the views bound in
 * setMyContentView and on the Message read in initParam. onNext fills the sections, onCompleted
 * reveals the root layout, and onError shows the error view, from which a retry repeats the
 * request. The voice click listener is kept in a field so that onStop can halt playback.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_detail;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.GuidanceDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.commons.BizInterface;
import com.peldenia.counsel.entities.guide.PguidanceInfo;
import com.peldenia.counsel.entity.message.Message;
import com.peldenia.counsel.ui.guidance.holder.PicAdapter;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.utils.LogDebug;
import com.peldenia.image.AsyncCircleImageView;
import com.peldenia.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 指导详情
 */
public class GuidanceDetailActivity extends BaseTextActionBarActivity {
    private LinearLayout rootLayout;
    private TextView patientName;
    private TextView patientTime;
    private TextView patientStatus;
    private AsyncCircleImageView doctorImage;
    private TextView doctorTitle;
    private TextView doctorPrice;
    private TextView diseaseDes;
    private LinearLayout guideVoiceLayout;
    private ImageView recordPlayImg;
    private TextView recordTimeText;
    private RecyclerView guideDetailImages;

    private PicAdapter picAdapter;

    /**
     * The record that opened this screen; it is both the argument of the detail request and the
     * source of the patient and doctor fields shown in loadContent.
     */
    private Message history;
    //录音播放事件监听
    private RecordPlayImgListener recordPlayListener;

    @Override
    protected void initParam() {
        super.initParam();
        // Read here so that initInterface can pass it to the request once the views exist.
        history = getIntent().getParcelableExtra("DATA");
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止播放语音
        if (recordPlayListener != null) {
            recordPlayListener.stopPlayRecord();
        }
    }

    @Override
    protected View setMyContentView() {
        // Inflated without a parent; the returned view is handed back to the base class, which
        // becomes the source of every field bound below.
        View view = getLayoutInflater().inflate(R.layout.activity_guidance_details, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        patientName = (TextView) view.findViewById(R.id.patient_name);
        patientTime = (TextView) view.findViewById(R.id.patient_time);
        patientStatus = (TextView) view.findViewById(R.id.patient_status);
        doctorImage = (AsyncCircleImageView) view.findViewById(R.id.doctor_image);
        doctorTitle = (TextView) view.findViewById(R.id.doctor_title);
        doctorPrice = (TextView) view.findViewById(R.id.doctor_price);
        diseaseDes = (TextView) view.findViewById(R.id.disease_des);
        guideVoiceLayout = (LinearLayout) view.findViewById(R.id.guide_voice_layout);
        recordPlayImg = (ImageView) view.findViewById(R.id.record_play_img);
        recordTimeText = (TextView) view.findViewById(R.id.record_time_text);
        guideDetailImages = (RecyclerView) view.findViewById(R.id.guide_detail_images);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.OrderDetails));
        // Four images per row; ImageDivider pads each cell so neighbouring images are spaced
        // evenly.
        guideDetailImages.setLayoutManager(new GridLayoutManager(this, 4));
        guideDetailImages.addItemDecoration(new ImageDivider(this));
        // The request starts only after the grid has its layout manager, so loadPhotos can attach
        // an adapter as soon as data arrives.
        initInterface();
    }

    private void initInterface() {
        // The loading view stays up until either onCompleted or onError hides it.
        showLoadingView();
        // The sound cache file is passed along with the record to the request.
        final File cacheFile = StorageUtil.getSoundFile(this);
        // The subscription is registered through the base class's addSubscription rather than held
        // here.
        addSubscription(GuidanceDao.pguidanceInfo(history, getBaseContext(), cacheFile)
                .subscribe(new ResonseObserver<PguidanceInfo>() {
                    @Override
                    public void onNext(PguidanceInfo info) {
                        LogDebug.i(info.toString());

                        // Voice, photos and text are filled in from the same response; the root
                        // layout stays in its current visibility until onCompleted.
                        loadRecord(info);
                        loadPhotos(info);
                        loadContent(info);
                    }


                    @Override
                    public void onCompleted() {
                        // Content is revealed only once the stream completes, after onNext has
                        // filled every section.
                        rootLayout.setVisibility(View.VISIBLE);
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                        showErrorView();
                        // The root is hidden on error, and it stays hidden during a retry until
                        // that request completes.
                        rootLayout.setVisibility(View.GONE);
                    }
                })
        );
    }


    private void loadContent(PguidanceInfo info) {
        // An empty text leaves the description's existing text in place instead of blanking it.
        if (!TextUtils.isEmpty(info.getText())) {
            diseaseDes.setText(info.getText());
        }
        /**
         * 患者信息
         */
        patientName.setText(history.getPatientname());
        patientTime.setText(history.getDate());
        // Status and title are fixed string resources, whatever the response contains.
        patientStatus.setText(R.string.MissedOrder);
        /**
         * 医生信息
         */
        doctorImage.loadImageFromURL(history.getDoctorphoto(), R.drawable.ic_default_avatar);
        doctorPrice.setText(history.getPrice());
        doctorTitle.setText(R.string.waitLawyerOrder);
    }

    private void loadPhotos(PguidanceInfo info) {
        // A null or empty photo list attaches no new adapter, so on a retry any earlier adapter
        // stays.
        if(info.getPhoto()==null || info.getPhoto().size()<=0)
            return;

        /**加载图片*/
        ArrayList<String> list = new ArrayList<>();
        for (String pic : info.getPhoto()) {
            // Each stored name is appended to the base URL constant, for example "a.jpg" becomes
            // OSS_LELEY_IMG_FILE_URL + "a.jpg".
            list.add(BizInterface.OSS_LELEY_IMG_FILE_URL + pic);
        }
        picAdapter=new PicAdapter(this,list,true,R.layout.guide_holder_img_item_2);
        picAdapter.setNetCount(list.size());
        guideDetailImages.setAdapter(picAdapter);
    }

    private void loadRecord(PguidanceInfo info) {
        // With no recording path, both the voice button and its surrounding lay_voice container
        // are hidden.
        if (TextUtils.isEmpty(info.getRadio().getRadioPath()) || info.getRadio().getRadioPath().length()<=0) {
            guideVoiceLayout.setVisibility(View.GONE);
            setVoiceLayoutVisibility(View.GONE);
            return;
        }
        // The new listener replaces the field, so onStop stops the one created by the latest
        // response.
        recordPlayListener = new RecordPlayImgListener(info.getRadio().getRadioPath(), recordPlayImg);
        // The length is shown with a trailing double quote, for example 12 becomes 12".
        recordTimeText.setText(info.getRadio().getRadiolen() + "\"");//录音播放时间
        guideVoiceLayout.setOnClickListener(recordPlayListener);//录音播放点击事件
        ViewGroup.LayoutParams params = guideVoiceLayout.getLayoutParams();
        // The button width grows with the recording length; see getTempWithByRecoderSize for the
        // mapping.
        params.width=getTempWithByRecoderSize(Integer.valueOf(info.getRadio().getRadiolen()));
        guideVoiceLayout.setLayoutParams(params);//自适应宽度
        guideVoiceLayout.setVisibility(View.VISIBLE);
        setVoiceLayoutVisibility(View.VISIBLE);
    }

    private void setVoiceLayoutVisibility(int visibility) {
        // Looked up on the activity's window rather than on the inflated view, so the content view
        // must already be attached.
        View layVoice=findViewById(R.id.lay_voice);
        layVoice.setVisibility(visibility);
    }

    @Override
    protected void clickButtonRetry() {
        super.clickButtonRetry();
        // Clears the error view and repeats the whole request; the new response overwrites the
        // previously filled views.
        hideErrorView();
        initInterface();
    }

    /**
     * Maps a length to a width in dp, then to pixels: below 1 gives 70, 1 to 60 gives 70 + 1.3 ×
     * size truncated (10 → 83, 60 → 148), and above 60 gives 150.
     */
    private int getTempWithByRecoderSize(int size) {
        int tmpWith = 0;
        if (size < 1) {
            tmpWith = 70;
        } else if (size >= 1 && size <= 60) {
            tmpWith =(int)( 70 + 1.3 * size);
        } else {
            tmpWith =150;
        }

        return DensityUtil.dip2px(this, tmpWith);
    }

    /**
     * Gap in dp between grid images, used by ImageDivider.
     */
    public static final int SPACE = 10;

    /**
     * Gives every grid cell the same padding on all four sides.
     */
    public static class ImageDivider extends RecyclerView.ItemDecoration {
        private int space;

        public ImageDivider(Context context) {
            float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    SPACE, context.getResources().getDisplayMetrics());
            // Each side gets half the gap, so two neighbouring cells together leave the full 10dp;
            // at density 2.0 the value is 20px and each side gets 10px.
            space = (int) (value / 2);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();

                // Only grid layouts get offsets; otherwise outRect is left unchanged.
                if ( lm != null && lm instanceof GridLayoutManager) {
                    outRect.set(space,space,space,space);
                }
        }
    }
}
