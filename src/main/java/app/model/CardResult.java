/*
 * Holds one dealt card for the card view to draw, namely its tracks, marked points and paths and a
 * background fill, together with whether the card won and what it pays.
 */
package app.model;

import android.graphics.Path;

import java.util.ArrayList;

import app.ui.ScratchPoint;

/**
 * One dealt card: what the card view draws, and its outcome.
 */
public class CardResult {

    public ArrayList<TrackData> tracks = new ArrayList<TrackData>();
    public ArrayList<ScratchPoint> points = new ArrayList<ScratchPoint>();
    public ArrayList<Path> paths = new ArrayList<Path>();
    public boolean valid;
    public boolean won;
    public int prize;
    /**
     * Zero means no fill; otherwise the view paints this colour across the card area before
     * drawing the card art over it.
     */
    public int backgroundColor;

    public void setWon(boolean won) {
        this.won = won;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setPaths(ArrayList<Path> paths) {
        this.paths = paths;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
