package com.peldenia.counsel.entities.live;

/**
 * Element type of LiveFragmentEntity.getVideolist().
 */
public class VideoCategory {
}
