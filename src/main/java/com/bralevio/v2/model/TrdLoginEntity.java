/*
 * Holds a url, which TrdLoginCallbackTask delivers to a callback.
 */
package com.bralevio.v2.model;

public class TrdLoginEntity {
    public String url;
}
