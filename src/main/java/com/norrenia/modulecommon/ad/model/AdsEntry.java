/*
 * JSON model for one ad slot entry: a wrapper around an ad item that has an id, an image URL and a
 * link URL, all read through getters only.
 */
package com.norrenia.modulecommon.ad.model;

/**
 * 一个广告位上的广告
 */
public class AdsEntry {
    private AdItem ad;

    public AdItem getAd() { return ad; }

    /**
     * Static, so it can be built without an outer AdsEntry.
     */
    public static class AdItem {
        private long id;
        private String picture_url;
        private String link_url;

        public long getId() { return id; }
        public String getPicture_url() { return picture_url; }
        public String getLink_url() { return link_url; }
    }
}
