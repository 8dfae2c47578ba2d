/*
 * Keeps the game's saved player state and some device helpers in static methods, storing
 * everything in the private "USER_DATA" shared preferences. Money, diamond and ticket balances are
 * written with formatAmount and read with parseAmount, which split a long into four mixed-radix
 * parts using the weight fields, so every reader and writer of those keys depends on the weights
 * staying the same. Card holdings, prize lists and daily statistics are kept as colon- and
 * semicolon-separated strings that are parsed on each read and rewritten whole on each change,
 * with locale-group defaults when nothing is stored. Day-based counters compare FormatStrings day
 * timestamps with stored ones. Music, the SoundPool and the vibrator live in static fields, so
 * playMusic has to create a player before pause, resume or stop can act on it.
 */
package app.scratch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.ui.AppSettings;
import app.ui.IntTables;

public class GameState {
    /**
     * One Random shared by the whole process, so every user of it draws from the same sequence.
     */
    public static final Random random = new Random();

    /**
     * Radixes for the stored amount strings: formatAmount divides by these and parseAmount
     * multiplies them back. Changing a value makes strings saved under the old value parse to
     * different numbers.
     */
    public static int weightA = 107;
    public static int weightB = 13;
    public static int weightC = 3;

    /**
     * Set by any SoundPool load-complete callback, whatever status that callback reports, and
     * never cleared, so it only shows that at least one load has finished.
     */
    public static boolean soundLoaded = false;
    public static SoundPool soundPool;
    private static MediaPlayer musicPlayer;

    private static int loadedSoundId;

    public static Vibrator vibrator;

    static {
        // The pool plays at most 3 streams at once on the music stream. Creating it in the static
        // initializer means it exists before loadSound can be called.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                soundLoaded = true;
            }
        });
    }

    /**
     * Wraps the current default handler instead of replacing it, so crashes on ordinary threads
     * still reach it. Each call adds another wrapper around the handler installed before it.
     */
    public static void installCrashFilter() {
        final Thread.UncaughtExceptionHandler dueh = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Uncaught exceptions on threads whose name starts with "AdWorker" are only logged
                // as warnings, so those threads can die without taking the process down.
                if (t.getName().startsWith("AdWorker")) {
                    Log.w("ADMOB", "AdWorker thread thrown an exception.", e);
                } else {
                    if (dueh != null) {
                        dueh.uncaughtException(t, e);
                    } else {
                        // With no earlier handler to pass to, the exception is wrapped and
                        // rethrown on the failing thread.
                        throw new RuntimeException("No default uncaught exception handler.", e);
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null context. Otherwise it depends only on whether the package manager
     * can resolve the name.
     */
    public static boolean isPackageInstalled(Context ctx, String packagePath) {
        if (ctx == null)
            return false;
        try {
            PackageManager mPackageManager = ctx.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent; the return
            // value is not needed, only the fact that no exception was thrown.
            mPackageManager.getPackageInfo(packagePath, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Read-only check. It is true only when today's FormatStrings timestamp is strictly greater
     * than the stored last-login day, and when nothing is stored it compares against
     * FormatStrings' initial login timestamp.
     */
    public static boolean isDayChanged(Context context) {
        if (context == null)
            return false;

        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            long last = settings.getLong("LAST_LOGIN_DAY_TIMESTAMP", FormatStrings.getInitialLoginTimestamp());
            if (FormatStrings.getTodayTimestamp() > last) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works from physical size, not from pixels. Example: 1080x1920 at 400 dpi gives 2.7 by 4.8
     * inches, about a 5.51-inch diagonal, so the result is false.
     */
    public static boolean isLargeScreen(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float widthInInches = metrics.widthPixels / metrics.xdpi;
            float heightInInches = metrics.heightPixels / metrics.ydpi;

            double diagonalInInches = Math.sqrt(Math.pow(widthInInches, 2) + Math.pow(heightInInches, 2));

            if (diagonalInInches >= 6.0)
                return true;
            else
                return false;
        } catch (Throwable e) {
            // Any failure, including a null context, counts as not large.
            Log.d("TEST", "Failed to compute screen size", e);
            return false;
        }
    }

    /**
     * Mixed-radix split that parseAmount reverses. Example: 1000 becomes 9 (1000/107, remainder
     * 37), 2 (37/13, remainder 11), 3 (11/3) and 2, giving "9a;2b;3c;2". Java division truncates
     * toward zero, so -1 becomes "0a;0b;0c;-1".
     */
    public static String formatAmount(long amount) {
        StringBuffer sb = new StringBuffer();
        long a = amount / weightA;
        long b = amount % weightA / weightB;
        long c = amount % weightA % weightB / 3;
        long d = amount % weightA % weightB % 3;
        sb.append(a).append("a;").append(b).append("b;").append(c).append("c;").append(d);
        return sb.toString();
    }

    /**
     * Expects at least four ';'-separated parts. Fewer parts throw ArrayIndexOutOfBoundsException,
     * and non-numeric parts throw NumberFormatException. Example: "9a;2b;3c;2" gives 9*107 + 2*13
     * + 3*3 + 2 = 1000.
     */
    public static long parseAmount(String stored) {
        String[] parts = stored.split(";");
        String a = parts[0].replace("a", "");
        String b = parts[1].replace("b", "");
        String c = parts[2].replace("c", "");
        return Long.valueOf(a) * weightA + Long.valueOf(b) * weightB + Long.valueOf(c) * weightC + Long.valueOf(parts[3]);
    }

    /**
     * Creates a new prepared player each call and overwrites the static reference without starting
     * playback; resumeMusic is what starts it.
     */
    public static void playMusic(Context context, int resId) {
        try {
            // MediaPlayer.create returns null when it fails, and the following setLooping then
            // throws; the catch below absorbs that, so the method fails silently.
            musicPlayer = MediaPlayer.create(context, resId);
            musicPlayer.setLooping(true);
            // On completion a looping player rewinds to the start, and a non-looping one frees its
            // resources.
            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp.isLooping()) {
                        mp.seekTo(0);
                    } else {
                        mp.reset();
                        mp.release();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseMusic() {
        try {
            if (musicPlayer != null) {
                // Looping is turned off before pausing, so resumeMusic has to switch it back on.
                musicPlayer.setLooping(false);
                musicPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores looping and starts or continues the current player. It does nothing until playMusic
     * has created one.
     */
    public static void resumeMusic() {
        if (musicPlayer != null) {
            try {
                musicPlayer.setLooping(true);
                musicPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void stopMusic() {
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.reset();
                // After release the player cannot be reused, so music can only play again once
                // playMusic creates a new instance.
                musicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw MONEY string unparsed. When MONEY was never written, the copied default
     * parses to -1.
     */
    public static void saveLastMoney(Context context) {
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            String money = settings.getString("MONEY", "0a;0b;0c;-1");
            settings.edit().putString("LAST_MONEY", money).apply();
        }
    }

    /**
     * Serialises the map as "key:value:key:value" in HashMap iteration order. An empty map is
     * stored as an empty string, which loads back as an empty map rather than the locale default.
     */
    public static void saveMyCard(Context context, HashMap<Integer, Integer> myCardMap) {
        if (context == null || myCardMap == null)
            return;
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<Integer, Integer>> iterator = myCardMap.entrySet().iterator();
        boolean first = true;
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> e = iterator.next();
            if (first) {
                first = false;
                sb.append(e.getKey());
                sb.append(":");
                sb.append(e.getValue());
            } else {
                sb.append(":");
                sb.append(e.getKey());
                sb.append(":");
                sb.append(e.getValue());
            }
            // Each entry is removed as it is written, so the caller's map is empty when this
            // method returns.
            iterator.remove();
        }
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            settings.edit().putString("MYCARD", sb.toString()).apply();
        }
    }

    // 5550 = default group, 5551 = Chinese, 5552 = Polish, 5553 = German
    public static int getLocaleGroup() {
        // Locale.toString gives forms such as "zh_TW" or "de_DE". Any other Chinese region, for
        // example "zh_SG", falls through to the default group.
        String locale = Locale.getDefault().toString();
        try {
            if (locale.startsWith("zh_TW"))
                return 5551;
            else if (locale.startsWith("zh_CN"))
                return 5551;
            else if (locale.startsWith("zh_HK"))
                return 5551;
            else if (locale.startsWith("pl"))
                return 5552;
            else if (locale.startsWith("de"))
                return 5553;
            else
                return 5550;
        } catch (Exception e) {
            return 5550;
        }
    }

    /**
     * A null context counts as a changed day, unlike isDayChanged, which returns false.
     */
    public static boolean isDayChangedSince(Context context) {
        if (context == null)
            return true;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long last = settings.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0L);
        if (last == 0L) {
            // Stores the initial timestamp for later calls, but this call still compares today
            // against the 0 it read.
            setLastLoginDayTimestamp(context, FormatStrings.getInitialLoginTimestamp());

        }
        if (FormatStrings.getTodayTimestamp() > last) {
            return true;
        }
        return false;
    }

    /**
     * On a new day the login counter steps up to 20 and then starts again at 1. Example: 19
     * becomes 20, and 20 becomes 1.
     */
    public static void recordDailyLogin(Context context) {
        if (context == null)
            return;

        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            long last = settings.getLong("LAST_LOGIN_DAY_TIMESTAMP", FormatStrings.getInitialLoginTimestamp());
            long today = FormatStrings.getTodayTimestamp();

            int loginDays = settings.getInt("LOGIN_DAYS", 0);
            if (today > last) {
                if (loginDays < 20) {
                    loginDays++;
                } else {
                    loginDays = 1;
                }
                settings.edit().putInt("LOGIN_DAYS", loginDays).apply();
            }
            // The day stamp is rewritten on every call, including on a day that has already been
            // recorded.
            settings.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", today).apply();
        }
    }

    public static long getDiamondBalance(final Context context) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // With no DIAMOND stored, the default string parses to -1, not 0.
        String val = settings.getString("DIAMOND", "0a;0b;0c;-1");
        return parseAmount(val);
    }

    public static long getMoneyBalance(final Context context) {
        if (context == null)
            return 0L;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // With no MONEY stored, this also returns -1, while addMoney treats the same missing key
        // as 0.
        String val = settings.getString("MONEY", "0a;0b;0c;-1");
        return parseAmount(val);
    }

    /**
     * Returns card ids ordered by held quantity, highest first. Example: {3:5, 7:9} gives [7, 3].
     * A null context gives null.
     */
    public static int[] getSortedCardIds(Context context) {
        HashMap<Integer, Integer> map = loadMyCardMap(context);
        if (map == null)
            return null;
        int size = map.size();
        int[] ids = new int[size];
        int[] values = new int[size];
        int i = 0;
        Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> e = iterator.next();
            ids[i] = e.getKey();
            values[i] = e.getValue();
            i++;
            iterator.remove();
        }
        // The map has already been drained into the parallel arrays, and sortPairs reorders both
        // of them in place.
        sortPairs(ids, values);
        return ids;
    }

    /**
     * Looks up one card's quantity in the stored string. If nothing is stored, it uses the same
     * locale default as loadMyCardMap. Example: in group 5550 with nothing saved, key 85 gives 10.
     */
    public static int getMyCardValue(final Context context, int key) {
        if (context == null) {
            return 0;
        }
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            int group = getLocaleGroup();
            String def = null;
            switch (group) {
                case 5550:
                    // Pairs of card id and quantity. Groups 5550, 5551 and 5552 each have their
                    // own list, and any other group uses the 5550 list.
                    def = "84:10:85:10:86:10:92:10:98:10:100:10:101:10:102:10:99:10:93:10:96:10:97:10";
                    break;
                case 5551:
                    def = "82:20:5:20:3:20:79:20:6:20:8:20";
                    break;
                case 5552:
                    def = "84:10:85:10:86:10:92:10:98:10:100:10:101:10:102:10:99:10:93:10:96:10:97:10:87:10:89:10";
                    break;
                default:
                    def = "84:10:85:10:86:10:92:10:98:10:100:10:101:10:102:10:99:10:93:10:96:10:97:10";
            }
            String mycard = settings.getString("MYCARD", def);
            if (mycard != null) {
                String[] params = mycard.split(":");
                // Integer division drops a trailing unpaired element.
                int size = params.length / 2;
                for (int i = 0; i < size; i++) {
                    int k = i * 2;
                    // The first matching pair wins, and a key with no pair gives 0. A non-numeric
                    // element throws NumberFormatException.
                    if (key == Integer.valueOf(params[k])) {
                        return Integer.valueOf(params[++k]);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns a fresh mutable map built from the stored string, or from the locale default when
     * nothing is stored. If a key repeats, the later pair overwrites the earlier one.
     */
    public static HashMap<Integer, Integer> loadMyCardMap(final Context context) {
        if (context == null) {
            return null;
        }
        HashMap<Integer, Integer> map = null;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            int group = getLocaleGroup();
            String def = null;
            switch (group) {
                case 5550:
                    def = "84:10:85:10:86:10:92:10:98:10:100:10:101:10:102:10:99:10:93:10:96:10:97:10";
                    break;
                case 5551:
                    def = "82:20:5:20:3:20:79:20:6:20:8:20";
                    break;
                case 5552:
                    def = "84:10:85:10:86:10:92:10:98:10:100:10:101:10:102:10:99:10:93:10:96:10:97:10:87:10:89:10";
                    break;
                default:
                    def = "84:10:85:10:86:10:92:10:98:10:100:10:101:10:102:10:99:10:93:10:96:10:97:10";
            }
            String mycard = settings.getString("MYCARD", def);
            if (mycard != null) {
                map = new HashMap<Integer, Integer>();
                String[] params = mycard.split(":");
                int size = params.length / 2;
                for (int i = 0; i < size; i++) {
                    int k = i * 2;
                    map.put(Integer.valueOf(params[k]), Integer.valueOf(params[++k]));
                }
            }
        }
        return map;
    }

    /**
     * Stores the balance in the mixed-radix form that getMoneyBalance parses back.
     */
    public static void setMoney(final Context context, final long value) {
        if (context == null)
            return;
        long finalValue = value;
        if (value > Long.MAX_VALUE) {
            finalValue = Long.MAX_VALUE;
        }
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putString("MONEY", formatAmount(finalValue)).apply();
    }

    public static void setDiamond(final Context context, final long value) {
        if (context == null)
            return;
        long finalValue = value;
        if (value > Long.MAX_VALUE) {
            finalValue = Long.MAX_VALUE;
        }
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putString("DIAMOND", formatAmount(finalValue)).apply();
    }

    // ticketType: 7771 = lucky tickets, 7772 = super tickets
    public static void setTicketBalance(final Context context, int ticketType, long value) {
        if (context == null)
            return;

        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        switch (ticketType) {
            case 7771:
                settings.edit().putString("LUCKY_TICKETS", formatAmount(value)).commit();
                break;
            case 7772:
                settings.edit().putString("SUPER_TICKETS", formatAmount(value)).commit();
                break;
        }
    }

    public static void addTickets(final Context context, int ticketType, long value) {
        if (context == null)
            return;
        // Read-modify-write: the new balance is the parsed current balance plus value, so a
        // negative value lowers it.
        setTicketBalance(context, ticketType, getTicketBalance(context, ticketType) + value);
    }

    /**
     * Stored as a plain long, unlike the mixed-radix balance strings.
     */
    public static void setUsedLuckyTickets(final Context context, long luckyTickets) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putLong("USED_LUCKY_TICKETS", luckyTickets).apply();
    }

    public static long getUsedLuckyTickets(final Context context) {
        if (context == null)
            return 0L;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getLong("USED_LUCKY_TICKETS", 0L);
    }

    public static void setUsedSuperTickets(final Context context, long superTickets) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putLong("USED_SUPER_TICKETS", superTickets).apply();
    }

    public static long getUsedSuperTickets(final Context context) {
        if (context == null)
            return 0L;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getLong("USED_SUPER_TICKETS", 0L);
    }

    public static long getTicketBalance(final Context context, int ticketType) {
        if (context == null)
            return 0L;

        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // An unknown ticketType keeps this default, which parses to 0.
        String val = "0a;0b;0c;0";
        switch (ticketType) {
            case 7771:
                val = settings.getString("LUCKY_TICKETS", "0a;0b;0c;0");
                break;
            case 7772:
                val = settings.getString("SUPER_TICKETS", "0a;0b;0c;0");
                break;
        }
        return parseAmount(val);
    }

    /**
     * Returns the new total after storing it. A missing MONEY key starts from 0 here, because this
     * default ends in 0 rather than -1.
     */
    public static long addMoney(final Context context, long value) {
        if (context == null)
            return 0L;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String money = settings.getString("MONEY", "0a;0b;0c;0");
        long result = parseAmount(money) + value;
        if (result > Long.MAX_VALUE) {
            result = Long.MAX_VALUE;
        }
        settings.edit().putString("MONEY", formatAmount(result)).apply();
        return result;
    }

    /**
     * Same read-add-store pattern as addMoney, applied to the DIAMOND key. A missing key starts
     * from 0.
     */
    public static long addDiamond(final Context context, long value) {
        if (context == null)
            return 0L;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String diamond = settings.getString("DIAMOND", "0a;0b;0c;0");
        long result = parseAmount(diamond) + value;
        if (result > Long.MAX_VALUE) {
            result = Long.MAX_VALUE;
        }
        settings.edit().putString("DIAMOND", formatAmount(result)).apply();
        return result;
    }

    /**
     * Flips the stored music flag (default on) and the in-memory AppSettings copy together.
     */
    public static void toggleMusic(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            boolean wasOn = settings.getBoolean("MUSIC_SWITCH", true);
            settings.edit().putBoolean("MUSIC_SWITCH", !wasOn).commit();
            // Turning music off pauses and then releases the player.
            if (wasOn) {
                AppSettings.musicOn = false;
                pauseMusic();
                stopMusic();
            } else {
                AppSettings.musicOn = true;
                // Turning music on needs a new player because stopMusic released the old one.
                // playMusic must run before resumeMusic, since resumeMusic starts whatever player
                // the static field holds.
                playMusic(ctx, R.raw.soundoff);
                resumeMusic();
            }
        }
    }

    /**
     * Same flip pattern for sound effects, default on, keeping preferences and AppSettings in
     * step.
     */
    public static void toggleSound(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            boolean wasOn = settings.getBoolean("SOUND_SWITCH", true);
            settings.edit().putBoolean("SOUND_SWITCH", !wasOn).commit();
            AppSettings.soundOn = !wasOn;
        }
    }

    public static void toggleVibration(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            // Vibration defaults to off, unlike the other switches here.
            boolean wasOn = settings.getBoolean("VIBRATION_SWITCH", false);
            settings.edit().putBoolean("VIBRATION_SWITCH", !wasOn).commit();
            AppSettings.vibrationOn = !wasOn;
        }
    }

    /**
     * Uses apply rather than commit, so the write finishes in the background.
     */
    public static void toggleAutoMark(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            boolean wasOn = settings.getBoolean("AUTO_MARK_SWITCH", true);
            settings.edit().putBoolean("AUTO_MARK_SWITCH", !wasOn).apply();
            AppSettings.autoMarkOn = !wasOn;
        }
    }

    public static void toggleQuotes(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            boolean wasOn = settings.getBoolean("QUOTES_SWITCH", true);
            settings.edit().putBoolean("QUOTES_SWITCH", !wasOn).commit();
            AppSettings.quotesOn = !wasOn;
        }
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean isAutoMarkOn(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            return settings.getBoolean("AUTO_MARK_SWITCH", true);
        }
        return false;
    }

    public static void setLastLoginDayTimestamp(final Context context, long ts) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", ts).apply();
    }

    /**
     * On the first read it stores today's FormatStrings timestamp and returns it, so later
     * comparisons against today start out equal.
     */
    public static long getStatsTodayDate(Context context) {
        if (context == null)
            return 0L;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        long date = settings.getLong("STATS_TODAY_DATE", 0L);
        if (date == 0L) {
            date = FormatStrings.getTodayTimestamp();
            settings.edit().putLong("STATS_TODAY_DATE", date).apply();
        }
        return date;
    }

    public static void setStatsTodayDate(final Context context, long date) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putLong("STATS_TODAY_DATE", date).apply();
    }

    public static int getStatsTodayTopPrize(final Context context) {
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("STATS_TODAY_TOP_PRIZE", 0);
    }

    /**
     * Adds a possibly negative quantity to one card and saves the whole map. A count that drops to
     * exactly 0 removes the card; a negative count leaves the map unchanged. Returns the new
     * count, and needs a non-null context because the map is used directly.
     */
    public static int addCardQuantity(Context context, int cardValue, int quantity) {
        HashMap<Integer, Integer> cardMap = loadMyCardMap(context);
        int qt = 0;
        if (cardMap.containsKey(cardValue)) {
            qt = cardMap.get(cardValue);
        }
        qt = qt + quantity;
        if (qt > 0)
            cardMap.put(cardValue, qt);
        else if (qt == 0)
            cardMap.remove(cardValue);

        // saveMyCard empties the map it is given, which is fine here because cardMap is a local
        // copy.
        saveMyCard(context, cardMap);

        return qt;
    }

    public static int getStatsTodayTotalTickets(final Context context) {
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("STATS_TODAY_TOTAL_TICKETS", 0);
    }

    public static int getStatsTodayWinPrize(final Context context) {
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("STATS_TODAY_WIN_PRIZE", 0);
    }

    public static int getStatsTotalTickets(final Context context) {
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("STATS_TOTAL_TICKETS", 0);
    }

    public static int getStatsWinTimes(final Context context) {
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("STATS_WIN_TIMES", 0);
    }

    /**
     * Same day: the daily top prize keeps the larger value and the three totals add up. Example: a
     * stored total of 4 plus 3 tickets gives 7. A new day: all four values are replaced by the
     * arguments and the date moves to today.
     */
    public static void recordTodayStats(Context context, int topPrize, int totalTickets, int spendOnTickets, int winPrize) {
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // On the very first call getStatsTodayDate stores today, so this takes the adding branch
        // with zero totals.
        if (FormatStrings.getTodayTimestamp() == getStatsTodayDate(context)) {
            //check top prize
            int top = settings.getInt("STATS_TODAY_TOP_PRIZE", 0);
            if (topPrize > top) {
                settings.edit().putInt("STATS_TODAY_TOP_PRIZE", topPrize).apply();
            }
            //check total tickets
            int tt = settings.getInt("STATS_TODAY_TOTAL_TICKETS", 0);
            settings.edit().putInt("STATS_TODAY_TOTAL_TICKETS", tt + totalTickets).apply();

            int so = settings.getInt("STATS_TODAY_SPEND_ON_TICKETS", 0);
            settings.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", so + spendOnTickets).apply();

            int wp = settings.getInt("STATS_TODAY_WIN_PRIZE", 0);
            settings.edit().putInt("STATS_TODAY_WIN_PRIZE", wp + winPrize).apply();

        } else {
            // Each key gets its own editor and apply, so the four writes are not grouped into one.
            settings.edit().putInt("STATS_TODAY_TOP_PRIZE", topPrize).apply();

            settings.edit().putInt("STATS_TODAY_TOTAL_TICKETS", totalTickets).apply();

            settings.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", spendOnTickets).apply();

            settings.edit().putInt("STATS_TODAY_WIN_PRIZE", winPrize).apply();

            setStatsTodayDate(context, FormatStrings.getTodayTimestamp());
        }
    }

    /**
     * Zeroes the four daily counters only when the stored stats date differs from today, then
     * stamps today so the reset happens once per day.
     */
    public static void resetTodayStatsIfNewDay(Context context) {
        if (FormatStrings.getTodayTimestamp() != getStatsTodayDate(context)) {
            SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            settings.edit().putInt("STATS_TODAY_TOP_PRIZE", 0).apply();
            settings.edit().putInt("STATS_TODAY_TOTAL_TICKETS", 0).apply();
            settings.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", 0).apply();
            settings.edit().putInt("STATS_TODAY_WIN_PRIZE", 0).apply();
            setStatsTodayDate(context, FormatStrings.getTodayTimestamp());
        }
    }

    /**
     * Read-modify-write on the all-time ticket count.
     */
    public static void addStatsTotalTickets(final Context context, int tickets) {
        if (context == null)
            return;
        setStatsTotalTickets(context, getStatsTotalTickets(context) + tickets);
    }

    public static void setStatsTotalTickets(final Context context, int tickets) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putInt("STATS_TOTAL_TICKETS", tickets).apply();
    }

    /**
     * Adds win to the stored total; win can be any int, including 0 or negative.
     */
    public static void addStatsWinTimes(final Context context, int win) {
        if (context == null)
            return;
        int times = getStatsWinTimes(context) + win;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putInt("STATS_WIN_TIMES", times).apply();
    }

    /**
     * Writes a separate key from the daily top prize, and it is set outright rather than compared.
     */
    public static void setStatsTopPrize(final Context context, int topPrize) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putInt("STATS_TOP_PRIZE", topPrize).apply();
    }

    public static int getLittleMaryPlays(final Context context) {
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("PLAY_LITTLE_MARY_FOR_SPECIAL_OFFER", 0);
    }

    /**
     * Adds one to the play counter and writes it synchronously with commit.
     */
    public static void incrementLittleMaryPlays(final Context context) {
        if (context == null)
            return;
        int lastPlays = getLittleMaryPlays(context);
        int plays = lastPlays + 1;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putInt("PLAY_LITTLE_MARY_FOR_SPECIAL_OFFER", plays).commit();
    }

    /**
     * Keeps the system vibrator in the shared static field as well as returning it.
     */
    public static Vibrator initVibrator(final Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator;
    }

    /**
     * The load is asynchronous, and soundLoaded flips only when a completion callback arrives. The
     * returned sample id is also kept in loadedSoundId, overwriting the previous one.
     */
    public static int loadSound(final Context context, int resId) {
        loadedSoundId = soundPool.load(context, resId, 1);
        return loadedSoundId;
    }

    /**
     * Compares the shorter side with the longer side. Example: 1536x2048 gives 0.75, so true;
     * 1080x1920 gives 0.5625, so false.
     */
    public static boolean isNearSquareScreen(Context context) {
        if (context == null)
            return false;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float x = metrics.widthPixels;
        float y = metrics.heightPixels;
        if (x <= y) {
            float ratio = x / y;
            return ratio >= 0.7F;
        } else {
            float ratio = y / x;
            return ratio >= 0.7F;
        }
    }

    /**
     * Stores wall-clock milliseconds, not a day-aligned FormatStrings timestamp.
     */
    public static void saveGiftTimestamp(final Context context) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putLong("GIFT_TIMESTAMP", System.currentTimeMillis()).apply();
    }

    /**
     * Exchange sort on both arrays in place, ordering by values from highest to lowest. Equal
     * values are never swapped, so ties keep their order. Example: values [2,5,3] become [5,2,3]
     * and then [5,3,2], with ids moved in step. values must be at least as long as ids.
     */
    public static int[] sortPairs(int[] ids, int[] values) {
        for (int i = 1; i < ids.length; i++) {
            // The inner loop does not stop at the first non-swap, so every pass walks back to
            // index 0.
            for (int j = i; j > 0; j--) {
                if (values[j] > values[j - 1]) {
                    int tmp = ids[j];
                    ids[j] = ids[j - 1];
                    ids[j - 1] = tmp;

                    int v = values[j];
                    values[j] = values[j - 1];
                    values[j - 1] = v;
                }
            }
        }

        return ids;
    }

    //Prize map
    public static int[][] getPrizeMap(final Context context) {
        // PRIZE_MAP looks like "group:prize:prize;group:prize". Each row becomes a 20-int array
        // with column 0 holding the group and the rest zero-padded.
        if (context == null)
            return null;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // When nothing is stored, the empty string splits into one entry with one tag, so the
        // method returns null.
        String map = settings.getString("PRIZE_MAP", "");
        String[] entries = map.split(";");
        if (entries != null) {
            int length = entries.length;
            int[][] prizeMap = new int[length][20];
            for (int i = 0; i < length; i++) {
                String[] tags = entries[i].split(":");
                int tagLength = tags.length;
                // A single row with no prizes makes the whole map unreadable, and null is
                // returned.
                if (tagLength <= 1)
                    return null;
                for (int j = 0; j < tagLength; j++) {
                    // More than 20 tags in a row overflow the fixed width and throw
                    // ArrayIndexOutOfBoundsException.
                    prizeMap[i][j] = Integer.valueOf(tags[j]);
                }
            }
            return prizeMap;
        }
        return null;
    }

    /**
     * Adds prize to a group's list unless it is already there, then rewrites the whole PRIZE_MAP
     * string. Example: "5:100" plus (5, 200) gives "5:100:200", and then (9, 50) gives
     * "5:100:200;9:50".
     */
    public static void addPrizeMapping(final Context context, int groupId, int prize) {
        if (context == null)
            return;
        int[][] prizeMap = getPrizeMap(context);

        boolean found = false;
        int length = 0;
        if (prizeMap != null) {
            length = prizeMap.length;
            for (int i = 0; i < length; i++) {
                if (groupId == prizeMap[i][0]) {
                    int size = prizeMap[i].length;
                    for (int j = 1; j < size; j++) {
                        // A duplicate prize returns before anything is written.
                        if (prizeMap[i][j] == prize)
                            return;
                        // Zero marks the first empty slot. A row whose 19 prize slots are all
                        // filled ends the loop without storing the prize.
                        if (prizeMap[i][j] == 0) {
                            prizeMap[i][j] = prize;
                            break;
                        }
                    }
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            // A group not yet present gets a new last row. When prizeMap was null, length is 0 and
            // the copy loop below does not run.
            int[][] result = new int[++length][20];
            result[length - 1][0] = groupId;
            result[length - 1][1] = prize;
            for (int i = 0; i < (length - 1); i++) {
                int size = prizeMap[i].length;
                for (int j = 0; j < size; j++) {
                    result[i][j] = prizeMap[i][j];
                }
            }
            prizeMap = result;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int size = prizeMap[i].length;
            for (int j = 0; j < size; j++) {
                // Serialisation stops each row at its first zero after the group column, matching
                // the zero padding getPrizeMap produces.
                if (prizeMap[i][j] == 0 && j != 0)
                    break;
                if (i != 0 && j == 0) {
                    sb.append(";");
                } else if (j != 0) {
                    sb.append(":");
                }
                sb.append(prizeMap[i][j]);
            }
        }
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putString("PRIZE_MAP", sb.toString()).apply();
    }

    /**
     * Returns the group's prizes moved to start at index 0 in a 20-slot array, so the last slot is
     * always 0. Returns null when the map is unreadable or the group is absent.
     */
    public static int[] getPrizeValues(Context context, int groupId) {
        if (context == null)
            return null;

        int[][] prizeMap = getPrizeMap(context);
        int[] result = new int[20];
        if (prizeMap != null) {
            int length = prizeMap.length;
            for (int i = 0; i < length; i++) {
                if (groupId == prizeMap[i][0]) {
                    int size = prizeMap[i].length;
                    for (int j = 1; j < size; j++) {
                        result[j - 1] = prizeMap[i][j];
                    }
                    return result;
                }
            }
        }
        return null;
    }

    //Reward video gift
    public static int getRewardVideoGiftIndex(final Context context) {
        // Index into the locale group's table, starting at 0 when nothing is stored.
        if (context == null)
            return 0;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return settings.getInt("REWARD_VIDEO_GIFT_INDEX", 0);
    }

    public static void setRewardVideoGiftIndex(final Context context, int index) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        settings.edit().putInt("REWARD_VIDEO_GIFT_INDEX", index).apply();
    }

    /**
     * Moves to the next entry of the locale's table and wraps at its end. Example: with 5 rows,
     * index 4 becomes 0. With a non-null context it returns true once the new index is stored.
     */
    public static boolean advanceRewardVideoGiftIndex(final Context context) {
        if (context == null)
            return false;
        int validLength = 0;
        int group = getLocaleGroup();
        int[][] table = null;
        switch (group) {
            case 5550:
                table = IntTables.thirdTable;
                break;
            case 5551:
                table = IntTables.firstTable;
                break;
            case 5552:
                table = IntTables.secondTable;
                break;
            default:
                table = IntTables.thirdTable;
        }
        validLength = table.length;

        int currentIndex = getRewardVideoGiftIndex(context);

        currentIndex++;

        if (currentIndex >= validLength) {
            currentIndex -= validLength;
        }

        setRewardVideoGiftIndex(context, currentIndex);
        return true;
    }

    /**
     * With useApp, it checks for one specific installed package and opens fbLink. Any exception in
     * that block, such as the package being missing, falls back to opening url. Without useApp, a
     * failure to start the activity propagates to the caller.
     */
    public static void openLink(Context ctx, String url, String fbLink, boolean useApp) {
        if (useApp) {
            try {
                ctx.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbLink)));
            } catch (Exception e) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Defaults to on when the key has never been written.
     */
    public static boolean isScratchEffectOn(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            return settings.getBoolean("SCRATCH_EFFECT_SWITCH", true);
        }
        return false;
    }

    /**
     * Same flip pattern as the other switches, written with apply.
     */
    public static void toggleScratchEffect(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            boolean wasOn = settings.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            settings.edit().putBoolean("SCRATCH_EFFECT_SWITCH", !wasOn).apply();
            AppSettings.scratchEffectOn = !wasOn;
        }
    }

    /**
     * Uses the stored stats day, not the current clock, as today. A gap of exactly one day
     * (86,400,000 ms) extends the streak, for example 3 becoming 4. The same day changes nothing.
     * Any other gap, including the first run when the last timestamp is 0, resets the streak to 1
     * and clears the claimed count.
     */
    public static void updateMissionLoginStreak(final Context ctx) {
        if (ctx == null)
            return;
        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (settings != null) {
            long lastLogin = settings.getLong("MISSION_LOGIN_LAST_TIMESTAMP", 0L);
            long today = getStatsTodayDate(ctx);
            int continuousDays = settings.getInt("MISSION_LOGIN_CONTINUOUS_DAYS", 1);
            if (today - lastLogin == 24L * 60L * 60L * 1000L) {
                settings.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS", continuousDays + 1).apply();
            } else if (today != lastLogin) {
                settings.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS", 1).apply();
                settings.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS_CLAIMED", 0).apply();
            }
            // The last timestamp is always advanced, so a second call on the same day falls into
            // the unchanged case.
            settings.edit().putLong("MISSION_LOGIN_LAST_TIMESTAMP", today).apply();
        }
    }

    /**
     * True from December 1 through January 14 in the default calendar and time zone. The context
     * is only checked for null.
     */
    public static boolean isWinterSeason(final Context ctx) {
        if (ctx == null)
            return false;

        long timestamp = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timestamp));
        // Calendar months start at 0, so 1 is added to get 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (month == 12)
            return true;
        if (month == 1 && day < 15)
            return true;
        return false;
    }

    /**
     * recordDailyLogin keeps the stored value between 0 and 20. Day 20 is reported as 20 only when
     * isRv is set; otherwise 20 or more reads as 0. Example: a stored 20 with isRv false gives 0.
     */
    public static int getLoginDays(Context ctx, boolean isRv) {
        if (ctx == null)
            return 0;

        SharedPreferences settings = ctx.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);

        int loginDays = settings.getInt("LOGIN_DAYS", 0);

        if (isRv && loginDays == 20) {
            return 20;
        }

        if (loginDays >= 20)
            return 0;

        return loginDays;
    }

    /**
     * Returns the values for keys in the same order as keys. Every key must be present, because a
     * missing key yields null and unboxing it throws NullPointerException.
     */
    public static int[] mapValuesByKey(HashMap<Integer, Integer> map, int[] keys) {
        if (map == null || keys == null)
            return null;

        int size = keys.length;
        int[] vals = new int[size];
        for (int i = 0; i < size; i++) {
            vals[i] = map.get(keys[i]);
        }
        return vals;
    }

}
