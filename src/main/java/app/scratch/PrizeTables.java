/*
 * Fixed prize tables for the lobby wheel, grouped by prize kind, each kind with a normal set and a
 * larger extra set.
 */
package app.scratch;

/**
 * Prizes of the lobby's wheel. Card prizes are {card id, count} rows of the cards a locale group's
 * store lists (featured 5550, special 5551, bonus 5552); the side tables fill wheel cells 2 and 8
 * and the extra tables the cells beside the target, with larger amounts.
 */
public class PrizeTables {
    /**
     * Each row is {card id, count}. The featured, special and bonus sets list eight rows each, and
     * some card ids appear in more than one set.
     */
    public static final int[][] featuredCardPrizes = {{86, 5}, {82, 5}, {100, 5}, {98, 3}, {99, 2}, {85, 2}, {101, 1}, {97, 1}};
    public static final int[][] specialCardPrizes = {{93, 5}, {84, 5}, {96, 3}, {82, 5}, {102, 2}, {100, 5}, {92, 2}, {86, 5}};
    public static final int[][] bonusCardPrizes = {{89, 5}, {86, 5}, {87, 3}, {100, 5}, {82, 5}, {98, 3}, {99, 2}, {97, 1}};
    /**
     * Side rows pay 50 or 100 of one card, far above the 1 to 5 of the main rows.
     */
    public static final int[][] featuredSideCardPrizes = {{86, 50}, {82, 50}, {98, 50}, {101, 100}};
    public static final int[][] specialSideCardPrizes = {{93, 50}, {84, 50}, {102, 50}, {92, 100}};
    public static final int[][] bonusSideCardPrizes = {{89, 50}, {87, 50}, {86, 50}, {97, 100}};
    /**
     * final fixes only the array references; their entries can still be changed at run time.
     */
    public static final int[] coinPrizes = {10000, 20000, 30000, 50000};
    public static final int[] extraCoinPrizes = {100000, 200000, 500000};
    public static final int[] diamondPrizes = {5, 10, 20};
    public static final int[] extraDiamondPrizes = {50, 100, 200};
    public static final int[] luckyTicketPrizes = {1, 2, 3};
    public static final int[] extraLuckyTicketPrizes = {5, 10};
    public static final int[] superTicketPrizes = {1, 2};
    public static final int[] extraSuperTicketPrizes = {5, 10};
}
