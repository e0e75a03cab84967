/*
 * List response body whose items fill the chooser in openList.
 */
package com.bralevio.v2.model;

import java.util.List;

public class MediaListUnion {
    public List<MediaItemEntity> list;
}
