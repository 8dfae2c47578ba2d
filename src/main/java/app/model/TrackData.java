/*
 * Holds one set of per-item drawing data as parallel arrays: positions, text sizes, colors,
 * scales, and per-item done and progress state. Items are keyed either by labels, with flagged
 * false, or by integer indices, with flagged true. Each constructor sizes the arrays it creates
 * from labels.length or indices.length, not from count. Caller arrays are stored by reference
 * rather than copied, so later changes on either side are seen by both. Scales default to 1.0 and
 * progress defaults to -1 when not supplied, and done always starts all false.
 */
package app.model;

public class TrackData {

    public boolean active;
    public boolean flagged;

    public int count;

    public float[] xPositions;
    public float[] yPositions;
    public int[] indices;

    public int[] offsets;
    public int[] colors;

    public String[] labels;

    public float[] textSizes;
    public float[] scales;

    public boolean[] done;
    public int[] steps;
    public int[] progress;

    /**
     * Label form with caller scales. Steps stays null, and progress is created with one entry per
     * label, each set to -1.
     */
    public TrackData(boolean active, int count, float[] xPositions, float[] yPositions, String[] labels, float[] textSizes, float[] scales, int[] colors) {
        this.active = active;
        this.flagged = false;

        this.count = count;
        this.xPositions = xPositions;
        this.yPositions = yPositions;
        this.labels = labels;
        this.textSizes = textSizes;
        this.colors = colors;
        this.scales = scales;

        int size = labels.length;

        done = new boolean[size];
        progress = new int[size];

        for( int i = 0; i < size; i++) {
            done[i] = false;
            progress[i] = -1;
        }
    }

    /**
     * Label form without scales. Scales is filled with 1.0 for each label, and steps stays null.
     */
    public TrackData(boolean active, int count, float[] xPositions, float[] yPositions, String[] labels, float[] textSizes, int[] colors) {
        this.active = active;
        this.flagged = false;
        this.count = count;
        this.xPositions = xPositions;
        this.yPositions = yPositions;
        this.labels = labels;
        this.textSizes = textSizes;
        this.colors = colors;

        int size = labels.length;

        scales = new float[size];
        done = new boolean[size];
        progress = new int[size];

        for( int i = 0; i < size; i++) {
            done[i] = false;
            scales[i] = 1.f;
            progress[i] = -1;
        }
    }

    /**
     * Label form that stores steps and progress exactly as given. Only done is created here, with
     * one entry per label.
     */
    public TrackData(boolean active, int count, float[] xPositions, float[] yPositions, String[] labels, float[] textSizes, float[] scales, int[] colors, int[] steps, int[] progress) {
        this.active = active;
        this.flagged = false;

        this.count = count;
        this.xPositions = xPositions;
        this.yPositions = yPositions;
        this.labels = labels;
        this.textSizes = textSizes;
        this.colors = colors;
        this.steps = steps;
        this.scales = scales;
        this.progress = progress;

        int size = labels.length;

        done = new boolean[size];

        for( int i = 0; i < size; i++) {
            done[i] = false;
        }
    }



    /**
     * Index form. Labels stays null, flagged is true, and every array built here takes its size
     * from indices.length.
     */
    public TrackData(boolean active, int count, float[] xPositions, float[] yPositions, int[] indices, float[] textSizes, int[] colors) {
        int size = indices.length;

        this.active = active;
        this.flagged = true;

        this.count = count;
        this.xPositions = xPositions;
        this.yPositions = yPositions;
        this.indices = indices;
        this.textSizes = textSizes;

        this.colors = new int[size];
        // A non-null colors array must have at least one entry, since element 0 is read. If that
        // entry is 0x0, every item gets opaque black 0xFF000000. Otherwise, including when colors
        // is null, the caller's array (or null) replaces the one just allocated.
        if( colors != null && colors[0] == 0x0) {
            for( int i = 0; i < size; i++) {
                this.colors[i] = 0xFF000000;
            }
        } else {
            this.colors = colors;
        }

        this.scales = new float[size];
        done = new boolean[size];
        progress = new int[size];

        for( int i = 0; i < size; i++) {
            done[i] = false;
            scales[i] = 1.f;
            progress[i] = -1;
        }
    }

    /**
     * Index form with offsets and caller progress. Scales is still forced to 1.0 for each index,
     * and colors follow the same first-entry rule as the other index constructor.
     */
    public TrackData(boolean active, int count, float[] xPositions, float[] yPositions, int[] indices, int[] offsets, float[] textSizes, int[] colors, int[] progress) {
        int size = indices.length;

        this.active = active;
        this.flagged = true;

        this.count = count;
        this.xPositions = xPositions;
        this.yPositions = yPositions;
        this.indices = indices;
        this.offsets = offsets;
        this.textSizes = textSizes;

        this.colors = new int[size];
        if( colors != null && colors[0] == 0x0) {
            for( int i = 0; i < size; i++) {
                this.colors[i] = 0xFF000000;
            }
        } else {
            this.colors = colors;
        }

        this.progress = progress;
        this.scales = new float[size];
        done = new boolean[size];

        for( int i = 0; i < size; i++) {
            done[i] = false;
            scales[i] = 1.f;
        }
    }

}
