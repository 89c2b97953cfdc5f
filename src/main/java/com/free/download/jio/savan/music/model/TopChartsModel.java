package com.free.download.jio.savan.music.model;

/**
 * A top chart: a image, b listid, c list name, d perma url, e weight.
 */
public class TopChartsModel {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
