// Stand-in for the maker's live library: the common type of the rows of the health home list
// (lives, videos, articles); each row names its own view type.
package com.leley.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseHealthyListEntity implements MultiItemEntity {
}
