/*
 * Banner media plus titled series lists, each series a SeriesItemEntity.
 */
package com.bralevio.v2.model;

import java.util.List;

public class MediaSeriesEntity {
    public List<MediaItemEntity> banner;
    public List<SeriesItemEntity> series;
}
