/*
 * Holds FilterItemEntity, the Serializable tab passed in as tableEntity.
 */
package com.bralevio.v2.model;

import java.io.Serializable;

public class MediaFilterEntity {

    public static class FilterItemEntity implements Serializable {
        public String id;
        public String filter;
    }
}
