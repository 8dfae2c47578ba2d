/*
 * Builds three tables when the class loads, from the fixed seeds 7 to 9, so every run yields the
 * same layouts.
 */
package app.ui;

/**
 * More crossword layouts of the cashword card, in LayoutTableA's form.
 */
public class LayoutTableC {
    public static final byte[][] first = LayoutTableA.build(7);
    public static final byte[][] second = LayoutTableA.build(8);
    public static final byte[][] third = LayoutTableA.build(9);
}
