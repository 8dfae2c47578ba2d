package app.scratch;

/**
 * Prizes of the lobby's wheel. Card prizes are {card id, count} rows of the cards a locale group's
 * store lists (featured 5550, special 5551, bonus 5552); the side tables fill wheel cells 2 and 8
 * and the extra tables the cells beside the target, with larger amounts.
 */
public class PrizeTables {
    public static final int[][] featuredCardPrizes = {{84, 5}, {85, 5}, {86, 5}, {92, 3}, {98, 2}, {100, 2}, {101, 1}, {102, 1}};
    public static final int[][] specialCardPrizes = {{99, 5}, {93, 5}, {96, 3}, {85, 5}, {97, 2}, {86, 5}, {82, 2}, {84, 5}};
    public static final int[][] bonusCardPrizes = {{87, 5}, {84, 5}, {89, 3}, {86, 5}, {85, 5}, {92, 3}, {98, 2}, {102, 1}};
    public static final int[][] featuredSideCardPrizes = {{84, 50}, {85, 50}, {92, 50}, {101, 100}};
    public static final int[][] specialSideCardPrizes = {{99, 50}, {93, 50}, {97, 50}, {82, 100}};
    public static final int[][] bonusSideCardPrizes = {{87, 50}, {89, 50}, {84, 50}, {102, 100}};
    public static final int[] coinPrizes = {10000, 20000, 30000, 50000};
    public static final int[] extraCoinPrizes = {100000, 200000, 500000};
    public static final int[] diamondPrizes = {5, 10, 20};
    public static final int[] extraDiamondPrizes = {50, 100, 200};
    public static final int[] luckyTicketPrizes = {1, 2, 3};
    public static final int[] extraLuckyTicketPrizes = {5, 10};
    public static final int[] superTicketPrizes = {1, 2};
    public static final int[] extraSuperTicketPrizes = {5, 10};
}
