/*
 * Builds one Broken ATM scratch card from a weighted prize draw. buildBoard picks a row from one
 * of three tables by tableId, or, in modes 5 to 7, the row paying a fixed top prize, then picks a
 * two-reel combination for that row's count. The first reel entry drives fillSymbols, which fills
 * two winning numbers and ten numbers with prizes and returns how many number tracks are marked.
 * The second entry becomes a separate bonus prize. The ten number tracks go into shuffled slots,
 * followed by bonus, winning-number and serial tracks on the shared ScratchCard.result, and the
 * getters read those same shared statics.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

public class Card_Broken_ATM extends ScratchCard {
    /**
     * Row layout is {count, value, weight}: a win pays count × value. The weights total 100000, so
     * every draw wins; used for tableId 7771 and 7773.
     */
    public static final int[][] tableA;

    /**
     * The weights also total 100000, so every draw wins, and the smallest prize is 5 × 1000 =
     * 5000; used for tableId 7772 and 7774.
     */
    public static final int[][] tableB;

    public static int cardLayout;

    public static int nameResId;

    public static int infoResId;

    public static int oriImageRes;

    public static int finalImageRes;

    public static int snapImageRes;

    /**
     * Passed to fillSymbols on both the winning and the losing path.
     */
    public static final int[] symbolValues;

    /**
     * The weights total 40311, so draws from 40311 to 99999 match no row and lose; about 40.3% of
     * single draws win.
     */
    public static final int[][] mainTable;

    static {
        mainTable = new int[][] { { 2, 100, 7000 }, { 1, 200, 8000 }, { 3, 100, 5000 }, { 1, 300, 5000 }, { 5, 100, 4000 }, { 1, 500, 4000 }, { 10, 100, 1000 }, { 5, 200, 1000 }, { 2, 500, 1000 }, { 1, 1000, 2000 }, { 12, 100, 280 }, { 3, 400, 250 }, { 2, 600, 250 }, { 1, 1200, 500 }, { 15, 100, 100 }, { 3, 500, 200 }, { 1, 1500, 200 }, { 10, 200, 100 }, { 2, 1000, 100 }, { 1, 2000, 100 }, { 5, 1000, 50 }, { 1, 5000, 100 }, { 5, 2000, 15 }, { 1, 10000, 35 }, { 5, 10000, 10 }, { 1, 50000, 20 }, { 1, 2000000, 1 } };
        tableA = new int[][] { { 10, 200, 13530 }, { 2, 1000, 20000 }, { 1, 2000, 20000 }, { 5, 1000, 15000 }, { 1, 5000, 15000 }, { 5, 2000, 5000 }, { 1, 10000, 10000 }, { 5, 10000, 450 }, { 1, 50000, 1000 }, { 1, 2000000, 20 } };
        tableB = new int[][] { { 5, 1000, 10000 }, { 1, 5000, 20000 }, { 5, 2000, 20000 }, { 1, 10000, 20000 }, { 5, 10000, 8480 }, { 1, 50000, 20000 }, { 1, 2000000, 1520 } };
        symbolValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18 };
        Card_Broken_ATM.cardLayout = 222;
        Card_Broken_ATM.nameResId = R.string.card_name_crazy_atm;
        Card_Broken_ATM.infoResId = R.string.card_info_broken_atm;
        Card_Broken_ATM.oriImageRes = R.drawable.card_broken_atm_ori;
        Card_Broken_ATM.finalImageRes = R.drawable.card_broken_atm_final;
        Card_Broken_ATM.snapImageRes = R.drawable.card_broken_atm_snap;
    }

    /**
     * tableId 7771/7773 selects tableA, 7772/7774 selects tableB, and any other value selects
     * mainTable. Every call overwrites the shared
     * ScratchCard statics, winAmount included.
     */
    public static CardResult buildBoard(final Context ctx, final int gameMode, final int tableId) {
        // Any other tableId, 7770 included, keeps mainTable.
        int[][] table = Card_Broken_ATM.mainTable;
        switch (tableId) {
            case 7771:
            case 7773:
                table = Card_Broken_ATM.tableA;
                break;
            case 7772:
            case 7774:
                table = Card_Broken_ATM.tableB;
                break;
        }
        // Two reels: outcome[0] feeds the numbers area and outcome[1] the bonus prize.
        ScratchCard.reelCount = 2;
        ScratchCard.prizeValues = new int[] { 100, 200, 300, 500, 1000, 1200, 1500, 2000, 5000, 10000, 50000, 2000000 };
        ScratchCard.prizeValueCount = ScratchCard.prizeValues.length;
        final int[] hits = new int[2];
        final int[] winningNumbers = new int[2];
        // Ten numbers and ten prizes, one pair per number track below; winningNumbers holds the
        // two numbers shown apart from the ten.
        final int[] numbers = new int[10];
        final int[] prizes = new int[10];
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
            // Mode 3 redraws a loss only while fewer than four draws have been made, so it takes
            // at most four. 7773 redraws until the win reaches 10000, and 7774 until it reaches
            // 50000; tableA and tableB always win, so only the size is filtered.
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
                    // Picks the first row whose running weight total exceeds the draw. If none
                    // does, row ends at table.length and won stays false.
                    if (rand < cumul) {
                        won = true;
                        ScratchCard.winAmount = table[row][0] * table[row][1];
                        break;
                    }
                }
            } while (tableId == 7770 && (gameMode != 0 && (gameMode == 1 && !won || gameMode == 2 && won) || !won && limit < 4 && gameMode == 3)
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
                    targetWin = 50000;
                    break;
                }
                case 7: {
                    targetWin = 10000;
                    break;
                }
            }
            // find the row paying the target prize
            rand = 0;
            // rand sums the weights up to and including the matching row and seeds the serial. For
            // mode 7 on mainTable the target 10000 is first met at {5, 2000}, before {1, 10000},
            // with rand = 40245.
            for (row = 0; row < table.length; ++row) {
                rand += table[row][2];
                ScratchCard.winAmount = table[row][0] * table[row][1];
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
        int bonusWin;
        if (won) {
            ArrayList combos = new ArrayList<>();
            do {
                // Repeats collectCombos until it yields at least one combination for the row count
                // and the computeSplit result for two reels.
                ScratchCard.collectCombos(table[row][0], ScratchCard.computeSplit(table[row][0], ScratchCard.reelCount), combos, ScratchCard.pool);
            } while (combos.size() == 0);
            // One combination is chosen uniformly at random, copied into outcome and reordered by
            // ScratchCard.permutation.
            final int[] comb = (int[]) combos.get(GameState.random.nextInt(combos.size()));
            final int[] outcome = new int[ScratchCard.reelCount];
            ScratchCard.copyCombination(outcome, comb, true);
            ScratchCard.applyPermutation(outcome, ScratchCard.permutation);
            // fillSymbols receives outcome[0], the row value, candidate numbers 1 to 30 and the
            // output arrays. Its return value is how many of the ten number tracks are marked.
            hits[0] = ScratchCard.fillSymbols(outcome[0], table[row][1], new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 }, winningNumbers, numbers, prizes, Card_Broken_ATM.symbolValues);
            // The bonus pays the second reel entry times the row value. With row {5, 2000} and
            // outcome[1] = 2, bonusWin is 4000.
            bonusWin = outcome[1] * table[row][1];
            // The bonus slot counts as a hit only when it pays something.
            hits[1] = ((bonusWin > 0) ? 1 : 0);
        }
        else {
            // A losing card fills the numbers area with a zero count and a zero value, and it has
            // no bonus.
            hits[0] = ScratchCard.fillSymbols(0, 0, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 }, winningNumbers, numbers, prizes, Card_Broken_ATM.symbolValues);
            hits[1] = 0;
            bonusWin = 0;
        }
        ScratchCard.result = new CardResult();
        // Shared by all ten number tracks: 12 for the number entry and 11 for the prize entry,
        // both scaled.
        final float[] margins = { 12.0f * ScreenScale.scale, 11.0f * ScreenScale.scale };
        final int[] combination = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        // Maps each number track to one of ten slots, so the marked tracks, which are always the
        // first hits[0], do not appear in fixed places.
        final int[] combination2 = ScratchCard.shuffle(combination);
        final int[] xo = { 50, 35, 145, 45, 160, 110, 80, 155, 125, 85 };
        final int[] yoNumber = { 181, 241, 208, 214, 183, 223, 246, 238, 247, 201 };
        // Each yo value is its yoNumber plus 9, so every prize sits 9 units below its number at
        // the same x.
        final int[] yo = { 190, 250, 217, 223, 192, 232, 255, 247, 256, 210 };
        int num = 0;
        while (num < 10) {
            // Track num is marked when num < hits[0]. With hits[0] = 3, tracks 0, 1 and 2 are
            // marked.
            ScratchCard.result.tracks.add(new TrackData(num < hits[0], 2, new float[] { xo[combination2[num]] * ScreenScale.scale, xo[combination2[num]] * ScreenScale.scale }, new float[] { yoNumber[combination2[num]] * ScreenScale.scale, yo[combination2[num]] * ScreenScale.scale }, new String[] { String.format(FormatStrings.NUMBER_FORMAT, numbers[num]), String.format(FormatStrings.AMOUNT_FORMAT, prizes[num]) }, margins, new float[] { 1.0f, ScratchCard.scaleFor(ScratchCard.scaleTable, prizes[num]) }, new int[] { -2013265920, 0x77000000 }));
            ++num;
        }
        // The bonus track is marked only when bonusWin is positive.
        ScratchCard.result.tracks.add(new TrackData(bonusWin > 0, 1, new float[] { 175.0f * ScreenScale.scale }, new float[] { 295.0f * ScreenScale.scale }, new String[] { String.format(FormatStrings.AMOUNT_FORMAT, bonusWin) }, new float[] { 11.0f * ScreenScale.scale }, new float[] { ScratchCard.scaleFor(ScratchCard.scaleTable, bonusWin) }, new int[] { 0x77000000 }));
        // The two winning numbers sit at the same height, 26 units apart.
        ScratchCard.result.tracks.add(new TrackData(false, 1, new float[] { 92.0f * ScreenScale.scale }, new float[] { 176.0f * ScreenScale.scale }, new String[] { String.format(FormatStrings.NUMBER_FORMAT, winningNumbers[0]) }, new float[] { 12.0f * ScreenScale.scale }, new int[] { -2013265920 }));
        ScratchCard.result.tracks.add(new TrackData(false, 1, new float[] { 118.0f * ScreenScale.scale }, new float[] { 176.0f * ScreenScale.scale }, new String[] { String.format(FormatStrings.NUMBER_FORMAT, winningNumbers[1]) }, new float[] { 12.0f * ScreenScale.scale }, new int[] { -2013265920 }));
        // The serial factor runs from 1 to 999, so the largest product, 99999 × 999, still fits in
        // an int before it is reduced to at most eight digits.
        ScratchCard.result.tracks.add(new TrackData(false, 1, new float[] { 167.0f * ScreenScale.scale }, new float[] { 324.5f * ScreenScale.scale }, new String[] { String.format(FormatStrings.SERIAL_FORMAT, Math.abs(rand * (GameState.random.nextInt(999) + 1)) % 100000000) }, new float[] { 8.0f * ScreenScale.scale }, new int[] { -1728053248 }));
        ScratchCard.result.setWon(won);
        // The reported prize is the row's full count × value; bonusWin is displayed but not added
        // to it.
        ScratchCard.result.setPrize(ScratchCard.winAmount);
        return ScratchCard.result;
    }

    @Override
    public float getCardSymbols() {
        return 2.0f;
    }

    @Override
    public float getCardPrizes() {
        return 2.2f;
    }

    @Override
    public int getScratchStyle() {
        return 18;
    }

    @Override
    public CardResult createResult(Context ctx, int mode, int table) {
        return buildBoard(ctx, mode, table);
    }

    @Override
    public int getPrize() {
        // Reads the shared static, so it reflects the most recent buildBoard that wrote
        // ScratchCard.winAmount, in either card class.
        return ScratchCard.winAmount;
    }

    @Override
    public int getPrice() {
        // Equals the smallest mainTable win, 2 × 100 or 1 × 200.
        return 200;
    }

    @Override
    public int getCardLayout() {
        return Card_Broken_ATM.cardLayout;
    }

    @Override
    public int getNameRes() {
        return Card_Broken_ATM.nameResId;
    }

    @Override
    public int getCoverRes() {
        return Card_Broken_ATM.oriImageRes;
    }

    @Override
    public int getImageRes() {
        // Returns the snap image; getCardRes returns the final image and getCoverRes the ori
        // image.
        return Card_Broken_ATM.snapImageRes;
    }

    @Override
    public int getCardRes() {
        return Card_Broken_ATM.finalImageRes;
    }
}
