/*
 * Carries one featured playlist as public String fields, even count and sponsored. The adapter
 * shows listName and firstName.
 */
package com.free.download.jio.savan.music.model;

/**
 * A featured playlist.
 */
public class FeaturesPlaylistModel {
    public String count;
    public String dataType;
    public String firstName;
    public String image;
    public String listId;
    public String listName;
    public String permaUrl;
    public String sponsored;
}
