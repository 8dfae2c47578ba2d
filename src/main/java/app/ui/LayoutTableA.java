/*
 * Generates the crossword records when the class loads, from fixed seeds, so every run gets the
 * same tables. build shuffles the 11 grid lines, then places the 19 words of WORDS on them,
 * writing each letter into both the word's bytes and the grid. Even records lay their words across
 * and odd ones down.
 */
package app.ui;

import java.util.Random;

/**
 * Crossword layouts of the cashword card, ten records a table, built from fixed seeds. A record is
 * 121 grid cells (cell x, y at 11 * x + y; letters 1-26, 0 blank) and 19 words of 12 bytes: 9
 * letters padded with 0, start x, start y and direction (0 across, 1 down), longest word first.
 * All words of a record share one letter, so a card spells anything from none to most of them.
 */
public class LayoutTableA {
    /** Length, x and row of each word. */
    private static final int[] WORDS = {9, 0, 0, 8, 0, 1, 8, 0, 2, 7, 0, 3, 6, 0, 4, 6, 0, 5, 6, 0, 6, 5, 0, 7, 5, 6, 7,
            5, 0, 8, 4, 7, 4, 4, 7, 5, 4, 7, 6, 4, 6, 8, 4, 0, 9, 3, 8, 3, 3, 5, 9, 3, 0, 10, 3, 4, 10};

    public static final byte[][] first = build(1);
    public static final byte[][] second = build(2);
    public static final byte[][] third = build(3);

    static byte[][] build(long seed) {
        Random rnd = new Random(seed);
        byte[][] table = new byte[10][349];
        for (int e = 0; e < 10; e++) {
            byte[] rec = table[e];
            int[] rows = new int[11];
            // Builds a random order of 0 to 10 from the inside out, Fisher-Yates style, which
            // sends each WORDS row to its own grid line.
            for (int i = 0; i < 11; i++) {
                int j = rnd.nextInt(i + 1);
                rows[i] = rows[j];
                rows[j] = i;
            }
            int down = e % 2;
            int shared = 1 + rnd.nextInt(26);
            for (int k = 0; k < 19; k++) {
                int n = WORDS[3 * k], x = WORDS[3 * k + 1], y = rows[WORDS[3 * k + 2]];
                // Picks min(7, n) or fewer distinct letters, at least 2, with the shared letter
                // first. They fill the word's first places, so each appears at least once.
                // Example: n 3 gives 2 or 3 letters.
                int[] letters = new int[2 + rnd.nextInt(Math.min(6, n - 1))];
                letters[0] = shared;
                for (int i = 1; i < letters.length; i++) {
                    letters[i] = 1 + rnd.nextInt(26);
                    for (int j = 0; j < i; j++) {
                        if (letters[j] == letters[i]) {
                            // A repeated letter steps i back, so the loop draws that place again.
                            i--;
                            break;
                        }
                    }
                }
                int word = 121 + 12 * k;
                for (int i = 0; i < n; i++) {
                    int letter = letters[i < letters.length ? i : rnd.nextInt(letters.length)];
                    rec[word + i] = (byte) letter;
                    // Across, cell (x + i, y) sits at 11 * (x + i) + y. Down, the word runs along
                    // the second coordinate, which is why the stored start swaps x and y.
                    rec[down == 1 ? 11 * y + x + i : 11 * (x + i) + y] = (byte) letter;
                }
                rec[word + 9] = (byte) (down == 1 ? y : x);
                rec[word + 10] = (byte) (down == 1 ? x : y);
                rec[word + 11] = (byte) down;
            }
        }
        return table;
    }
}
