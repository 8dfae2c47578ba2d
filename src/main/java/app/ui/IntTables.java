package app.ui;

/**
 * Reward-video gifts by locale group (first 5551, second 5552, third the others): rows of {kind,
 * amount, card id}, kind 80000 coins, 80001 diamonds, 80002 cards of that id, 80003 lucky tickets,
 * 80004 super tickets.
 */
public class IntTables {
    public static final int[][] firstTable = new int[][] {
            {80000, 5000, 0}, {80001, 10, 0}, {80002, 5, 93}, {80003, 3, 0},
            {80000, 10000, 0}, {80002, 5, 84}, {80001, 20, 0}, {80004, 1, 0},
            {80000, 50000, 0}, {80002, 10, 102}, {80003, 10, 0}, {80001, 100, 0} };
    public static final int[][] secondTable = new int[][] {
            {80000, 5000, 0}, {80001, 10, 0}, {80002, 5, 89}, {80003, 3, 0},
            {80000, 10000, 0}, {80002, 5, 87}, {80001, 20, 0}, {80004, 1, 0},
            {80000, 50000, 0}, {80002, 10, 82}, {80003, 10, 0}, {80001, 100, 0} };
    public static final int[][] thirdTable = new int[][] {
            {80000, 5000, 0}, {80001, 10, 0}, {80002, 5, 86}, {80003, 3, 0},
            {80000, 10000, 0}, {80002, 5, 98}, {80001, 20, 0}, {80004, 1, 0},
            {80000, 50000, 0}, {80002, 10, 101}, {80003, 10, 0}, {80001, 100, 0} };
}
