/*
 * Holds the two lists behind one live screen: live sessions and video categories. Each setter
 * stores the given list by reference, and each getter returns it unchanged, which is null until
 * set.
 */
package com.peldenia.counsel.entities.live;

import com.leley.live.entity.Live;

import java.util.ArrayList;

public class LiveFragmentEntity {
    private ArrayList<Live> livelist;
    private ArrayList<VideoCategory> videolist;

    public ArrayList<Live> getLivelist() {
        return livelist;
    }

    public void setLivelist(ArrayList<Live> livelist) {
        this.livelist = livelist;
    }

    public ArrayList<VideoCategory> getVideolist() {
        return videolist;
    }

    public void setVideolist(ArrayList<VideoCategory> videolist) {
        this.videolist = videolist;
    }
}
