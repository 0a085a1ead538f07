// Stand-in for the maker's consultation library image preview: a full-screen pager over image
// names, URLs or local file paths, opened at the given position; a tap closes it.
package com.leley.consulation.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.FrescoImageRequest;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerActivity extends AppCompatActivity {
    private static final String EXTRA_DATA = "data";

    public static final IntentProvider INTENT_PROVIDER = new IntentProvider();

    public static class IntentProvider {
        public Intent provideIntent(Context context, Data data) {
            return new Intent(context, ImagePagerActivity.class).putExtra(EXTRA_DATA, data);
        }
    }

    /**
     * urls: image names/URLs or local paths; position: the page to open; placeholderRes: drawable
     * shown while a page loads (0 for none); showIndex: show "n/total"; bucketType: how names
     * are resolved.
     */
    public static class Data implements Parcelable {
        private final ArrayList<String> urls;
        private final int position;
        private final int placeholderRes;
        private final boolean showIndex;
        private final BucketType bucketType;

        public Data(ArrayList<String> urls, int position, int placeholderRes, boolean showIndex, BucketType bucketType) {
            this.urls = urls;
            this.position = position;
            this.placeholderRes = placeholderRes;
            this.showIndex = showIndex;
            this.bucketType = bucketType;
        }

        protected Data(Parcel in) {
            urls = in.createStringArrayList();
            position = in.readInt();
            placeholderRes = in.readInt();
            showIndex = in.readByte() != 0;
            bucketType = BucketType.valueOf(in.readString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(urls);
            dest.writeInt(position);
            dest.writeInt(placeholderRes);
            dest.writeByte((byte) (showIndex ? 1 : 0));
            dest.writeString(bucketType.name());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Data data = getIntent().getParcelableExtra(EXTRA_DATA);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setVisibility(data.showIndex ? View.VISIBLE : View.GONE);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                if (data.placeholderRes != 0) {
                    image.getHierarchy().setPlaceholderImage(data.placeholderRes);
                }
                String url = data.urls.get(position);
                if (url != null && new File(url).exists()) {
                    image.setImageURI(Uri.fromFile(new File(url)));
                } else {
                    FrescoImageLoader.displayImage(new FrescoImageRequest.Builder(image, url, data.bucketType).build());
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + data.urls.size());
            }
        });
        pager.setCurrentItem(data.position, false);
        index.setText((data.position + 1) + "/" + data.urls.size());
    }
}
