/*
 * A circle at (x, y) with an integer radius; new points start visible.
 */
package app.ui;

public class ScratchPoint {

    public float x;
    public float y;
    public int radius;
    public boolean visible;

    public ScratchPoint(float cx, float cy, int cr) {

        visible = true;

        x = cx;
        y = cy;
        radius = cr;

    }
}
