/*
 * Builds one five-reel scratch card. It picks a prize table by skin variant, then either draws a
 * win against that table's weights or forces a fixed prize. It lays out a symbol grid, one sum
 * cell per reel, a header symbol and a serial number as TrackData entries in a CardResult. Reel r
 * holds r+1 number cells, fifteen in all. A reel that carries part of the win gets the header
 * symbol in one of its cells and a marked sum cell. The tier picked by the draw decides how the
 * win is split over the reels, so the draw must run before the layout.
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

public class Card_Super_Vabank extends ScratchCard {

    // Prize tier arrays: {combination count, amount, probability}
    public static final int[][] prizeTiers = {
        {2,100,3000},{1,200,10000},{4,100,2000},{1,400,6000},{5,100,2000},
        {1,500,5000},{10,100,250},{5,200,250},{2,500,500},{1,1000,2000},
        {10,200,100},{2,1000,200},{1,2000,700},{10,400,25},{8,500,25},
        {4,1000,25},{2,2000,25},{1,4000,200},{5,2000,10},{1,10000,90},
        {5,20000,2},{1,100000,8},{1,5500000,1}
    };

    /**
     * Weights sum to exactly 100000, so a nextInt(100000) draw always lands in some tier and every
     * card built from this table wins. The base table above sums to 32411, so about 32% of its
     * draws win.
     */
    public static final int[][] prizeTiersAlt = {
        {10,200,4645},{2,1000,10000},{1,2000,15000},{10,400,5000},
        {8,500,5000},{4,1000,10000},{2,2000,10000},{1,4000,20000},
        {5,2000,5000},{1,10000,15000},{5,20000,100},{1,100000,250},
        {1,5500000,5}
    };

    /**
     * Also sums to 100000, so every draw wins. Every tier here is worth 4000 or more.
     */
    public static final int[][] prizeTiersAlt2 = {
        {10,400,564},{8,500,4000},{4,1000,5000},{2,2000,10000},
        {1,4000,10000},{5,2000,15000},{1,10000,35000},{5,20000,5000},
        {1,100000,15000},{1,5500000,436}
    };

    /**
     * Nineteen distinct values. One becomes the header symbol, and the other eighteen cover the
     * fifteen grid cells, so the fill loop never reads past the end.
     */
    private static int[] symbolValues = {
        11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29
    };
    private static final int symbolCount = symbolValues.length;

    @Override
    public CardResult createResult(Context context, int displayMode, int skinVariant) {
        return buildCard(context, displayMode, skinVariant);
    }

    public static CardResult buildCard(Context context, int displayMode, int skinVariant) {
        int[][] activePrizeTiers = prizeTiers;
        // Skins 7771 and 7773 select prizeTiersAlt, and 7772 and 7774 select prizeTiersAlt2. Any
        // other value keeps the base table.
        switch (skinVariant) {
            case 7771:
            case 7773:
                activePrizeTiers = prizeTiersAlt;
                break;
            case 7772:
            case 7774:
                activePrizeTiers = prizeTiersAlt2;
                break;
        }

        // reelCount, prizeValues, prizeValueCount, winAmount and result are inherited statics.
        // Every ScratchCard subclass shares them, so getPrize reports the most recent build of any
        // card.
        reelCount = 5;
        prizeValues = new int[]{100, 200, 300, 400, 500, 1000, 2000, 4000, 10000,
                100000, 5500000};
        prizeValueCount = prizeValues.length;

        // --- Card layout ---
        boolean[] reelHasPrizeTile = new boolean[reelCount];
        int[] reelPrizeAmount = new int[reelCount];
        // Reel r has r+1 cells. The 15-entry cellX/cellY tables are walked in the same
        // reel-then-column order.
        int[] symbolsPerReel = {1, 2, 3, 4, 5};
        int[][] symbolGrid = new int[5][5];

        // --- Win amount determination ---
        int randomThreshold = 0;
        int tierIndex = 0;
        boolean isWin = false;
        // Display modes 5, 6 and 7 skip the random draw and pin the prize to a fixed amount.
        boolean forcePrize = displayMode == 5 || displayMode == 6 || displayMode == 7;
        if (forcePrize) {
            winAmount = 0;
            int targetWinLevel = 0;
            switch (displayMode) {
                case 5:
                    targetWinLevel = 5500000;
                    break;
                case 6:
                    targetWinLevel = 100000;
                    break;
                case 7:
                    targetWinLevel = 10000;
                    break;
            }

            // The threshold becomes the cumulative weight up to the target tier
            isWin = true;
            int n = activePrizeTiers.length;
            // The first tier whose count times amount equals the target is taken, which need not
            // be a single-ticket tier. On the base table, mode 7 (10000) stops at {5,2000} at
            // index 18, before {1,10000}, giving a threshold of 32310. Mode 6 (100000) stops at
            // {5,20000} with 32402.
            for (tierIndex = 0; tierIndex < n; tierIndex++) {
                randomThreshold += activePrizeTiers[tierIndex][2];
                winAmount = activePrizeTiers[tierIndex][0] * activePrizeTiers[tierIndex][1];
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
            // Mode 1 redraws until a win and mode 2 until a loss, on the base table only, since the
            // alternate tables win on every draw. Mode 3 allows up to four draws to find a win.
            // Mode 0 and any other mode keep the first draw.
            do {
                attemptCount++;
                // Draws past the summed tier weights are losses
                int rand = GameState.random.nextInt(100000);
                winAmount = 0;
                int cumulativeWeight = 0;
                isWin = false;
                for (tierIndex = 0; tierIndex < activePrizeTiers.length; tierIndex++) {
                    cumulativeWeight += activePrizeTiers[tierIndex][2];
                    // Example on the base table: rand 12000 exceeds the first cumulative weight,
                    // 3000, but is below the second, 13000. It picks {1,200}, so winAmount is 200.
                    if (rand < cumulativeWeight) {
                        winAmount = activePrizeTiers[tierIndex][0] * activePrizeTiers[tierIndex][1];
                        isWin = true;
                        break;
                    }
                }
                // The raw draw, win or loss, seeds the serial number below.
                randomThreshold = rand;
            } while ((displayMode != 0 &&
                      ((displayMode == 1 && !isWin) ||
                       (displayMode == 2 && isWin && activePrizeTiers == prizeTiers))) ||
                    (!isWin && attemptCount < 4 && displayMode == 3));
        }

        // --- Fill symbols ---
        setSymbolPool(symbolValues);
        // The fill below steps over this value. A losing grid therefore never shows it, and a win
        // places it only in prize reels.
        int specialSymbol = symbolValues[GameState.random.nextInt(symbolCount)];
        int symbolIndex = 0;
        for (int row = 0; row < reelCount; row++) {
            for (int col = 0; col < symbolsPerReel[row]; col++) {
                // Values are taken in ascending order, skipping the special one. With special 13,
                // reel 0 gets 11, reel 1 gets 12 and 14, and reel 2 gets 15, 16 and 17.
                do {
                    symbolGrid[row][col] = symbolValues[symbolIndex];
                    symbolIndex++;
                } while (symbolValues[symbolIndex - 1] == specialSymbol);
            }
        }

        // --- Win distribution ---
        if (isWin) {
            ArrayList<int[]> combinations = new ArrayList<int[]>();
            // Splits the tier's combination count over the five reels. The split is retried until
            // collectCombos yields at least one candidate.
            do {
                int targetTotal = activePrizeTiers[tierIndex][0];
                int counts = computeSplit(targetTotal, reelCount);
                collectCombos(targetTotal, counts, combinations,
                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20});
            } while (combinations.size() == 0);

            int[] combo = combinations.get(GameState.random.nextInt(combinations.size()));
            int[] tileValues = new int[reelCount];
            copyCombination(tileValues, combo, true);
            // The inherited permutation reorders the chosen entries across the reels.
            applyPermutation(tileValues, permutation);

            for (int r = 0; r < reelCount; r++) {
                if (tileValues[r] > 0) {
                    reelHasPrizeTile[r] = true;
                    // A reel's sum is its entry times the tier amount; for example, entry 2 on
                    // tier {5,2000} shows 4000.
                    reelPrizeAmount[r] = tileValues[r] * activePrizeTiers[tierIndex][1];
                    int randomCol = GameState.random.nextInt(symbolsPerReel[r]);
                    // One random cell of this reel takes the header symbol, so the reel shows a
                    // match.
                    symbolGrid[r][randomCol] = specialSymbol;
                } else {
                    reelHasPrizeTile[r] = false;
                    // Non-prize reels get a filler amount from randomAmount and an unmarked sum
                    // cell.
                    reelPrizeAmount[r] = randomAmount();
                }
            }
        } else {
            for (int r = 0; r < reelCount; r++) {
                reelHasPrizeTile[r] = false;
                reelPrizeAmount[r] = randomAmount();
            }
        }

        result = new CardResult();

        // --- Header ---
        float[] serialTextSize = {30 * ScreenScale.scale};
        float[] symbolTextSize = {50 * ScreenScale.scale};
        // The header track shows the special symbol that the player looks for in the grid.
        result.tracks.add(new TrackData(false, 1,
                new float[]{68 * ScreenScale.scale},
                new float[]{450 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.symbolFormat, specialSymbol)},
                symbolTextSize,
                new int[]{0xff000000}));

        // --- Content cell positions ---
        float[] cellX = {
            180 * ScreenScale.scale,
            280 * ScreenScale.scale, 280 * ScreenScale.scale,
            380 * ScreenScale.scale, 380 * ScreenScale.scale, 380 * ScreenScale.scale,
            480 * ScreenScale.scale, 480 * ScreenScale.scale, 480 * ScreenScale.scale, 480 * ScreenScale.scale,
            590 * ScreenScale.scale, 590 * ScreenScale.scale, 590 * ScreenScale.scale, 590 * ScreenScale.scale, 590 * ScreenScale.scale
        };
        // Each reel's cells stack upward from y 490 in steps of 66, with one x per reel.
        float[] cellY = {
            490 * ScreenScale.scale,
            490 * ScreenScale.scale, 424 * ScreenScale.scale,
            490 * ScreenScale.scale, 424 * ScreenScale.scale, 358 * ScreenScale.scale,
            490 * ScreenScale.scale, 424 * ScreenScale.scale, 358 * ScreenScale.scale, 292 * ScreenScale.scale,
            490 * ScreenScale.scale, 424 * ScreenScale.scale, 358 * ScreenScale.scale, 292 * ScreenScale.scale, 226 * ScreenScale.scale
        };

        // --- Sum cell positions ---
        float[] sumX = {
            164 * ScreenScale.scale, 265 * ScreenScale.scale, 364 * ScreenScale.scale,
            466 * ScreenScale.scale, 574 * ScreenScale.scale
        };
        // Sum cells sit in one row at y 560 below the reels, one per reel.
        float[] sumY = {
            560 * ScreenScale.scale, 560 * ScreenScale.scale, 560 * ScreenScale.scale,
            560 * ScreenScale.scale, 560 * ScreenScale.scale
        };

        // --- Content tiles ---
        int cellTileIndex = 0;
        for (int row = 0; row < reelCount; row++) {
            for (int col = 0; col < symbolsPerReel[row]; col++) {
                float bounceOffset = 40 * ScreenScale.scale;
                // About one in six matching cells is drawn as the image instead of the number.
                // Both forms pass true as the first TrackData argument, as a prize reel's sum cell
                // does.
                if (symbolGrid[row][col] == specialSymbol &&
                        GameState.random.nextInt(6) == 0) {
                    // Drawable symbol tile in place of the number
                    result.tracks.add(new TrackData(true, 1,
                            new float[]{cellX[cellTileIndex] + 5 * ScreenScale.scale},
                            new float[]{cellY[cellTileIndex] - bounceOffset},
                            new int[]{R.drawable.symbol_super_vabank},
                            new float[]{0},
                            new int[]{0}));
                } else {
                    result.tracks.add(new TrackData(
                            symbolGrid[row][col] == specialSymbol, 1,
                            new float[]{cellX[cellTileIndex]},
                            new float[]{cellY[cellTileIndex] + 16 * ScreenScale.scale},
                            new String[]{String.format(FormatStrings.symbolFormat, symbolGrid[row][col])},
                            symbolTextSize,
                            new int[]{0xff000000}));
                }
                // Advances through cellX/cellY in step with the nested loops, reaching 15 after
                // the last reel.
                cellTileIndex++;
            }

            // Sum/amount cell
            result.tracks.add(new TrackData(reelHasPrizeTile[row], 1,
                    new float[]{sumX[row]},
                    new float[]{sumY[row]},
                    new String[]{String.format(FormatStrings.amountFormat, reelPrizeAmount[row])},
                    new float[]{40 * ScreenScale.scale},
                    new float[]{scaleFor(scaleTable, reelPrizeAmount[row])},
                    new int[]{0xff000000}));
        }

        // --- Serial number ---
        result.tracks.add(new TrackData(false, 1,
                new float[]{22 * ScreenScale.scale},
                new float[]{678 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.totalFormat,
                        Math.abs(randomThreshold * (GameState.random.nextInt(9999) + 1)) % 100000000)},
                serialTextSize,
                new int[]{0xff000000}));

        // The won flag and prize come from the draw, not from the layout. The serial above
        // multiplies the threshold (below 100000) by 1 to 9999, which stays within int range. For
        // example, 32402 × 5000 = 162010000, which becomes 62010000 after % 100000000.
        result.setWon(isWin);
        result.setPrize(winAmount);
        return result;
    }

    @Override
    public int getScratchStyle() { return 40; }

    @Override
    public int getPrice() { return 200; }

    @Override
    public int getPrize() { return winAmount; }

    @Override
    public float getCardSymbols() { return 2.00f; }

    @Override
    public float getCardPrizes() { return 1.13f; }

    @Override
    public int getCardLayout() { return 700; }

    @Override
    public int getNameRes() { return R.string.card_name_super_vabank; }

    @Override
    public int getCoverRes() { return R.drawable.card_super_vabank_ori; }

    @Override
    public int getImageRes() { return R.drawable.card_super_vabank_snap; }

    @Override
    public int getCardRes() { return R.drawable.card_super_vabank_final; }
}
