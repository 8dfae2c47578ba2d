/*
 * Drives the Lobby screen end to end under Robolectric. Each test seeds the USER_DATA preferences
 * through GameState or raw edits, starts the app through the Launcher, taps or clicks views, and
 * lets the main looper run before checking stored values, bar texts, dialogs and started
 * activities. launch follows the Launcher's started intent into the Lobby; tap sends a touch pair
 * while click calls performClick, and both idle afterwards so posted animations and callbacks
 * finish. Stored amounts are read through GameState.parseAmount because they are kept in an
 * encoded form. Static flags set in setUp keep the first-run and new-game dialogs from covering
 * the lobby unless a test clears them.
 */
package com.fendefen.scratchfun_lasvegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.model.CardTable;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.AppSettings;
import app.ui.CardAdapter;
import app.ui.ScreenScale;
import app.widget.LittleMaryGameView;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    private Context context;
    private SharedPreferences userData;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        userData = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // A static flag survives between tests in the same process, so it is reset here.
        ScreenScale.newUser = false;
        // Marks the new-game dialog as already shown; newGameDialogShowsAtMostTenTimes clears it
        // to see the dialog.
        GuaGuaApplication.newGameAdShown = true;
    }

    /** A returning player who has had today's login bonus. */
    private void player(long coins, long diamonds) {
        // Stamping today as the last login keeps the daily calendar from opening;
        // dailyLoginBonusIsGivenOncePerDay back-dates it to make the calendar appear.
        GameState.setMoney(context, coins);
        GameState.setDiamond(context, diamonds);
        GameState.setLastLoginDayTimestamp(context, FormatStrings.getTodayTimestamp());
    }

    /** Starts the app as Android does: the Launcher, then the Lobby it starts. */
    private ActivityController<Lobby> launch(Bundle extras) {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The Launcher must finish itself after starting the Lobby; one that stays open fails
        // here.
        assertTrue(launcher.isFinishing());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Lobby.class.getName(), intent.getComponent().getClassName());
        if (extras != null) {
            // Extras are put on the Launcher's own intent, so the Lobby receives them as if they
            // had been passed through.
            intent.putExtras(extras);
        }
        ActivityController<Lobby> controller = Robolectric.buildActivity(Lobby.class, intent).setup();
        // setup leaves posted and delayed work pending, so the looper is run before the Lobby is
        // handed back.
        idle();
        return controller;
    }

    private Lobby start() {
        return launch(null).get();
    }

    private static void idle() {
        // Runs every task due within 20 seconds of the looper's clock, so delayed dialogs and
        // animations settle before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    private static void tap(View v) {
        // A real down and up pair at point (1, 1) reaches touch listeners, which performClick
        // would skip; views that react to touch need tap instead of click.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static String text(Lobby lobby, int id) {
        return text(lobby.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static long stored(String key) {
        // Reads the raw stored string and decodes it, so assertions compare plain numbers.
        return GameState.parseAmount(RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString(key, "0a;0b;0c;0"));
    }

    /** The grid cell of the index-th card (past the header row). */
    private static View cell(Lobby lobby, int index) {
        GridView grid = (GridView) lobby.findViewById(R.id.card_showcase);
        // The first grid row is a header, so card 0 sits at the adapter position equal to the
        // column count: position 2 in the two-column store grid, and position 4 in the four-column
        // tab. A fresh view is built through getView, and clicks on it go through the adapter's
        // listeners.
        return grid.getAdapter().getView(grid.getNumColumns() + index, null, grid);
    }

    private static View button(View dialog, int index) {
        // Dialog buttons are found by their position in the button row, not by their ids.
        return ((ViewGroup) dialog.findViewById(R.id.id_dialog_btn_row)).getChildAt(index);
    }

    private static View dialog(Lobby lobby, int id) {
        View dialog = lobby.findViewById(id);
        // Fails at once if the dialog is still hidden, so later lookups never run against a closed
        // panel.
        assertEquals(View.VISIBLE, dialog.getVisibility());
        return dialog;
    }

    private static void more(Lobby lobby, int item) {
        click(lobby.findViewById(R.id.id_bar_more_btn));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the item of the given id, as a menu choice
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    @Test
    public void firstRunSeedsWalletAndStarterCards() {
        Lobby lobby = start();

        assertFalse(lobby.isFinishing());
        // The first start writes the starting wallet in stored form, and the bar shows it as
        // 10,000 coins and 50 diamonds.
        assertEquals("93a;3b;3c;1", userData.getString("MONEY", null));
        assertEquals("0a;3b;3c;2", userData.getString("DIAMOND", null));
        assertEquals(FormatStrings.getTodayTimestamp(), userData.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0));
        assertEquals("10,000", text(lobby, R.id.id_bar_money_text));
        assertEquals("50", text(lobby, R.id.id_bar_diamond_text));
        // New players get no login bonus on their first day.
        assertNull(lobby.findViewById(R.id.id_login_bonus_view));

        tap(lobby.findViewById(R.id.id_tab_myscratchers));
        // The tab lists the twelve starting cards, and the first cell shows a count of ten.
        assertEquals(12, lobby.cardList.size());
        assertEquals("x10", text(cell(lobby, 0), R.id.own_card_attr));
    }

    @Test
    public void storeAndMyScratchersTabsSwitchTheGrid() {
        player(10000, 50);
        // The raw inventory holds pairs of id and count, so 84 owns 3 and 85 owns 7.
        userData.edit().putString("MYCARD", "84:3:85:7").apply();
        Lobby lobby = start();
        GridView grid = (GridView) lobby.findViewById(R.id.card_showcase);
        // The store grid has two columns and the My Scratchers tab has four.
        assertEquals(2, grid.getNumColumns());
        assertEquals(View.VISIBLE, cell(lobby, 0).findViewById(R.id.card_content).getVisibility());

        tap(lobby.findViewById(R.id.id_tab_myscratchers));
        assertEquals(4, grid.getNumColumns());
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            counts.append(text(cell(lobby, i), R.id.own_card_attr));
        }
        // Only two cards are owned, so the third cell's count is empty and the joined texts read
        // x7 then x3, with the card holding 7 first.
        assertEquals("x7x3", counts.toString());

        tap(lobby.findViewById(R.id.id_tab_store));
        assertEquals(2, grid.getNumColumns());
    }

    @Test
    public void playerWithNoCardsIsShownTheStore() {
        player(10000, 50);
        // An empty inventory makes the My Scratchers tab show the store layout instead of an empty
        // grid.
        userData.edit().putString("MYCARD", "").apply();
        Lobby lobby = start();

        tap(lobby.findViewById(R.id.id_tab_myscratchers));
        assertEquals(2, ((GridView) lobby.findViewById(R.id.card_showcase)).getNumColumns());
        assertEquals(View.VISIBLE, cell(lobby, 0).findViewById(R.id.card_content).getVisibility());
    }

    @Test
    public void buyingCardsWithCoinsPaysAndOffersPlay() {
        player(10000, 50);
        Lobby lobby = start();
        int cardId = CardTable.featuredCardIds[0];
        int price = CardTable.getCardPriceMap().get(cardId);
        int owned = GameState.getMyCardValue(context, cardId);

        tap(cell(lobby, 0));
        View buy = dialog(lobby, R.id.id_buy_card_dialog);
        // Buying before choosing a quantity only shows the choose message and charges nothing.
        click(button(buy, 2));
        assertTrue(text(dialog(lobby, R.id.id_msg_dialog), R.id.id_dialog_msg_text).startsWith("Please choose"));
        ((View) lobby.findViewById(R.id.id_msg_dialog)).findViewById(R.id.id_dialog_close_btn).performClick();

        // Each press of the first button adds one card, so two presses followed by the buy button
        // charge twice the price.
        click(button(buy, 0));
        click(button(buy, 0));
        click(button(buy, 2));

        // Starting from 10,000 with a card costing p, the stored balance becomes 10,000 - 2p, and
        // the bar shows the same amount with separators.
        assertEquals(10000 - 2 * price, stored("MONEY"));
        assertEquals(owned + 2, GameState.getMyCardValue(context, cardId));
        assertEquals(String.format("%,d", 10000 - 2 * price), text(lobby, R.id.id_bar_money_text));
        View msg = dialog(lobby, R.id.id_msg_dialog);
        click(msg.findViewById(R.id.id_dialog_ok_btn));
        // Confirming the follow-up message starts ScratchRoom with the bought card's id.
        Intent room = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ScratchRoom.class.getName(), room.getComponent().getClassName());
        assertEquals(cardId, room.getIntExtra("CardId", 0));
    }

    @Test
    public void notEnoughCoinsOffersVideoForThreeThousand() {
        player(100, 50);
        Lobby lobby = start();

        tap(cell(lobby, 0));
        View buy = dialog(lobby, R.id.id_buy_card_dialog);
        // Five cards cost more than 100 coins, so buying charges nothing and the video offer opens
        // instead.
        for (int i = 0; i < 5; i++) {
            click(button(buy, 0));
        }
        click(button(buy, 2));
        assertEquals(100, stored("MONEY"));

        // Accepting the offer pays 3,000 coins: 100 + 3,000 = 3,100.
        click(dialog(lobby, R.id.id_video_win_dialog2).findViewById(R.id.id_dialog_ok_btn));
        assertEquals(3100, stored("MONEY"));
        assertEquals("3,100", text(lobby, R.id.id_bar_money_text));
    }

    @Test
    public void prizeRecordOfOwnCardLeadsToItsRoom() {
        player(10000, 50);
        userData.edit().putString("MYCARD", "84:3").apply();
        Lobby lobby = start();
        tap(lobby.findViewById(R.id.id_tab_myscratchers));

        // Tapping an owned card opens its prize record, and confirming hides that record and
        // starts the room for card 84.
        tap(cell(lobby, 0));
        View record = dialog(lobby, R.id.id_prize_record_dialog);
        click(record.findViewById(R.id.id_dialog_ok_btn));

        assertEquals(View.GONE, record.getVisibility());
        assertEquals(84, shadowOf(lobby).getNextStartedActivity().getIntExtra("CardId", 0));
    }

    @Test
    public void returningFromTheRoomShowsNewBalancesAndPauseSavesThem() {
        player(10000, 50);
        ActivityController<Lobby> controller = launch(null);
        // Pausing copies the stored money into LAST_MONEY in the same encoded form.
        controller.pause();
        assertEquals(userData.getString("MONEY", null), userData.getString("LAST_MONEY", null));

        // Money added while the Lobby is paused shows after resume: 10,000 + 500 displays as
        // 10,500.
        GameState.addMoney(context, 500);
        controller.resume();
        idle();
        assertEquals("10,500", text(controller.get(), R.id.id_bar_money_text));
    }

    @Test
    public void rewardNumExtraPaysCoinsAndShowsThePrize() {
        player(10000, 50);
        Bundle extras = new Bundle();
        // The RewardNum extra is paid once at launch: 10,000 + 500 = 10,500, and the prize dialog
        // states the amount.
        extras.putInt("RewardNum", 500);
        Lobby lobby = launch(extras).get();

        assertEquals(10500, stored("MONEY"));
        assertEquals("You earn $500", text(dialog(lobby, R.id.id_video_win_dialog), R.id.id_dialog_msg_text));
    }

    @Test
    public void staleSessionRestartsThroughTheLauncher() {
        player(10000, 50);
        ActivityController<Lobby> controller = launch(null);
        controller.pause();
        // Moving the last pause 16 minutes into the past makes resume treat the session as stale,
        // so the Lobby finishes and starts the Launcher again.
        GuaGuaApplication.lastPauseTime -= 16 * 60 * 1000L;
        controller.resume();

        assertTrue(controller.get().isFinishing());
        assertEquals(Launcher.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyLoginBonusIsGivenOncePerDay() {
        player(10000, 50);
        long yesterday = FormatStrings.getTodayTimestamp() - 86400000L;
        // A counter of 2 with yesterday's stamp makes the Lobby open the login calendar on start.
        userData.edit().putInt("LOGIN_DAYS", 2).putLong("LAST_LOGIN_DAY_TIMESTAMP", yesterday).apply();
        Lobby lobby = start();

        ViewGroup root = (ViewGroup) lobby.findViewById(R.id.id_root_view);
        // The calendar is added to the root at run time, so it is taken as the root's last child.
        View claim = root.getChildAt(root.getChildCount() - 1).findViewById(R.id.id_action_btn);
        click(claim);
        // Day 3 of the calendar pays 10 diamonds.
        assertEquals(3, userData.getInt("LOGIN_DAYS", 0));
        // 50 + 10 = 60 diamonds, and the new total appears in the bar.
        assertEquals(60, stored("DIAMOND"));
        assertEquals("60", text(lobby, R.id.id_bar_diamond_text));
        assertEquals(FormatStrings.getTodayTimestamp(), userData.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0));

        // The menu shows the calendar again, but claims nothing more today.
        more(lobby, 10);
        click(claim);
        assertEquals(3, userData.getInt("LOGIN_DAYS", 0));
        assertEquals(60, stored("DIAMOND"));

        // Still open the next day, the menu's calendar gives that day's bonus.
        userData.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", yesterday).apply();
        more(lobby, 10);
        click(root.getChildAt(root.getChildCount() - 1).findViewById(R.id.id_action_btn));
        assertEquals(4, userData.getInt("LOGIN_DAYS", 0));
    }

    @Test
    public void missionOfScratchedCardsPaysDiamonds() {
        player(10000, 50);
        // 120 cards scratched today meets the 50-card mission; the date stamp must be today or the
        // count would not be read as today's.
        userData.edit().putLong("STATS_TODAY_DATE", FormatStrings.getTodayTimestamp())
                .putInt("STATS_TODAY_TOTAL_TICKETS", 120).apply();
        Lobby lobby = start();

        tap(lobby.findViewById(R.id.id_mission_btn));
        ListView missions = (ListView) dialog(lobby, R.id.id_mission_dialog).findViewById(R.id.id_missions_listview);
        int row = -1;
        // Finds the mission row by its name text because its position in the list is not fixed.
        for (int i = 0; i < missions.getAdapter().getCount(); i++) {
            View item = missions.getAdapter().getView(i, null, missions);
            if (((TextView) item.findViewById(R.id.id_mission_name)).getText().toString().startsWith("Scratch 50")) {
                row = i;
            }
        }
        missions.performItemClick(null, row, 0);
        idle();
        // The first claim pays 5 diamonds (50 to 55) and stores the mission's done flag.
        assertEquals(55, stored("DIAMOND"));
        assertTrue(userData.getBoolean("MISSION_SCRATCHED_CARDS_50", false));
        // The next tier takes the row and offers what claiming it pays.
        assertEquals(lobby.getString(R.string.mission_earn_diamond, 10),
                text(missions.getAdapter().getView(row, null, missions), R.id.id_mission_reward));
        // The same row now holds the next tier, and claiming it pays 10 more: 55 + 10 = 65.
        missions.performItemClick(null, row, 0);
        idle();
        assertEquals(65, stored("DIAMOND"));
    }

    @Test
    public void luckyDrawSpendsTenDiamondsOnTheWheelWhichPaysItsPrize() {
        player(10000, 50);
        Lobby lobby = start();

        // Accepting the offer spends 10 diamonds (50 to 40), stamps the gift time, and adds the
        // wheel to the dialog container.
        click(lobby.findViewById(R.id.id_gift_status));
        click(dialog(lobby, R.id.id_video_win_dialog).findViewById(R.id.id_dialog_ok_btn));
        assertEquals(40, stored("DIAMOND"));
        assertTrue(System.currentTimeMillis() - userData.getLong("GIFT_TIMESTAMP", 0) < 60000L);

        ViewGroup container = (ViewGroup) lobby.findViewById(R.id.id_dialog_container);
        LittleMaryGameView wheel = (LittleMaryGameView) container.getChildAt(container.getChildCount() - 1);
        // Takes a snapshot of all stored values, so any change the wheel's prize makes shows up
        // whatever the prize is.
        String paid = userData.getAll().toString();
        click(wheel.findViewById(R.id.id_mary_start_btn));
        click(wheel.findViewById(R.id.id_mary_leave_btn));

        // Leaving removes the wheel from its parent and opens the prize dialog with a message.
        assertNull(wheel.getParent());
        assertNotEquals(paid, userData.getAll().toString());
        assertTrue(text(dialog(lobby, R.id.id_video_win_dialog), R.id.id_dialog_msg_text).length() > 0);
    }

    @Test
    public void giftBoxAndFreeSpinTilePayThroughVideos() {
        player(10000, 50);
        Lobby lobby = start();

        tap(lobby.findViewById(R.id.id_reward_gift));
        // Taking the first gift advances the gift index to 1 and adds 5,000 coins to the 10,000
        // held.
        click(button(dialog(lobby, R.id.id_reward_video_gift_dialog), 0));
        assertEquals(1, userData.getInt("REWARD_VIDEO_GIFT_INDEX", 0));
        // The first gift of the English table is 5,000 coins.
        assertEquals(15000, stored("MONEY"));

        ViewGroup container = (ViewGroup) lobby.findViewById(R.id.id_dialog_container);
        // The child count before the spin taps is the index at which the new wheel must appear.
        int boards = container.getChildCount();
        for (int i = 1; i < 4; i++) {
            // The free-spin tile may be in any of cells 1 to 3, so only a visible one is tapped.
            View spin = cell(lobby, i).findViewById(R.id.ad_content);
            if (spin.getVisibility() == View.VISIBLE) {
                tap(spin);
            }
        }
        click(dialog(lobby, R.id.id_video_win_dialog).findViewById(R.id.id_dialog_ok_btn));
        assertTrue(container.getChildAt(boards) instanceof LittleMaryGameView);

        // With no card to show, the free-spin tile is the only cell.
        CardAdapter empty = new CardAdapter(lobby, false);
        empty.setCardIds(new int[0]);
        empty.setSpinMode(true);
        GridView grid = (GridView) lobby.findViewById(R.id.card_showcase);
        assertEquals(View.VISIBLE, empty.getView(0, null, grid).findViewById(R.id.ad_content).getVisibility());
    }

    @Test
    public void shopTradesDiamondsForCoins() {
        player(10000, 50);
        Lobby lobby = start();

        tap(lobby.findViewById(R.id.id_shop_btn));
        ListView items = (ListView) ((ViewGroup) dialog(lobby, R.id.id_iab_dialog)
                .findViewById(R.id.id_dialog_btn_row)).getChildAt(0);
        // Item 1 trades all 50 diamonds for 20,000 coins once confirmed: diamonds fall to 0 and
        // money rises to 30,000.
        items.performItemClick(null, 1, 0);
        idle();
        click(dialog(lobby, R.id.id_video_win_dialog2).findViewById(R.id.id_dialog_ok_btn));

        assertEquals(0, stored("DIAMOND"));
        assertEquals(30000, stored("MONEY"));
        assertEquals("30,000", text(lobby, R.id.id_bar_money_text));
    }

    @Test
    public void shopPurchaseWithMoneyEndsUnpaid() {
        player(10000, 50);
        Lobby lobby = start();

        tap(lobby.findViewById(R.id.id_shop_btn));
        ListView items = (ListView) ((ViewGroup) dialog(lobby, R.id.id_iab_dialog)
                .findViewById(R.id.id_dialog_btn_row)).getChildAt(0);
        // Choosing an item paid with money changes nothing and opens no alert until a purchase is
        // delivered.
        items.performItemClick(null, 4, 0);
        idle();

        assertEquals(50, stored("DIAMOND"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Item 4 is the pack of 100 diamonds.
        BillingClient.deliverPurchase(new Purchase("token", "sku_buy_diamond_100"));
        idle();
        // Delivering the 100-diamond purchase pays it: 50 + 100 = 150.
        assertEquals(150, stored("DIAMOND"));
    }

    @Test
    public void rateAndFansLinksOpenTheirPages() {
        player(10000, 50);
        Lobby lobby = start();

        more(lobby, 2);
        // The rate dialog's first button starts an activity whose data is this app's store page.
        click(button(dialog(lobby, R.id.id_rate_dialog), 0));
        assertEquals("market://details?id=com.fendefen.scratchfun_lasvegas",
                shadowOf(lobby).getNextStartedActivity().getDataString());

        more(lobby, 3);
        // Menu item 3 starts a view intent for the fans-club link resource directly, with no
        // dialog first.
        Intent fans = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fans.getAction());
        assertEquals(lobby.getString(R.string.fans_club_link), fans.getDataString());
    }

    @Test
    public void settingsTogglesAreStored() {
        player(10000, 50);
        Lobby lobby = start();

        more(lobby, 1);
        // Settings open as an AlertDialog with six rows, and music is on by default.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = settings.getListView();
        assertEquals(6, rows.getAdapter().getCount());
        CheckBox music = (CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_setting_checkbox);
        assertTrue(music.isChecked());
        music.performClick();
        // A row made again, as on scrolling, shows the new state.
        assertFalse(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_setting_checkbox)).isChecked());
        View vibrationRow = rows.getAdapter().getView(2, null, rows);
        ((CheckBox) vibrationRow.findViewById(R.id.id_setting_checkbox)).performClick();
        // The vibration row recycled to the scratch-effect position toggles the scratch effect.
        ((CheckBox) rows.getAdapter().getView(4, vibrationRow, rows).findViewById(R.id.id_setting_checkbox)).performClick();

        assertFalse(userData.getBoolean("MUSIC_SWITCH", true));
        assertTrue(userData.getBoolean("VIBRATION_SWITCH", false));
        assertTrue(userData.getBoolean("SOUND_SWITCH", true));
        assertFalse(userData.getBoolean("SCRATCH_EFFECT_SWITCH", true));
        assertFalse(AppSettings.scratchEffectOn);
        assertTrue(AppSettings.quotesOn);
    }

    @Test
    public void newGameDialogShowsAtMostTenTimes() {
        player(10000, 50);
        GuaGuaApplication.newGameAdShown = false;
        // A count of 9 lets the dialog show once more, which raises the count to 10.
        userData.edit().putInt("DOWNLOAD_FL_SHOW_TIMES", 9).apply();
        Lobby lobby = start();

        View ad = dialog(lobby, R.id.id_ad_dialog);
        assertEquals(10, userData.getInt("DOWNLOAD_FL_SHOW_TIMES", 0));
        click(button(ad, 0));
        // Agreeing stores the flag and starts an activity for the other game's store page.
        assertTrue(userData.getBoolean("AGREE_DOWNLOAD_FL_AP", false));
        assertEquals("market://details?id=com.bunny_scratch.fl",
                shadowOf(lobby).getNextStartedActivity().getDataString());

        GuaGuaApplication.newGameAdShown = false;
        // On the next start, with the count at 10 and agreement stored, the dialog stays hidden
        // even though the session flag is cleared.
        assertEquals(View.GONE, start().findViewById(R.id.id_ad_dialog).getVisibility());
    }

    @Test
    public void leavingShowsTodaysStatsThenEndsTheApp() {
        player(10000, 50);
        userData.edit().putLong("STATS_TODAY_DATE", FormatStrings.getTodayTimestamp())
                .putInt("STATS_TODAY_TOP_PRIZE", 5000).putInt("STATS_TODAY_TOTAL_TICKETS", 30)
                .putInt("STATS_TODAY_WIN_PRIZE", 12000).apply();
        Lobby lobby = start();

        // Back shows today's stats instead of finishing: the message must contain the stored top
        // prize, ticket count and winnings, and also $750.
        lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View result = dialog(lobby, R.id.id_result_dialog);
        String stats = text(result, R.id.id_dialog_msg_text);
        assertTrue(stats, stats.contains("$5,000") && stats.contains("30") && stats.contains("$12,000")
                && stats.contains("$750"));

        // Confirming finishes the Lobby and starts Leave, which finishes itself at once.
        click(button(result, 0));
        assertTrue(lobby.isFinishing());
        Intent leave = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Leave.class.getName(), leave.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(Leave.class, leave).setup().get().isFinishing());
    }

    @Test
    public void lobbyTunePlaysOnlyWithMusicOn() {
        List<MediaPlayer> players = new ArrayList<>();
        // The media info provider lets the player accept any data source, and the create listener
        // collects every player that is made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        player(10000, 50);
        userData.edit().putBoolean("MUSIC_SWITCH", false).apply();
        ActivityController<Lobby> controller = launch(null);
        // With music off, launching makes no player at all.
        assertTrue(players.isEmpty());

        controller.pause();
        userData.edit().putBoolean("MUSIC_SWITCH", true).apply();
        // Resume rereads the switch, and the newest player must be playing in a loop; pausing
        // stops it.
        controller.resume();
        MediaPlayer tune = players.get(players.size() - 1);
        assertTrue(tune.isPlaying() && tune.isLooping());
        controller.pause();
        assertFalse(tune.isPlaying());
    }

    /** GameState, instrumented, reads Robolectric's clock, which starts at 1 January 1970. */
    @Test
    @Config(instrumentedPackages = "app.scratch")
    public void snowFallsOnlyInTheChristmasSeason() {
        player(10000, 50);
        // The shadow clock starts at the epoch, so 180 days lands in summer, when the snow view is
        // hidden.
        ShadowSystemClock.advanceBy(Duration.ofDays(180)); // 30 June
        ActivityController<Lobby> controller = launch(null);
        assertEquals(View.GONE, controller.get().findViewById(R.id.id_snow_effect_view).getVisibility());

        controller.pause();
        // Snow visibility is decided again on resume, so advancing to December while paused shows
        // the snow.
        ShadowSystemClock.advanceBy(Duration.ofDays(170)); // 17 December
        controller.resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.id_snow_effect_view).getVisibility());
    }
}
