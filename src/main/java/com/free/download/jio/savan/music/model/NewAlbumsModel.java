package com.free.download.jio.savan.music.model;

/**
 * A new album on the home screen, or an album found by search. d holds the query, e the text, h the
 * year and g the weight of a home screen album; music is the music line of a search result.
 */
public class NewAlbumsModel {
    public String albumId;
    public String image;
    public String title;
    public String music;
    public String d;
    public String e;
    public String h;
    public int g;
}
