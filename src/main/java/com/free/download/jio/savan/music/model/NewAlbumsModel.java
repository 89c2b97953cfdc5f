/*
 * Carries one album as public fields. weight is an int here, while TopChartsModel keeps its weight
 * as a String.
 */
package com.free.download.jio.savan.music.model;

/**
 * A new album on the home screen, or an album found by search. query, text, year and weight belong
 * to a home screen album; music is the music line of a search result.
 */
public class NewAlbumsModel {
    public String albumId;
    public String image;
    public String title;
    public String music;
    public String query;
    public String text;
    public String year;
    public int weight;
}
