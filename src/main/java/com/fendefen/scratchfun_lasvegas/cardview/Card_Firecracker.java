/*
 * Generates one play of a match-the-symbol scratch card priced at 100 and returns it as a
 * CardResult made of drawing tracks. buildCard picks an odds table from oddsType and then chooses
 * a prize row, either by forcing a fixed top prize or by drawing a random number against
 * cumulative counters. fillLayout and filterLayout then pick six play symbols and two top-row
 * symbols that share no index. The case for the prize row either copies one or two play symbols
 * into the top row or flags all six positions, so the flagged amounts add up to the win; the other
 * positions get random amounts, and symbols, labels and a serial number derived from the draw are
 * added as tracks. State passes through static fields inherited from ScratchCard (winAmount,
 * prizeValues, prizeValueCount, result), so each call overwrites the previous card's values, and
 * getPrize reads winAmount back.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.fendefen.scratchfun_lasvegas.R;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

public class Card_Firecracker extends ScratchCard {
    /**
     * These public static fields are read by the getters at the end of the class, so a value
     * assigned to them at runtime changes what every instance reports.
     */
    public static int cardLayout = 245;
    public static int nameRes = R.string.card_name_firecracker;
    public static int infoRes = R.string.card_info_firecracker;
    public static int oriImageRes = R.drawable.card_firecracker_ori;
    public static int finalImageRes = R.drawable.card_firecracker_final;
    public static int snapImageRes = R.drawable.card_firecracker_snap;

    /**
     * Drawn against a uniform value from 0 to 99999 through cumulative counters that sum to 32936,
     * so a random draw wins with chance 32936/100000 and every draw from 32936 up loses. Row order
     * matters because buildCard's switch keys its symbol layouts on the row index: row 0 is 100
     * and row 12 is 500000.
     */
    public static final int[][] defaultOdds ={ // first one is prize, second one is counter
            {100, 15000}, {200, 7500},
            {500, 3500}, {600, 2000},
            {700, 1500}, {800, 1300},
            {1000, 1000}, {1500, 700},
            {2000, 300}, {5000, 100},
            {10000, 30}, {50000, 5},
            {500000, 1}};
    /**
     * The counters sum to exactly 100000, so every random draw lands in a row. Rows below 1500
     * have zero weight and are never drawn; for example, a draw of 0 skips them all and falls in
     * the 1500 row, since 0 < 34200.
     */
    public static final int[][] oddsTierA ={ // first one is prize, second one is counter
            {100, 0}, {200, 0},
            {500, 0}, {600, 0},
            {700, 0}, {800, 0},
            {1000, 0}, {1500, 34200},
            {2000, 32000}, {5000, 25000},
            {10000, 6500}, {50000, 2100},
            {500000, 200}};
    /**
     * Also sums to 100000, with weight only on the three top rows: draws below 56000 give 10000,
     * draws below 95000 give 50000, and the rest give 500000.
     */
    public static final int[][] oddsTierB ={ // first one is prize, second one is counter
            {100, 0}, {200, 0},
            {500, 0}, {600, 0},
            {700, 0}, {800, 0},
            {1000, 0}, {1500, 0},
            {2000, 0}, {5000, 0},
            {10000, 56000}, {50000, 39000},
            {500000, 5000}};

    /**
     * Fourteen drawables indexed by the symbol numbers 0 to 13 that fillLayout hands out. Indices
     * 5 and 12 are kept out of the top row by filterLayout.
     */
    private static final int symbolRes[] = {
            R.drawable.symbol_chinese_chess_0,
            R.drawable.symbol_chinese_chess_1,
            R.drawable.symbol_chinese_chess_2,
            R.drawable.symbol_chinese_chess_3,
            R.drawable.symbol_chinese_chess_4,
            R.drawable.symbol_chinese_chess_5,
            R.drawable.symbol_chinese_chess_6,
            R.drawable.symbol_chinese_chess_7,
            R.drawable.symbol_chinese_chess_8,
            R.drawable.symbol_chinese_chess_9,
            R.drawable.symbol_chinese_chess_10,
            R.drawable.symbol_chinese_chess_11,
            R.drawable.symbol_chinese_chess_12,
            R.drawable.symbol_chinese_chess_13
    };

    /**
     * Returns a fresh CardResult whose won flag and prize match the chosen row. opType 5, 6 and 7
     * force a prize, 1, 2 and 3 bias the random draw, and any other value, 0 or 4 for example,
     * takes exactly one draw because none of the loop's retry clauses hold.
     */
    public static CardResult buildCard(Context context, int opType, int oddsType) {
        // Any oddsType outside the four listed codes keeps defaultOdds.
        int[][] odds = defaultOdds;
        switch(oddsType) {
            case 7771:
            case 7773:
                odds = oddsTierA;
                break;
            case 7772:
            case 7774:
                odds = oddsTierB;
                break;
        }
        // winAmount is a static field that getPrize also reads, so it is reset before either path
        // fills it.
        winAmount = 0;
        boolean won = false;
        int attempts = 0;
        int prizeRow = 0;
        int draw = 0;// random draw, also used for the ticket number
        // prizeValues mirrors the prize column of the chosen table; with oddsTierB it still lists
        // all 13 prizes from 100 to 500000, zero-weight rows included.
        prizeValues = new int[odds.length];// value for prize list
        // The row count, 13 for each of the three tables.
        prizeValueCount = prizeValues.length;// total size of prize list
        for (int i = 0; i < prizeValues.length; i++) {
            prizeValues[i] = odds[i][0];
        }
        // initial win
        int winPrize = 0;
        // op types 5, 6 and 7 force a win of 500K, 50K or 10K
        if(opType == 5 || opType == 6 || opType == 7) {
            winAmount = 0;
            switch(opType) {
                case 5:
                    winPrize = 500000;
                    break;
                case 6:
                    winPrize = 50000;
                    break;
                case 7:
                    winPrize = 10000;
                    break;
            }
            // initial price
            for (prizeRow = 0; prizeRow < odds.length; prizeRow++) {
                // draw is left holding the cumulative counter up to the matched row, and it later
                // seeds the serial number. For a forced 10000 on defaultOdds it ends at 32930 with
                // prizeRow 10.
                draw += odds[prizeRow][1];
                winAmount = odds[prizeRow][0];
                // Every table lists 10000, 50000 and 500000, so a forced prize is found and
                // prizeRow ends on its index.
                if (winPrize == winAmount) {
                    won = true;
                    break;
                }
            }
            if (!won) {
                won = true;
                draw = 0;
            }
        }
        else {
            // Determine win status for final result
            // op type 1 retries until a win, 2 until a loss (with defaultOdds; the other odds always
            // win), 3 tries up to four times for a win
            do {
                // attempts counts draws, so opType 3 stops after the fourth draw even if it still
                // lost; the other op types never read it.
                attempts++;
                // nextInt(100000) gives 0 to 99999, the same range that the tier tables' counters
                // fill exactly.
                draw = GameState.random.nextInt(100000);
                // won and winAmount are reset on each pass so that a retried draw does not keep
                // the previous pass's result.
                winAmount = 0;
                won = false;
                int total = 0;
                // If no slice is hit, prizeRow ends at odds.length and won stays false.
                for (prizeRow = 0; prizeRow < odds.length; prizeRow++) {
                    // Each row owns the half-open slice from the running total before it up to the
                    // total after it. With defaultOdds, a draw of 15000 misses row 0 (15000 is not
                    // below 15000) and hits row 1 for 200.
                    total += odds[prizeRow][1];
                    if (draw < total) {
                        won = true;
                        winAmount = odds[prizeRow][0];
                        break;
                    }
                }
            } while((opType != 0 && (opType == 1 && !won || opType == 2 && won && odds == defaultOdds)) || (!won && attempts < 4 && opType == 3));
        }
///////////////////
        boolean[] is_multiple = new boolean[6];// flag for symbol show
        int[] symbol_prize = new int[6];// prize value for symbol
        int[] symbol_list = new int[6];// list of chosen symbols for draw
        int[] symbol_all = new int[8];// list of all symbols for draw
        // Starts as two top-row symbols that match no play symbol; the win cases overwrite one or
        // both entries with a play symbol to create the match.
        int[] row = new int[2];// two symbols of the top row
        boolean isPrizeShow = false;
        // prize draw
        if(won && prizeRow >= 3 && prizeRow <= 11 && GameState.random.nextInt(4) == 0) {
            isPrizeShow = true;// prize spread over all six symbols
        }
        // Order matters here. fillLayout must fill both arrays before filterLayout picks the top
        // row from symbol_all, and the win switch must run after both so that its writes to row
        // are not overwritten.
        fillLayout(symbol_list, symbol_all, isPrizeShow);
        filterLayout(symbol_all, row);
        if(won) {
            // Each case assigns symbol_prize amounts that add up to the case's winAmount. The
            // spread layout flags all six positions, the two-match layout flags two distinct
            // positions, and the one-match layout copies one play symbol into a random top-row
            // slot.
            switch (prizeRow) {
                case 12:// 500K
                    {
                        // The 500000 prize is always a single match and is never split or spread.
                        int position = GameState.random.nextInt(6);
                        row[GameState.random.nextInt(2)] = symbol_list[position];
                        is_multiple[position] = true;
                        symbol_prize[position] = 500000;
                    }
                    winAmount = 500000;
                    break;
                case 11:// 50K
                    // Spread: 10000+5000+10000+10000+10000+5000 = 50000. row keeps filterLayout's
                    // symbols, and in this layout fillLayout has put indices 5 and 12 at play
                    // positions 0 and 1.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 10000;
                        symbol_prize[1] = 5000;
                        symbol_prize[2] = 10000;
                        symbol_prize[3] = 10000;
                        symbol_prize[4] = 10000;
                        symbol_prize[5] = 5000;
                    }
                    else {
                        // Two-match split of 30000 + 20000 = 50000 on two distinct positions; each
                        // top-row slot is set to one of the two play symbols.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            // Redraws position2 until it differs from position1, so the two
                            // matches land on separate positions; the loop ends as soon as a
                            // different value comes up.
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 30000;
                            symbol_prize[position2] = 20000;
                        }
                        else {
                            // One match pays the whole 50000. The other top-row slot keeps its
                            // filterLayout symbol, which matches no play symbol.
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 50000;
                        }
                    }
                    winAmount = 50000;
                    break;
                case 10:// 10K
                    // Spread: 5000 plus five positions of 1000 = 10000.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 5000;
                        symbol_prize[1] = 1000;
                        symbol_prize[2] = 1000;
                        symbol_prize[3] = 1000;
                        symbol_prize[4] = 1000;
                        symbol_prize[5] = 1000;
                    }
                    else {
                        // Split: 5000 + 5000 = 10000.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 5000;
                            symbol_prize[position2] = 5000;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 10000;
                        }
                    }
                    winAmount = 10000;
                    break;
                case 9://5K
                    // Spread: 1000+1000+1000+500+500+1000 = 5000.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 1000;
                        symbol_prize[1] = 1000;
                        symbol_prize[2] = 1000;
                        symbol_prize[3] = 500;
                        symbol_prize[4] = 500;
                        symbol_prize[5] = 1000;
                    }
                    else {
                        // Split: 3000 + 2000 = 5000.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 3000;
                            symbol_prize[position2] = 2000;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 5000;
                        }
                    }
                    winAmount = 5000;
                    break;
                case 8://2K
                    // Spread: 500+100+100+200+1000+100 = 2000.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 500;
                        symbol_prize[1] = 100;
                        symbol_prize[2] = 100;
                        symbol_prize[3] = 200;
                        symbol_prize[4] = 1000;
                        symbol_prize[5] = 100;
                    }
                    else {
                        // Split: 1000 + 1000 = 2000.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 1000;
                            symbol_prize[position2] = 1000;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 2000;
                        }
                    }
                    winAmount = 2000;
                    break;
                case 7://1.5K
                    // Spread: 500+100+500+100+200+100 = 1500.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 500;
                        symbol_prize[1] = 100;
                        symbol_prize[2] = 500;
                        symbol_prize[3] = 100;
                        symbol_prize[4] = 200;
                        symbol_prize[5] = 100;
                    }
                    else {
                        // Split: 500 + 1000 = 1500.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 500;
                            symbol_prize[position2] = 1000;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 1500;
                        }
                    }
                    winAmount = 1500;
                    break;
                case 6://1K
                    // Spread: 300+100+100+300+100+100 = 1000.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 300;
                        symbol_prize[1] = 100;
                        symbol_prize[2] = 100;
                        symbol_prize[3] = 300;
                        symbol_prize[4] = 100;
                        symbol_prize[5] = 100;
                    }
                    else {
                        // Split: 500 + 500 = 1000.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 500;
                            symbol_prize[position2] = 500;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 1000;
                        }
                    }
                    winAmount = 1000;
                    break;
                case 5://800
                    // Spread: 100+100+200+200+100+100 = 800.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 100;
                        symbol_prize[1] = 100;
                        symbol_prize[2] = 200;
                        symbol_prize[3] = 200;
                        symbol_prize[4] = 100;
                        symbol_prize[5] = 100;
                    }
                    else {
                        // Split: 500 + 300 = 800.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 500;
                            symbol_prize[position2] = 300;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 800;
                        }
                    }
                    winAmount = 800;
                    break;
                case 4://700
                    // Spread: 200 plus five positions of 100 = 700.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 100;
                        symbol_prize[1] = 200;
                        symbol_prize[2] = 100;
                        symbol_prize[3] = 100;
                        symbol_prize[4] = 100;
                        symbol_prize[5] = 100;
                    }
                    else {
                        // Split: 500 + 200 = 700.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 500;
                            symbol_prize[position2] = 200;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 700;
                        }
                    }
                    winAmount = 700;
                    break;
                case 3://600
                    // Spread: six positions of 100 = 600.
                    if(isPrizeShow) {
                        is_multiple[0] = true;
                        is_multiple[1] = true;
                        is_multiple[2] = true;
                        is_multiple[3] = true;
                        is_multiple[4] = true;
                        is_multiple[5] = true;
                        symbol_prize[0] = 100;
                        symbol_prize[1] = 100;
                        symbol_prize[2] = 100;
                        symbol_prize[3] = 100;
                        symbol_prize[4] = 100;
                        symbol_prize[5] = 100;
                    }
                    else {
                        // Split: 500 + 100 = 600.
                        if(GameState.random.nextBoolean()) {
                            int position1 = GameState.random.nextInt(6);
                            int position2 = GameState.random.nextInt(6);
                            for(;;){
                                if (position1 == position2) {
                                    position2 = GameState.random.nextInt(6);
                                }
                                else {
                                    break;
                                }
                            }
                            row[0] = symbol_list[position1];
                            row[1] = symbol_list[position2];
                            is_multiple[position1] = true;
                            is_multiple[position2] = true;
                            symbol_prize[position1] = 500;
                            symbol_prize[position2] = 100;
                        }
                        else {
                            int position = GameState.random.nextInt(6);
                            row[GameState.random.nextInt(2)] = symbol_list[position];
                            is_multiple[position] = true;
                            symbol_prize[position] = 600;
                        }
                    }
                    winAmount = 600;
                    break;
                // Rows 0 to 2 are never spread because isPrizeShow needs prizeRow 3 or more, so
                // this case has only the split (300 + 200 = 500) and single-match forms.
                case 2://500
                    if(GameState.random.nextBoolean()) {
                        int position1 = GameState.random.nextInt(6);
                        int position2 = GameState.random.nextInt(6);
                        for(;;){
                            if (position1 == position2) {
                                position2 = GameState.random.nextInt(6);
                            }
                            else {
                                break;
                            }
                        }
                        row[0] = symbol_list[position1];
                        row[1] = symbol_list[position2];
                        is_multiple[position1] = true;
                        is_multiple[position2] = true;
                        symbol_prize[position1] = 300;
                        symbol_prize[position2] = 200;
                    }
                    else {
                        int position = GameState.random.nextInt(6);
                        row[GameState.random.nextInt(2)] = symbol_list[position];
                        is_multiple[position] = true;
                        symbol_prize[position] = 500;
                    }
                    winAmount = 500;
                    break;
                case 1://200
                    // Split: 100 + 100 = 200.
                    if(GameState.random.nextBoolean()) {
                        int position1 = GameState.random.nextInt(6);
                        int position2 = GameState.random.nextInt(6);
                        for(;;){
                            if (position1 == position2) {
                                position2 = GameState.random.nextInt(6);
                            }
                            else {
                                break;
                            }
                        }
                        row[0] = symbol_list[position1];
                        row[1] = symbol_list[position2];
                        is_multiple[position1] = true;
                        is_multiple[position2] = true;
                        symbol_prize[position1] = 100;
                        symbol_prize[position2] = 100;
                    }
                    else {
                        int position = GameState.random.nextInt(6);
                        row[GameState.random.nextInt(2)] = symbol_list[position];
                        is_multiple[position] = true;
                        symbol_prize[position] = 200;
                    }
                    winAmount = 200;
                    break;
                case 0://100
                    // The smallest prize cannot be split further, so it is always one single
                    // match.
                    int position = GameState.random.nextInt(6);
                    row[GameState.random.nextInt(2)] = symbol_list[position];
                    is_multiple[position] = true;
                    symbol_prize[position] = 100;
                    winAmount = 100;
                    break;
                default:
                    break;
            }
        }
        else {
            // On a loss the top row stays disjoint from the play symbols, so no position matches.
            winAmount = 0;
        }

        //fill value for other locations
        for(int i = 0; i < 6; i++){
            // Non-winning positions get a decoy amount from randomAmount, which is never added to
            // winAmount.
            if(is_multiple[i] == false) {
                symbol_prize[i] = randomAmount();
            }
        }
        // result is a static field inherited from ScratchCard; it is replaced here and returned,
        // so each call hands back a new object.
        result = new CardResult();
        // background - 2ea
        int[] bgidx = new int[2];
        // With a bound of 1 the first draw gives 0 and the second gives 2, so the top row uses the
        // first and third of the four spots listed below, that is (144,75) and (184,84) before
        // scaling.
        bgidx[0] = GameState.random.nextInt(1);
        bgidx[1] = GameState.random.nextInt(1) + 2;
        // Positions are in base units multiplied by ScreenScale.scale, as are all coordinates in
        // this method.
        float BG_FORMING_X[] = {144 * ScreenScale.scale, 134 * ScreenScale.scale, 184 * ScreenScale.scale, 190* ScreenScale.scale};
        float BG_FORMING_Y[] ={75* ScreenScale.scale, 105* ScreenScale.scale, 84* ScreenScale.scale, 114* ScreenScale.scale};
        // Top-row track: two images taken from symbolRes by the two indices in row.
        result.tracks.add(new TrackData(false, 2,
                new float[]{BG_FORMING_X[bgidx[0]], BG_FORMING_X[bgidx[1]]},
                new float[]{BG_FORMING_Y[bgidx[0]], BG_FORMING_Y[bgidx[1]]},
                new int[]{symbolRes[row[0]], symbolRes[row[1]]},
                new float[]{0, 0},
                new int[]{0, 0}));


        // Only the first six entries of the shuffled order are read below, and each one picks one
        // of the ten spot coordinates for a play position.
        int randomsymbol[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        randomsymbol = shuffle(randomsymbol);

        float SYMBOL_FORMING_X_BIG[] = {29*ScreenScale.scale, 110  *ScreenScale.scale, 185 *ScreenScale.scale, 69 *ScreenScale.scale, 148 *ScreenScale.scale, 28 *ScreenScale.scale, 109*ScreenScale.scale, 69*ScreenScale.scale, 28*ScreenScale.scale, 110 *ScreenScale.scale};
        float SYMBOL_FORMING_Y_BIG[] = {169*ScreenScale.scale, 170*ScreenScale.scale, 169*ScreenScale.scale, 198*ScreenScale.scale, 206*ScreenScale.scale, 225*ScreenScale.scale, 226*ScreenScale.scale, 254*ScreenScale.scale, 273*ScreenScale.scale, 272*ScreenScale.scale};
        // Play-symbol track: play position i draws symbolRes[symbol_list[i]] at spot
        // randomsymbol[i].
        result.tracks.add(new TrackData(false, 6,
                new float[]{
                        SYMBOL_FORMING_X_BIG[randomsymbol[0]],
                        SYMBOL_FORMING_X_BIG[randomsymbol[1]],
                        SYMBOL_FORMING_X_BIG[randomsymbol[2]],
                        SYMBOL_FORMING_X_BIG[randomsymbol[3]],
                        SYMBOL_FORMING_X_BIG[randomsymbol[4]],
                        SYMBOL_FORMING_X_BIG[randomsymbol[5]]
                },
                new float[]{
                        SYMBOL_FORMING_Y_BIG[randomsymbol[0]],
                        SYMBOL_FORMING_Y_BIG[randomsymbol[1]],
                        SYMBOL_FORMING_Y_BIG[randomsymbol[2]],
                        SYMBOL_FORMING_Y_BIG[randomsymbol[3]],
                        SYMBOL_FORMING_Y_BIG[randomsymbol[4]],
                        SYMBOL_FORMING_Y_BIG[randomsymbol[5]]
                },
                new int[]{
                        symbolRes[symbol_list[0]], symbolRes[symbol_list[1]], symbolRes[symbol_list[2]], symbolRes[symbol_list[3]], symbolRes[symbol_list[4]], symbolRes[symbol_list[5]]
                },
                new float[]{
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
                },
                new int[]{
                        0,0,0,0,0,0
                }));
        // Indexed by the same spot number as the symbol arrays, so each prize label sits just
        // below its symbol. Spot 0, for example, puts the symbol at (29,169) and its label at
        // (25,211).
        float SYMBOL_PRIZE_X_BIG[] = {25*ScreenScale.scale, 107  *ScreenScale.scale, 182 *ScreenScale.scale, 65 *ScreenScale.scale, 145 *ScreenScale.scale, 25 *ScreenScale.scale, 105*ScreenScale.scale, 66*ScreenScale.scale, 25*ScreenScale.scale, 107 *ScreenScale.scale};
        float SYMBOL_PRIZE_Y_BIG[] = {211*ScreenScale.scale, 210*ScreenScale.scale, 209*ScreenScale.scale, 240*ScreenScale.scale, 247*ScreenScale.scale, 268*ScreenScale.scale, 267*ScreenScale.scale, 294*ScreenScale.scale, 312*ScreenScale.scale, 312*ScreenScale.scale};
        for(int i = 0; i < 6; i++) {
            // The first argument carries is_multiple[i], which is the only way the win flags reach
            // the result. The label uses grouped digits, so 50000 prints as $50,000 under a locale
            // that groups with commas.
            result.tracks.add(new TrackData(is_multiple[i], 1,
                    new float[]{SYMBOL_PRIZE_X_BIG[randomsymbol[i]]},
                    new float[]{SYMBOL_PRIZE_Y_BIG[randomsymbol[i]]},
                    new String[]{String.format("$%,d", symbol_prize[i])},
                    new float[]{15 * ScreenScale.scale},
                    new float[]{scaleFor(scaleTable, symbol_prize[i])},
                    new int[]{Color.BLACK}));
        }

        // Serial number: draw times a random factor from 1 to 999999, taken modulo 100000000, so a
        // draw of 0 always gives the value 0.
        result.tracks.add(new TrackData(false, 1,
                new float[]{162 * ScreenScale.scale},
                new float[]{323 * ScreenScale.scale},
                new String[]{String.format(FormatStrings.serialNumber, Math.abs((draw * (GameState.random.nextInt(999999) + 1))) % 100000000)},
                new float[]{15 * ScreenScale.scale},
                new int[]{Color.BLACK}));

        // won and prize are set last, after all tracks, from the same values that chose the
        // layout.
        result.setWon(won);
        result.setPrize(winAmount);
        return result;
    }

    /**
     * Builds a 14-slot order of symbol indices in temp, placing 5 and 12 by hand and shuffling the
     * other twelve. It then copies the leading slots into symbol_list and the next ones into
     * symbol_all; the two lengths together must not exceed 14, and buildCard's 6 + 8 fill temp
     * exactly.
     */
    private static void fillLayout(int[] symbol_list, int[] symbol_all, boolean isSpecial) {
        int position;
        int counter1 = 0;
        int index = 0;
        int temp[] = new int[14];
        // Special layout: 5 and 12 lead temp, so both land in symbol_list at positions 0 and 1,
        // and the twelve shuffled others fill the rest.
        if(isSpecial) {
        // put two different prizes in list
            temp[0] = 5;
            temp[1] = 12;
            int others[] = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 13};
            int shuffled[] = shuffle(others);
            counter1 = shuffled.length;
            for (int i = 0; i < counter1; i++) {
                temp[i + 2] = shuffled[i];
            }
        }
        else {
            // Otherwise one of three placements is used. Case 0 puts 5 among the play symbols and
            // 12 last in symbol_all, case 1 swaps the two, and case 2 puts the shuffled twelve
            // first so that 5 and 12 both end up in symbol_all.
            position = GameState.random.nextInt(3);
            int others[] = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 13};
            int shuffled[] = shuffle(others);
            switch (position) {
                case 0:
                    temp[0] = 5;
                    temp[13] = 12;
                    for (int i = 0; i < shuffled.length; i++) {
                        temp[i+1] = shuffled[i];
                    }
                    break;
                case 1:
                    temp[0] = 12;
                    temp[13] = 5;
                    for (int i = 0; i < shuffled.length; i++) {
                        temp[i+1] = shuffled[i];
                    }
                    break;
                case 2:
                    temp[12] = 5;
                    temp[13] = 12;
                    for (int i = 0; i < shuffled.length; i++) {
                        temp[i] = shuffled[i];
                    }
                    break;
            }
        }
        // counter1 and index are reused here as the two target lengths for the copies below.
        counter1 = symbol_list.length;
        index = symbol_all.length;
        for(int i = 0; i < counter1; i++){
            symbol_list[i] = temp[i];
        }
        for(int i = 0; i < index; i++){
            symbol_all[i] = temp[i + counter1];
        }
    }

    /**
     * Fills symbol_cut with the first entries of symbol_all, scanned from the start after shuffle
     * is called on it, that are neither 5 nor 12. With fillLayout's 8 entries at most two are 5 or
     * 12, so two picks are always found; if fewer than symbol_cut.length other values were
     * present, index would run past the end of the array.
     */
    private static void filterLayout(int[] symbol_all, int[] symbol_cut) {
        shuffle(symbol_all);
        int counter1 = symbol_cut.length;
        int i = 0;
        int index = 0;
        while(i < counter1){
            // Skipping 5 and 12 keeps both indices out of the top row at this stage; only a win
            // case can later copy a play symbol there.
            if(symbol_all[index] != 5 && symbol_all[index] != 12) {
                symbol_cut[i] = symbol_all[index];
                i++;
            }
            index++;
        }
    }

    @Override
    public CardResult createResult(Context context, int opType, int oddsType) {
        return buildCard(context, opType, oddsType);
    }

    @Override
    public int getScratchStyle() {
        return 20;
    }

    @Override
    public float getCardSymbols() {
        return 2f;
    }

    @Override
    public float getCardPrizes() {
        return 2.2f;
    }

    /**
     * winAmount is static and set by buildCard, so this reports the most recently built card,
     * whichever instance built it.
     */
    @Override
    public int getPrize() {
        return winAmount;
    }

    @Override
    public int getPrice() {
        // Ticket price; the smallest prize in every table equals this price, and the largest is
        // 500000.
        return 100;
    }

    @Override
    public int getCardLayout() {
        return cardLayout;
    }

    @Override
    public int getCardRes() {
        // Returns the final image, while getCoverRes returns the original image and getImageRes
        // returns the snap image.
        return finalImageRes;
    }

    @Override
    public int getNameRes() {
        return nameRes;
    }

    @Override
    public int getCoverRes() {
        return oriImageRes;
    }

    @Override
    public int getImageRes() {
        return snapImageRes;
    }
}
