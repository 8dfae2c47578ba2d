/*
 * Builds the outcome and on-screen layout of one scratch card. buildCard picks one of three
 * weighted prize tables by card code. It then finds a prize row, either the first row matching a
 * fixed special prize or a random draw re-rolled to fit the requested outcome. It spreads that
 * row's count over five areas and emits one TrackData per text or icon spot. The result is written
 * into static fields (winAmount, result, reelCount, prizeValues) that createResult and getPrize
 * read back, so each build overwrites the previous one.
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

public class Card_5_Fortune_God extends ScratchCard {
    /**
     * Each row is {count, unit, weight}. A win pays count*unit, and weight is the row's share of a
     * 0..99999 draw. Rows are tried in order with a running weight total, so a draw past the last
     * total means no win.
     */
    public static final int[][] prizeTable = new int[][]{
            {5,100,7500},
            {1,500,7500},
            {6,100,2500},
            {3,200,2500},
            {2,300,2500},
            {1,600,2500},
            {10,100,2000},
            {5,200,2000},
            {2,500,2000},
            {1,1000,2000},
            {10,200,1000},
            {2,1000,1500},
            {1,2000,1500},
            {10,500,500},
            {5,1000,1000},
            {1,5000,1000},
            {7,1000,500},
            {1,7000,554},
            {10,1000,25},
            {5,2000,25},
            {2,5000,25},
            {1,10000,25},
            {10,5000,10},
            {5,10000,10},
            {1,50000,30},
            {10,10000,3},
            {5,20000,3},
            {2,50000,3},
            {1,100000,6},
            {1,5000000,1},
    };
    /**
     * Same row layout, used for card codes 7771 and 7773.
     */
    public static final int[][] prizeTableB = new int[][]{
            {10,100,5000},
            {5,200,5000},
            {2,500,10000},
            {1,1000,10000},
            {10,200,5000},
            {2,1000,7500},
            {1,2000,7500},
            {10,500,5000},
            {5,1000,5000},
            {1,5000,10000},
            {7,1000,10000},
            {1,7000,10000},
            {10,1000,2000},
            {5,2000,2000},
            {2,5000,2000},
            {1,10000,2190},
            {10,5000,500},
            {5,10000,500},
            {1,50000,500},
            {10,10000,50},
            {5,20000,50},
            {2,50000,100},
            {1,100000,100},
            {1,5000000,10},
    };
    /**
     * Same row layout, used for card codes 7772 and 7774; it starts at 5000 payouts.
     */
    public static final int[][] prizeTableC = new int[][]{
            {10,500,1550},
            {5,1000,2000},
            {1,5000,2000},
            {7,1000,15000},
            {1,7000,15000},
            {10,1000,5000},
            {5,2000,5000},
            {2,5000,10000},
            {1,10000,10000},
            {10,5000,3000},
            {5,10000,10000},
            {1,50000,10000},
            {10,10000,2500},
            {5,20000,2500},
            {2,50000,2500},
            {1,100000,3500},
            {1,5000000,450},
    };

    /**
     * Icon resources are indexed by the values fillSymbols writes into limited and bonus2, so
     * those values must stay in 0..11.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_7,
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_19,
            R.drawable.symbol_common_23,
            R.drawable.symbol_common_27,
            R.drawable.symbol_common_30,
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_45,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_50,
            R.drawable.symbol_common_52,
    };
    /**
     * Index list handed to fillSymbols for the icon areas; each entry is a valid position in
     * symbolIcons.
     */
    private static int[] symbolIndices = {0,1,2,3,4,5,6,7,8,9,10,11,};

    public static CardResult buildCard(Context context, int winState, int cardCode) {
        int[][] limitTable = prizeTable;
        // Codes 7771 and 7773 use table B, 7772 and 7774 use table C, and any other code uses
        // prizeTable.
        if(cardCode == 7771 || cardCode == 7773) {
            limitTable = prizeTableB;
        } else if(cardCode == 7772 || cardCode == 7774) {
            limitTable = prizeTableC;
        }

        // Five areas, matching the length of limitValues and the count split by computeSplit.
        reelCount = 5;
        prizeValues = new int[] {100, 200, 300, 400, 500, 600, 1000, 2000, 5000, 7000, 10000, 50000, 50000, 100000, 5000000, 5000000};
        prizeValueCount = prizeValues.length;

        boolean won = false;
        int r = 0;

        // States 5, 6 and 7 force a fixed prize of 5000000, 100000 and 50000 respectively.
        boolean special = winState == 5 || winState == 6 || winState == 7;
        int prizeIndex=0;
        int specialPrize = 0;
        if(special) {
            winAmount = 0;
            specialPrize = 100000;
            if(winState == 5) {
                specialPrize = 5000000;
            } else if(winState == 7) {
                specialPrize = 50000;
            }
            int total = 0;
            // Takes the first row whose count*unit equals the special prize, and r is the running
            // weight through that row. For example, winState 7 on prizeTableC first matches
            // {10,5000} at index 9, giving r =
            // 1550+2000+2000+15000+15000+5000+5000+10000+10000+3000 = 68550.
            for (prizeIndex = 0; prizeIndex < limitTable.length; prizeIndex++) {
                int[] row = limitTable[prizeIndex];
                total += row[2];
                winAmount = row[0] * row[1];
                if (specialPrize == winAmount) break;
            }
            // With no match, the loop ends with prizeIndex equal to the table length, and r is set
            // to 0.
            r = prizeIndex < limitTable.length ? total : 0;
            won = true;
        } else {
            int retryCount = 0;
            do {
                retryCount++;
                prizeIndex = 0;
                won = false;
                // r is the draw printed in the serial line at the bottom of the card. For example,
                // r = 3000 on prizeTable falls under the first total of 7500, so the prize is
                // 5*100 = 500.
                r = GameState.random.nextInt(100000);
                winAmount = 0;
                int total = 0;
                for (int i = 0; i < limitTable.length; i++) {
                    int[] row = limitTable[i];
                    total += row[2];
                    if(r < total) {
                        winAmount = row[0] * row[1];
                        won = true;
                        prizeIndex = i;
                        break;
                    }
                }
                // re-roll until the result fits the requested outcome
                if(cardCode == 7770) {
                    // For code 7770, state 2 forces a loss and state 1 forces a win. State 3
                    // re-rolls a loss once, so it makes at most two draws.
                    if (winState == 2 && won) continue;
                    if (winState == 1 && !won) continue;
                    if (!won && retryCount < 2 && winState == 3) continue;
                } else if(cardCode == 7773) {
                    // Codes 7773 and 7774 keep drawing until the prize reaches 10000 or 100000; a
                    // loss counts as 0 and is re-rolled too.
                    if(winAmount < 10000) continue;
                } else if(cardCode == 7774) {
                    if(winAmount < 100000) continue;
                }

                // Every other code accepts its first draw.
                break;
            } while (true);
        }

        int[] limited = new int[2];
        int[] multi = new int[3];

        int[] symbolsB = new int[2];
        int[] valuesB = new int[6];
        int[] amountsB = new int[6];

        int[] bonus2 = new int[5];
        int[] amount2 = new int[5];

        int[] prizes = new int[] {
                0, 0, 0, 0, 0
        };

        int[] prizeLimits = new int[2];
        int[] predefTable = null;
        // A loss still fills every area with decoy symbols and amounts by passing zero counts.
        if(!won) {
            //no win
            prizeLimits[0] = 0;
            prizeLimits[1] = 0;

            fillSymbols(0,0,
                    symbolPool, symbolsB, valuesB, amountsB, pool);

            fillSymbols(0,0,
                    symbolIndices, limited, bonus2, amount2, pool);

            prizes[4] = distributeAmount(0,
                    multi);

            // Clears all counts, including the one distributeAmount returned, so no track below is
            // flagged as part of the win.
            prizes[0] = 0;
            prizes[1] = 0;
            prizes[2] = 0;
            prizes[3] = 0;
            prizes[4] = 0;
        } else {
            ArrayList<int[]> predefList = new ArrayList<>();
            // computeSplit and collectCombos receive the row's count and the area count; one of
            // the collected combinations is then chosen at random.
            do {
                predefTable = limitTable[prizeIndex];
                int areaCount = computeSplit(predefTable[0], reelCount);
                collectCombos(predefTable[0], areaCount, predefList, pool);
            } while(predefList.size() == 0);
            int[] predefNumbers = predefList.get(GameState.random.nextInt(predefList.size()));

            // limitValues has one entry per area. Areas 0 and 1 show limitValues[k]*unit, for
            // example 2 units of 500 shows 1000. The symbol row, icon row and side prizes get
            // theirs through fillSymbols and distributeAmount.
            int[] limitValues = new int[reelCount];
            // Copies the chosen combination into per-area counts, then reorders them with the
            // shared permutation, so the areas holding the win vary.
            copyCombination(limitValues, predefNumbers, true);
            applyPermutation(limitValues, permutation);

            if(limitValues[0] > 0) {
                // For example, limitValues[0] = 2 with unit 500 shows 1000 in the first area and
                // marks it as one winning spot.
                prizeLimits[0] = limitValues[0] * predefTable[1];
                prizes[0] = 1;
            }
            if(limitValues[1] > 0) {
                prizeLimits[1] = limitValues[1] * predefTable[1];
                prizes[1] = 1;
            }

            int[] symbolList = symbolPool;
            // The returned value is how many of the six symbol cells belong to the win; the track
            // loop flags cells with i below it.
            prizes[2] = fillSymbols(limitValues[2], predefTable[1],
                    symbolList, symbolsB, valuesB, amountsB, pool);
            symbolList = symbolIndices;
            prizes[3] = fillSymbols(limitValues[3], predefTable[1],
                    symbolList, limited, bonus2, amount2, pool);

            // The last area gets unit times its count as one sum, which distributeAmount spreads
            // over the three multi slots.
            int limitSum = predefTable[1] * limitValues[4];
            prizes[4] = distributeAmount(limitSum, multi);
        }

        result = new CardResult();

        // Coordinates are in base layout units, multiplied by ScreenScale.scale. The first
        // argument is true only when this area holds part of the win.
        result.tracks.add(new TrackData(prizes[0] == 1,
                1, new float[] {45* ScreenScale.scale}, new float[] {130* ScreenScale.scale},
                new String[] {String.format(FormatStrings.numberFormat, prizeLimits[0])},
                new float[] {35* ScreenScale.scale}, new float[] {scaleFor(scaleTable, prizeLimits[0])},
                new int[] {0x66000000}));

        result.tracks.add(new TrackData(prizes[1] == 1,
                1, new float[] {370* ScreenScale.scale}, new float[] {427* ScreenScale.scale},
                new String[] {String.format(FormatStrings.numberFormat, prizeLimits[1])},
                new float[] {35* ScreenScale.scale}, new float[] {scaleFor(scaleTable, prizeLimits[1])},
                new int[] {0x66000000}));

        // Shuffling cell positions lets the winning entries, which sit at the lowest indices of
        // valuesB and amountsB, land in random cells.
        int[] symbolLayout = shuffle(new int[] {0,1,2,3,4,5});
        int[] symbolXs = new int[] {480,574,668,470,582,685,};
        int[] symbolYs = new int[] {585,585,585,668,668,668,};
        for(int i=0;i<symbolLayout.length;i++) {
            result.tracks.add(new TrackData(i<prizes[2],
                    2, new float[] {symbolXs[symbolLayout[i]]* ScreenScale.scale, symbolXs[symbolLayout[i]]* ScreenScale.scale}, new float[] {symbolYs[symbolLayout[i]]* ScreenScale.scale, (symbolYs[symbolLayout[i]]+30)* ScreenScale.scale},
                    new String[] {
                            String.format(FormatStrings.multiplierFormat, valuesB[i]),
                            String.format(FormatStrings.numberFormat, amountsB[i])},
                    new float[] {40* ScreenScale.scale, 35* ScreenScale.scale}, new float[] {1, scaleFor(scaleTable, amountsB[i])},
                    new int[] {0x99000000, 0x66000000}));
        }

        // Two header multipliers from symbolsB are always drawn unflagged.
        result.tracks.add(new TrackData(false,
                1, new float[] {533* ScreenScale.scale}, new float[] {495* ScreenScale.scale},
                new String[] {String.format(FormatStrings.multiplierFormat, symbolsB[0])},
                new float[] {40* ScreenScale.scale}, new float[] {1},
                new int[] {0x99000000}));

        result.tracks.add(new TrackData(false,
                1, new float[] {623* ScreenScale.scale}, new float[] {495* ScreenScale.scale},
                new String[] {String.format(FormatStrings.multiplierFormat, symbolsB[1])},
                new float[] {40* ScreenScale.scale}, new float[] {1},
                new int[] {0x99000000}));

        // Five icon-plus-amount pairs; the amount under each icon sits 71 units lower and is
        // flagged for the first prizes[3] entries.
        symbolLayout = shuffle(new int[] {0,1,2,3,4});
        symbolXs = new int[] {113,50,178,305,232,};
        symbolYs = new int[] {528,590,590,590,528,};
        for(int i=0;i<symbolLayout.length;i++) {
            result.tracks.add(new TrackData(false,
                    1, new float[] {symbolXs[symbolLayout[i]]* ScreenScale.scale}, new float[] {symbolYs[symbolLayout[i]]* ScreenScale.scale},
                    new int[] {
                            symbolIcons[bonus2[i]]},
                    new float[] {0}, new int[] {0x00000000}));
            result.tracks.add(new TrackData(i<prizes[3],
                    1, new float[] {symbolXs[symbolLayout[i]]* ScreenScale.scale}, new float[] {(symbolYs[symbolLayout[i]]+71)* ScreenScale.scale},
                    new String[] {
                            String.format(FormatStrings.numberFormat, amount2[i])},
                    new float[] {35* ScreenScale.scale}, new float[] {scaleFor(scaleTable, amount2[i])},
                    new int[] {0x66000000}));
        }

        // The two reference icons from limited are never flagged.
        result.tracks.add(new TrackData(false,
                1, new float[] {95* ScreenScale.scale}, new float[] {460* ScreenScale.scale},
                new int[] {
                        symbolIcons[limited[0]]},
                new float[] {0}, new int[] {0x00000000}));

        result.tracks.add(new TrackData(false,
                1, new float[] {195* ScreenScale.scale}, new float[] {460* ScreenScale.scale},
                new int[] {
                        symbolIcons[limited[1]]},
                new float[] {0}, new int[] {0x00000000}));

        // Three side amounts, flagged for the first prizes[4] entries.
        symbolLayout = shuffle(new int[] {0,1,2});
        symbolXs = new int[] {670,650,680,};
        symbolYs = new int[] {90,150,205,};
        for(int i=0;i<symbolLayout.length;i++) {
            result.tracks.add(new TrackData(i<prizes[4],
                    1, new float[] {symbolXs[symbolLayout[i]]* ScreenScale.scale}, new float[] {symbolYs[symbolLayout[i]]* ScreenScale.scale},
                    new String[] {
                            String.format(FormatStrings.numberFormat, multi[i])},
                    new float[] {35* ScreenScale.scale}, new float[] {scaleFor(scaleTable, multi[i])},
                    new int[] {0x66000000}));
        }

        // The serial is a random 100..999 prefix joined to r. That is the raw draw, or the
        // cumulative weight for a special prize.
        int code = GameState.random.nextInt(900) + 100;
        result.tracks.add(new TrackData(false,
                1, new float[] {35* ScreenScale.scale}, new float[] {778* ScreenScale.scale},
                new String[] {
                        code + "-" + String.format(FormatStrings.codeFormat, r)},
                new float[] {32* ScreenScale.scale}, new float[] {1},
                new int[] {0x99000000}));

        // Stores the outcome on the static result that createResult hands back.
        result.setWon(won);
        result.setPrize(winAmount);
        return result;
    }

    @Override
    public CardResult createResult(Context context, int winState, int cardCode) {
        // Delegates to the static builder, so the card's state lives in static fields shared by
        // every instance of this card.
        return buildCard(context, winState, cardCode);
    }

    @Override
    public int getScratchStyle() {
        return 35;
    }

    @Override
    public int getPrice() {
        // Card price, on the same scale as the prize amounts such as the 500 paid by {5,100}.
        return 500;
    }

    @Override
    public int getPrize() {
        // winAmount is assigned from static buildCard, so it is a static field holding the prize of
        // the latest build.
        return winAmount;
    }

    @Override
    public float getCardSymbols() {
        // Fixed display figure for this card; the builder itself lays out six symbol cells.
        return 2;
    }

    @Override
    public float getCardPrizes() {
        // Fixed figure reported for this card; nothing in buildCard reads it.
        return 2.4f;
    }

    @Override
    public int getCardLayout() {
        return 799;
    }

    @Override
    public int getCardRes() {
        // Image of the scratched card, as against the cover and snapshot resources below.
        return R.drawable.card_5_fortune_god_final;
    }

    @Override
    public int getNameRes() {
        // String resource holding the card's display name.
        return R.string.card_name_5_fortune_god;
    }

    @Override
    public int getCoverRes() {
        // Cover image drawn over the card before scratching.
        return R.drawable.card_5_fortune_god_ori;
    }

    @Override
    public int getImageRes() {
        // Snapshot image of this card.
        return R.drawable.card_5_fortune_god_snap;
    }

}
