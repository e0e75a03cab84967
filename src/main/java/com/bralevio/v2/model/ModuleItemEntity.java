/*
 * Fields are read by row type: list for banners, text and titleClick for titles, data and the edge
 * flags for media.
 */
package com.bralevio.v2.model;

import java.util.List;

// 列表行：1 横幅，2 系列标题，3 媒体项
public class ModuleItemEntity {
    public int type;
    public String text;
    public List<MediaItemEntity> list;
    public MediaItemEntity data;
    public boolean canToLeft = true;
    public boolean canToRight = true;
    public boolean titleClick;
}
