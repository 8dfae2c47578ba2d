/*
 * Builds a one-reel card with no symbol matching. A prize table chosen by skin variant sets the
 * odds, and a draw or a forced display mode fixes winAmount. That amount is spread by
 * distributeAmount over six value slots, and its returned count decides how many of them are
 * flagged. The slots are shuffled over a two-column, three-row grid and followed by a serial built
 * from the draw.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;

import com.fendefen.scratchfun_lasvegas.R;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

public class Card_Szybkie extends ScratchCard {

    // Prize table: {count, amount, probability weight}
    public static final int[][] prizeTiers = {
        {1,100,28456},{1,200,12000},{1,1000,3500},{1,2000,1000},{1,10000,3},{1,1000000,1}
    };
    /**
     * Weights sum to 100000, so every draw wins. The zero weights make the 100 and 200 tiers
     * unreachable in a draw. The base table sums to 44960, so about 45% of its draws win.
     */
    public static final int[][] prizeTiersAlt = {
        {1,100,0},{1,200,0},{1,1000,29900},{1,2000,40000},{1,10000,30000},{1,1000000,100}
    };
    /**
     * Also sums to 100000. Only tiers of 2000 and up can be drawn.
     */
    public static final int[][] prizeTiersAlt2 = {
        {1,100,0},{1,200,0},{1,1000,0},{1,2000,40000},{1,10000,55630},{1,1000000,4370}
    };

    @Override
    public CardResult createResult(Context context, int displayMode, int skinVariant) {
        return buildCard(context, displayMode, skinVariant);
    }

    public static CardResult buildCard(Context context, int displayMode, int skinVariant) {
        int[][] activeTiers = prizeTiers;
        // Skins 7771 and 7773 select prizeTiersAlt, and 7772 and 7774 select prizeTiersAlt2. Any
        // other value keeps the base table.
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

        reelCount = 1;
        prizeValues = new int[]{100, 200, 1000, 2000, 10000, 1000000};
        prizeValueCount = prizeValues.length;

        int[] symbolValues = new int[6];
        int randomThreshold = 0;
        boolean isWin;
        boolean forcePrize = displayMode == 5 || displayMode == 6 || displayMode == 7;
        if (forcePrize) {
            winAmount = 0;
            int targetWinLevel = 0;
            switch (displayMode) {
                case 5: targetWinLevel = 1000000; break;
                case 6: targetWinLevel = 10000; break;
                case 7: targetWinLevel = 2000; break;
            }
            // The threshold becomes the cumulative weight up to the target tier
            isWin = true;
            int n = activeTiers.length;
            int k;
            // Mode 7 (2000) stops at index 3 on the base table with threshold 44956. On
            // prizeTiersAlt the zero weights still add, giving 69900.
            for (k = 0; k < n; k++) {
                randomThreshold += activeTiers[k][2];
                winAmount = activeTiers[k][0] * activeTiers[k][1];
                if (targetWinLevel == winAmount) {
                    break;
                }
            }
            // When no tier matches, the serial seed resets to 0.
            if (k >= n) {
                randomThreshold = 0;
            }
        } else {
            int attemptCount = 0;
            int rand;
            // Mode 1 redraws until a win and mode 2 until a loss, the latter on the base table only,
            // whose alternates always win; mode 3 allows four tries to win.
            // Other modes keep the first draw.
            do {
                attemptCount++;
                rand = GameState.random.nextInt(100000);
                randomThreshold = rand;
                isWin = false;
                winAmount = 0;
                int cumulativeWeight = 0;
                // Example on the base table: rand 41000 passes the cumulative weights 28456 and
                // 40456 and falls below 43956. It picks the 1000 tier.
                for (int k = 0, n = activeTiers.length; k < n; k++) {
                    cumulativeWeight += activeTiers[k][2];
                    if (rand < cumulativeWeight) {
                        winAmount = activeTiers[k][0] * activeTiers[k][1];
                        isWin = true;
                        break;
                    }
                }
            } while ((displayMode != 0 &&
                    ((displayMode == 1 && !isWin) ||
                     (displayMode == 2 && isWin && activeTiers == prizeTiers))) ||
                    (!isWin && attemptCount < 4 && displayMode == 3));
        }

        // A loss passes 0 to distributeAmount.
        int displayWin = isWin ? winAmount : 0;
        // Its return is used as the count of leading entries in symbolValues that are flagged as
        // the prize.
        int prizeSlotCount = distributeAmount(displayWin, symbolValues);

        result = new CardResult();

        float[] slotTextSize = {50 * ScreenScale.scale};

        // Shuffle slot positions
        int[] slotOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5});

        // Slot X positions
        float[] slotX = {
            450 * ScreenScale.scale, 615 * ScreenScale.scale,
            450 * ScreenScale.scale, 615 * ScreenScale.scale,
            450 * ScreenScale.scale, 615 * ScreenScale.scale
        };
        // Slot Y positions
        float[] slotY = {
            150 * ScreenScale.scale, 150 * ScreenScale.scale,
            210 * ScreenScale.scale, 210 * ScreenScale.scale,
            270 * ScreenScale.scale, 270 * ScreenScale.scale
        };

        // Add prize slots
        for (int s = 0; s < 6; s++) {
            int idx = slotOrder[s];
            // The flag depends on s, the value's own index, while idx only moves it on screen.
            result.tracks.add(new TrackData(s < prizeSlotCount, 1,
                    new float[]{slotX[idx]},
                    new float[]{slotY[idx]},
                    new String[]{String.format(FormatStrings.amountFormat, symbolValues[s])},
                    slotTextSize,
                    new float[]{scaleFor(scaleTable, symbolValues[s])},
                    new int[]{0xff000000}));
        }

        // Serial number
        result.tracks.add(new TrackData(false, 1,
                new float[]{35 * ScreenScale.scale},
                new float[]{364 * ScreenScale.scale},
                new String[]{
                    String.format(FormatStrings.numberFormat,
                        Math.abs((GameState.random.nextInt(999999999) + 1) * randomThreshold) % 1000000000) +
                    String.format(FormatStrings.numberFormat,
                        Math.abs(randomThreshold * (GameState.random.nextInt(999999999) + 1)) % 1000000000)
                },
                new float[]{35 * ScreenScale.scale},
                new int[]{0xff000000}));

        // The serial above joins two numbers. Each is the threshold times a random factor of 1 to
        // 999999999, reduced modulo 1000000000.
        result.setWon(isWin);
        result.setPrize(winAmount);
        return result;
    }

    @Override
    public int getScratchStyle() { return 40; }

    @Override
    public int getPrice() { return 100; }

    @Override
    public int getPrize() { return winAmount; }

    @Override
    public float getCardSymbols() { return 2.00f; }

    @Override
    public float getCardPrizes() { return 1.33f; }

    @Override
    public int getCardLayout() { return 800; }

    @Override
    public int getNameRes() { return R.string.card_name_quick1000; }

    @Override
    public int getCoverRes() { return R.drawable.card_szybkie_ori; }

    @Override
    public int getImageRes() { return R.drawable.card_szybkie_snap; }

    @Override
    public int getCardRes() { return R.drawable.card_szybkie_final; }
}
