package app.ui;

public class IntTables {
    public static final int[][] firstTable = new int[][] { };
    public static final int[][] secondTable = new int[][] { };
    public static final int[][] thirdTable = new int[][] { };
}
