/*
 * Holds two public strings, title and music, filled from the JSON keys of the same names.
 */
package com.free.download.jio.savan.music.model;

/**
 * A song of an album, a playlist or a chart.
 */
public class SongModel {
    public String title;
    public String music;
}
