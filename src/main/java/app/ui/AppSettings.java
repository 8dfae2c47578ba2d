/*
 * Holds the player's switches as static fields. They start at these defaults, with vibration off
 * and the other switches on, until stored values overwrite them.
 */
package app.ui;

/**
 * The player's settings as the game reads them, mirrored from USER_DATA.
 */
public class AppSettings {
    public static boolean musicOn = true;
    public static boolean soundOn = true;
    public static boolean vibrationOn = false;
    public static boolean quotesOn = true;
    public static boolean scratchEffectOn = true;
    public static boolean autoMarkOn = true;

    public static int littleMaryCount = 0;
    public static long lobbyStartTime = 0;
}
