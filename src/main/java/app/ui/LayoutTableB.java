/*
 * Builds three tables when the class loads, from the fixed seeds 4 to 6, so every run yields the
 * same layouts.
 */
package app.ui;

/**
 * More crossword layouts of the cashword card, in LayoutTableA's form.
 */
public class LayoutTableB {
    public static final byte[][] first = LayoutTableA.build(4);
    public static final byte[][] second = LayoutTableA.build(5);
    public static final byte[][] third = LayoutTableA.build(6);
}
