/*
 * Builds a two-reel card. A prize table is chosen by skin variant and a win amount is drawn or
 * forced. The tier's count is then split between six shuffled amount slots (reel 0, through
 * distributeAmount) and a single top cell (reel 1). Redraw rules depend on the skin variant as
 * well as the display mode. A serial made of a random four-digit prefix and the draw threshold
 * closes the layout.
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

public class Card_Toyball extends ScratchCard {

    // Prize table: {count, amount, probability weight}
    public static final int[][] prizeTiers = {
        {1,100,8500},{2,100,4000},{1,200,4000},{3,100,3000},{1,300,3359},
        {5,100,2000},{1,500,2500},{2,500,1000},{1,1000,1000},{2,1000,200},
        {1,2000,250},{5,1000,50},{1,5000,100},{2,5000,15},{1,10000,25},{1,300000,1}
    };
    /**
     * Sums to 100000, so every draw wins. The base table sums to 30000, a 30% win rate per draw.
     */
    public static final int[][] prizeTiersAlt = {
        {2,1000,20000},{1,2000,30000},{5,1000,12575},{1,5000,30000},
        {2,5000,2000},{1,10000,5000},{1,300000,425}
    };
    /**
     * Also sums to 100000. The smallest prize here is 5000.
     */
    public static final int[][] prizeTiersAlt2 = {
        {5,1000,10000},{1,5000,20000},{2,5000,15650},{1,10000,40000},{1,300000,14350}
    };

    @Override
    public CardResult createResult(Context context, int displayMode, int skinVariant) {
        return buildCard(context, displayMode, skinVariant);
    }

    public static CardResult buildCard(Context context, int displayMode, int skinVariant) {
        int[][] activeTiers = prizeTiers;
        // Skins 7771 and 7773 select prizeTiersAlt, and 7772 and 7774 select prizeTiersAlt2. Other
        // values keep the base table.
        switch (skinVariant) {
            case 7771:
            case 7773:
                activeTiers = prizeTiersAlt;
                break;
            case 7772:
            case 7774:
                activeTiers = prizeTiersAlt2;
                break;
        }

        reelCount = 2;
        prizeValues = new int[]{100, 200, 300, 500, 1000, 2000, 5000, 10000, 300000};
        prizeValueCount = prizeValues.length;

        int[] tileCounts = new int[reelCount];
        int[] tileAmounts = new int[6];
        int randomThreshold = 0;
        int tierIndex = 0;
        boolean isWin = false;
        boolean forcePrize = displayMode == 5 || displayMode == 6 || displayMode == 7;
        if (forcePrize) {
            winAmount = 0;
            int targetWinLevel = 0;
            switch (displayMode) {
                case 5: targetWinLevel = 300000; break;
                case 6: targetWinLevel = 10000; break;
                case 7: targetWinLevel = 5000; break;
            }
            // The threshold becomes the cumulative weight up to the target tier
            isWin = true;
            int n = activeTiers.length;
            // On the base table, mode 7 (5000) matches {5,1000} at index 11, before {1,5000}, with
            // threshold 29859. Mode 6 (10000) matches {2,5000}, with threshold 29974.
            for (tierIndex = 0; tierIndex < n; tierIndex++) {
                randomThreshold += activeTiers[tierIndex][2];
                winAmount = activeTiers[tierIndex][0] * activeTiers[tierIndex][1];
                if (targetWinLevel == winAmount) {
                    break;
                }
            }
            // When no tier matches, the threshold used for the serial falls back to 0.
            if (tierIndex >= n) {
                randomThreshold = 0;
            }
        } else {
            int attemptCount = 0;
            // Display-mode redraws apply only to skin 7770, and there mode 2 redraws on any win.
            // Skins 7773 and 7774 instead redraw until the win is at least 10000. That holds for
            // 7425 of 100000 draws on prizeTiersAlt and 70000 on prizeTiersAlt2. Other skins keep
            // the first draw.
            do {
                attemptCount++;
                int rand = GameState.random.nextInt(100000);
                randomThreshold = rand;
                isWin = false;
                winAmount = 0;
                int cumulativeWeight = 0;
                for (tierIndex = 0; tierIndex < activeTiers.length; tierIndex++) {
                    cumulativeWeight += activeTiers[tierIndex][2];
                    // Example on the base table: rand 13000 passes the cumulative weights 8500 and
                    // 12500 and falls below 16500. It picks {1,200}.
                    if (rand < cumulativeWeight) {
                        winAmount = activeTiers[tierIndex][0] * activeTiers[tierIndex][1];
                        isWin = true;
                        break;
                    }
                }
            } while ((skinVariant == 7770 &&
                    ((displayMode != 0 &&
                            ((displayMode == 1 && !isWin) ||
                             (displayMode == 2 && isWin))) ||
                     (!isWin && attemptCount < 4 && displayMode == 3))) ||
                    (skinVariant == 7773 && winAmount < 10000) ||
                    (skinVariant == 7774 && winAmount < 10000));
        }

        int topAmount = 0;
        if (isWin) {
            ArrayList<int[]> combinations = new ArrayList<int[]>();
            do {
                int totalCards = activeTiers[tierIndex][0];
                // Splits the tier's count between the two reels. The split is retried until
                // collectCombos, using the inherited pool, finds a candidate.
                int counts = computeSplit(totalCards, reelCount);
                collectCombos(totalCards, counts, combinations, pool);
            } while (combinations.size() == 0);

            int[] combo = combinations.get(GameState.random.nextInt(combinations.size()));
            int[] tileCountsTmp = new int[reelCount];
            copyCombination(tileCountsTmp, combo, true);
            applyPermutation(tileCountsTmp, permutation);

            // Reel 0's share is turned into a money total, and its returned count flags the
            // leading slots. For example, tier {5,1000} with entries {3,2} gives 3000 for the
            // slots and a top cell of 2000.
            tileCounts[0] = distributeAmount(tileCountsTmp[0] * activeTiers[tierIndex][1], tileAmounts);
            if (tileCountsTmp[1] > 0) {
                topAmount = tileCountsTmp[1] * activeTiers[tierIndex][1];
                tileCounts[1] = 1;
            }
        } else {
            // The returned count is replaced by 0, so no slot is flagged on a loss.
            tileCounts[0] = distributeAmount(0, tileAmounts);
            tileCounts[0] = 0;
            tileCounts[1] = 0;
        }

        result = new CardResult();

        // Used by the serial number
        float[] serialTextSize = {30 * ScreenScale.scale};
        // Used by the amount tiles
        float[] amountTextSize = {40 * ScreenScale.scale};

        int[] slotOrder = {0, 1, 2, 3, 4, 5};
        slotOrder = shuffle(slotOrder);

        // Coordinates are unscaled units, multiplied by ScreenScale.scale at use. Slot i shows
        // tileAmounts[i] at position slotOrder[i].
        int[] slotX = {0x00a0, 0x004d, 0x00c1, 0x0064, 0x00c8, 0x0038};
        int[] slotY = {0x0104, 0x014c, 0x017a, 0x01ba, 0x01f9, 0x0226};

        for (int i = 0, n = slotOrder.length; i < n; i++) {
            // Alpha 0x55 draws the amounts in translucent black.
            result.tracks.add(new TrackData(i < tileCounts[0], 1,
                    new float[]{slotX[slotOrder[i]] * ScreenScale.scale},
                    new float[]{slotY[slotOrder[i]] * ScreenScale.scale},
                    new String[]{String.format(FormatStrings.amountFormat, tileAmounts[i])},
                    amountTextSize,
                    new float[]{scaleFor(scaleTable, tileAmounts[i])},
                    new int[]{0x55000000}));
        }

        // The top cell is flagged only when reel 1 received a share. Otherwise topAmount stays 0.
        result.tracks.add(new TrackData(tileCounts[1] == 1, 1,
                new float[]{370 * ScreenScale.scale},
                new float[]{535 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.amountFormat, topAmount)},
                amountTextSize,
                new float[]{scaleFor(scaleTable, topAmount)},
                new int[]{0x70000000}));

        // The serial is a random prefix from 1000 to 9999 followed by the threshold, which is
        // either the raw draw or the forced tier's cumulative weight.
        result.tracks.add(new TrackData(false, 1,
                new float[]{57 * ScreenScale.scale},
                new float[]{672 * ScreenScale.scale},
                new String[]{
                    String.valueOf(GameState.random.nextInt(9000) + 1000) + "-" +
                    String.format(FormatStrings.serialFormat, randomThreshold)
                },
                serialTextSize,
                new float[]{1.0f},
                new int[]{0x88000000}));

        // The won flag and prize come from the draw, and in forced modes from the matched tier's
        // count times amount.
        result.setWon(isWin);
        result.setPrize(winAmount);
        return result;
    }

    @Override
    public int getScratchStyle() { return 30; }

    @Override
    public int getPrice() { return 100; }

    @Override
    public int getPrize() { return winAmount; }

    @Override
    public float getCardSymbols() { return 2.00f; }

    @Override
    public float getCardPrizes() { return 3.80f; }

    @Override
    public int getCardLayout() { return 521; }

    @Override
    public int getNameRes() { return R.string.card_name_toyball; }

    @Override
    public int getCoverRes() { return R.drawable.card_toyball_ori; }

    @Override
    public int getImageRes() { return R.drawable.card_toyball_snap; }

    @Override
    public int getCardRes() { return R.drawable.card_toyball_final; }
}
