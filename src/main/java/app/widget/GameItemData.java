/*
 * Plain mutable holder for one board cell's image, label and highlight flag.
 */
package app.widget;

public class GameItemData {

    public int imageResource;
    public String text;
    public boolean highlighted;

    public GameItemData() {
    }
}
