/*
 * Pairs an integer index with a text label; both fields are public and mutable.
 */
package app.ui;

public class IndexedLabel {

    public int index;
    public String label;

    public IndexedLabel(int idx, String text) {
        index = idx;
        label = text;
    }
}
