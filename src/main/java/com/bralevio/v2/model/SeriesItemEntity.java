/*
 * A titled group of media items within MediaSeriesEntity.
 */
package com.bralevio.v2.model;

import java.util.List;

public class SeriesItemEntity {
    public String title;
    public List<MediaItemEntity> list;
}
