/*
 * Holds the casino card's format patterns as mutable statics; serialFormat zero-pads to six
 * digits.
 */
package app.scratch;

/**
 * Format patterns of the casino card's texts: amountFormat for its symbol numbers, percentFormat
 * for the prize amounts.
 */
public class MessageFormats {
    public static String amountFormat = "%d";
    public static String percentFormat = "$%,d";
    public static String serialFormat = "%06d";
}
