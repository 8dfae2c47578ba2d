/*
 * Builds one more table when the class loads, from the fixed seed 10.
 */
package app.ui;

/**
 * More crossword layouts of the cashword card, in LayoutTableA's form.
 */
public class LayoutTableD {
    public static final byte[][] first = LayoutTableA.build(10);
}
