/*
 * Play response whose url is opened with an ACTION_VIEW video intent.
 */
package com.bralevio.v2.model;

public class MediaPlayEntity {
    public String url;
}
