package com.free.download.jio.savan.music.model;

/**
 * A featured playlist: a count, b data type, c first name, d image, e listid, f list name,
 * g perma url, h sponsored.
 */
public class FeaturesPlaylistModel {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
}
