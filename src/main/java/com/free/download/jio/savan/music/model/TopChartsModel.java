/*
 * Public String fields; weight stays text and is shown after a #.
 */
package com.free.download.jio.savan.music.model;

/**
 * A top chart.
 */
public class TopChartsModel {
    public String image;
    public String listId;
    public String listName;
    public String permaUrl;
    public String weight;
}
