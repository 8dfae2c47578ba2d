/*
 * Generates the outcome of one scratch card and lays it out for drawing. generate picks a
 * prize-table row in one of two ways: a weighted random roll out of 100000, or, in modes 5 to 7, a
 * search for a fixed target prize. It then splits that row's count into amounts for five columns
 * placed at shuffled screen positions, plus a serial line carrying the roll. Results go into
 * static fields shared with the base class, so getPrize reports whatever the most recent generate
 * call produced.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameState;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;

import app.ui.ScreenScale;

public class Card_Gopfers extends ScratchCard {
    private static final int SCRATCH_STYLE = 40;
    private static final int PRICE = 100;

    /**
     * Each row is {count, unit amount, weight}. A row pays count times unit, and its weight is its
     * share of a roll from 0 to 99999. These weights sum to 33010, so a roll of 33010 or more
     * matches no row and the card loses.
     */
    public static final int[][] BASE_PRIZE_TABLE = {
            { 1, 100, 11869 }, { 2, 100, 6000 }, { 1, 200, 4000 },
            { 5, 100, 5000 }, { 1, 500, 3000 }, { 10, 100, 500 },
            { 2, 500, 1000 }, { 1, 1000, 1000 }, { 2, 1000, 250 },
            { 1, 2000, 200 }, { 5, 1000, 50 }, { 1, 5000, 100 },
            { 2, 5000, 20 }, { 1, 10000, 20 }, { 1, 300000, 1 }
    };

    /**
     * Weights here sum to exactly 100000, so every roll lands on a row and a card drawn from this
     * table always wins. For example, a roll of 60000 passes totals 25000 and 50000 and stops at
     * {5, 1000}, paying 5000.
     */
    public static final int[][] BONUS_PRIZE_TABLE = {
            { 2, 1000, 25000 }, { 1, 2000, 25000 }, { 5, 1000, 20000 },
            { 1, 5000, 22575 }, { 2, 5000, 3500 }, { 1, 10000, 3500 },
            { 3, 100000, 225 }, { 1, 300000, 200 }
    };

    /**
     * Weights also sum to 100000 here, so this table never produces a loss, and its smallest prize
     * is 5000.
     */
    public static final int[][] SPECIAL_PRIZE_TABLE = {
            { 5, 1000, 15000 }, { 1, 5000, 15000 }, { 2, 5000, 25650 },
            { 1, 10000, 30000 }, { 3, 100000, 4350 }, { 1, 300000, 10000 }
    };

    /**
     * Passed to collectCombos along with the chosen row's count; entries run from 1 to 20, with
     * gaps above 10.
     */
    public static final int[] SYMBOL_VALUES = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20 };


    @Override
    public CardResult createResult(Context context,int mode,int type) {
        // Delegates to the static generator, so the result is also left in the shared static
        // fields.
        return generate(context,mode,type);
    }

    /**
     * Because this method is static, it writes shared static state such as winAmount, result and
     * reelCount. Each call replaces whatever the previous call left there.
     */
    public static CardResult generate(Context context,int mode,int type) {
        int[][] prizeTable;
        // Types 7771 and 7773 use the bonus table and 7772 and 7774 the special table. Any other
        // type, including 7770, uses the base table.
        switch (type) {
            case 7771:
            case 7773:
                prizeTable = BONUS_PRIZE_TABLE;
                break;
            case 7772:
            case 7774:
                prizeTable = SPECIAL_PRIZE_TABLE;
                break;
            default:
                prizeTable = BASE_PRIZE_TABLE;
                break;
        }

        // These shared fields are reset on every call; reelCount of 5 matches the five hard-coded
        // columns and positions built below.
        reelCount = 5;
        prizeValues = new int[] { 100, 200, 500, 1000, 2000, 5000, 10000, 300000, 300000 };
        prizeValueCount = prizeValues.length;

        boolean won;
        int roll = 0;
        int row = 0;
        boolean[] winningSymbols = new boolean[reelCount];

        if (mode == 5 || mode == 6 || mode == 7) {
            winAmount = 0;
            // Mode 5 forces 300000, mode 6 forces 10000 and mode 7 forces 5000.
            int targetPrize = mode == 5 ? 300000 : (mode == 6 ? 10000 : 5000);
            int cumulative = 0;
            // 找到目標獎金所在列，番號取該列的累計機率
            for (row = 0; row < prizeTable.length; row++) {
                cumulative += prizeTable[row][2];
                winAmount = prizeTable[row][0] * prizeTable[row][1];
                // The first row whose count times unit equals the target is taken, even if a later
                // row pays the same. On the base table, mode 6 stops at {2, 5000} rather than {1,
                // 10000}. Mode 7 stops at {5, 1000}, so roll becomes 32869, the total weight
                // through that row.
                if (targetPrize == winAmount) {
                    roll = cumulative;
                    break;
                }
            }
            // row is left pointing at the matched row, which the combination step below reads.
            won = true;
        } else {
            // 依機率查表
            int attempts = 0;
            do {
                attempts++;
                // With the base table, a roll of 20000 passes totals 11869 and 17869 and stops at
                // {1, 200}, whose total is 21869, paying 200.
                roll = GameState.random.nextInt(100000);
                winAmount = 0;
                won = false;
                int cumulative = 0;
                for (row = 0; row < prizeTable.length; row++) {
                    cumulative += prizeTable[row][2];
                    if (roll < cumulative) {
                        winAmount = prizeTable[row][0] * prizeTable[row][1];
                        won = true;
                        break;
                    }
                }
                // Types 7773 and 7774 redraw until the prize is at least 10000; on the bonus table
                // only its last four rows qualify.
                if (type == 7773 && winAmount < 10000) continue;
                if (type == 7774 && winAmount < 10000) continue;
                if (type == 7770) {
                    // For type 7770, mode 1 redraws until a win and mode 2 redraws until a loss.
                    // Mode 3 redraws a loss only on attempts 1 to 3, so the fourth draw is kept
                    // whatever it is. Any other combination keeps the first draw.
                    if ((mode == 1 && !won) ||
                            (mode == 2 && won) ||
                            (!won && attempts < 4 && mode == 3)) {
                        continue;
                    }
                }
                break;
            } while (true);
        }

        // All five counts stay 0 on a loss, so every column then shows a zero amount and none is
        // flagged winning.
        int count0 = 0, count1 = 0, count2 = 0, count3 = 0, count4 = 0;

        if (won) {
            ArrayList<int[]> rules = new ArrayList<>();
            // Repeats until collectCombos has added at least one candidate to rules. The count of
            // the selected row is what gets split over reelCount columns.
            do {
                collectCombos(prizeTable[row][0], computeSplit(prizeTable[row][0], reelCount), rules, SYMBOL_VALUES);
            } while (rules.size() == 0);

            // One candidate is chosen uniformly at random, copied into matched, and then reordered
            // with the shared permutation field.
            int[] rule = rules.get(GameState.random.nextInt(rules.size()));
            int a, b, c, d, e;
            int[] matched = new int[reelCount];
            copyCombination(matched, rule, true);
            applyPermutation(matched, permutation);

            // A column's amount is its matched entry times the row's unit, and only columns with a
            // positive entry are flagged winning. For row {2, 5000}, an entry of 2 shows 10000.
            if (matched[0] > 0) { a = matched[0] * prizeTable[row][1]; winningSymbols[0] = true; } else a = 0;
            if (matched[1] > 0) { b = matched[1] * prizeTable[row][1]; winningSymbols[1] = true; } else b = 0;
            if (matched[2] > 0) { c = matched[2] * prizeTable[row][1]; winningSymbols[2] = true; } else c = 0;
            if (matched[3] > 0) { d = matched[3] * prizeTable[row][1]; winningSymbols[3] = true; } else d = 0;
            if (matched[4] > 0) { e = matched[4] * prizeTable[row][1]; winningSymbols[4] = true; } else e = 0;

            count0 = a; count1 = b; count2 = c; count3 = d; count4 = e;
        }

        result = new CardResult();

        // Design coordinates and the text size are multiplied by ScreenScale.scale so the layout
        // follows the screen size.
        float[] amountTextSize = new float[] { 40 * ScreenScale.scale };
        float[] amountX = new float[] { 95 * ScreenScale.scale, 110 * ScreenScale.scale, 365 * ScreenScale.scale, 605 * ScreenScale.scale, 615 * ScreenScale.scale };
        float[] amountY = new float[] { 170 * ScreenScale.scale, 400 * ScreenScale.scale, 380 * ScreenScale.scale, 230 * ScreenScale.scale, 435 * ScreenScale.scale };
        // Each column takes its x and y position through the shuffled index, so the columns
        // change places from card to card.
        int[] shuffledIndices = shuffle(new int[] { 0, 1, 2, 3, 4 });

        // 5個金額欄位
        result.tracks.add(new TrackData(winningSymbols[0],
                1,
                new float[] { amountX[shuffledIndices[0]] },
                new float[] { amountY[shuffledIndices[0]] },
                new String[] { String.format(FormatStrings.AMOUNT, count0) },
                amountTextSize, new float[] { scaleFor(scaleTable, count0) }, new int[] { 0x77000000 }));
        // Every amount track shares the scaled size 40 text, a per-amount scale from scaleFor and
        // colour 0x77000000, black at partial alpha. Only the flag, the count and the shuffled
        // position change per column.
        result.tracks.add(new TrackData(winningSymbols[1],
                1,
                new float[] { amountX[shuffledIndices[1]] },
                new float[] { amountY[shuffledIndices[1]] },
                new String[] { String.format(FormatStrings.AMOUNT, count1) },
                amountTextSize, new float[] { scaleFor(scaleTable, count1) }, new int[] { 0x77000000 }));
        result.tracks.add(new TrackData(winningSymbols[2],
                1,
                new float[] { amountX[shuffledIndices[2]] },
                new float[] { amountY[shuffledIndices[2]] },
                new String[] { String.format(FormatStrings.AMOUNT, count2) },
                amountTextSize, new float[] { scaleFor(scaleTable, count2) }, new int[] { 0x77000000 }));
        result.tracks.add(new TrackData(winningSymbols[3],
                1,
                new float[] { amountX[shuffledIndices[3]] },
                new float[] { amountY[shuffledIndices[3]] },
                new String[] { String.format(FormatStrings.AMOUNT, count3) },
                amountTextSize, new float[] { scaleFor(scaleTable, count3) }, new int[] { 0x77000000 }));
        result.tracks.add(new TrackData(winningSymbols[4],
                1,
                new float[] { amountX[shuffledIndices[4]] },
                new float[] { amountY[shuffledIndices[4]] },
                new String[] { String.format(FormatStrings.AMOUNT, count4) },
                amountTextSize, new float[] { scaleFor(scaleTable, count4) }, new int[] { 0x77000000 }));

        // 番號
        result.tracks.add(new TrackData(false,
                1,
                new float[] { 65 * ScreenScale.scale },
                new float[] { 570 * ScreenScale.scale },
                new String[] { (GameState.random.nextInt(90000) + 10000) + "-" + String.format(FormatStrings.SERIAL, roll) },
                new float[] { 30 * ScreenScale.scale },
                new float[] { 1.0f }, new int[] { 0x88000000 }));

        // The serial track above is never flagged winning and prefixes the roll with a random
        // number from 10000 to 99999. won and winAmount come from the selection step, not from
        // summing the column amounts.
        result.setWon(won);
        result.setPrize(winAmount);
        return result;
    }

    @Override
    public int getScratchStyle() {
        return SCRATCH_STYLE;
    }

    @Override
    public int getPrice() {
        return PRICE;
    }

    @Override
    public int getPrize() {
        // Returns the static winAmount, so it reflects the latest generate call from any card, not
        // necessarily this instance.
        return winAmount;
    }

    @Override
    public float getCardSymbols() {
        return 2.0f;
    }

    @Override
    public float getCardPrizes() {
        return 1.35f;
    }

    @Override
    public int getCardLayout() {
        return 800;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_gopfers;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_gopfers_ori;
    }

    @Override
    public int getImageRes() {
        return R.drawable.card_gopfers_snap;
    }

    @Override
    public int getCardRes() {
        return R.drawable.card_gopfers_final;
    }
}
