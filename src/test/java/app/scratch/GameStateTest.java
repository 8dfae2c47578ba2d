/*
 * Exercises GameState's storage in the USER_DATA preferences: wallet balances kept in an encoded
 * string form, per-id ticket counts, the card inventory, the daily login counter, and the
 * uncaught-exception filter. The tests read the preferences directly so the stored form, not only
 * the round trip, is pinned. Each test assumes it starts with nothing stored, as the -1 balance
 * and the default card list show.
 */
package app.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
    private Context context;
    private SharedPreferences userData;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // GameState writes to the same file name, so raw values read here match what it stores.
        userData = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
    }

    @Test
    public void walletRoundTripsInStoredForm() {
        // -1 signals that no balance has been stored yet, which is different from a zero balance.
        assertEquals(-1L, GameState.getMoneyBalance(context));

        GameState.setMoney(context, 1000);
        // The balance is stored as an encoded string rather than the plain number; pinning the
        // exact form keeps saved wallets readable if the encoding code changes.
        assertEquals("9a;2b;3c;2", userData.getString("MONEY", null));
        // addMoney stores the sum and returns it: 1000 + 500 = 1500, which getMoneyBalance then
        // reads back.
        assertEquals(1500L, GameState.addMoney(context, 500));
        assertEquals(1500L, GameState.getMoneyBalance(context));

        GameState.setDiamond(context, 50);
        // A negative amount subtracts: 50 - 10 = 40.
        GameState.addDiamond(context, -10);
        assertEquals(40L, GameState.getDiamondBalance(context));

        // Tickets are counted per id, so adding 1 to 7772 leaves the 3 under 7771 unchanged.
        GameState.addTickets(context, 7771, 3);
        GameState.addTickets(context, 7772, 1);
        assertEquals(3L, GameState.getTicketBalance(context, 7771));
        assertEquals(1L, GameState.getTicketBalance(context, 7772));
    }

    @Test
    public void cardInventoryStartsWithLocaleListAndTracksQuantities() {
        // With no inventory stored, reads fall back to the locale's starting list, in which id 84
        // holds 10 of 12 entries.
        assertEquals(10, GameState.getMyCardValue(context, 84));
        assertEquals(12, GameState.loadMyCardMap(context).size());

        // addCardQuantity returns the new count: 10 + 2 = 12.
        assertEquals(12, GameState.addCardQuantity(context, 84, 2));
        // Taking more than is held returns 0, never a negative count, and the id is then absent
        // from the loaded map.
        assertEquals(0, GameState.addCardQuantity(context, 85, -10));
        HashMap<Integer, Integer> cards = GameState.loadMyCardMap(context);
        assertEquals(Integer.valueOf(12), cards.get(84));
        assertFalse(cards.containsKey(85));

        HashMap<Integer, Integer> saved = new HashMap<>();
        saved.put(3, 4);
        saved.put(7, 1);
        // saveMyCard replaces the whole inventory, so the twelve starting entries are gone and
        // only the two saved ids load.
        GameState.saveMyCard(context, saved);
        HashMap<Integer, Integer> loaded = GameState.loadMyCardMap(context);
        assertEquals(2, loaded.size());
        assertEquals(Integer.valueOf(4), loaded.get(3));
        assertEquals(1, GameState.getMyCardValue(context, 7));
    }

    @Test
    public void dailyLoginAdvancesOncePerNewDayAndWrapsAfterTwenty() {
        // One day before today's timestamp, used to make the next login count as a new day.
        long yesterday = FormatStrings.getTodayTimestamp() - 86400000L;

        GameState.recordDailyLogin(context);
        // A second call on the same day does not advance the counter, so two calls still leave 1.
        GameState.recordDailyLogin(context);
        assertEquals(1, userData.getInt("LOGIN_DAYS", 0));

        GameState.setLastLoginDayTimestamp(context, yesterday);
        GameState.recordDailyLogin(context);
        assertEquals(2, userData.getInt("LOGIN_DAYS", 0));

        // At 20 days a new day wraps the counter to 1 rather than 21.
        userData.edit().putInt("LOGIN_DAYS", 20).putLong("LAST_LOGIN_DAY_TIMESTAMP", yesterday).apply();
        GameState.recordDailyLogin(context);
        assertEquals(1, userData.getInt("LOGIN_DAYS", 0));
    }

    @Test
    public void crashFilterOnlyLogsAdWorkerThreads() {
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Records whatever the filter hands on to the handler that was installed before it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            // installCrashFilter must run after the recorder is set, because it hands on to the
            // handler that was current when it was installed.
            GameState.installCrashFilter();
            // A thread named with the AdWorker prefix has its exception kept from the previous
            // handler, so nothing is recorded.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("AdWorker-1"), new RuntimeException("ad"));
            assertEquals(null, passedOn[0]);
            RuntimeException appFault = new RuntimeException("app");
            // Any other thread name reaches the previous handler with the same exception object.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("main-2"), appFault);
            assertEquals(appFault, passedOn[0]);
        } finally {
            // Restores the original handler so later tests do not run under the filter.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
