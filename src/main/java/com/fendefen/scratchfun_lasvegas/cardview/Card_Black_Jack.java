/*
 * Builds one Black Jack scratch card. buildBoard picks a prize row from one of three weighted
 * tables chosen by tableId, or looks up a fixed top prize in modes 5 to 7. It passes that row's
 * count and value to the ScratchCard helpers, which fill the hand values, dealer total and prizes.
 * The eleven hands are then placed in shuffled screen slots as TrackData entries, followed by
 * dealer, label and serial tracks. The result, winAmount and reel settings are ScratchCard
 * statics, so each build replaces the previous card's, and the getters report whatever the last
 * build left.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

public class Card_Black_Jack extends ScratchCard {
    /**
     * Each row is {count, value, weight}: a win pays count × value, and weight is the row's share
     * of the 0–99999 draw range. These weights total exactly 100000, so every draw on this table
     * wins.
     */
    public static final int[][] upperTable;

    /**
     * Same row layout; the weights also total 100000, so every draw wins, and the smallest prize
     * is 5 × 2000 = 10000.
     */
    public static final int[][] highTable;

    /**
     * The weights total only 31713, so draws from 31713 to 99999 match no row and lose; about
     * 31.7% of single draws win.
     */
    public static final int[][] mainTable;

    public static int cardLayout;

    public static int nameResId;

    public static int oriImageRes;

    public static int finalImageRes;

    public static int snapImageRes;

    static {
        cardLayout = 333;
        nameResId = R.string.card_name_black_jack;
        oriImageRes = R.drawable.card_black_jack_ori;
        finalImageRes = R.drawable.card_black_jack_final;
        snapImageRes = R.drawable.card_black_jack_snap;
        mainTable = new int[][] { { 2, 100, 7000 }, { 1, 200, 8000 }, { 5, 100, 5000 }, { 1, 500, 5000 }, { 10, 100, 1000 }, { 5, 200, 1000 }, { 2, 500, 1000 }, { 1, 1000, 1000 }, { 10, 200, 500 }, { 2, 1000, 500 }, { 1, 2000, 500 }, { 5, 1000, 400 }, { 1, 5000, 400 }, { 5, 2000, 150 }, { 1, 10000, 150 }, { 5, 10000, 50 }, { 1, 50000, 50 }, { 5, 100000, 5 }, { 1, 500000, 5 }, { 1, 1000000, 2 }, { 1, 2000000, 1 } };
        upperTable = new int[][] { { 10, 200, 15000 }, { 2, 1000, 20000 }, { 1, 2000, 20000 }, { 5, 1000, 17170 }, { 1, 5000, 20000 }, { 5, 2000, 3000 }, { 1, 10000, 3000 }, { 5, 10000, 700 }, { 1, 50000, 1000 }, { 5, 100000, 50 }, { 1, 500000, 50 }, { 1, 1000000, 20 }, { 1, 2000000, 10 } };
        highTable = new int[][] { { 5, 2000, 30000 }, { 1, 10000, 30000 }, { 5, 10000, 16800 }, { 1, 50000, 20000 }, { 5, 100000, 1000 }, { 1, 500000, 1000 }, { 1, 1000000, 800 }, { 1, 2000000, 400 } };
    }

    /**
     * In-place Fisher–Yates shuffle driven by GameState.random; it returns the same array it was
     * given, now permuted. An array of length 0 or 1 comes back unchanged.
     */
    public static int[] shuffle(int[] arr) {
        for (int i = arr.length - 1;i > 0; i--) {
            // idx ranges over 0..i, so the element may also stay put, which keeps every
            // permutation equally likely.
            int idx = GameState.random.nextInt(i + 1);
            int tmp = arr[idx];
            arr[idx] = arr[i];
            arr[i] = tmp;
        }
        return arr;
    }

    /**
     * tableId (7770–7774) picks the table and the redraw rules. Modes 5, 6 and 7 skip the random
     * draw and force a fixed top prize. Every call overwrites the shared ScratchCard statics
     * (reelCount, prizeValues, winAmount, result).
     */
    public static CardResult buildBoard(final Context ctx, final int gameMode, final int tableId) {
        // Any other tableId, 7770 included, keeps mainTable.
        int[][] table = Card_Black_Jack.mainTable;
        switch (tableId) {
            case 7772:
            case 7774:
                table = Card_Black_Jack.highTable;
                break;
            case 7771:
            case 7773:
                table = Card_Black_Jack.upperTable;
                break;
        }
        // With one reel, the outcome array below has a single entry, and only outcome[0] is passed
        // on to fillBoard.
        ScratchCard.reelCount = 1;
        ScratchCard.prizeValues = new int[] { 100, 200, 500, 1000, 2000, 5000, 10000, 50000, 500000, 1000000, 2000000 };
        ScratchCard.prizeValueCount = ScratchCard.prizeValues.length;
        // Output buffers for fillBoard. The 11 hand values and 11 prizes match the eleven hand
        // tracks below, and dealerValue holds the single dealer total.
        final int[] symbols = new int[22];
        final int[] displayVals = new int[11];
        final int[] extras = new int[2];
        final int[] dealerValue = new int[1];
        final int[] prizes = new int[11];
        boolean isSpecial = false;
        if (gameMode == 5 || gameMode == 6 || gameMode == 7) {
            isSpecial = true;
        }
        boolean won;
        int rand;
        int row;
        if (!isSpecial) {
            // weighted pick of a prize row, repeated until the requested outcome is met
            int limit = 0;
            // Redraw rule: with tableId 7770, mode 1 redraws until a win and mode 2 until a loss.
            // Mode 3 redraws a loss only while fewer than three draws have been made, so it takes
            // at most three draws; other modes take one draw. 7773 redraws until the win is at
            // least 10000, and 7774 until it is at least 50000. Those tables always win, so only
            // the prize size is filtered.
            do {
                ++limit;
                rand = GameState.random.nextInt(100000);
                // Reset on each pass so a losing draw leaves winAmount at 0 rather than the
                // previous draw's prize.
                ScratchCard.winAmount = 0;
                won = false;
                int cumul = 0;
                for (row = 0; row < table.length; ++row) {
                    cumul += table[row][2];
                    // This picks the first row whose running weight total exceeds the draw. With
                    // mainTable, a draw of 7500 lands on the second row (7000 ≤ 7500 < 15000) and
                    // pays 200. If no row matches, row ends at table.length and won stays
                    // false.
                    if (rand < cumul) {
                        won = true;
                        ScratchCard.winAmount = table[row][0] * table[row][1];
                        break;
                    }
                }
            } while (tableId == 7770 && (gameMode != 0 && (gameMode == 1 && !won || gameMode == 2 && won) || !won && limit < 3 && gameMode == 3)
                    || tableId == 7773 && ScratchCard.winAmount < 10000 || tableId == 7774 && ScratchCard.winAmount < 50000);
        }
        else {
            ScratchCard.winAmount = 0;
            int targetWin = 0;
            switch (gameMode) {
                case 5: {
                    targetWin = 2000000;
                    break;
                }
                case 6: {
                    targetWin = 1000000;
                    break;
                }
                case 7: {
                    targetWin = 500000;
                    break;
                }
            }
            // find the row paying the target prize
            rand = 0;
            // Here rand is not a draw. It sums the weights up to and including the matching row
            // and later seeds the serial number. For mode 5 on mainTable the match is the last
            // row, so rand ends at 31713.
            for (row = 0; row < table.length; ++row) {
                rand += table[row][2];
                ScratchCard.winAmount = table[row][0] * table[row][1];
                // The first row whose product equals the target ends the search. On mainTable a
                // 500000 target stops at {5, 100000}, before {1, 500000}.
                if (targetWin == ScratchCard.winAmount) {
                    break;
                }
            }
            // When no row matches, the serial seed falls back to 0.
            if (row >= table.length) {
                rand = 0;
            }
            won = true;
        }
        if (won) {
            ArrayList combos = new ArrayList<>();
            int[] pool;
            do {
                // Repeats collectCombos until it yields at least one combination for the row's
                // count and the split computed for the reel count.
                int count = table[row][0];
                int size = ScratchCard.computeSplit(table[row][0], ScratchCard.reelCount);
                pool = ScratchCard.pool;
                ScratchCard.collectCombos(count, size, combos, pool);
            } while (combos.size() == 0);
            // One combination is chosen uniformly at random, copied into outcome and reordered by
            // ScratchCard.permutation before the board is filled.
            final int[] combo = (int[]) combos.get(GameState.random.nextInt(combos.size()));
            final int[] outcome = new int[ScratchCard.reelCount];
            ScratchCard.copyCombination(outcome, combo, true);
            ScratchCard.applyPermutation(outcome, ScratchCard.permutation);
            ScratchCard.fillBoard(outcome[0], table[row][1], symbols, displayVals, extras, dealerValue, 2, prizes, pool);
        }
        else {
            // A losing card fills the board with a zero count and a zero value.
            ScratchCard.fillBoard(0, 0, symbols, displayVals, extras, dealerValue, 2, prizes, ScratchCard.pool);
        }
        ScratchCard.result = new CardResult();
        // order maps each hand to one of eleven screen slots, so hands land in random positions.
        // If order[0] is 7, hand 0 is drawn at valueX[7], valueY[7].
        final int[] order = shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
        final float scale = ScreenScale.scale;
        // Index i in all four coordinate arrays is the same slot: the hand value sits at
        // valueX/valueY and its prize at prizeX/prizeY, in base units multiplied by the screen
        // scale.
        final float[] valueX = { 33.0f * scale, 45.0f * scale, 37.0f * scale, 60.0f * scale, 104.0f * scale, 166.0f * scale, 206.0f * scale, 259.0f * scale, 287.0f * scale, 263.0f * scale, 257.0f * scale };
        final float[] valueY = { 174.0f * scale, 132.0f * scale, 88.0f * scale, 40.0f * scale, 46.0f * scale, 42.0f * scale, 44.0f * scale, 41.0f * scale, 87.0f * scale, 133.0f * scale, 175.0f * scale };
        final float[] prizeX = { 35.0f * scale, 39.0f * scale, 37.0f * scale, 42.0f * scale, 96.0f * scale, 148.0f * scale, 206.0f * scale, 263.0f * scale, 260.0f * scale, 263.0f * scale, 260.0f * scale };
        final float[] prizeY = { 191.0f * scale, 150.0f * scale, 102.0f * scale, 60.0f * scale, 70.0f * scale, 60.0f * scale, 65.0f * scale, 60.0f * scale, 104.0f * scale, 150.0f * scale, 192.0f * scale };
        int hand = 0;
        while (hand < 11) {
            // A hand is marked only when its value is strictly greater than the dealer's, so a tie
            // is not marked.
            ScratchCard.result.tracks.add(new TrackData(displayVals[hand] > dealerValue[0], 2, new float[] { valueX[order[hand]], prizeX[order[hand]] }, new float[] { valueY[order[hand]], prizeY[order[hand]] }, new String[] { String.valueOf(displayVals[hand]), String.format(FormatStrings.AMOUNT_FORMAT, prizes[hand]) }, new float[] { 12.0f * ScreenScale.scale, 12.0f * ScreenScale.scale }, new float[] { 1.0f, ScratchCard.scaleFor(ScratchCard.scaleTable, prizes[hand]) }, new int[] { Color.BLACK, Color.BLACK }));
            ++hand;
        }
        // The dealer total is drawn once at a fixed position and is never marked.
        ScratchCard.result.tracks.add(new TrackData(false, 1, new float[] { 150.0f * ScreenScale.scale }, new float[] { 94.0f * ScreenScale.scale }, new String[] { String.valueOf(dealerValue[0]) }, new float[] { 12.0f * ScreenScale.scale }, new int[] { Color.BLACK }));
        ScratchCard.result.tracks.add(new TrackData(false, 1, new float[] { 140.0f * ScreenScale.scale }, new float[] { 115.0f * ScreenScale.scale }, new String[] { ctx.getString(R.string.op_poker) }, new float[] { 8.0f * ScreenScale.scale }, new int[] { -5635926 }));
        // The serial is rand times a random factor from 1 to 99, made non-negative and reduced to
        // at most eight digits. In modes 5 to 7 rand is the cumulative weight, so mode 5 on
        // mainTable gives 31713 × k.
        ScratchCard.result.tracks.add(new TrackData(false, 1, new float[] { 265.0f * ScreenScale.scale }, new float[] { 19.0f * ScreenScale.scale }, new String[] { String.format(FormatStrings.SERIAL_FORMAT, Math.abs(rand * (GameState.random.nextInt(99) + 1)) % 100000000) }, new float[] { 12.0f * ScreenScale.scale }, new int[] { Color.BLACK }));
        // won and winAmount are copied into the new result so callers can read the outcome from
        // the returned CardResult.
        ScratchCard.result.setWon(won);
        ScratchCard.result.setPrize(ScratchCard.winAmount);
        return ScratchCard.result;
    }

    @Override
    public float getCardSymbols() {
        return 2.0f;
    }

    @Override
    public float getCardPrizes() {
        return 1.9f;
    }

    @Override
    public int getScratchStyle() {
        return 14;
    }

    @Override
    public CardResult createResult(Context ctx, int mode, int table) {
        // Delegates to the static builder, which also replaces ScratchCard.result and
        // ScratchCard.winAmount.
        return buildBoard(ctx, mode, table);
    }

    @Override
    public int getPrize() {
        // Reads the shared static, so it reports the last card built by any buildBoard that writes
        // ScratchCard.winAmount, Card_Broken_ATM's included.
        return ScratchCard.winAmount;
    }

    @Override
    public int getPrice() {
        // Equals the smallest mainTable win, 2 × 100 or 1 × 200.
        return 200;
    }

    @Override
    public int getCardLayout() {
        return cardLayout;
    }

    @Override
    public int getNameRes() {
        return nameResId;
    }

    @Override
    public int getCoverRes() {
        return oriImageRes;
    }

    @Override
    public int getImageRes() {
        // Returns the snap image; getCardRes returns the final image and getCoverRes the ori
        // image.
        return snapImageRes;
    }

    @Override
    public int getCardRes() {
        return finalImageRes;
    }
}
