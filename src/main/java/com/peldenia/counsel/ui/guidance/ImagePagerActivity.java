/*
 * Shows a full-screen pager of images on a black background, with one page for each entry of the
 * "images" extra, opening at the "position" extra. Each page is built only when the pager asks for
 * it. A page turns an absolute path into a file URI and loads the image through the public or the
 * private loader, depending on the IS_PUBLIC extra. Tapping any page finishes the activity.
 */
package com.peldenia.counsel.ui.guidance;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;

import java.io.File;

/**
 * 查看大图：extras "images"（图片地址、图片名或本地路径）、"position"（打开的页）、"IS_PUBLIC"
 * （图片名在公共空间，否则在私有空间）。点击图片关闭。
 */
public class ImagePagerActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and then read by the adapter for the page count and for each page, so
     * it is assigned before setAdapter.
     */
    private String[] images;
    private boolean isPublic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayExtra("images");
        isPublic = getIntent().getBooleanExtra("IS_PUBLIC", false);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for each page is the view itself, because instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(ImagePagerActivity.this);
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String image = images[position];
                if (image.startsWith("/")) {
                    image = Uri.fromFile(new File(image)).toString();
                }
                if (isPublic) {
                    FrescoImageLoader.displayImagePublic(view, image);
                } else {
                    FrescoImageLoader.displayImagePrivate(view, image);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so the container only holds the
                // pages the pager keeps alive.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter; ViewPager clamps an index outside the range to the nearest page, and a missing
        // extra opens the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
