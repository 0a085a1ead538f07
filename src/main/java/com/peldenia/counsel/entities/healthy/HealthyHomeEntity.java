/*
 * Response holder for the health home page, with getters only. key gives the display order, and
 * each named section's items sit in its own list field.
 */
package com.peldenia.counsel.entities.healthy;

import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.entity.Live;

import java.util.List;

/**
 * Health home page: the sections in the order of key ("infos", "lives", "videos").
 */
public class HealthyHomeEntity {
    /**
     * Callers map each key string to one of the three lists. A key with no matching list, or a
     * null list, is not handled here.
     */
    private List<String> key;
    private List<HealthyMsgItemEntity> infos;
    private List<Live> lives;
    private List<HealthyVideoItemEntity> videos;

    public List<String> getKey() {
        return key;
    }

    public List<HealthyMsgItemEntity> getInfos() {
        return infos;
    }

    public List<Live> getLives() {
        return lives;
    }

    public List<HealthyVideoItemEntity> getVideos() {
        return videos;
    }
}
