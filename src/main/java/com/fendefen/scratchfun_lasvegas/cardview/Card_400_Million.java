/*
 * Builds one scratch card with five play areas and returns it as a CardResult of positioned image
 * and text tracks. A weighted prize table is chosen by card type and a row is drawn from it,
 * redrawing until the outcome fits the type and style; styles 5, 6 and 7 instead look up a fixed
 * top prize. For a win, ScratchCard helpers turn the row into one symbol entry per area, and each
 * area's helper fills that area's symbol indices and prize amounts. The areas' slots are then
 * shuffled and emitted as TrackData, followed by a serial line. The prize tables, reelCount,
 * prizeValues, winAmount, pool, permutation and result are static and shared with ScratchCard, so
 * calls must not overlap.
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

/**
 * Builds one board per call and writes its outcome into static fields inherited from ScratchCard.
 * All instances share those fields, so getPrize reports whichever board was generated last.
 */
public class Card_400_Million extends ScratchCard
{
  /**
   * Eight entries, indexed by the values pickGems writes into gemSymbolIndices; the gemRandomList
   * passed to it holds 0 to 7, matching this length.
   */
  private static int[] gemSymbols = new int[]
  { R.drawable.symbol_lucky_gems_14, R.drawable.symbol_lucky_gems_2,
      R.drawable.symbol_lucky_gems_13, R.drawable.symbol_lucky_gems_10,
      R.drawable.symbol_lucky_gems_9, R.drawable.symbol_lucky_gems_7,
      R.drawable.symbol_lucky_gems_12, R.drawable.symbol_lucky_gems_11 };

  /**
   * Sixteen entries, addressed by the kg range 0 to 15 passed to bonusRoll.
   */
  private static int[] kgSymbols = new int[]
  { R.drawable.symbol_10_kg, R.drawable.symbol_11_kg, R.drawable.symbol_12_kg,
      R.drawable.symbol_13_kg, R.drawable.symbol_14_kg, R.drawable.symbol_15_kg,
      R.drawable.symbol_16_kg, R.drawable.symbol_17_kg, R.drawable.symbol_18_kg,
      R.drawable.symbol_19_kg, R.drawable.symbol_20_kg, R.drawable.symbol_21_kg,
      R.drawable.symbol_22_kg, R.drawable.symbol_23_kg, R.drawable.symbol_24_kg,
      R.drawable.symbol_25_kg };

  /**
   * Twelve entries, indexed by both millionSymbolIndices1 and millionSymbolIndices2; the
   * millionRandomList passed to fillSymbols holds 0 to 11 to match.
   */
  private static int[] millionSymbols = new int[]
  { R.drawable.symbol_4_million_1, R.drawable.symbol_4_million_2,
      R.drawable.symbol_4_million_3, R.drawable.symbol_4_million_4,
      R.drawable.symbol_4_million_5, R.drawable.symbol_4_million_6,
      R.drawable.symbol_4_million_7, R.drawable.symbol_4_million_8,
      R.drawable.symbol_4_million_9, R.drawable.symbol_4_million_10,
      R.drawable.symbol_4_million_11, R.drawable.symbol_4_million_12 };

  /**
   * Nine entries, indexed by number values drawn with nextInt(9), so 0 to 8.
   */
  private static int[] numberSymbols = new int[]
  { R.drawable.symbol_number_1, R.drawable.symbol_number_2,
      R.drawable.symbol_number_3, R.drawable.symbol_number_4,
      R.drawable.symbol_number_5, R.drawable.symbol_number_6,
      R.drawable.symbol_number_7, R.drawable.symbol_number_8,
      R.drawable.symbol_number_9 };

  /**
   * Nine entries; its length is the bound for every bonus symbol draw, so adding entries widens
   * the draw automatically.
   */
  private static int[] millionBonusSymbols = new int[]
  { R.drawable.symbol_4_million_13, R.drawable.symbol_4_million_14,
      R.drawable.symbol_4_million_15, R.drawable.symbol_4_million_16,
      R.drawable.symbol_4_million_17, R.drawable.symbol_4_million_18,
      R.drawable.symbol_4_million_19, R.drawable.symbol_4_million_20,
      R.drawable.symbol_4_million_21 };

  // Each row: { multiplier, prize, weight out of 100000 }
  public static final int[][] standardPrizeTable =
  {
  { 1, 1000, 5000 },
      { 2, 500, 5000 },
      { 10, 100, 5040 },
      { 1, 2000, 4000 },
      { 5, 400, 2000 },
      { 10, 200, 2000 },
      { 1, 2500, 2500 },
      { 5, 500, 2500 },
      { 1, 5000, 1000 },
      { 5, 1000, 1000 },
      { 10, 500, 1000 },
      { 1, 10000, 500 },
      { 2, 5000, 300 },
      { 10, 1000, 200 },
      { 1, 50000, 200 },
      { 5, 10000, 200 },
      { 10, 5000, 100 },
      { 1, 100000, 50 },
      { 2, 50000, 50 },
      { 10, 10000, 20 },
      { 1, 500000, 7 },
      { 5, 100000, 2 },
      { 10, 50000, 1 },
      { 1, 1000000, 1 },
      { 2, 500000, 1 },
      { 1, 10000000, 1 },
      { 1, 400000000, 1 }
  };

  /**
   * Weights sum to exactly 100000, so every draw from this table lands on a row and card types
   * 7771 and 7773 always win.
   */
  public static final int[][] bonusPrizeTableA =
  {
  { 1, 2500, 25000 },
      { 5, 500, 25000 },
      { 1, 5000, 15000 },
      { 5, 1000, 15000 },
      { 10, 500, 10000 },
      { 1, 10000, 3000 },
      { 2, 5000, 3000 },
      { 10, 1000, 1443 },
      { 1, 50000, 700 },
      { 5, 10000, 500 },
      { 10, 5000, 300 },
      { 1, 100000, 500 },
      { 2, 50000, 400 },
      { 10, 10000, 100 },
      { 1, 500000, 20 },
      { 5, 100000, 20 },
      { 10, 50000, 10 },
      { 1, 1000000, 4 },
      { 2, 500000, 1 },
      { 1, 10000000, 1 },
      { 1, 400000000, 1 }
  };

  /**
   * Weights also sum to exactly 100000, so card types 7772 and 7774 always win.
   */
  public static final int[][] bonusPrizeTableB =
  {
  { 1, 10000, 40000 },
      { 2, 5000, 20000 },
      { 10, 1000, 10000 },
      { 1, 50000, 10000 },
      { 5, 10000, 7000 },
      { 10, 5000, 3000 },
      { 1, 100000, 2000 },
      { 2, 50000, 2000 },
      { 10, 10000, 1000 },
      { 1, 500000, 2000 },
      { 5, 100000, 1500 },
      { 10, 50000, 500 },
      { 1, 1000000, 600 },
      { 2, 500000, 390 },
      { 1, 10000000, 9 },
      { 1, 400000000, 1 }
  };

  /**
   * Returns a new CardResult and also overwrites the shared static fields, so the board and
   * getPrize stay consistent only until the next call.
   */
  public static CardResult generateBoard(Context contextIn, int cardStyleIn,
      int cardTypeIn)
  {
    // Any type other than 7771 to 7774, including 7770, uses the standard table, whose weights sum
    // to 32674, so draws from 32674 to 99999 match no row and lose.
    int[][] prizeTable = standardPrizeTable;
    switch (cardTypeIn)
    {
    case 7771:
    case 7773:
      prizeTable = bonusPrizeTableA;
      break;

    case 7772:
    case 7774:
      prizeTable = bonusPrizeTableB;
      break;

    default:
      break;
    }
    ScratchCard.reelCount = 5;
    // prizeValueCount is set right after from this array's length, so the two must stay in step if
    // values are added.
    ScratchCard.prizeValues = new int[]
    {
    100, 200, 400, 500, 1000, 2000, 2500, 5000, 10000, 50000, 100000, 500000,
        1000000, 10000000, 400000000 };
    ScratchCard.prizeValueCount = ScratchCard.prizeValues.length;

    boolean winning;
    int prizeChance;
    int prizeIndex = 0;
    int[] prizeCounts = new int[5];
    int[] gemSymbolIndices = new int[4], gemPrizes = new int[4];
    int[] kgSymbolIndices1 = new int[3], kgSymbolIndices2 = new int[3], kgPrizes = new int[3];
    int[] millionSymbolIndices1 = new int[2], millionSymbolIndices2 = new int[8], millionPrizes2 = new int[8];
    int[] numberSymbols1 = new int[3], numberSymbols2 = new int[3];
    int[] numberPrizes = new int[3];
    int[] bonusSymbolIndices1 = new int[3], bonusSymbolIndices2 = new int[3];
    int[] bonusPrizes = new int[3];

    // Styles 5, 6 and 7 force one of the top prizes
    boolean forceWin = cardStyleIn == 5 || cardStyleIn == 6 || cardStyleIn == 7;

    if (!forceWin)
    {
      int count = 0;
      while (true)
      {
        count++;
        // The draw is compared against a running weight sum. For example, 7000 passes row 0 (sum
        // 5000) and stops at row 1 (sum 10000), giving {2, 500} and a winAmount of 1000.
        prizeChance = GameState.random.nextInt(100000);
        // Reset on every pass, so a losing draw leaves winAmount at 0 rather than at the previous
        // pass's prize.
        ScratchCard.winAmount = 0;
        int weightSum = 0;
        winning = false;
        // When no row matches, the loop ends with prizeIndex equal to the table length and winning
        // still false.
        for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++)
        {
          weightSum += prizeTable[prizeIndex][2];
          if (prizeChance < weightSum)
          {
            ScratchCard.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
            winning = true;
            break;
          }
        }

        // Redraw until the outcome fits the card type and style
        boolean accepted = true;
        // For type 7770 with the standard table, style 1 redraws until a win and style 2 until a
        // loss; about 33 draws in 100 win. Style 3 allows up to four draws to find a win.
        if (cardTypeIn == 7770)
        {
          if (cardStyleIn == 1 && !winning)
          {
            accepted = false;
          }
          else if (cardStyleIn == 2 && winning)
          {
            accepted = false;
          }
          else if (cardStyleIn == 3 && !winning && count < 4)
          {
            accepted = false;
          }
        }
        // With table A, the rows whose product is under 10000 weigh 90000 in total, so about one
        // draw in ten is accepted; the style is not consulted for this type.
        if (cardTypeIn == 7773 && ScratchCard.winAmount < 10000)
        {
          accepted = false;
        }
        // With table B, every row before {1, 100000} has a product under 100000, including {5,
        // 10000} and {10, 5000} at 50000, and those rows weigh 90000, so about one draw in ten is
        // accepted.
        if (cardTypeIn == 7774 && ScratchCard.winAmount < 100000)
        {
          accepted = false;
        }
        if (accepted)
        {
          break;
        }
      }
    }
    else
    {
      ScratchCard.winAmount = 0;
      int prize = 0;
      switch (cardStyleIn)
      {
      case 5:
        prize = 400000000;
        break;

      case 6:
        prize = 10000000;
        break;

      case 7:
        prize = 1000000;
        break;

      }
      prizeChance = 0;
      // The scan stops on the first row whose product equals the forced prize. For the standard
      // table with style 7 that is {1, 1000000} at index 23, leaving prizeChance at the cumulative
      // weight 32671; style 5 reaches index 26 with 32674.
      for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++)
      {
        prizeChance += prizeTable[prizeIndex][2];
        ScratchCard.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
        if (prize == ScratchCard.winAmount)
        {
          break;
        }
      }
      // When the scan finds no matching row, prizeChance is reset to 0.
      if (prizeIndex >= prizeTable.length)
      {
        prizeChance = 0;
      }
      // The prize from the matched row is kept in winAmount by the scan loop itself.
      winning = true;
    }

    if (winning)
    {
      ArrayList<int[]> winningSymbols = new ArrayList<int[]>();
      int[] pool;
      // Repeats until collectCombos yields at least one candidate. The list is only reused
      // while empty, so nothing accumulates across passes.
      do
      {
        // Column 0 is the multiplier and column 1 the base prize. For row {5, 400}, multiplier 5
        // feeds the split while 400 is passed to every area helper below, and winAmount is 2000.
        int multiplier = prizeTable[prizeIndex][0];

        int areaCount = ScratchCard.computeSplit(prizeTable[prizeIndex][0],
            ScratchCard.reelCount);

        pool = ScratchCard.pool;
        ScratchCard.collectCombos(multiplier, areaCount,
            winningSymbols, pool);

      } while (winningSymbols.size() == 0);
      // One candidate combination is picked uniformly from everything collectCombos produced.
      int[] prizeSymbols = winningSymbols
          .get(GameState.random.nextInt(winningSymbols.size()));
      // One entry per area, as reelCount is 5. Entries 0 to 4 feed the gem, kg, million, number
      // and bonus areas in that order after applyPermutation reorders them with the shared
      // permutation.
      int[] symbols = new int[ScratchCard.reelCount];
      ScratchCard.copyCombination(symbols, prizeSymbols, true);

      ScratchCard.applyPermutation(symbols, ScratchCard.permutation);

      int[] gemRandomList =
      { 0, 1, 2, 3, 4, 5, 6, 7 };
      int gemRandomStart = 0;
      // Each area helper gets its own entry of symbols and the base prize, not the product. Its
      // return value acts as the count of leading entries that win, because the track and pair
      // loops below test i < prizeCounts[n].
      prizeCounts[0] = ScratchCard.pickGems(symbols[0], prizeTable[prizeIndex][1],
          gemRandomList, gemRandomStart, gemSymbolIndices, gemPrizes,
          pool);

      int kgRandomStart = 0;
      // 15 is the last index of kgSymbols. Note that bonusRoll takes the end of the range before
      // the start.
      int kgRandomEnd = 15;
      prizeCounts[1] = ScratchCard.bonusRoll(symbols[1], prizeTable[prizeIndex][1],
          kgSymbolIndices1, kgSymbolIndices2, kgPrizes, pool, kgRandomEnd,
          kgRandomStart);

      int[] millionRandomList =
      { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
      prizeCounts[2] = ScratchCard.fillSymbols(symbols[2], prizeTable[prizeIndex][1],
          millionRandomList, millionSymbolIndices1, millionSymbolIndices2, millionPrizes2,
          pool);

      // A fresh flag array is passed on each call, so no state carries over between the number and
      // bonus rows.
      prizeCounts[3] = ScratchCard.pickRow(symbols[3], prizeTable[prizeIndex][1], numberPrizes,
          new boolean[numberPrizes.length], pool);

      // Winning number pairs add up to 8
      int firstNumber = 0;
      // The pairs are built after pickRow because the count of winning rows decides which pairs
      // must sum to 8. For example, a first number of 3 gets a partner of 5, and both stay within
      // 0 to 8.
      for (int i = 0; i < numberSymbols1.length; i++)
      {
        if (i < prizeCounts[3])
        {
          firstNumber = GameState.random.nextInt(9);
          numberSymbols1[i] = firstNumber;
          numberSymbols2[i] = 8 - firstNumber;
        }
        else
        {
          // A losing pair is redrawn until its indices do not sum to 8, so it cannot look like a
          // win.
          do
          {
            numberSymbols1[i] = GameState.random.nextInt(9);
            numberSymbols2[i] = GameState.random.nextInt(9);
          } while (numberSymbols1[i] + numberSymbols2[i] == 8);
        }
      }

      // Same pattern as the number row, feeding bonusPrizes and the count for the matching-symbol
      // pairs below.
      prizeCounts[4] = ScratchCard.pickRow(symbols[4], prizeTable[prizeIndex][1], bonusPrizes,
          new boolean[bonusPrizes.length], ScratchCard.pool);

      // Winning bonus pairs show the same symbol twice
      int bonusSymbolCount = millionBonusSymbols.length;
      for (int i = 0; i < bonusSymbolIndices1.length; i++)
      {
        if (i < prizeCounts[4])
        {
          bonusSymbolIndices1[i] = GameState.random.nextInt(bonusSymbolCount);
          bonusSymbolIndices2[i] = bonusSymbolIndices1[i];
        }
        else
        {
          // A losing pair is redrawn until its two indices differ. With nine symbols, about one
          // draw in nine is redrawn.
          do
          {
            bonusSymbolIndices1[i] = GameState.random.nextInt(bonusSymbolCount);
            bonusSymbolIndices2[i] = GameState.random.nextInt(bonusSymbolCount);
          } while (bonusSymbolIndices1[i] == bonusSymbolIndices2[i]);
        }
      }
    }
    else
    {
      // The losing board calls the same helpers with 0 as both the symbol entry and the prize, so
      // the areas are filled through the same paths as a win.
      int[] gemRandomList =
      { 0, 1, 2, 3, 4, 5, 6, 7 };
      int[] pool = ScratchCard.pool;
      prizeCounts[0] = ScratchCard.pickGems(0, 0, gemRandomList, 0,
          gemSymbolIndices, gemPrizes, pool);

      prizeCounts[1] = ScratchCard.bonusRoll(0, 0, kgSymbolIndices1, kgSymbolIndices2,
          kgPrizes, pool, 15, 0);

      int[] millionRandomList =
      { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
      prizeCounts[2] = ScratchCard.fillSymbols(0, 0, millionRandomList, millionSymbolIndices1,
          millionSymbolIndices2, millionPrizes2, pool);

      prizeCounts[3] = ScratchCard.pickRow(0, 0, numberPrizes, new boolean[numberPrizes.length],
          pool);

      int firstNumber = 0;
      for (int i = 0; i < numberSymbols1.length; i++)
      {
        if (i < prizeCounts[3])
        {
          firstNumber = GameState.random.nextInt(9);
          numberSymbols1[i] = firstNumber;
          numberSymbols2[i] = 8 - firstNumber;
        }
        else
        {
          do
          {
            numberSymbols1[i] = GameState.random.nextInt(9);
            numberSymbols2[i] = GameState.random.nextInt(9);
          } while (numberSymbols1[i] + numberSymbols2[i] == 8);
        }
      }

      prizeCounts[4] = ScratchCard.pickRow(0, 0, bonusPrizes, new boolean[bonusPrizes.length],
          ScratchCard.pool);

      int bonusSymbolCount = millionBonusSymbols.length;
      for (int i = 0; i < bonusSymbolIndices1.length; i++)
      {
        if (i < prizeCounts[4])
        {
          bonusSymbolIndices1[i] = GameState.random.nextInt(bonusSymbolCount);
          bonusSymbolIndices2[i] = bonusSymbolIndices1[i];
        }
        else
        {
          do
          {
            bonusSymbolIndices1[i] = GameState.random.nextInt(bonusSymbolCount);
            bonusSymbolIndices2[i] = GameState.random.nextInt(bonusSymbolCount);
          } while (bonusSymbolIndices1[i] == bonusSymbolIndices2[i]);
        }
      }

      // The counts are zeroed only after the pair loops have used them, so every prize text track
      // below gets false as its first argument.
      prizeCounts[0] = 0;
      prizeCounts[1] = 0;
      prizeCounts[2] = 0;
      prizeCounts[3] = 0;
      prizeCounts[4] = 0;
    }

    // result is the shared static field, replaced on each call, so earlier callers that still hold
    // the field see the newest board.
    result = new CardResult();
    final float[] textSizesList = new float[1];
    // Used only for the serial number text at the bottom of the card.
    textSizesList[0] = (ScreenScale.scale * 32);

    // Data entry i is drawn at slot k = order1[i], and the symbol and its prize text use the same
    // k, so they move together while the slots are shuffled.
    int[] order1 = ScratchCard.shuffle(new int[]
    { 0, 1, 2, 3 });
    float[] left1List = new float[4], top1List = new float[4];
    float[] right1List = new float[4], bottom1List = new float[4];
    left1List[0] = 63 * ScreenScale.scale;
    left1List[1] = 175 * ScreenScale.scale;
    left1List[2] = 63 * ScreenScale.scale;
    left1List[3] = 175 * ScreenScale.scale;
    top1List[0] = 56 * ScreenScale.scale;
    top1List[1] = 168 * ScreenScale.scale;
    top1List[2] = 56 * ScreenScale.scale;
    top1List[3] = 168 * ScreenScale.scale;
    right1List[0] = 364 * ScreenScale.scale;
    right1List[1] = 364 * ScreenScale.scale;
    right1List[2] = 455 * ScreenScale.scale;
    right1List[3] = 455 * ScreenScale.scale;
    bottom1List[0] = 443 * ScreenScale.scale;
    bottom1List[1] = 443 * ScreenScale.scale;
    bottom1List[2] = 534 * ScreenScale.scale;
    bottom1List[3] = 534 * ScreenScale.scale;
    for (int i = 0; i < order1.length; i++)
    {
      int k = order1[i];
      // Image tracks take the left and right lists as their two coordinate arrays, and prize text
      // tracks take the top and bottom lists. Every value is a fixed number times
      // ScreenScale.scale; for example, 63 at a scale of 1.5 gives 94.5.
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left1List[k] },
          new float[]
          { right1List[k] },
          new int[]
          { gemSymbols[gemSymbolIndices[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      // The flag is true only for the first prizeCounts[0] entries. Text size is 35 times scale,
      // and scaleFor picks a further factor from scaleTable for the amount shown.
      result.tracks.add(new TrackData(i < prizeCounts[0],
          1,
          new float[]
          { top1List[k] },
          new float[]
          { bottom1List[k] },
          new String[]
          { String.format(FormatStrings.numberFormat, gemPrizes[i]) },
          new float[]
          { (ScreenScale.scale * 35) },
          new float[]
          { ScratchCard.scaleFor(ScratchCard.scaleTable, gemPrizes[i]) },
          new int[]
          { Color.BLACK, }));
    }

    int[] order2 = ScratchCard.shuffle(new int[]
    { 0, 1, 2 });
    // Each kg slot shows two symbols that share the right2List0 value and differ only in left
    // value, 325 against 388, plus a prize text.
    float[] left2List0 = new float[3], top2List0 = new float[3], left2List1 = new float[3];
    float[] right2List0 = new float[3], bottom2List0 = new float[3];
    left2List0[0] = 325 * ScreenScale.scale;
    left2List0[1] = 325 * ScreenScale.scale;
    left2List0[2] = 325 * ScreenScale.scale;
    left2List1[0] = 388 * ScreenScale.scale;
    left2List1[1] = 388 * ScreenScale.scale;
    left2List1[2] = 388 * ScreenScale.scale;
    top2List0[0] = 441 * ScreenScale.scale;
    top2List0[1] = 441 * ScreenScale.scale;
    top2List0[2] = 441 * ScreenScale.scale;
    right2List0[0] = 366 * ScreenScale.scale;
    right2List0[1] = 436 * ScreenScale.scale;
    right2List0[2] = 501 * ScreenScale.scale;
    bottom2List0[0] = 398 * ScreenScale.scale;
    bottom2List0[1] = 467 * ScreenScale.scale;
    bottom2List0[2] = 533 * ScreenScale.scale;
    // The kg symbol indices come from bonusRoll's range 0 to 15, which matches the sixteen
    // kgSymbols entries.
    for (int i = 0; i < order2.length; i++)
    {
      int k = order2[i];
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left2List0[k] },
          new float[]
          { right2List0[k] },
          new int[]
          { kgSymbols[kgSymbolIndices1[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left2List1[k] },
          new float[]
          { right2List0[k] },
          new int[]
          { kgSymbols[kgSymbolIndices2[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      result.tracks.add(new TrackData(i < prizeCounts[1],
          1,
          new float[]
          { top2List0[k] },
          new float[]
          { bottom2List0[k] },
          new String[]
          { String.format(FormatStrings.numberFormat, kgPrizes[i]) },
          new float[]
          { (ScreenScale.scale * 35) },
          new float[]
          { ScratchCard.scaleFor(ScratchCard.scaleTable, kgPrizes[i]) },
          new int[]
          { Color.BLACK, }));
    }

    // Eight slots for the million area. The first four share one right and bottom value and the
    // last four another, so the shuffle can move an entry between the two groups.
    int[] order3 = ScratchCard.shuffle(new int[]
    { 0, 1, 2, 3, 4, 5, 6, 7 });
    float[] left3List0 = new float[8], top3List0 = new float[8];
    float[] right3List0 = new float[8], bottom3List0 = new float[8];
    left3List0[0] = 153 * ScreenScale.scale;
    left3List0[1] = 251 * ScreenScale.scale;
    left3List0[2] = 350 * ScreenScale.scale;
    left3List0[3] = 451 * ScreenScale.scale;
    left3List0[4] = 153 * ScreenScale.scale;
    left3List0[5] = 251 * ScreenScale.scale;
    left3List0[6] = 350 * ScreenScale.scale;
    left3List0[7] = 451 * ScreenScale.scale;
    top3List0[0] = 137 * ScreenScale.scale;
    top3List0[1] = 235 * ScreenScale.scale;
    top3List0[2] = 334 * ScreenScale.scale;
    top3List0[3] = 435 * ScreenScale.scale;
    top3List0[4] = 137 * ScreenScale.scale;
    top3List0[5] = 235 * ScreenScale.scale;
    top3List0[6] = 334 * ScreenScale.scale;
    top3List0[7] = 435 * ScreenScale.scale;
    right3List0[0] = 652 * ScreenScale.scale;
    right3List0[1] = 652 * ScreenScale.scale;
    right3List0[2] = 652 * ScreenScale.scale;
    right3List0[3] = 652 * ScreenScale.scale;
    right3List0[4] = 743 * ScreenScale.scale;
    right3List0[5] = 743 * ScreenScale.scale;
    right3List0[6] = 743 * ScreenScale.scale;
    right3List0[7] = 743 * ScreenScale.scale;
    bottom3List0[0] = 731 * ScreenScale.scale;
    bottom3List0[1] = 731 * ScreenScale.scale;
    bottom3List0[2] = 731 * ScreenScale.scale;
    bottom3List0[3] = 731 * ScreenScale.scale;
    bottom3List0[4] = 822 * ScreenScale.scale;
    bottom3List0[5] = 822 * ScreenScale.scale;
    bottom3List0[6] = 822 * ScreenScale.scale;
    bottom3List0[7] = 822 * ScreenScale.scale;
    for (int i = 0; i < order3.length; i++)
    {
      int k = order3[i];
      // These slots use millionSymbolIndices2 and millionPrizes2; the two entries in
      // millionSymbolIndices1 go to the fixed tracks after this loop.
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left3List0[k] },
          new float[]
          { right3List0[k] },
          new int[]
          { millionSymbols[millionSymbolIndices2[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      result.tracks.add(new TrackData(i < prizeCounts[2],
          1,
          new float[]
          { top3List0[k] },
          new float[]
          { bottom3List0[k] },
          new String[]
          { String.format(FormatStrings.numberFormat, millionPrizes2[i]) },
          new float[]
          { (ScreenScale.scale * 35) },
          new float[]
          { ScratchCard.scaleFor(ScratchCard.scaleTable, millionPrizes2[i]) },
          new int[]
          { Color.BLACK, }));
    }

    {
      // Not shuffled: the two symbols from millionSymbolIndices1 always sit at these fixed
      // positions, sharing 55 and differing in the second value, 671 against 753.
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { 55 * ScreenScale.scale },
          new float[]
          { 671 * ScreenScale.scale },
          new int[]
          { millionSymbols[millionSymbolIndices1[0]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
    }

    {
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { 55 * ScreenScale.scale },
          new float[]
          { 753 * ScreenScale.scale },
          new int[]
          { millionSymbols[millionSymbolIndices1[1]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
    }

    // Number pairs are drawn at left values 63 and 126 in the same slot, so a pair whose indices
    // sum to 8 stays side by side.
    int[] order4 = ScratchCard.shuffle(new int[]
    { 0, 1, 2 });
    float[] left4List0 = new float[3], top4List0 = new float[3], left4List1 = new float[3];
    float[] right4List0 = new float[3], bottom4List0 = new float[3];
    left4List0[0] = 63 * ScreenScale.scale;
    left4List0[1] = 63 * ScreenScale.scale;
    left4List0[2] = 63 * ScreenScale.scale;
    left4List1[0] = 126 * ScreenScale.scale;
    left4List1[1] = 126 * ScreenScale.scale;
    left4List1[2] = 126 * ScreenScale.scale;
    top4List0[0] = 173 * ScreenScale.scale;
    top4List0[1] = 173 * ScreenScale.scale;
    top4List0[2] = 173 * ScreenScale.scale;
    right4List0[0] = 912 * ScreenScale.scale;
    right4List0[1] = 983 * ScreenScale.scale;
    right4List0[2] = 1054 * ScreenScale.scale;
    bottom4List0[0] = 948 * ScreenScale.scale;
    bottom4List0[1] = 1018 * ScreenScale.scale;
    bottom4List0[2] = 1088 * ScreenScale.scale;
    for (int i = 0; i < order4.length; i++)
    {
      int k = order4[i];
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left4List0[k] },
          new float[]
          { right4List0[k] },
          new int[]
          { numberSymbols[numberSymbols1[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left4List1[k] },
          new float[]
          { right4List0[k] },
          new int[]
          { numberSymbols[numberSymbols2[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      // Flagged only for the first prizeCounts[3] rows, the same rows whose pairs were forced to
      // sum to 8.
      result.tracks.add(new TrackData(i < prizeCounts[3],
          1,
          new float[]
          { top4List0[k] },
          new float[]
          { bottom4List0[k] },
          new String[]
          { String.format(FormatStrings.numberFormat, numberPrizes[i]) },
          new float[]
          { (ScreenScale.scale * 35) },
          new float[]
          { ScratchCard.scaleFor(ScratchCard.scaleTable, numberPrizes[i]) },
          new int[]
          { Color.BLACK, }));
    }

    // Same layout as the number area with offsets 321 and 384. Matching bonus indices stay in one
    // slot, so a winning pair shows two identical symbols together.
    int[] order5 = ScratchCard.shuffle(new int[]
    { 0, 1, 2 });
    float[] left5List0 = new float[3], top5List0 = new float[3], left5List1 = new float[3];
    float[] right5List0 = new float[3], bottom5List0 = new float[3];
    left5List0[0] = 321 * ScreenScale.scale;
    left5List0[1] = 321 * ScreenScale.scale;
    left5List0[2] = 321 * ScreenScale.scale;
    left5List1[0] = 384 * ScreenScale.scale;
    left5List1[1] = 384 * ScreenScale.scale;
    left5List1[2] = 384 * ScreenScale.scale;
    top5List0[0] = 437 * ScreenScale.scale;
    top5List0[1] = 437 * ScreenScale.scale;
    top5List0[2] = 437 * ScreenScale.scale;
    right5List0[0] = 912 * ScreenScale.scale;
    right5List0[1] = 983 * ScreenScale.scale;
    right5List0[2] = 1054 * ScreenScale.scale;
    bottom5List0[0] = 948 * ScreenScale.scale;
    bottom5List0[1] = 1018 * ScreenScale.scale;
    bottom5List0[2] = 1088 * ScreenScale.scale;
    for (int i = 0; i < order5.length; i++)
    {
      int k = order5[i];
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left5List0[k] },
          new float[]
          { right5List0[k] },
          new int[]
          { millionBonusSymbols[bonusSymbolIndices1[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      result.tracks.add(new TrackData(false,
          1,
          new float[]
          { left5List1[k] },
          new float[]
          { right5List0[k] },
          new int[]
          { millionBonusSymbols[bonusSymbolIndices2[i]] },
          new float[]
          { 0 },
          new int[]
          { 0 }));
      result.tracks.add(new TrackData(i < prizeCounts[4],
          1,
          new float[]
          { top5List0[k] },
          new float[]
          { bottom5List0[k] },
          new String[]
          { String.format(FormatStrings.numberFormat, bonusPrizes[i]) },
          new float[]
          { (ScreenScale.scale * 35) },
          new float[]
          { ScratchCard.scaleFor(ScratchCard.scaleTable, bonusPrizes[i]) },
          new int[]
          { Color.BLACK, }));
    }

    // The serial multiplies a random value from 1 to 999999999 by prizeChance. The int product may
    // wrap, and Math.abs with % 1000000000 bring it back to a non-negative value of at most nine
    // digits before serialFormat is applied.
    result.tracks.add(new TrackData(false,
        1,
        new float[]
        { 398 * ScreenScale.scale },
        new float[]
        { 1191 * ScreenScale.scale },
        new String[]
        { String.format(FormatStrings.serialFormat,
            Math.abs((GameState.random.nextInt(999999999) + 1) * prizeChance)
                % 1000000000) },
        textSizesList,
        new int[]
        { Color.BLACK }));

    // For a loss, winAmount is still the 0 set in the draw loop, so the prize stored here is 0.
    result.setWon(winning);
    result.setPrize(ScratchCard.winAmount);

    return result;
  }

  /**
   * Delegates to the static builder, so calling this on any instance changes winAmount for every
   * instance.
   */
  @Override
  public CardResult createResult(Context contextIn, int cardStyleIn, int cardTypeIn)
  {
    return generateBoard(contextIn, cardStyleIn, cardTypeIn);
  }

  @Override
  public int getScratchStyle()
  {
    return 40;
  }

  @Override
  public int getPrice()
  {
    return 1000;
  }

  /**
   * Returns the full product from the drawn row, for example 2000 for row {5, 400}, and not the
   * base prize shown in the areas.
   */
  @Override
  public int getPrize()
  {
    return ScratchCard.winAmount;
  }

  @Override
  public float getCardSymbols()
  {
    return 2.0F;
  }

  @Override
  public float getCardPrizes()
  {
    return 4.0F;
  }

  @Override
  public int getCardLayout()
  {
    return 561;
  }

  @Override
  public int getNameRes()
  {
    return R.string.card_name_4million;
  }

  @Override
  public int getCoverRes()
  {
    return R.drawable.card_400_million_ori;
  }

  @Override
  public int getCardRes()
  {
    return R.drawable.card_400_million_final;
  }

  @Override
  public int getImageRes()
  {
    return R.drawable.card_400_million_snap;
  }
}
