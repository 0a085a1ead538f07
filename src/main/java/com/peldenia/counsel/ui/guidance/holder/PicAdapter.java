/*
 * Shows a list of image strings in cells inflated from a layout the caller chooses, each with an
 * iv_pic view. Entries below netCount are loaded as public network images, and the rest are read
 * as local file paths through file URIs. When preview is true, tapping a cell opens the image
 * pager on the whole list at that cell's position. setNetCount only stores the split and does not
 * refresh the list, so it has to be set before the items are bound.
 */
package com.peldenia.counsel.ui.guidance.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.consulation.ui.preview.ImagePagerActivity;
import com.peldenia.counsel.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片网格：前 netCount 张为网络图片，其余为本地文件；preview 为 true 时点击打开大图浏览。
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicHolder> {
    private final Context context;
    private final ArrayList<String> urls;
    private final boolean preview;
    private final int layout;
    /**
     * Defaults to 0, so until setNetCount is called every entry is treated as a local file.
     */
    private int netCount;

    public PicAdapter(Context context, ArrayList<String> urls, boolean preview, int layout) {
        this.context = context;
        this.urls = urls;
        this.preview = preview;
        this.layout = layout;
    }

    public void setNetCount(int netCount) {
        this.netCount = netCount;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, final int position) {
        // Example: with 5 urls and netCount 2, positions 0 and 1 load from the network and
        // positions 2 to 4 load from files.
        if (position < netCount) {
            FrescoImageLoader.displayImagePublic(holder.image, urls.get(position));
        } else {
            holder.image.setImageURI(Uri.fromFile(new File(urls.get(position))));
        }
        // With preview off, the listener is set to null, so tapping a cell does nothing.
        holder.image.setOnClickListener(!preview ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list and the tapped position, so the pager opens on that image
                // and the user can swipe to the others; the bucket is PUBLIC whatever netCount
                // says.
                context.startActivity(ImagePagerActivity.INTENT_PROVIDER.provideIntent(context,
                        new ImagePagerActivity.Data(urls, position, 0, true, BucketType.PUBLIC)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        PicHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
