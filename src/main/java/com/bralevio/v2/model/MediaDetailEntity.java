/*
 * Detail result whose title labels the episode chooser dialog.
 */
package com.bralevio.v2.model;

import java.util.List;

public class MediaDetailEntity {
    public String title;
    // 剧集，其 id 用于获取播放地址
    public List<MediaItemEntity> list;
}
