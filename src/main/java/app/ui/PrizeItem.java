/*
 * An immutable value for one prize-list row: its fields are set once in the constructor and read
 * through getters.
 */
package app.ui;

/**
 * One row of the prize list: the prize text, its rank and whether the player has won it.
 */
public class PrizeItem {
    private final String name;
    private final int number;
    private final boolean won;

    public PrizeItem(String name, int number, boolean won) {
        this.name = name;
        this.number = number;
        this.won = won;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public boolean isWon() {
        return won;
    }
}
