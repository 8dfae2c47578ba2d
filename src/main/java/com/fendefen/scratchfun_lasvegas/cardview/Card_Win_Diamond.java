/*
 * Generates one 24-cell number-match scratch card and describes it as positioned drawing tracks.
 * generateCard picks a prize row from one of three weighted tables chosen by testmode, and
 * winState can force or redraw that outcome. The prize is then expanded into one of three fixed
 * layouts of slot amounts and bonus marks, whose amounts, counting 1000 per bonus mark, add up to
 * the prize. Winning slots reuse one of four distinct hidden numbers in 0..99 or show an image,
 * while every other slot gets a number matching none of them, and shuffle scatters slots and bonus
 * marks over their positions. The tracks go in a fixed order into the static result field, and the
 * static winAmount set along the way is what getPrize returns afterwards.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.Random;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

/**
 * Card definition for the generator below; the static fields hold the layout id and
 * drawable/string resource ids that the overriding getters at the end hand back.
 */
public class Card_Win_Diamond extends ScratchCard {
    /**
     * Returned unchanged by getCardLayout.
     */
    public static int cardLayout = 172;
    /**
     * Returned by getNameRes.
     */
    public static int nameRes = R.string.card_name_win_diamond;
    /**
     * Returned by getCoverRes, not by getImageRes.
     */
    public static int oriImageRes 	= R.drawable.card_win_diamonds_ori;
    /**
     * Returned by getCardRes.
     */
    public static int finalImageRes = R.drawable.card_win_diamonds_final;
    /**
     * Returned by getImageRes.
     */
    public static int snapImageRes 	= R.drawable.card_win_diamonds_snap;

    /**
     * Indexed by symbolIndex (0..3) for slot images and by bonusData (0 or 1) for bonus marks, so
     * the order of these four entries must stay fixed.
     */
    private static int[] symbolImageRes = {	R.drawable.card_diamond_symbol_none, R.drawable.card_diamond_symbol_diamond,
                                           R.drawable.card_diamond_symbol_x5, 	R.drawable.card_diamond_symbol_x10};

    /**
     * Rows are {prize, weight out of 100000}, and row i must stay aligned with case i of the
     * winLevel switch in generateCard. The weights total 38276, so a draw of 0..38275 wins and
     * 38276..99999 loses, about 38.3% wins.
     */
    public final static int prizeTableA[][] = {
            // prize, prob
            { 1000,	18000 },
            { 2000,	10100 },
            { 3000,	6000 },
            { 5000, 1500 },
            { 7000, 1200 },
            { 10000,800 },
            { 20000,500 },
            { 50000,100 },

            { 100000, 50 },
            { 200000, 20 },
            { 1000000, 5 },
            { 8000000, 1 },
    };

    /**
     * Weights total 100002, which is at least 100000, so every draw wins. The zero weights on 1000
     * and 2000 mean those rows are never picked: sumProb stays 0 there and a draw is never below
     * 0.
     */
    public final static int prizeTableB[][] = {
            // prize, prob
            { 1000,	0 },
            { 2000,	0 },
            { 3000,	50000 },
            { 5000, 25000 },
            { 7000, 15000 },
            { 10000,5640 },
            { 20000,3500 },
            { 50000,500 },

            { 100000, 250 },
            { 200000, 100 },
            { 1000000, 10 },
            { 8000000, 2 },
    };

    /**
     * Weights total exactly 100000, so every draw in 0..99999 wins; all rows below 10000 carry
     * zero weight and are never picked.
     */
    public final static int prizeTableC[][] = {
            // prize, prob
            { 1000,	0 },
            { 2000,	0 },
            { 3000,	0 },
            { 5000, 0 },
            { 7000, 0 },
            { 10000,32950 },
            { 20000,30000 },
            { 50000,20000 },

            { 100000, 10000 },
            { 200000, 6500 },
            { 1000000, 500 },
            { 8000000, 50 },
    };

    /**
     * In-place Fisher–Yates shuffle using the shared GameState.random. Position i swaps with a
     * random index in 0..i, working from the end down, so every ordering is reachable. The same
     * array is returned, and arrays of length 0 or 1 come back untouched.
     */
    static public int[] shuffle(int[] a) {
        Random rand = GameState.random;
        int i;
        for(i = a.length - 1; i > 0; i--) {
            int k = rand.nextInt(i+1);
            int t = a[k];
            a[k] = a[i];
            a[i] = t;
        }
        return a;
    }

    /**
     * Builds one card. winState 1 redraws until a win, 2 until a loss with table A, and 3 redraws
     * a first loss once; 5, 6 and 7 force 8000000, 1000000 and 200000, and any other value keeps
     * the first draw. testmode picks the prize table.
     */
    public static CardResult generateCard(Context context, int winState, int testmode)
    {
        // testmode 7771 or 7773 selects table B, 7772 or 7774 selects table C, and every other
        // value keeps table A. All three tables have the same twelve prizes in the same row order,
        // so winLevel means the same prize whichever table is used.
        int[][] prizeTable = prizeTableA;
        if (testmode == 7771 || testmode == 7773)
            prizeTable = prizeTableB;
        else
        if (testmode == 7772 || testmode == 7774)
            prizeTable = prizeTableC;
        // Reset to the same 16 values on every call, before any of the code below runs;
        // prizeValueCount is kept equal to its length.
        prizeValues = new int[] { 100,  200,  300,  500, 1000, 2000, 3000, 5000, 10000, 20000, 30000, 50000, 100000, 200000, 1000000, 8000000 };
        prizeValueCount = prizeValues.length;
        boolean winCard = false;
        // Four hidden numbers, 24 play slots and 6 bonus positions; the loops further down
        // hard-code these counts.
        int hiddenPrice[] = new int[4];
        int[] symbol	= new int[24];
        int[] symbolIndex	= new int[24];
        // symbol holds each slot's number, symbolIndex picks text (0) or an image (1..3), and
        // symboldata holds the amount printed under the slot.
        int[] symboldata = new int[24];
        int[] bonusData = new int[6];

        int winLevel = 0;
        // rnd outlives the draw and is multiplied into the serial number near the end. It stays
        // below 100000 and the multiplier is at most 9999, so the product stays below 999,900,001
        // and fits in an int.
        int rnd = 0;

        // win states 5, 6 and 7 force one of the top prizes
        boolean force = (winState == 5 || winState == 6 || winState == 7);
        // determine real win/lose
        if (force)
        {
            // For a forced prize, rnd is the running weight total up to and including the matching
            // row. For example, winState 6 with table A stops at row 10, so winLevel is 10 and rnd
            // is 38275.
            winAmount = 0;
            int amount = (winState == 5) ? 8000000 : (winState == 6) ? 1000000 : (winState == 7) ? 200000 : 0;
            // Every shown table has rows for 8000000, 1000000 and 200000, so for winStates 5, 6
            // and 7 this loop always breaks on a match.
            for (winLevel = 0; winLevel < prizeTable.length; winLevel++)
            {
                rnd += prizeTable[winLevel][1];
                winAmount = prizeTable[winLevel][0];
                if (amount == winAmount)
                {
                    // found target prize
                    break;
                }
            }
            // Reached only if no row matched, which leaves winLevel one past the last row; rnd is
            // then zeroed.
            if (winLevel >= prizeTable.length)
                rnd = 0;
            winCard = true;
        }
        else
        {
            // drawCount only matters for winState 3, which gives up on a loss after the second
            // draw.
            int drawCount = 0;
            do {
                drawCount ++;
                // check win/lose
                rnd = GameState.random.nextInt(100000);
                int sumProb = 0;

                // Cleared on every pass so that a redraw does not keep the previous pass's win.
                winCard = false;
                // Finds the first row whose running total exceeds rnd. For example, with table A
                // and rnd 30000 the totals run 18000, 28100, 34100, so row 2 wins with 3000. A
                // draw of 38276 or more passes every row and leaves winCard false.
                for (int i=0; i < prizeTable.length; i++)
                {
                    sumProb += prizeTable[i][1];
                    if (rnd < sumProb)
                    {
                        // found target prize
                        winCard = true;
                        winAmount = prizeTable[i][0];
                        winLevel = i;
                        break;
                    }
                }
                // A continue inside this do-while(true) jumps back for a fresh draw, and the break
                // after the switch accepts the current draw. Case 2 redraws until a loss only with
                // table A, the one whose weights total under 100000; the other tables win on every
                // draw, so their first draw is kept.
                switch(winState) {
                    case 0:
                        // any card
                        break;
                    case 1:
                        // win
                        if (!winCard)
                            continue;
                        break;
                    case 2:
                        // lose
                        if (winCard && prizeTable == prizeTableA)
                            continue;
                        break;
                    case 3:
                        if (!winCard) {
                            if (drawCount < 2)
                                continue;
                        }
                        break;
                }
                break;
            } while (true);
        }

        // One value in 0..2 picks among the three layouts written for the chosen prize level.
        int random = GameState.random.nextInt(3);
        int winNumber = 0;
        int bonusNumber = 0;
        // In every layout below, the amounts in slots 0..winNumber-1 plus 1000 for each bonus mark
        // add up to winAmount. For example, level 3 layout 2 gives 2000+1000+1000 plus one bonus,
        // which is 5000. New layouts need the same property.
        if (winCard) {
            switch (winLevel) {
                case 0:
                {
                    // 1000
                    switch (random) {
                        case 0:
                            // Five slots of 200 make 1000 with no bonus.
                            symboldata[0] = 200;
                            symboldata[1] = 200;
                            symboldata[2] = 200;
                            symboldata[3] = 200;
                            symboldata[4] = 200;
                            bonusNumber = 0;
                            winNumber = 5;
                            break;
                        case 1:
                            // Five slots of 100 plus one 500 make 1000.
                            symboldata[0] = 100;
                            symboldata[1] = 100;
                            symboldata[2] = 100;
                            symboldata[3] = 100;
                            symboldata[4] = 100;
                            symboldata[5] = 500;
                            bonusNumber = 0;
                            winNumber = 6;
                            break;
                        case 2:
                            // No winning slots at all: the whole 1000 rests on a single bonus
                            // mark.
                            bonusNumber = 1;
                            winNumber = 0;
                            break;
                    }
                    winAmount = 1000;
                }
                break;


                case 1:
                {
                    // 2000
                    switch (random) {
                        case 0:
                            // Layout 1 then overwrites slots 0..4, and since winNumber is 5, slots
                            // 5 and 6 are later refilled by the filler loop. Layout 0 therefore
                            // ends up as the same card as layout 1.
                            symboldata[0] = 500;
                            symboldata[1] = 1000;
                            symboldata[2] = 100;
                            symboldata[3] = 100;
                            symboldata[4] = 100;
                            symboldata[5] = 100;
                            symboldata[6] = 100;
                            // no break: continues into the next layout
                        case 1:
                            // Five slots of 200 make 1000, and one bonus mark adds the other 1000.
                            symboldata[0] = 200;
                            symboldata[1] = 200;
                            symboldata[2] = 200;
                            symboldata[3] = 200;
                            symboldata[4] = 200;
                            bonusNumber = 1;
                            winNumber = 5;
                            break;
                        case 2:
                            // Two bonus marks alone make 2000.
                            bonusNumber = 2;
                            winNumber = 0;
                            break;
                    }
                    winAmount = 2000;
                }
                break;


                case 2:
                {
                    // 3000
                    switch (random) {
                        case 0:
                            // 200+300+500+500+5×100+1000 over ten slots makes 3000.
                            symboldata[0] = 200;
                            symboldata[1] = 300;
                            symboldata[2] = 500;
                            symboldata[3] = 500;
                            symboldata[4] = 100;
                            symboldata[5] = 100;
                            symboldata[6] = 100;
                            symboldata[7] = 100;
                            symboldata[8] = 100;
                            symboldata[9] = 1000;
                            bonusNumber = 0;
                            winNumber = 10;
                            break;
                        case 1:
                            // A single slot carries the whole 3000.
                            symboldata[0] = 3000;
                            bonusNumber = 0;
                            winNumber = 1;
                            break;
                        case 2:
                            // Three bonus marks alone make 3000.
                            bonusNumber = 3;
                            winNumber = 0;
                            break;
                    }
                    winAmount = 3000;
                }
                break;


                case 3:
                {
                    // 5000
                    switch (random) {
                        case 0:
                            // Layout 1 below overwrites slot 0 with 200, so this 5000 never
                            // survives and layout 0 yields the same card as layout 1.
                            symboldata[0] = 5000;
                            // no break: continues into the next layout
                        case 1:
                            symboldata[0] = 200;
                            symboldata[1] = 300;
                            symboldata[2] = 500;
                            symboldata[3] = 500;
                            symboldata[4] = 100;
                            symboldata[5] = 100;
                            symboldata[6] = 100;
                            symboldata[7] = 100;
                            symboldata[8] = 100;
                            symboldata[9] = 1000;
                            // The ten slots total 3000, and two bonus marks add 2000.
                            bonusNumber = 2;
                            winNumber = 10;
                            break;
                        case 2:
                            // 2000+1000+1000 plus one bonus mark makes 5000.
                            symboldata[0] = 2000;
                            symboldata[1] = 1000;
                            symboldata[2] = 1000;
                            bonusNumber = 1;
                            winNumber = 3;
                            break;
                    }
                    winAmount = 5000;
                }
                break;


                case 4:
                {
                    // 7000
                    switch (random) {
                        case 0:
                            // 3000+1000+500+300+200 plus ten slots of 100 make 6000, and one bonus
                            // mark adds 1000.
                            symboldata[0] = 3000;
                            symboldata[1] = 1000;
                            symboldata[2] = 500;
                            symboldata[3] = 300;
                            symboldata[4] = 200;
                            symboldata[5] = 100;
                            symboldata[6] = 100;
                            symboldata[7] = 100;
                            symboldata[8] = 100;
                            symboldata[9] = 100;
                            symboldata[10] = 100;
                            symboldata[11] = 100;
                            symboldata[12] = 100;
                            symboldata[13] = 100;
                            symboldata[14] = 100;
                            bonusNumber = 1;
                            winNumber = 15;
                            break;
                        case 1:
                            // 2000+2000+1000+1000 plus one bonus mark makes 7000.
                            symboldata[0] = 2000;
                            symboldata[1] = 2000;
                            symboldata[2] = 1000;
                            symboldata[3] = 1000;
                            bonusNumber = 1;
                            winNumber = 4;
                            break;
                        case 2:
                            symboldata[0] = 1000;
                            // One slot of 1000 plus six bonus marks, the maximum, makes 7000.
                            bonusNumber = 6;
                            winNumber = 1;
                            break;
                    }
                    winAmount = 7000;
                }
                break;


                case 5:
                {
                    // 10000
                    switch (random) {
                        case 0:
                            // The nine slots sum directly to 10000 with no bonus.
                            symboldata[0] = 300;
                            symboldata[1] = 300;
                            symboldata[2] = 200;
                            symboldata[3] = 200;
                            symboldata[4] = 500;
                            symboldata[5] = 500;
                            symboldata[6] = 1000;
                            symboldata[7] = 2000;
                            symboldata[8] = 5000;
                            bonusNumber = 0;
                            winNumber = 9;
                            break;
                        case 1:
                            symboldata[0] = 2000;
                            symboldata[1] = 3000;
                            symboldata[2] = 500;
                            symboldata[3] = 500;
                            symboldata[4] = 500;
                            symboldata[5] = 500;
                            symboldata[6] = 500;
                            symboldata[7] = 500;
                            // 2000+3000+6×500 makes 8000, and two bonus marks bring it to 10000.
                            bonusNumber = 2;
                            winNumber = 8;
                            break;
                        case 2:
                            symboldata[0] = 1000;
                            symboldata[1] = 1000;
                            symboldata[2] = 1000;
                            symboldata[3] = 1000;
                            symboldata[4] = 500;
                            symboldata[5] = 500;
                            symboldata[6] = 2000;
                            // 4×1000+500+500+2000 makes 7000, and three bonus marks bring it to
                            // 10000.
                            bonusNumber = 3;
                            winNumber = 7;
                            break;
                    }
                    winAmount = 10000;
                }
                break;


                case 6:
                {
                    // 20000
                    switch (random) {
                        case 0:
                            // Twenty slots of 1000 make 20000.
                            symboldata[0] = 1000;
                            symboldata[1] = 1000;
                            symboldata[2] = 1000;
                            symboldata[3] = 1000;
                            symboldata[4] = 1000;
                            symboldata[5] = 1000;
                            symboldata[6] = 1000;
                            symboldata[7] = 1000;
                            symboldata[8] = 1000;
                            symboldata[9] = 1000;

                            symboldata[10] = 1000;
                            symboldata[11] = 1000;
                            symboldata[12] = 1000;
                            symboldata[13] = 1000;
                            symboldata[14] = 1000;
                            symboldata[15] = 1000;
                            symboldata[16] = 1000;
                            symboldata[17] = 1000;
                            symboldata[18] = 1000;
                            symboldata[19] = 1000;
                            bonusNumber = 0;
                            winNumber = 20;
                            break;
                        case 1:
                            // Seven slots total 17000, and three bonus marks add 3000.
                            symboldata[0] = 5000;
                            symboldata[1] = 5000;
                            symboldata[2] = 2000;
                            symboldata[3] = 2000;
                            symboldata[4] = 1000;
                            symboldata[5] = 1000;
                            symboldata[6] = 1000;
                            bonusNumber = 3;
                            winNumber = 7;
                            break;
                        case 2:
                            // 10000 plus 4×1000 makes 14000, and six bonus marks add 6000.
                            symboldata[0] = 10000;
                            symboldata[1] = 1000;
                            symboldata[2] = 1000;
                            symboldata[3] = 1000;
                            symboldata[4] = 1000;
                            bonusNumber = 6;
                            winNumber = 5;
                            break;
                    }
                    winAmount = 20000;
                }
                break;


                case 7:
                {
                    // 50000
                    switch (random) {
                        case 0:
                            // All 24 slots win at 2000 each for 48000, plus two bonus marks.
                            // winNumber 24 leaves nothing for the filler loop.
                            symboldata[0] = 2000;
                            symboldata[1] = 2000;
                            symboldata[2] = 2000;
                            symboldata[3] = 2000;
                            symboldata[4] = 2000;
                            symboldata[5] = 2000;
                            symboldata[6] = 2000;
                            symboldata[7] = 2000;
                            symboldata[8] = 2000;
                            symboldata[9] = 2000;

                            symboldata[10] = 2000;
                            symboldata[11] = 2000;
                            symboldata[12] = 2000;
                            symboldata[13] = 2000;
                            symboldata[14] = 2000;
                            symboldata[15] = 2000;
                            symboldata[16] = 2000;
                            symboldata[17] = 2000;
                            symboldata[18] = 2000;
                            symboldata[19] = 2000;

                            symboldata[20] = 2000;
                            symboldata[21] = 2000;
                            symboldata[22] = 2000;
                            symboldata[23] = 2000;
                            bonusNumber = 2;
                            winNumber = 24;
                            break;
                        case 1:
                            // 20000+10000+5000+5000 plus five slots of 2000 make 50000.
                            symboldata[0] = 20000;
                            symboldata[1] = 10000;
                            symboldata[2] = 5000;
                            symboldata[3] = 5000;
                            symboldata[4] = 2000;
                            symboldata[5] = 2000;
                            symboldata[6] = 2000;
                            symboldata[7] = 2000;
                            symboldata[8] = 2000;
                            bonusNumber = 0;
                            winNumber = 9;
                            break;
                        case 2:
                            // 40000 in the first six slots, 4000 in the next two and 6000 in the
                            // last six make 50000.
                            symboldata[0] = 10000;
                            symboldata[1] = 10000;
                            symboldata[2] = 5000;
                            symboldata[3] = 5000;
                            symboldata[4] = 5000;
                            symboldata[5] = 5000;
                            symboldata[6] = 2000;
                            symboldata[7] = 2000;
                            symboldata[8] = 1000;
                            symboldata[9] = 1000;

                            symboldata[10] = 1000;
                            symboldata[11] = 1000;
                            symboldata[12] = 1000;
                            symboldata[13] = 1000;
                            bonusNumber = 0;
                            winNumber = 14;
                            break;
                    }
                    winAmount = 50000;
                }
                break;


                case 8:
                {
                    // 100000
                    switch (random) {
                        case 0:
                            // Five slots of 10000 plus one 50000 make 100000.
                            symboldata[0] = 10000;
                            symboldata[1] = 10000;
                            symboldata[2] = 10000;
                            symboldata[3] = 10000;
                            symboldata[4] = 10000;
                            symboldata[5] = 50000;
                            bonusNumber = 0;
                            winNumber = 6;
                            break;
                        case 1:
                            // Thirteen slots total 94000, and six bonus marks add 6000.
                            symboldata[0] = 20000;
                            symboldata[1] = 20000;
                            symboldata[2] = 20000;
                            symboldata[3] = 5000;
                            symboldata[4] = 5000;
                            symboldata[5] = 5000;
                            symboldata[6] = 5000;
                            symboldata[7] = 5000;
                            symboldata[8] = 5000;
                            symboldata[9] = 1000;
                            symboldata[10] = 1000;
                            symboldata[11] = 1000;
                            symboldata[12] = 1000;
                            bonusNumber = 6;
                            winNumber = 13;
                            break;
                        case 2:
                            // 20000+20000+30000+30000 makes 100000.
                            symboldata[0] = 20000;
                            symboldata[1] = 20000;
                            symboldata[2] = 30000;
                            symboldata[3] = 30000;
                            bonusNumber = 0;
                            winNumber = 4;
                            break;
                    }
                    winAmount = 100000;
                }
                break;


                case 9:
                {
                    // 200000
                    switch (random) {
                        case 0:
                            // Five slots of 10000 plus three of 50000 make 200000.
                            symboldata[0] = 10000;
                            symboldata[1] = 10000;
                            symboldata[2] = 10000;
                            symboldata[3] = 10000;
                            symboldata[4] = 10000;
                            symboldata[5] = 50000;
                            symboldata[6] = 50000;
                            symboldata[7] = 50000;
                            bonusNumber = 0;
                            winNumber = 8;
                            break;
                        case 1:
                            // Ten slots of 20000 make 200000.
                            symboldata[0] = 20000;
                            symboldata[1] = 20000;
                            symboldata[2] = 20000;
                            symboldata[3] = 20000;
                            symboldata[4] = 20000;
                            symboldata[5] = 20000;
                            symboldata[6] = 20000;
                            symboldata[7] = 20000;
                            symboldata[8] = 20000;
                            symboldata[9] = 20000;
                            bonusNumber = 0;
                            winNumber = 10;
                            break;
                        case 2:
                            // Four slots of 50000 make 200000.
                            symboldata[0] = 50000;
                            symboldata[1] = 50000;
                            symboldata[2] = 50000;
                            symboldata[3] = 50000;
                            bonusNumber = 0;
                            winNumber = 4;
                            break;
                    }
                    winAmount = 200000;
                }
                break;


                case 10:
                {
                    // 1000000
                    switch (random) {
                        case 0:
                            // Five slots of 100000 plus one 500000 make 1000000.
                            symboldata[0] = 100000;
                            symboldata[1] = 100000;
                            symboldata[2] = 100000;
                            symboldata[3] = 100000;
                            symboldata[4] = 100000;
                            symboldata[5] = 500000;
                            bonusNumber = 0;
                            winNumber = 6;
                            break;
                        case 1:
                            // 600000+100000+250000+20000+30000 over thirteen slots makes 1000000.
                            symboldata[0] = 200000;
                            symboldata[1] = 200000;
                            symboldata[2] = 200000;
                            symboldata[3] = 100000;
                            symboldata[4] = 50000;
                            symboldata[5] = 50000;
                            symboldata[6] = 50000;
                            symboldata[7] = 50000;
                            symboldata[8] = 50000;
                            symboldata[9] = 20000;
                            symboldata[10] = 10000;
                            symboldata[11] = 10000;
                            symboldata[12] = 10000;
                            bonusNumber = 0;
                            winNumber = 13;
                            break;
                        case 2:
                            // 200000+200000+300000+300000 makes 1000000.
                            symboldata[0] = 200000;
                            symboldata[1] = 200000;
                            symboldata[2] = 300000;
                            symboldata[3] = 300000;
                            bonusNumber = 0;
                            winNumber = 4;
                            break;
                    }
                    winAmount = 1000000;
                }
                break;


                case 11:
                {
                    // 8000000
                    switch (random) {
                        // All three random values share one layout: twenty slots of 400000 make
                        // 8000000.
                        case 0:
                        case 1:
                        case 2:
                            symboldata[0] = 400000;
                            symboldata[1] = 400000;
                            symboldata[2] = 400000;
                            symboldata[3] = 400000;
                            symboldata[4] = 400000;
                            symboldata[5] = 400000;
                            symboldata[6] = 400000;
                            symboldata[7] = 400000;
                            symboldata[8] = 400000;
                            symboldata[9] = 400000;
                            symboldata[10] = 400000;
                            symboldata[11] = 400000;
                            symboldata[12] = 400000;
                            symboldata[13] = 400000;
                            symboldata[14] = 400000;
                            symboldata[15] = 400000;
                            symboldata[16] = 400000;
                            symboldata[17] = 400000;
                            symboldata[18] = 400000;
                            symboldata[19] = 400000;

                            bonusNumber = 0;
                            winNumber = 20;
                            break;
                    }
                    winAmount = 8000000;
                }
                break;

            }
        } else {
            // A losing card has no winning slots, so the filler loop below sets all 24 amounts.
            winNumber = 0;
            winAmount = 0;
        }

        // fill the remaining slots with random prizes
        for (int i=winNumber; i < 24; i++){
            // Fills only the slots after the winning ones, so the layout amounts above are kept;
            // with winNumber 24 the loop body never runs.
            symboldata[i] = randomAmount();
        }

        Random rand = GameState.random;
        // Each hidden number is drawn from 0..99; any repeats are redrawn just below.
        hiddenPrice[0] = rand.nextInt(100);
        hiddenPrice[1] = rand.nextInt(100);
        hiddenPrice[2] = rand.nextInt(100);
        hiddenPrice[3] = rand.nextInt(100);

        // make the four hidden numbers distinct
        while (hiddenPrice[1] == hiddenPrice[0])
            hiddenPrice[1] = rand.nextInt(100);
        // Each while loop redraws only the newest number until it differs from the ones before it.
        // With 100 values and at most three taken, each loop ends after a few draws on average.
        while (hiddenPrice[2] == hiddenPrice[0] || hiddenPrice[2] == hiddenPrice[1])
            hiddenPrice[2] = rand.nextInt(100);
        while (hiddenPrice[3] == hiddenPrice[0] || hiddenPrice[3] == hiddenPrice[1] || hiddenPrice[3] == hiddenPrice[2])
            hiddenPrice[3] = rand.nextInt(100);

        // winning slots reuse a hidden number, the others get a number matching none of them
        for (int i=0; i < 24; i++)
        {
            // Slots below winNumber are the winning ones, because the layouts filled slots
            // 0..winNumber-1.
            if (i < winNumber)
            {
                // Picks one of the four hidden numbers at random, so several winning slots may
                // share the same number.
                symbol[i] = hiddenPrice[rand.nextInt(4)];
                // Amounts under 1000 get index 0 (number text) or 1 (plain image). Amounts of 1000
                // and up may also get 2 or 3, which divide the printed amount by 5 or 10. Every
                // such layout amount is a multiple of 1000, so the division is exact; for example,
                // 3000 with index 3 prints $300.
                if (symboldata[i] < 1000) {
                    symbolIndex[i] = rand.nextInt(2);
                } else {
                    symbolIndex[i] = rand.nextInt(4);

                    if (symbolIndex[i] == 2) {
                        symboldata[i] /= 5;
                    } else if (symbolIndex[i] == 3) {
                        symboldata[i] /= 10;
                    }
                }
            }
            else
            {
                // A losing slot redraws its number until it matches none of the four hidden
                // numbers. Its index is forced to 0, so images appear only in winning slots.
                symbol[i] = rand.nextInt(100);
                while (
                        (symbol[i] == hiddenPrice[0]) || (symbol[i] == hiddenPrice[1]) ||
                                (symbol[i] == hiddenPrice[2]) || (symbol[i] == hiddenPrice[3])
                )
                {
                    symbol[i] = rand.nextInt(100);
                }
                symbolIndex[i] = 0;
            }
        }
        // Marks the first bonusNumber of the six bonus positions; their screen order is shuffled
        // later.
        for(int i=0; i < 6; i++) {
            if (i < bonusNumber)
                bonusData[i] = 1;
            else bonusData[i] = 0;
        }

        // A fresh CardResult is stored in the static result field, so each call replaces the
        // previous card's result.
        result = new CardResult();

        // Single-element arrays because TrackData takes per-glyph arrays; every slot number shares
        // numberSize and every amount shares amountSize.
        float numberSize[] = {10*ScreenScale.scale};
        float amountSize[] = {8*ScreenScale.scale};

        // Slot i lands on cell cellOrder[i]. This way the winning slots, which are always the
        // first winNumber entries, land on random cells instead of filling the top rows.
        int[] cellOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
                12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
        // Shuffled after all slot data is final, so slot data and screen cells stay paired only
        // through cellOrder.
        cellOrder = shuffle(cellOrder);

        // The 24 cells form rows of 4, 5, 5, 5 and 5. Every position array below follows the same
        // cell order and must keep 24 entries, because each one is indexed by cellOrder[i].
        float Offset[] = new float[24];
        // Text x positions: the first row's four cells start at 51, and the four rows of five
        // start at 23, in steps of about 28.5 units.
        Offset[0] = (51*ScreenScale.scale);
        Offset[1] = (80*ScreenScale.scale);
        Offset[2] = (108*ScreenScale.scale);
        Offset[3] = (137*ScreenScale.scale);

        Offset[4] = (23*ScreenScale.scale);
        Offset[5] = (51*ScreenScale.scale);
        Offset[6] = (80*ScreenScale.scale);
        Offset[7] = (108*ScreenScale.scale);
        Offset[8] = (137*ScreenScale.scale);

        Offset[9] = (23*ScreenScale.scale);
        Offset[10] = (51*ScreenScale.scale);
        Offset[11] = (80*ScreenScale.scale);
        Offset[12] = (108*ScreenScale.scale);
        Offset[13] = (137*ScreenScale.scale);

        Offset[14] = (23*ScreenScale.scale);
        Offset[15] = (51*ScreenScale.scale);
        Offset[16] = (80*ScreenScale.scale);
        Offset[17] = (108*ScreenScale.scale);
        Offset[18] = (137*ScreenScale.scale);

        Offset[19] = (23*ScreenScale.scale);
        Offset[20] = (51*ScreenScale.scale);
        Offset[21] = (80*ScreenScale.scale);
        Offset[22] = (108*ScreenScale.scale);
        Offset[23] = (137*ScreenScale.scale);

        // Image x positions sit 2 units left of the matching text positions in Offset.
        float symbolOffset[] = new float[]{
                (49*ScreenScale.scale), (78*ScreenScale.scale), (106*ScreenScale.scale), (135*ScreenScale.scale),
                (21*ScreenScale.scale), (49*ScreenScale.scale), (78*ScreenScale.scale), (106*ScreenScale.scale), (135*ScreenScale.scale),
                (21*ScreenScale.scale), (49*ScreenScale.scale), (78*ScreenScale.scale), (106*ScreenScale.scale), (135*ScreenScale.scale),
                (21*ScreenScale.scale), (49*ScreenScale.scale), (78*ScreenScale.scale), (106*ScreenScale.scale), (135*ScreenScale.scale),
                (21*ScreenScale.scale), (49*ScreenScale.scale), (78*ScreenScale.scale), (106*ScreenScale.scale), (135*ScreenScale.scale)};

        // x positions for the amount printed under each cell.
        float symbolimageOffset[] = new float[]{
                (48*ScreenScale.scale), (76*ScreenScale.scale), (104*ScreenScale.scale), (133*ScreenScale.scale),
                (19*ScreenScale.scale), (48*ScreenScale.scale), (76*ScreenScale.scale), (104*ScreenScale.scale), (133*ScreenScale.scale),
                (19*ScreenScale.scale), (48*ScreenScale.scale), (76*ScreenScale.scale), (104*ScreenScale.scale), (133*ScreenScale.scale),
                (19*ScreenScale.scale), (48*ScreenScale.scale), (76*ScreenScale.scale), (104*ScreenScale.scale), (133*ScreenScale.scale),
                (19*ScreenScale.scale), (48*ScreenScale.scale), (76*ScreenScale.scale), (104*ScreenScale.scale), (133*ScreenScale.scale)};

        // Text y positions, one value per row: 124, 158, 193, 227 and 262.
        float priceOffset[] = new float[]{
                (124*ScreenScale.scale), (124*ScreenScale.scale), (124*ScreenScale.scale), (124*ScreenScale.scale),
                (158*ScreenScale.scale), (158*ScreenScale.scale), (158*ScreenScale.scale), (158*ScreenScale.scale), (158*ScreenScale.scale),
                (193*ScreenScale.scale), (193*ScreenScale.scale), (193*ScreenScale.scale), (193*ScreenScale.scale), (193*ScreenScale.scale),
                (227*ScreenScale.scale), (227*ScreenScale.scale), (227*ScreenScale.scale), (227*ScreenScale.scale), (227*ScreenScale.scale),
                (262*ScreenScale.scale), (262*ScreenScale.scale), (262*ScreenScale.scale), (262*ScreenScale.scale), (262*ScreenScale.scale)};

        // Image y positions sit 7 to 9 units above the text rows in priceOffset.
        float symbolDatabOffset[] = new float[]{
                (115*ScreenScale.scale), (115*ScreenScale.scale), (115*ScreenScale.scale), (115*ScreenScale.scale),
                (150*ScreenScale.scale), (150*ScreenScale.scale), (150*ScreenScale.scale), (150*ScreenScale.scale), (150*ScreenScale.scale),
                (185*ScreenScale.scale), (185*ScreenScale.scale), (185*ScreenScale.scale), (185*ScreenScale.scale), (185*ScreenScale.scale),
                (220*ScreenScale.scale), (220*ScreenScale.scale), (220*ScreenScale.scale), (220*ScreenScale.scale), (220*ScreenScale.scale),
                (254*ScreenScale.scale), (254*ScreenScale.scale), (254*ScreenScale.scale), (254*ScreenScale.scale), (254*ScreenScale.scale)};

        // Amount y positions sit 13 units below the text rows in priceOffset.
        float bottomHiddenPriceOffset[] = new float[]{
                (137*ScreenScale.scale), (137*ScreenScale.scale), (137*ScreenScale.scale), (137*ScreenScale.scale),
                (171*ScreenScale.scale), (171*ScreenScale.scale), (171*ScreenScale.scale), (171*ScreenScale.scale), (171*ScreenScale.scale),
                (206*ScreenScale.scale), (206*ScreenScale.scale), (206*ScreenScale.scale), (206*ScreenScale.scale), (206*ScreenScale.scale),
                (240*ScreenScale.scale), (240*ScreenScale.scale), (240*ScreenScale.scale), (240*ScreenScale.scale), (240*ScreenScale.scale),
                (275*ScreenScale.scale), (275*ScreenScale.scale), (275*ScreenScale.scale), (275*ScreenScale.scale), (275*ScreenScale.scale)};


        // Each slot adds two tracks in a fixed order, its symbol and then its amount, so slots
        // 0..23 produce tracks 0..47.
        for (int i = 0; i < 24; i++){
            // Index 0 prints the slot number as text; any other index draws symbolImageRes[index]
            // at the image positions instead.
            if (symbolIndex[i] == 0) {
                result.tracks.add(new TrackData(false, 1, new float[]{Offset[cellOrder[i]]}, new float[]{priceOffset[cellOrder[i]]}, new String[]{String.valueOf(symbol[i])}, numberSize, new int[]{Color.BLACK}));
            } else {
                result.tracks.add(new TrackData(false, 1, new float[]{symbolOffset[cellOrder[i]]}, new float[]{symbolDatabOffset[cellOrder[i]]}, new int[]{symbolImageRes[symbolIndex[i]]},  new float[]{0}, new int[]{0}));
            }
            // The first argument is true only for winning slots. "$%,d" groups thousands with the
            // default locale's separator, giving for example $8,000,000 in an English locale.
            result.tracks.add(new TrackData(i < winNumber, 1,  new float[]{symbolimageOffset[cellOrder[i]]}, new float[]{bottomHiddenPriceOffset[cellOrder[i]]},
                    new String[]{String.format("$%,d", symboldata[i])}, amountSize, new float[]{scaleFor(scaleTable, symboldata[i])}, new int[]{Color.BLACK}));
        }

        // The four hidden numbers follow the 48 slot tracks. They sit at y 91 over the first row's
        // x positions (51, 80, 109 and 137) in a larger 11-unit font.
        result.tracks.add(new TrackData(false, 1,  new float[]{51*ScreenScale.scale}, new float[]{91*ScreenScale.scale}, new String[]{String.valueOf(hiddenPrice[0])}, new float[]{11*ScreenScale.scale}, new int[]{Color.BLACK}));
        result.tracks.add(new TrackData(false, 1,  new float[]{80*ScreenScale.scale}, new float[]{91*ScreenScale.scale}, new String[]{String.valueOf(hiddenPrice[1])}, new float[]{11*ScreenScale.scale}, new int[]{Color.BLACK}));
        result.tracks.add(new TrackData(false, 1,  new float[]{109*ScreenScale.scale}, new float[]{91*ScreenScale.scale}, new String[]{String.valueOf(hiddenPrice[2])}, new float[]{11*ScreenScale.scale}, new int[]{Color.BLACK}));
        result.tracks.add(new TrackData(false, 1,  new float[]{137*ScreenScale.scale}, new float[]{91*ScreenScale.scale}, new String[]{String.valueOf(hiddenPrice[3])}, new float[]{11*ScreenScale.scale}, new int[]{Color.BLACK}));

        // Shuffled so the marked bonus positions, always the first bonusNumber entries of
        // bonusData, are scattered across the six spots.
        int[] bonusOrder = {0, 1, 2, 3, 4, 5};
        bonusOrder = shuffle(bonusOrder);

        // Six bonus spots, 20 units apart on one row at y 303.
        float[] bx = {38*ScreenScale.scale, 58*ScreenScale.scale,
                78*ScreenScale.scale, 98*ScreenScale.scale,
                118*ScreenScale.scale, 138*ScreenScale.scale,
        };
        float[] by = {303*ScreenScale.scale, 303*ScreenScale.scale,
                303*ScreenScale.scale, 303*ScreenScale.scale,
                303*ScreenScale.scale, 303*ScreenScale.scale,
        };

        // Each bonus track draws the empty image (bonusData 0) or the plain image (bonusData 1),
        // and its first argument is true only for marked ones.
        for (int i = 0; i < 6; i++){
            result.tracks.add(new TrackData(bonusData[i] == 1, 1, new float[]{bx[bonusOrder[i]]}, new float[]{by[bonusOrder[i]]}, new int[]{symbolImageRes[ bonusData[i]]}, new float[]{0}, new int[]{0}));
        }

        // serial number derived from the draw value
        result.tracks.add(new TrackData(false, 1,  new float[]{124*ScreenScale.scale}, new float[]{331*ScreenScale.scale},
                new String[]{String.format(FormatStrings.serialFormat, Math.abs((GameState.random.nextInt(9999)+1)*rnd)% 100000000)}, new float[]{9*ScreenScale.scale}, new int[]{Color.BLACK}));

        // Set after all tracks are added. winAmount also remains in its static field after the
        // return, which is where getPrize reads it.
        result.setWon(winCard);
        result.setPrize(winAmount);
        return result;
    }

    /**
     * Instance entry point; it delegates straight to the static generator, so calling it also
     * replaces the shared static result and winAmount.
     */
    @Override
    public CardResult createResult(Context context, int winState, int testmode) {
        return generateCard(context, winState, testmode);
    }

    @Override
    public float getCardSymbols() {
        return 2.0f;
    }

    @Override
    public float getCardPrizes() {
        return 5.2f;
    }

    @Override
    public int getCardLayout() {
        return cardLayout;
    }

    /**
     * Reads the static winAmount, so it returns the prize of the most recent generateCard call
     * made through any instance, not one tied to this object.
     */
    @Override
    public int getPrize() {
        return winAmount;
    }

    /**
     * Returns the final image resource, while getCoverRes returns the ori image and getImageRes
     * the snap image.
     */
    @Override
    public int getCardRes() {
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

    @Override
    public int getScratchStyle() {
        return 13;
    }

    @Override
    public int getPrice() {
        return 1000;
    }
}
