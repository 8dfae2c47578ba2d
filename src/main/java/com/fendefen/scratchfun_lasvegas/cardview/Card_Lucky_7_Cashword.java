/*
 * Generates one crossword-style scratch card and packs it into a CardResult for drawing.
 * createCard first picks a prize: a weighted draw from one of three payout tables, or a fixed top
 * prize in gameModes 5 to 7. The prize sets how many words must be complete and whether a marked
 * cell has to cross one. Next it loads a random stored layout and shuffles the 26 letter codes
 * until the first 18 complete exactly that many words. It then scatters marked cells until the
 * word count still holds, and turns grid, called letters and completed words into tracks, scratch
 * points and one path.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;
import java.util.Random;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.ui.LayoutTableA;
import app.ui.LayoutTableB;
import app.ui.LayoutTableC;
import app.ui.LayoutTableD;
import app.ui.ScratchPoint;
import app.ui.ScreenScale;
import app.scratch.GameState;

public class Card_Lucky_7_Cashword extends ScratchCard {

    /**
     * Each row is {prize, weight}, with weights read against a draw in [0, 100000). The weights
     * here sum to 26247, so a draw of 26247 or more is a loss.
     */
    public static final int[][] PAYOUTS_STANDARD = {
            {300, 7085}, {500, 6000}, {600, 4500}, {1000, 3500}, {2000, 2500}, {4000, 1500},
            {5000, 600}, {10000, 450}, {20000, 100}, {100000, 10}, {200000, 1}, {7500000, 1}
    };
    /**
     * Weights sum to exactly 100000, so every draw from this table lands on a prize.
     */
    public static final int[][] PAYOUTS_HIGH = {
            {2000, 17500}, {4000, 40000}, {5000, 32498}, {10000, 7500}, {20000, 2000}, {100000, 500},
            {200000, 1}, {7500000, 1}
    };
    /**
     * Weights also sum to 100000, so this table never yields a loss.
     */
    public static final int[][] PAYOUTS_BONUS = {
            {10000, 34000}, {20000, 34150}, {100000, 31000}, {200000, 750}, {7500000, 100}
    };
    /**
     * Index 0 is the block tile, 1 to 26 are the letters a to z, 27 to 52 their blue versions
     * (letter code + 26), 53 the seven tile and 54 its blue version; grid values and letter codes
     * index straight into this array.
     */
    private static int[] SYMBOL_IDS = {R.drawable.symbol_crossword_block, R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c, R.drawable.symbol_d, R.drawable.symbol_e, R.drawable.symbol_f, R.drawable.symbol_g, R.drawable.symbol_h, R.drawable.symbol_i, R.drawable.symbol_j, R.drawable.symbol_k, R.drawable.symbol_l, R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o, R.drawable.symbol_p, R.drawable.symbol_q, R.drawable.symbol_r, R.drawable.symbol_s, R.drawable.symbol_t, R.drawable.symbol_u, R.drawable.symbol_v, R.drawable.symbol_w, R.drawable.symbol_x, R.drawable.symbol_y, R.drawable.symbol_z, R.drawable.symbol_a_blue, R.drawable.symbol_b_blue, R.drawable.symbol_c_blue, R.drawable.symbol_d_blue, R.drawable.symbol_e_blue, R.drawable.symbol_f_blue, R.drawable.symbol_g_blue, R.drawable.symbol_h_blue, R.drawable.symbol_i_blue, R.drawable.symbol_j_blue, R.drawable.symbol_k_blue, R.drawable.symbol_l_blue, R.drawable.symbol_m_blue, R.drawable.symbol_n_blue, R.drawable.symbol_o_blue, R.drawable.symbol_p_blue, R.drawable.symbol_q_blue, R.drawable.symbol_r_blue, R.drawable.symbol_s_blue, R.drawable.symbol_t_blue, R.drawable.symbol_u_blue, R.drawable.symbol_v_blue, R.drawable.symbol_w_blue, R.drawable.symbol_x_blue, R.drawable.symbol_y_blue, R.drawable.symbol_z_blue, R.drawable.symbol_lucky_7_cashword, R.drawable.symbol_lucky_7_cashword_blue};

    @Override
    public CardResult createResult(Context context, int gameMode, int resultMode) {
        // Delegates to the static generator, which also sets the inherited winAmount and result
        // fields.
        return createCard(context, gameMode, resultMode);
    }

    @Override
    public int getScratchStyle() {
        return 30;
    }

    @Override
    public int getPrice() {
        // Same value as the smallest prize in PAYOUTS_STANDARD.
        return 300;
    }

    @Override
    public int getCardLayout() {
        return 652;
    }

    @Override
    public float getCardSymbols() {
        return 2;
    }

    @Override
    public int getPrize() {
        // Holds whatever the last createCard call stored.
        return winAmount;
    }

    @Override
    public float getCardPrizes() {
        return 5.8f;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_lucky_7_cashword_ori;
    }

    @Override
    public int getImageRes() {
        return R.drawable.card_lucky_7_cashword_snap;
    }

    @Override
    public int getCardRes() {
        return R.drawable.card_lucky_7_cashword_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_lucky_7_cashword;
    }

    // Shuffles the symbols until exactly targetCount words are spelled by the first symbolCount of them;
    // gives up after 1000 shuffles.
    private static boolean reshuffleUntilCount(int[] symbols, int symbolCount, int targetCount, int[][] lineRows, boolean[] lineWin) {
        int iterations = 0;
        for (; ; ) {
            // The loop relies on the shuffled array being the one it tests; lineWin is rewritten
            // for all 19 words on every pass, so the caller sees the flags of the last shuffle.
            symbols = shuffle(symbols);

            int winningLineCount = 0;

            for (int lineIndex = 0; lineIndex < 19; lineIndex++) {
                boolean allMatch = true;
                for (int pos = 0; pos < 9; pos++) {
                    int sym = lineRows[lineIndex][pos];
                    // A 0 letter ends the word, so shorter words use fewer than the nine slots.
                    if (sym == 0) break;
                    boolean matched = false;
                    // A word counts only if each of its letters is among the first symbolCount
                    // codes; here that means the 18 called letters.
                    for (int i = 0; i < symbolCount; i++) {
                        if (sym == symbols[i]) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        allMatch = false;
                        break;
                    }
                }
                lineWin[lineIndex] = allMatch;
                if (allMatch) winningLineCount++;
            }

            iterations++;
            // The limit is tested before the count, so at most 1000 shuffles can succeed; a false
            // return makes the caller pick a new layout.
            if (iterations > 1000) return false;
            if (winningLineCount == targetCount) break;
        }

        return true;
    }

    // Counts the words spelled by the first symbolCount symbols, marked cells counting as filled.
    private static boolean matchesWinCount(int[] symbols, int symbolCount, int targetCount, int[][] lineRows, int[][] lineInfo, boolean[][] hit) {
        int winningLines = 0;

        for (int lineIndex = 0; lineIndex < 19; lineIndex++) {
            // Direction 0 advances the first grid index, which createCard draws along the screen x
            // axis; any other value advances the second index.
            boolean isHorizontal = (lineInfo[lineIndex][2] == 0);
            boolean allMatch = true;

            for (int pos = 0; pos < 9; pos++) {
                int sym = lineRows[lineIndex][pos];
                if (sym == 0) break;

                int row, col;
                if (isHorizontal) {
                    row = lineInfo[lineIndex][0] + pos;
                    col = lineInfo[lineIndex][1];
                } else {
                    row = lineInfo[lineIndex][0];
                    col = lineInfo[lineIndex][1] + pos;
                }

                // A marked cell fills its slot whatever the letter, so marks can complete words
                // that the called letters alone do not.
                if (hit[row][col]) continue;

                boolean matched = false;
                for (int i = 0; i < symbolCount; i++) {
                    if (sym == symbols[i]) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    allMatch = false;
                    break;
                }
            }

            if (allMatch) winningLines++;
        }

        // All 19 words are counted, not only those flagged in lineWin, so a mark that completes an
        // extra word makes this fail.
        return winningLines == targetCount;
    }

    // ── Main generator ──
    public static CardResult createCard(Context context, int gameMode, int resultMode) {
        // resultMode 7771 and 7773 use PAYOUTS_HIGH, 7772 and 7774 PAYOUTS_BONUS, and any other
        // value keeps PAYOUTS_STANDARD.
        int[][] payouts = PAYOUTS_STANDARD;
        switch (resultMode) {
            case 7771:
            case 7773:
                payouts = PAYOUTS_HIGH;
                break;
            case 7772:
            case 7774:
                payouts = PAYOUTS_BONUS;
                break;
        }

        state = 1;

        Random rnd = GameState.random;

        // 0 with a chance of 1 in 7, otherwise 1 or 2
        int targetCount = 0;
        if (rnd.nextInt(7) != 0)
            targetCount = 1 + rnd.nextInt(2);

        // Letter codes 1 to 26; only the first 18 after shuffling are shown as called letters.
        int[] symbols = new int[26];
        for (int i = 0; i < 26; i++)
            symbols[i] = i + 1;

        // 121 bytes of 11x11 grid followed by 19 word records of 12 bytes each: 121 + 19 * 12 =
        // 349.
        byte[] layout = new byte[349];
        int[][] grid = new int[11][11];
        int start;
        boolean totalWin = false;
        boolean[][] hit = new boolean[11][11];
        int[][] lineRows = new int[19][9];
        int[][] lineInfo = new int[19][3];
        boolean[] lineWin = new boolean[19];
        // Cell count walked for each word slot when testing marks and drawing the win line, fixed
        // per slot index rather than read from the layout.
        int[] lineLength = {9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};

        // These modes skip the draw and force a fixed top prize.
        boolean forceEnabled = (gameMode == 5 || gameMode == 6 || gameMode == 7);

        if (!forceEnabled) {
            int tries = 0;

            for (; ; ) {
                tries++;
                // For example with PAYOUTS_STANDARD, r = 10000 passes 7085 and is below 13085, so
                // the prize is 500; r = 30000 exceeds 26247 and is a loss.
                int r = rnd.nextInt(100000);
                int wmax = 0;
                winAmount = 0;
                totalWin = false;

                for (int[] payout : payouts) {
                    wmax += payout[1];
                    if (r < wmax) {
                        winAmount = payout[0];
                        totalWin = true;
                        break;
                    }
                }

                // Draw again while the outcome doesn't fit the requested mode. A loss can be drawn
                // only from PAYOUTS_STANDARD, so mode 2 keeps the first draw of the other tables.
                if (gameMode == 1 && !totalWin) continue;
                if (gameMode == 2 && totalWin && payouts == PAYOUTS_STANDARD) continue;
                // Mode 3 redraws a loss at most twice; the third draw is kept whatever it is.
                if (!totalWin && tries < 3 && gameMode == 3) continue;

                break;
            }
        } else {
            totalWin = true;
            winAmount = 0;
            int fixPrize = 7500000;
            // Mode 5 keeps 7500000, mode 6 gives 200000 and mode 7 gives 100000.
            if (gameMode != 5) {
                fixPrize = (gameMode == 6) ? 200000 : (gameMode == 7) ? 100000 : 0;
            }
            // All three tables contain these three prizes, so the loop stops on the matching row.
            for (int[] payout : payouts) {
                winAmount = payout[0];
                if (fixPrize == winAmount) break;
            }
        }

        // Number of words to complete and whether a marked cell has to cross one of them
        switch (winAmount) {
            case 200000:
                start = 1;
                targetCount = 9;
                break;
            case 100000:
                start = 0;
                targetCount = 9;
                break;
            case 20000:
                start = 1;
                targetCount = 8;
                break;
            case 10000:
                // A 10000 prize is shown either as 8 words with no mark crossing them or as 7
                // words with at least one crossed.
                start = (rnd.nextBoolean() ? 0 : 1);
                targetCount = (start == 0 ? 8 : 7);
                break;
            case 7500000:
                start = 0;
                targetCount = 10;
                break;
            case 2000:
                start = (rnd.nextBoolean() ? 0 : 1);
                targetCount = (start == 0 ? 6 : 5);
                break;
            case 5000:
                start = 0;
                targetCount = 7;
                break;
            case 4000:
                start = 1;
                targetCount = 6;
                break;
            case 1000:
                start = 0;
                targetCount = 5;
                break;
            case 600:
                start = 1;
                targetCount = 3;
                break;
            case 500:
                start = 0;
                targetCount = 4;
                break;
            case 300:
                start = 0;
                targetCount = 3;
                break;
            // A loss keeps the earlier draw of 0, 1 or 2 words, all of which must stay clear of
            // marks.
            default:
                start = 0;
                break;
        }

        while (true) {
            Random layoutRnd = GameState.random;
            // Picks one of ten stored layout tables and one of its first ten entries; this is the
            // same generator as rnd.
            int tableIndex = layoutRnd.nextInt(10);
            int entryIndex = layoutRnd.nextInt(10);
            byte[][] table = null;

            switch (tableIndex) {
                case 0:
                    table = LayoutTableA.first;
                    break;
                case 1:
                    table = LayoutTableA.second;
                    break;
                case 2:
                    table = LayoutTableA.third;
                    break;
                case 3:
                    table = LayoutTableB.first;
                    break;
                case 4:
                    table = LayoutTableB.second;
                    break;
                case 5:
                    table = LayoutTableB.third;
                    break;
                case 6:
                    table = LayoutTableC.first;
                    break;
                case 7:
                    table = LayoutTableC.second;
                    break;
                case 8:
                    table = LayoutTableC.third;
                    break;
                case 9:
                    table = LayoutTableD.first;
                    break;
            }

            // The bytes are copied so the stored tables are never written.
            for (int i = 0; i < 349; i++)
                layout[i] = table[entryIndex][i];

            // Fill the 11x11 grid
            for (int x = 0; x < 11; x++)
                for (int y = 0; y < 11; y++)
                    grid[x][y] = layout[11 * x + y];

            // Letters of each word, then its start cell and direction
            for (int k = 0; k < 19; k++) {
                // Word record k starts at byte 121 + 12k: nine letter codes, then first index,
                // second index and direction.
                for (int m = 0; m < 9; m++)
                    lineRows[k][m] = layout[12 * k + 121 + m];
                lineInfo[k][0] = layout[12 * k + 121 + 9];
                lineInfo[k][1] = layout[12 * k + 121 + 10];
                lineInfo[k][2] = layout[12 * k + 121 + 11];
                lineWin[k] = false;
            }

            // Reshuffle loop
            if (!reshuffleUntilCount(symbols, 18, targetCount, lineRows, lineWin)) continue;

            // Counts mark attempts on this layout before giving up on it.
            int innerAttempts = 0;
            while (true) {
                // Clear the marks
                for (int x = 0; x < 11; x++)
                    for (int y = 0; y < 11; y++)
                        hit[x][y] = false;

                // Randomly mark symbols
                int k = 3 + rnd.nextInt(3);
                // Draws 3 to 5 marks; a cell can be drawn twice, so fewer distinct cells may end
                // up marked. Only cells with a positive value are accepted, so the layout needs at
                // least one.
                for (int i = 0; i < k; ) {
                    int xx = rnd.nextInt(11), yy = rnd.nextInt(11);
                    if (grid[xx][yy] <= 0) continue;
                    hit[xx][yy] = true;
                    i++;
                }

                // Validity check
                boolean ok = true, anyCross = false;

                // Walks each completed word cell by cell to see whether a mark lies on it.
                for (int ln = 0; ln < 19; ln++) {
                    if (!lineWin[ln]) continue;
                    boolean horiz = (lineInfo[ln][2] == 0);
                    boolean crossed = false;
                    if (horiz) {
                        for (int cy = lineInfo[ln][1], cx = lineInfo[ln][0]; cx < lineInfo[ln][0] + lineLength[ln]; cx++) {
                            if (hit[cx][cy]) {
                                crossed = true;
                                break;
                            }
                        }
                    } else {
                        for (int cx = lineInfo[ln][0], cy = lineInfo[ln][1]; cy < lineInfo[ln][1] + lineLength[ln]; cy++) {
                            if (hit[cx][cy]) {
                                crossed = true;
                                break;
                            }
                        }
                    }
                    if (crossed) anyCross = true;
                    // With start 0 no mark may touch a completed word; with start 1 at least one
                    // must.
                    if (crossed && start == 0) ok = false;
                }
                if (start != 0 && !anyCross) ok = false;
                // Checks that the marks did not complete any further word, so the total stays at
                // targetCount.
                if (ok && !matchesWinCount(symbols, 18, targetCount, lineRows, lineInfo, hit)) ok = false;
                // This test comes before the success branch, so the 1001st attempt is dropped even
                // when valid and a new layout is drawn.
                if (++innerAttempts > 1000) break;
                if (ok) {
                    result = new CardResult();
                    result.valid = true;

                    ArrayList<Path> winningLines = new ArrayList<>();
                    Path path = new Path();

                    for (int x = 0; x < 11; x++)
                        for (int y = 0; y < 11; y++) {
                            boolean ishit = hit[x][y];
                            // Cell (x, y) sits at 136.8 + 43.5x and 213.8 + 43.5y before scaling;
                            // a marked cell shows the seven tiles and carries Integer.MAX_VALUE
                            // instead of its grid value.
                            result.tracks.add(new TrackData(false, 1, new float[]{(x * 43.5F + 136.8F) * ScreenScale.scale
                            }, new float[]{(y * 43.5F + 213.8F) * ScreenScale.scale
                            }, new int[]{SYMBOL_IDS[ishit ? 53 : grid[x][y]]
                            }, new int[]{SYMBOL_IDS[ishit ? 54 : grid[x][y] + 26]
                            }, new float[]{0
                            }, new int[]{0
                            }, new int[]{ishit ? Integer.MAX_VALUE : grid[x][y]
                            }));
                        }

                    for (int i = 0; i < 18; i++) {
                        // Two rows of nine, 52 apart: for i = 10, col = 1 * 52 + 160 = 212 and row
                        // = 820.
                        float col = (i % 9) * 52 + 160, row = (i < 9) ? 765 : 820;
                        result.tracks.add(new TrackData(false, 1, new float[]{col * ScreenScale.scale
                        }, new float[]{row * ScreenScale.scale
                        }, new int[]{SYMBOL_IDS[symbols[i]]
                        }, new float[]{0
                        }, new int[]{0
                        }));
                        // The point sits 21.75, half a cell width, inside the tile so it marks its
                        // centre.
                        result.points.add(new ScratchPoint((col + 21.75F) * ScreenScale.scale, (row + 21.75F) * ScreenScale.scale, symbols[i]));
                    }

                    for (int ln = 0; ln < 19; ln++) {
                        // Spans the cells of the word; for a nine-letter slot, 1 + 8 * 44 = 353
                        // before scaling.
                        float len = 1 + (lineLength[ln] - 1) * 44;
                        len *= ScreenScale.scale;

                        if (lineWin[ln]) {
                            if (lineInfo[ln][2] == 0) {
                                // Starts 19 units inside the first cell, its centre row or column,
                                // and runs toward larger x for direction 0 or larger y otherwise.
                                path.moveTo((155.8F + lineInfo[ln][0] * 43.5F) * ScreenScale.scale, (lineInfo[ln][1] * 43.5F + 232.8F) * ScreenScale.scale);
                                path.lineTo((lineInfo[ln][0] * 43.5F + 155.8F) * ScreenScale.scale + len, (lineInfo[ln][1] * 43.5F + 232.8F) * ScreenScale.scale);
                            } else {
                                path.moveTo((157.8F + lineInfo[ln][0] * 43.5F) * ScreenScale.scale, (lineInfo[ln][1] * 43.5F + 232.8F) * ScreenScale.scale);
                                path.lineTo((lineInfo[ln][0] * 43.5F + 157.8F) * ScreenScale.scale, (lineInfo[ln][1] * 43.5F + 232.8F) * ScreenScale.scale + len);
                            }
                        }
                    }
                    // All completed words share one Path, so the list always holds a single
                    // element.
                    winningLines.add(path);

                    result.setPaths(winningLines);
                    // A forced prize always sets won; a drawn loss sets it false even though some
                    // words may be complete.
                    result.setWon(totalWin);
                    result.setPrize(winAmount);
                    return result;
                }
            }
        }
    }
}
