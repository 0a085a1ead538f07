/*
 * Video listing, posted through HealthyDao.request to the healthy group, so it runs on io and
 * delivers on the main thread as HealthyDao does.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.live.entity.Video;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 视频列表。
 */
public class LiveDao {

    /** 标签 labelId（0 为全部）的第 pageIndex 页视频（从 0 开始），每页 pageSize 条。 */
    public static Observable<List<Video>> getvideolist(int pageSize, int pageIndex, int labelId) {
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("labelid", String.valueOf(labelId));
        // Every parameter, labelId 0 included, is sent as its decimal string.
        return HealthyDao.request("getvideolist", params, new TypeToken<List<Video>>() {}.getType());
    }
}
