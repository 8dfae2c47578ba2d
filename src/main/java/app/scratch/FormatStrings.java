/*
 * Holds the shared, mutable String.format patterns for money, counts, serials and symbol numbers.
 * It also computes the local-midnight stamps that decide when a new day starts.
 */
package app.scratch;

import java.util.Calendar;

/**
 * Format patterns for the texts the game shows, and the day stamps of the daily rules.
 */
public class FormatStrings {
    /**
     * %,d groups thousands in the default locale's style, so 1234567 shows as $1,234,567 in
     * English locales.
     */
    public static String moneyFormat = "$%,d";
    public static String numberFormat = "%,d";
    public static String numberPattern = "%,d";
    public static String amountFormat = "$%,d";
    public static String countFormat = "x%d";
    public static String cardFormat = "x%d";
    public static String cardValueFormat = "x%d";
    public static String prizeNumberFormat = "x%d";
    public static String rewardFormat = "$%,d";
    public static String AMOUNT = "$%,d";
    public static String AMOUNT_FORMAT = "$%,d";
    public static String prizeAmount = "$%,d";
    /**
     * %06d zero-pads to six digits, so 42 becomes 000042; longer numbers are not cut.
     */
    public static String SERIAL = "%06d";
    public static String SERIAL_FORMAT = "%06d";
    public static String serialFormat = "%06d";
    public static String serialNumber = "%06d";
    public static String ticketNumber = "%06d";
    public static String cardNumberFormat = "%06d";
    public static String codeFormat = "%06d";
    public static String totalFormat = "%06d";
    public static String NUMBER_FORMAT = "%02d";
    public static String symbolNumber = "%d";
    public static String symbolFormat = "%d";
    public static String cellNumber = "%d";
    public static String multiplierFormat = "x%d";

    /** The start of today, local time, in milliseconds. */
    public static long getTodayTimestamp() {
        // Uses the device's default time zone, so the stamp moves if the zone changes.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The day before today: a player with no stored login day logs in on a new day. */
    public static long getInitialLoginTimestamp() {
        // Exactly 24 hours before today's stamp, so it always compares as an earlier day.
        return getTodayTimestamp() - 86400000L;
    }
}
