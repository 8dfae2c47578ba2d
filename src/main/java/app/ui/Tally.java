/*
 * Public counters for wins, losses and draws, starting at zero.
 */
package app.ui;

public class Tally {
	public int wins;
	public int losses;
	public int draws;
}
