/*
 * One media entry or episode: id goes into requests, title is displayed.
 */
package com.bralevio.v2.model;

public class MediaItemEntity {
    public String id;
    public String title;
}
