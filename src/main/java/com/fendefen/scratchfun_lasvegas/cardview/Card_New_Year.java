/*
 * Builds one random New Year scratch card. buildCard first picks a prize table by mode. For games
 * 5 to 7 it takes a fixed prize; otherwise it draws a prize from the table. It then splits that
 * prize across a main amount, a seven-cell number grid, a pair section and two rows of five, and
 * fills every other spot with non-winning values. Each value becomes a positioned TrackData text
 * item on a CardResult, and the prize and result are left in static fields that every instance
 * shares. shuffle provides the random cell placement and the display order of each section, and
 * the overrides return the card's fixed price, resources and layout values.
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

public class Card_New_Year extends ScratchCard {
    /**
     * Each row is {prize, weight}. The weights total 100000, which matches the nextInt(100000)
     * roll in buildCard, so a prize's chance is weight/100000. For example, 300 has 11948 in
     * 100000, about 11.9 percent.
     */
    public static final int[][] defaultPrizeTable = new int[][]{
            {100, 30000}, {200, 20000}, {300, 11948},
            {500, 10000}, {600, 8000}, {800, 7000},
            {1000, 6000}, {1500, 4000}, {2000, 1500},
            {5000, 800}, {7000, 500}, {10000, 200},
            {50000, 50}, {3000000, 2}
    };

    /**
     * Used for modes 7771 and 7773. Prizes below 1500 have weight 0 and can never be drawn. The
     * other weights again total 100000: 30950+30000+21000+10000+7000+1000+50.
     */
    public static final int[][] altPrizeTableA = new int[][]{
            {100, 0}, {200, 0}, {300, 0},
            {500, 0}, {600, 0}, {800, 0},
            {1000, 0}, {1500, 30950}, {2000, 30000},
            {5000, 21000}, {7000, 10000}, {10000, 7000},
            {50000, 1000}, {3000000, 50}
    };

    /**
     * Used for modes 7772 and 7774. Only 7000, 10000, 50000 and 3000000 carry weight, and
     * 33950+40000+25000+1050 = 100000.
     */
    public static final int[][] altPrizeTableB = new int[][]{
            {100, 0}, {200, 0}, {300, 0},
            {500, 0}, {600, 0}, {800, 0},
            {1000, 0}, {1500, 0}, {2000, 0},
            {5000, 0}, {7000, 33950}, {10000, 40000},
            {50000, 25000}, {3000000, 1050}
    };

    /**
     * In-place Fisher-Yates shuffle. Walking down from the last index, each slot swaps with a
     * random slot at or below it, so with a uniform nextInt every ordering is equally likely. The
     * same array is returned, so callers can use either the argument or the return value.
     */
    public static int[] shuffle(int[] value) {
        for (int current = value.length - 1; current > 0; current--) {
            int j = GameState.random.nextInt(current + 1);
            int tmp = value[j];
            value[j] = value[current];
            value[current] = tmp;
        }
        return value;
    }

    /**
     * prizeValueCount, prizeValues, winAmount and result are written from this static method, so they
     * are static and shared. Each call overwrites them, and getPrize reports the last card built
     * by any instance. Every prize that appears in a table needs a case in the breakdown switch
     * below. Otherwise winAmountsZ stays null and the fill loop throws.
     */
    public static CardResult buildCard(Context context, int game, int mode) {
        // Any mode other than the four listed keeps the default table.
        int[][] prizeTable = defaultPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = altPrizeTableA;
                break;
            case 7772:
            case 7774:
                prizeTable = altPrizeTableB;
                break;
        }
        prizeValueCount = (prizeValues = new int[]{
                100, 200, 300, 500, 800, 1000, 1500, 2000, 5000, 7000, 10000, 50000, 3000000
        }).length;
        boolean mysteryMatch = false;
        // Games 5, 6 and 7 skip the random draw and always win the prize fixed for that game
        // below.
        switch (game) {
            case 5:
            case 6:
            case 7:
                mysteryMatch = true;
                break;
        }

        boolean won = false;
        // Seed for the printed card number
        int roll;
        // roll also seeds the printed card number later. For the fixed-prize games it comes from
        // the table weights rather than a random draw.
        if (mysteryMatch) {
            // Games 5 to 7 always win a fixed prize
            winAmount = 0;
            final int mysteryPrize;
            // Each of these three prizes appears in all three tables, so the search below finds a
            // matching row.
            switch (game) {
                case 5: mysteryPrize = 3000000; break;
                case 6: mysteryPrize = 50000; break;
                case 7: mysteryPrize = 10000; break;
                default: mysteryPrize = 0; break;
            }
            roll = 0;
            boolean found = false;
            // roll becomes the running weight total up to and including the matching row. For
            // example, game 7 with the default table adds every weight through the 10000 row,
            // giving 99948. Game 5 adds all of them, giving 100000.
            for (int[] entry : prizeTable) {
                roll += entry[1];
                winAmount = entry[0];
                if (mysteryPrize == winAmount) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                roll = 0;
            }
            won = true;
        } else {
            // Cumulative-weight lookup: the first row whose running total exceeds roll is the
            // prize. For example, roll 55000 on the default table passes totals 30000 and 50000,
            // then stops at 61948, giving 300. A zero-weight row never matches, because it does
            // not raise the total past a roll the earlier rows missed. Each table totals 100000,
            // so every roll from 0 to 99999 lands on a row.
            roll = GameState.random.nextInt(100000);
            winAmount = 0;
            int weightSum = 0;
            for (int[] entry : prizeTable) {
                weightSum += entry[1];
                if (roll < weightSum) {
                    winAmount = entry[0];
                    won = true;
                    break;
                }
            }
        }

        // Main amount
        int amount = 0;

        // Pair section: flag and winning amount
        int Y1Z0 = 0;
        int win = 0;

        // First row of five: flag and winning amount
        int Y1Z1 = 0;
        int winY1 = 0;

        // Second row of five: flag and winning amount
        int Y2Z0 = 0;
        int winY2 = 0;

        // These are the seven grid cells. cellWins flags which cells count as wins, symbolsB
        // holds their numbers, and amounts holds their dollar values.
        boolean[] cellWins = new boolean[7];
        int[] symbols = new int[2];
        int[] symbolsB = new int[7];
        int[] amounts = new int[7];
        int[] winAmountsZ = null;
        int[] winAmountsY1 = new int[2];
        int[] winAmountY1 = new int[5];
        int[] winAmountY2 = new int[5];

        // Each prize picks one of five equally likely layouts with nextInt(5). A layout splits the
        // prize across the main amount, the winning grid cells (winAmountsZ), the pair (win) and
        // the two rows (winY1, winY2). The flags Y1Z0, Y1Z1 and Y2Z0 mark the sections that carry
        // a win, and each layout's parts add up to the prize.
        if (won) {
            switch (winAmount) {
                case 100: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 100; break;
                        case 1: winAmountsZ = new int[]{100}; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 100; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 100; break;
                        case 4: winAmountsZ = new int[]{}; Y2Z0 = 1; winY2 = 100; break;
                    }
                    winAmount = 100;
                    break;
                }
                case 200: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{100}; amount = 100; break;
                        case 1: winAmountsZ = new int[]{100}; Y1Z0 = 1; win = 100; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 100; Y1Z1 = 1; winY1 = 100; break;
                        case 3: winAmountsZ = new int[]{100}; Y1Z1 = 1; winY1 = 100; break;
                        case 4: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 100; Y2Z0 = 1; winY2 = 100; break;
                    }
                    winAmount = 200;
                    break;
                }
                case 300: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{100, 100, 100}; break;
                        case 1: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 100; Y1Z1 = 1; winY1 = 100; amount = 100; break;
                        case 2: winAmountsZ = new int[]{100}; Y1Z0 = 1; win = 100; amount = 100; break;
                        case 3: winAmountsZ = new int[]{100}; Y1Z1 = 1; winY1 = 100; Y2Z0 = 1; winY2 = 100; break;
                        case 4: winAmountsZ = new int[]{100, 100}; Y1Z1 = 1; winY1 = 100; break;
                    }
                    winAmount = 300;
                    break;
                }
                case 500: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 500; break;
                        case 1: winAmountsZ = new int[]{200, 100, 100, 100}; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 500; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 500; break;
                        case 4: winAmountsZ = new int[]{}; Y2Z0 = 1; winY2 = 500; break;
                    }
                    winAmount = 500;
                    break;
                }
                case 600: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{100}; amount = 500; break;
                        case 1: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 500; amount = 100; break;
                        case 2: winAmountsZ = new int[]{200, 100, 100, 100, 100}; break;
                        case 3: winAmountsZ = new int[]{500}; Y1Z0 = 1; win = 100; break;
                        case 4: winAmountsZ = new int[]{}; Y2Z0 = 1; winY2 = 500; amount = 100; break;
                    }
                    winAmount = 600;
                    break;
                }
                case 800: {
                    switch (GameState.random.nextInt(5)) {
                        // Worked split: grid 100 + pair 100 + first row 100 + main 500 = 800.
                        case 0: winAmountsZ = new int[]{100}; Y1Z0 = 1; win = 100; Y1Z1 = 1; winY1 = 100; amount = 500; break;
                        case 1: winAmountsZ = new int[]{200, 100, 100, 100, 100}; Y1Z0 = 1; win = 100; Y1Z1 = 1; winY1 = 100; break;
                        case 2: winAmountsZ = new int[]{100, 100}; Y1Z1 = 1; winY1 = 500; amount = 100; break;
                        case 3: winAmountsZ = new int[]{500, 200, 100}; break;
                        case 4: winAmountsZ = new int[]{100, 100}; Y2Z0 = 1; winY2 = 500; amount = 100; break;
                    }
                    winAmount = 800;
                    break;
                }
                case 1000: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 1000; break;
                        case 1: winAmountsZ = new int[]{500, 200, 100, 100, 100}; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 500; Y1Z1 = 1; winY1 = 500; break;
                        case 3: winAmountsZ = new int[]{1000}; break;
                        case 4: winAmountsZ = new int[]{500}; Y2Z0 = 1; winY2 = 500; break;
                    }
                    winAmount = 1000;
                    break;
                }
                case 1500: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{200, 100, 100, 100}; amount = 1000; break;
                        case 1: winAmountsZ = new int[]{500, 500, 500}; break;
                        case 2: winAmountsZ = new int[]{200, 100}; Y1Z0 = 1; win = 100; Y1Z1 = 1; winY1 = 1000; amount = 100; break;
                        case 3: winAmountsZ = new int[]{500}; Y1Z0 = 1; win = 500; amount = 500; break;
                        case 4: winAmountsZ = new int[]{500}; Y1Z1 = 1; winY1 = 500; Y2Z0 = 1; winY2 = 500; break;
                    }
                    winAmount = 1500;
                    break;
                }
                case 2000: {
                    switch (GameState.random.nextInt(5)) {
                        // Worked split: grid 200+100+100+100 = 500, plus pair 500, first row 500
                        // and main 500, gives 2000.
                        case 0: winAmountsZ = new int[]{200, 100, 100, 100}; Y1Z0 = 1; win = 500; Y1Z1 = 1; winY1 = 500; amount = 500; break;
                        case 1: winAmountsZ = new int[]{500, 500, 500}; Y2Z0 = 1; winY2 = 500; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 1000; amount = 1000; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 1000; Y1Z1 = 1; winY1 = 1000; break;
                        case 4: winAmountsZ = new int[]{1000}; Y2Z0 = 1; winY2 = 1000; break;
                    }
                    winAmount = 2000;
                    break;
                }
                case 5000: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 5000; break;
                        case 1: winAmountsZ = new int[]{2000, 1000}; Y1Z0 = 1; win = 1000; Y1Z1 = 1; winY1 = 1000; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 5000; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 5000; break;
                        case 4: winAmountsZ = new int[]{}; Y2Z0 = 1; winY2 = 5000; break;
                    }
                    winAmount = 5000;
                    break;
                }
                case 7000: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 1000; Y1Z1 = 1; winY1 = 1000; amount = 5000; break;
                        case 1: winAmountsZ = new int[]{5000}; Y1Z1 = 1; winY1 = 1000; amount = 1000; break;
                        case 2: winAmountsZ = new int[]{2000, 1000, 1000, 1000}; Y1Z0 = 1; win = 1000; Y2Z0 = 1; winY2 = 1000; break;
                        case 3: winAmountsZ = new int[]{1000, 1000}; Y1Z1 = 1; winY1 = 5000; break;
                        case 4: winAmountsZ = new int[]{5000}; Y2Z0 = 1; winY2 = 1000; amount = 1000; break;
                    }
                    winAmount = 7000;
                    break;
                }
                case 10000: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 10000; break;
                        case 1: winAmountsZ = new int[]{5000, 2000, 1000, 1000}; Y2Z0 = 1; winY2 = 1000; break;
                        // The six-entry grid lists are the longest used, so they still fit the
                        // seven cells. Here the grid holds 1000+2000+1000*4 = 7000, plus 1000 each
                        // in the pair, first row and main amount, giving 10000.
                        case 2: winAmountsZ = new int[]{1000, 2000, 1000, 1000, 1000, 1000}; Y1Z0 = 1; win = 1000; Y1Z1 = 1; winY1 = 1000; amount = 1000; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 5000; Y1Z1 = 1; winY1 = 5000; break;
                        case 4: winAmountsZ = new int[]{1000, 2000, 1000, 1000, 1000, 1000}; Y1Z0 = 1; win = 1000; Y2Z0 = 1; winY2 = 1000; amount = 1000; break;
                    }
                    winAmount = 10000;
                    break;
                }
                case 50000: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 50000; break;
                        case 1: winAmountsZ = new int[]{20000, 10000, 10000, 10000}; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 50000; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 50000; break;
                        case 4: winAmountsZ = new int[]{}; Y2Z0 = 1; winY2 = 50000; break;
                    }
                    winAmount = 50000;
                    break;
                }
                case 3000000: {
                    switch (GameState.random.nextInt(5)) {
                        case 0: winAmountsZ = new int[]{}; amount = 3000000; break;
                        // The whole prize sits in the grid as three cells of 1000000 each.
                        case 1: winAmountsZ = new int[]{1000000, 1000000, 1000000}; break;
                        case 2: winAmountsZ = new int[]{}; Y1Z0 = 1; win = 3000000; break;
                        case 3: winAmountsZ = new int[]{}; Y1Z1 = 1; winY1 = 3000000; break;
                        case 4: winAmountsZ = new int[]{}; Y2Z0 = 1; winY2 = 3000000; break;
                    }
                    winAmount = 3000000;
                    break;
                }
            }
        } else {
            // A losing card gets no winning grid cells, so the fill loop treats all seven as
            // non-winning.
            winAmountsZ = new int[]{};
            winAmount = 0;
        }

        // The two winning numbers run from 1 to 30 and must differ. Winning cells reuse one of
        // them, and losing cells are redrawn until they avoid both.
        symbols[0] = GameState.random.nextInt(30) + 1;
        symbols[1] = GameState.random.nextInt(30) + 1;
        while (symbols[0] == symbols[1]) {
            symbols[1] = GameState.random.nextInt(30) + 1;
        }

        // Shuffled positions decide which grid cells receive the winning amounts, so the winners
        // land in random cells rather than the first ones.
        int[] pos = new int[]{0, 1, 2, 3, 4, 5, 6};
        pos = shuffle(pos);

        int lastZ = 0;
        // The first winAmountsZ.length shuffled cells get a winning amount and one of the two
        // winning numbers at random. Each other cell gets a random amount and a number that is
        // neither winning number. lastZ only stops a losing number from repeating the one filled
        // just before it in this loop, so two losing cells can still share a number. It starts at
        // 0, which no draw from 1 to 30 can equal.
        for (int amount1 = 0; amount1 < pos.length; ++amount1) {
            if (amount1 < winAmountsZ.length) {
                cellWins[pos[amount1]] = true;
                amounts[pos[amount1]] = winAmountsZ[amount1];
                symbolsB[pos[amount1]] = symbols[GameState.random.nextInt(2)];
            } else {
                cellWins[pos[amount1]] = false;
                amounts[pos[amount1]] = randomAmount();
                symbolsB[pos[amount1]] = GameState.random.nextInt(30) + 1;
                while (symbolsB[pos[amount1]] == symbols[0] || symbolsB[pos[amount1]] == symbols[1] || symbolsB[pos[amount1]] == lastZ) {
                    symbolsB[pos[amount1]] = GameState.random.nextInt(30) + 1;
                }
                lastZ = symbolsB[pos[amount1]];
            }
        }

        // With the pair flag set, both entries show win. Otherwise two different random amounts
        // are drawn so the pair cannot match.
        if (Y1Z0 != 0) {
            winAmountsY1[0] = win;
            winAmountsY1[1] = win;
        } else {
            winAmountsY1[0] = randomAmount();
            winAmountsY1[1] = randomAmount();
            while (winAmountsY1[1] == winAmountsY1[0]) {
                winAmountsY1[1] = randomAmount();
            }
        }

        // A losing row follows the pattern a, a, b, b, c with a, b and c distinct, so no amount
        // appears three times. A winning row shows winY1 three times and a different amount twice.
        if (Y1Z1 == 0) {
            winAmountY1[0] = randomAmount();
            winAmountY1[1] = winAmountY1[0];
            winAmountY1[2] = randomAmount();
            while (winAmountY1[2] == winAmountY1[0]) {
                winAmountY1[2] = randomAmount();
            }
            winAmountY1[3] = winAmountY1[2];
            winAmountY1[4] = randomAmount();
            while (winAmountY1[4] == winAmountY1[0] || winAmountY1[4] == winAmountY1[2]) {
                winAmountY1[4] = randomAmount();
            }
        } else {
            winAmountY1[0] = winY1;
            winAmountY1[1] = winY1;
            winAmountY1[2] = winY1;
            winAmountY1[3] = randomAmount();
            while (winAmountY1[3] == winY1) {
                winAmountY1[3] = randomAmount();
            }
            winAmountY1[4] = winAmountY1[3];
        }

        // Same scheme as the first row, applied to the second row with winY2.
        if (Y2Z0 == 0) {
            winAmountY2[0] = randomAmount();
            winAmountY2[1] = winAmountY2[0];
            winAmountY2[2] = randomAmount();
            while (winAmountY2[2] == winAmountY2[0]) {
                winAmountY2[2] = randomAmount();
            }
            winAmountY2[3] = winAmountY2[2];
            winAmountY2[4] = randomAmount();
            while (winAmountY2[4] == winAmountY2[0] || winAmountY2[4] == winAmountY2[2]) {
                winAmountY2[4] = randomAmount();
            }
        } else {
            winAmountY2[0] = winY2;
            winAmountY2[1] = winY2;
            winAmountY2[2] = winY2;
            winAmountY2[3] = randomAmount();
            while (winAmountY2[3] == winY2) {
                winAmountY2[3] = randomAmount();
            }
            winAmountY2[4] = winAmountY2[3];
        }

        // result is the shared static field, so the object returned here is the same reference
        // that later builds replace.
        result = new CardResult();
        ArrayList<TrackData> trackData = result.tracks;
        boolean flashWin = false;
        // The main amount flashes only when the chosen layout gave it part of the prize.
        if (amount > 0) {
            flashWin = true;
        }
        // Every coordinate and text size is multiplied by ScreenScale.scale. Dollar labels also
        // pass a per-amount float from scaleFor(scaleTable, value).
        trackData.add(new TrackData(flashWin, 1,
                new float[]{165 * ScreenScale.scale},
                new float[]{128 * ScreenScale.scale},
                new String[]{String.format("$%,d", amount)},
                new float[]{10 * ScreenScale.scale},
                new float[]{scaleFor(scaleTable, amount)},
                new int[]{Color.BLACK}));

        // One track with two items shows the two winning numbers side by side.
        result.tracks.add(new TrackData(false, 2,
                new float[]{75 * ScreenScale.scale, 95 * ScreenScale.scale},
                new float[]{77 * ScreenScale.scale, 77 * ScreenScale.scale},
                new String[]{String.valueOf(symbols[0]), String.valueOf(symbols[1])},
                new float[]{12 * ScreenScale.scale, 12 * ScreenScale.scale},
                new int[]{Color.BLACK, Color.BLACK}));

        // Fixed positions of the seven grid cells. Each amount sits 8 units below its number, for
        // example tops 103 and 111 for the first cell, before scaling.
        float[] listLeft = {43 * ScreenScale.scale, 27 * ScreenScale.scale, 50 * ScreenScale.scale, 70 * ScreenScale.scale,
                97 * ScreenScale.scale, 70 * ScreenScale.scale, 90 * ScreenScale.scale};
        float[] listTop = {103 * ScreenScale.scale, 120 * ScreenScale.scale, 135 * ScreenScale.scale, 93 * ScreenScale.scale,
                109 * ScreenScale.scale, 118 * ScreenScale.scale, 134 * ScreenScale.scale};
        float[] listBottom = {111 * ScreenScale.scale, 128 * ScreenScale.scale, 143 * ScreenScale.scale, 101 * ScreenScale.scale,
                117 * ScreenScale.scale, 126 * ScreenScale.scale, 142 * ScreenScale.scale};
        // Each cell adds two tracks: its number, which flashes when the cell is a winner, and its
        // amount below, which never flashes.
        for (int i = 0; i < 7; i++) {
            result.tracks.add(new TrackData(cellWins[i], 1,
                    new float[]{listLeft[i]}, new float[]{listTop[i]},
                    new String[]{String.valueOf(symbolsB[i])},
                    new float[]{12 * ScreenScale.scale}, new int[]{Color.BLACK}));
            result.tracks.add(new TrackData(false, 1, new float[]{listLeft[i]}, new float[]{listBottom[i]},
                    new String[]{String.format("$%,d", amounts[i])}, new float[]{10 * ScreenScale.scale},
                    new float[]{scaleFor(scaleTable, amounts[i])}, new int[]{Color.BLACK}));
        }

        // The pair values go into randomly shuffled slots. A slot flashes when its value equals
        // win.
        int[] listLeftValues = shuffle(new int[]{0, 1});
        float[] listLeft1 = {295 * ScreenScale.scale, 289 * ScreenScale.scale};
        float[] listTop1 = {53 * ScreenScale.scale, 71 * ScreenScale.scale};
        for (int i = 0; i < 2; i++) {
            int j = listLeftValues[i];
            boolean flashWin1 = false;
            if (win == winAmountsY1[j]) {
                flashWin1 = true;
            }
            trackData.add(new TrackData(flashWin1, 1,
                    new float[]{listLeft1[i]}, new float[]{listTop1[i]},
                    new String[]{String.format("$%,d", winAmountsY1[j])},
                    new float[]{10 * ScreenScale.scale}, new float[]{scaleFor(scaleTable, winAmountsY1[j])}, new int[]{Color.BLACK}));
        }

        // Shuffled slots hide the order the row was built in, such as a, a, b, b, c. An entry
        // flashes when it equals winY1.
        listLeftValues = shuffle(new int[]{0, 1, 2, 3, 4});
        float[] listLeft2 = {165 * ScreenScale.scale, 182 * ScreenScale.scale, 200 * ScreenScale.scale, 220 * ScreenScale.scale,
                245 * ScreenScale.scale};
        float[] listTop2 = {45 * ScreenScale.scale, 55 * ScreenScale.scale, 37 * ScreenScale.scale, 57 * ScreenScale.scale,
                47 * ScreenScale.scale};
        for (int i = 0; i < 5; i++) {
            int j = listLeftValues[i];
            boolean flashWin2 = false;
            if (winY1 == winAmountY1[j]) {
                flashWin2 = true;
            }
            trackData.add(new TrackData(flashWin2, 1,
                    new float[]{listLeft2[i]}, new float[]{listTop2[i]},
                    new String[]{String.format("$%,d", winAmountY1[j])},
                    new float[]{10 * ScreenScale.scale}, new float[]{scaleFor(scaleTable, winAmountY1[j])}, new int[]{Color.BLACK}));
        }

        // Same shuffled placement for the second row, which flashes entries equal to winY2.
        listLeftValues = shuffle(new int[]{0, 1, 2, 3, 4});
        float[] listLeft3 = {220 * ScreenScale.scale, 270 * ScreenScale.scale, 240 * ScreenScale.scale, 225 * ScreenScale.scale,
                270 * ScreenScale.scale};
        float[] listTop3 = {120 * ScreenScale.scale, 125 * ScreenScale.scale, 131 * ScreenScale.scale, 143 * ScreenScale.scale,
                145 * ScreenScale.scale};
        for (int i = 0; i < 5; i++) {
            int j = listLeftValues[i];
            boolean flashWin3 = false;
            if (winY2 == winAmountY2[j]) {
                flashWin3 = true;
            }
            trackData.add(new TrackData(flashWin3, 1,
                    new float[]{listLeft3[i]}, new float[]{listTop3[i]},
                    new String[]{String.format("$%,d", winAmountY2[j])},
                    new float[]{10 * ScreenScale.scale}, new float[]{scaleFor(scaleTable, winAmountY2[j])}, new int[]{Color.BLACK}));
        }
        // Card number = (random 1 to 9999) * roll, taken mod 100000000. The largest product, 9999
        // * 100000 = 999900000, stays below the int limit of 2147483647. A roll of 0 always gives
        // 0.
        result.tracks.add(new TrackData(false, 1,
                new float[]{284 * ScreenScale.scale},
                new float[]{163 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.cardNumberFormat, Math.abs((GameState.random.nextInt(9999) + 1) * roll) % 100000000)},
                new float[]{10 * ScreenScale.scale}, new int[]{Color.BLACK}));
        // Records the drawn prize on the result. getPrize reads the same static winAmount.
        result.setWon(won);
        result.setPrize(winAmount);
        result.setBackgroundColor(Color.RED);
        return result;
    }

    @Override
    public CardResult createResult(Context context, int game, int mode) {
        // Delegates to the static builder, so building a card reads and writes only the shared
        // static fields, not instance state.
        return buildCard(context, game, mode);
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getPrize() {
        return winAmount;
    }

    @Override
    public float getCardSymbols() {
        return 2f;
    }

    @Override
    public float getCardPrizes() {
        return 2f;
    }

    @Override
    public int getCardLayout() {
        return 335;
    }

    @Override
    public int getCardRes() {
        return R.drawable.card_new_year_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_new_year;
    }

    @Override
    public int getCoverRes() {
        return R.drawable.card_new_year_ori;
    }

    @Override
    public int getImageRes() {
        return R.drawable.card_new_year_snap;
    }

    @Override
    public int getScratchStyle() {
        return 13;
    }
}
