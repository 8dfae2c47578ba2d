/*
 * Drives the ScratchRoom activity under Robolectric with native graphics. Each test starts from
 * 1000 coins and a fixed random seed, then writes the owned card count into the USER_DATA
 * preferences and launches the room for one card kind. It then presses buttons, dispatches touches
 * and idles the main looper before checking balances, card counts and view state. Paid purchases
 * arrive through BillingClient.deliverPurchase, and pixels are compared by drawing views into
 * bitmaps. Every helper below reads views from the room that open stores, so open must run first
 * in each test.
 */
package com.fendefen.scratchfun_lasvegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fendefen.scratchfun_lasvegas.cardview.GuaGuaCardBase;
import com.fendefen.scratchfun_lasvegas.widget.TipDialog;
import com.fendefen.scratchfun_lasvegas.widget.VideoWinDialog;

import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.scratch.ScratchPrizes;
import app.ui.AppSettings;
import app.ui.ScreenScale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRoomTest {
    private static final int CARD = 89; // Card_Szybkie, price 100
    private Context context;
    private ScratchRoom room;
    private ActivityController<ScratchRoom> controller;

    /**
     * Runs before each test so that every balance and random draw starts from the same point.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GameState.setMoney(context, 1000);
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
        // A fixed seed makes whatever GameState.random draws repeat from run to run, so assertions
        // about dealt cards give the same result each time.
        GameState.random.setSeed(7);
    }

    private void open(int cards) {
        open(CARD, cards);
    }

    /**
     * Any earlier MYCARD value is replaced, so only this one card kind is owned.
     */
    private void open(int card, int cards) {
        // The value has the form card:count, so 89:2 means two cards of kind 89. commit() writes
        // synchronously, which puts the value in place before setup() creates the activity; the
        // first test shows it is already read by then.
        context.getSharedPreferences("USER_DATA", 0).edit().putString("MYCARD", card + ":" + cards).commit();
        Intent intent = new Intent(context, ScratchRoom.class).putExtra("CardId", card);
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
        room = controller.get();
        // Runs tasks posted to the main looper during startup, including the billing and ad
        // callbacks that the shown BillingClient and ad classes post there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a wrong type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return room.findViewById(id);
    }

    /**
     * Both down time and event time are the current uptime, and the meta state is 0. Sending the
     * event through dispatchTouchEvent runs the view's own touch handling.
     */
    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Makes one horizontal stroke 80 px long through the centre. On a 400 px wide view it goes
     * down at x=160, moves to x=240 and lifts there, all at half the height.
     */
    private void drag(View v) {
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f - 40, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_MOVE, v.getWidth() / 2f + 40, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f + 40, v.getHeight() / 2f);
    }

    /**
     * Reads every pixel row by row with a stride equal to the width. Two bitmaps of the same size
     * can then be compared element by element with Arrays.equals.
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its laid-out size and returns the centre
     * colour. A view with zero width or height makes createBitmap throw.
     */
    private int pixelAtCentre(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /**
     * Presses claim and closes the big-prize dialog if it came up, so a call ends in the same
     * state whether or not the card won big. The tests call it twice per card: the first press
     * claims and the second deals the next card, after which the label reads claim again.
     */
    private void claim() {
        view(R.id.id_claim_btn).performClick();
        // Idling first lets posted work finish, so the dialog's visibility is final when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View bigPrize = view(R.id.id_big_prize_dialog);
        if (bigPrize.getVisibility() == View.VISIBLE) {
            bigPrize.findViewById(R.id.id_dialog_close_btn).performClick();
        }
    }

    /**
     * Opens the cheat dialog with a down and up touch at (1,1) instead of performClick, then
     * clicks the button at the given index in its button row. In the tests below, index 0 is used
     * with ticket 7771, index 1 with ticket 7772, and index 4 before a pack purchase.
     */
    private void useTicket(int button) {
        View cheat = view(R.id.id_cheat_btn);
        touch(cheat, MotionEvent.ACTION_DOWN, 1, 1);
        touch(cheat, MotionEvent.ACTION_UP, 1, 1);
        ViewGroup buttons = view(R.id.id_cheat_dialog).findViewById(R.id.id_dialog_btn_row);
        buttons.getChildAt(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With two cards owned, the counter shows the count 2 formatted as a long, and share and combo
     * stay disabled before any claim.
     */
    @Test
    public void dealsACoveredCardOfTheOwnedKind() {
        open(2);
        assertEquals(context.getString(R.string.scratchroom_cards, 2L),
                ((TextView) view(R.id.card_number_text)).getText().toString());
        assertFalse(view(R.id.id_share_btn).isEnabled());
        assertFalse(view(R.id.id_combo_btn).isEnabled());
        assertEquals(context.getString(R.string.button_claim), ((Button) view(R.id.id_claim_btn)).getText().toString());
    }

    @Test
    public void scratchingErasesTheCoverAndLocksChange() {
        open(2);
        View card = view(R.id.giv);
        int covered = pixelAtCentre(card);
        drag(card);
        assertNotEquals(covered, pixelAtCentre(card));
        assertFalse(view(R.id.id_buy_change_one_btn).isEnabled());
        assertEquals(View.GONE, view(R.id.id_cheat_btn).getVisibility());
    }

    @Test
    public void luckyTicketCardClaimedPaysItsPrizeAndUsesOneCard() {
        GameState.setTicketBalance(context, 7771, 1);
        open(2);
        useTicket(0);
        assertEquals(0L, GameState.getTicketBalance(context, 7771));
        claim();
        assertTrue(GameState.getMoneyBalance(context) > 1000);
        assertEquals(1, GameState.getMyCardValue(context, CARD));
        assertTrue(view(R.id.id_share_btn).isEnabled());
        claim();
        assertEquals(context.getString(R.string.button_claim),
                ((Button) view(R.id.id_claim_btn)).getText().toString());
    }

    @Test
    public void nextCardIsDealtUnderTheWholeCover() {
        open(96, 2); // Card_Slam_Dunk: its last label is drawn in a translucent colour
        claim();
        pixelAtCentre(view(R.id.giv)); // the revealed card is drawn before Next, as on screen
        claim();
        Bitmap cover = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_slam_dunk_ori);
        // The new card's centre pixel must match the centre of the cover drawable itself, so
        // nothing drawn for the earlier card may show through.
        assertEquals(cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2), pixelAtCentre(view(R.id.giv)));
    }

    @Test
    public void backMidCardAsksBeforeForfeiting() {
        open(3);
        drag(view(R.id.giv));
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, GameState.getMyCardValue(context, CARD));
        assertEquals(1000L, GameState.getMoneyBalance(context));
        assertTrue(room.isFinishing());
    }

    @Test
    public void changeDealsAnotherCardAtNoCost() {
        open(2);
        int[] before = pixels(((GuaGuaCardBase) view(R.id.giv)).getPrizeBackground());
        view(R.id.id_buy_change_one_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Arrays.equals(before, pixels(((GuaGuaCardBase) view(R.id.giv)).getPrizeBackground())));
        assertEquals(2, GameState.getMyCardValue(context, CARD));
        assertEquals(1000L, GameState.getMoneyBalance(context));
    }

    @Test
    public void comboStakesTheWinForDoubleOrNothing() {
        GameState.setTicketBalance(context, 7771, 1);
        open(2);
        useTicket(0);
        claim();
        long won = GameState.getMoneyBalance(context);
        // prize is what the claim added. The combo's first button stakes it, so the balance ends
        // at won - prize or won + prize: a 300 prize gives 1000 or 1600. Combo is then disabled,
        // so it can't be staked again.
        long prize = won - 1000;
        view(R.id.id_combo_btn).performClick();
        ViewGroup combo = view(R.id.id_combo_view);
        assertEquals(View.VISIBLE, combo.getVisibility());
        ((ViewGroup) combo.findViewById(R.id.id_dialog_btn_row)).getChildAt(0).performClick();
        long after = GameState.getMoneyBalance(context);
        assertTrue(after == won - prize || after == won + prize);
        assertFalse(view(R.id.id_combo_btn).isEnabled());
    }

    @Test
    public void outOfCardsNextOffersCardsForAVideo() {
        open(1);
        claim();
        assertEquals(0, GameState.getMyCardValue(context, CARD));
        claim();
        VideoWinDialog offer = view(R.id.id_video_win_dialog);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.id_dialog_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScratchPrizes.getTierCount(CARD), GameState.getMyCardValue(context, CARD));
    }

    @Test
    public void cardInfoListsThePrizeLevels() {
        open(2);
        view(R.id.id_card_info_btn).performClick();
        ViewGroup record = view(R.id.id_prize_record_dialog);
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(6, ((ListView) record.findViewById(R.id.id_prize_listview)).getCount());
    }

    @Test
    public void pauseSavesThePlayStatistics() {
        open(2);
        claim();
        controller.pause();
        assertEquals(1, GameState.getStatsTotalTickets(context));
    }

    @Test
    public void twentiethCardOffersTheWheelForFreeCards() {
        open(30);
        for (int i = 0; i < 20; i++) {
            claim();
            claim();
        }
        assertEquals(10, GameState.getMyCardValue(context, CARD));
        VideoWinDialog offer = view(R.id.id_video_win_dialog);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.id_dialog_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.id_mary_start_btn).performClick();
        // Advances the looper clock by 60 s, so tasks that start posted with delays run before
        // leave is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        view(R.id.id_mary_leave_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameState.getMyCardValue(context, CARD) > 10);
    }

    @Test
    public void shareAsksPermissionBeforeSavingTheCardImage() {
        open(2);
        claim();
        view(R.id.id_share_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees the chooser
        // and not this request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(room).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Runs AsyncTask work on the calling thread, so the image is written before the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the gallery's first new image
        Uri image = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Writes to this URI go into saved, so a non-empty stream proves the image was written.
        shadowOf(room.getContentResolver()).registerOutputStream(image, saved);
        view(R.id.id_share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.size() > 0);
        Intent chooser = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void bigPrizeIsCelebratedAndHoldsBack() {
        GameState.setTicketBalance(context, 7772, 1);
        open(2);
        useTicket(1);
        // Pressed directly rather than through claim(), because claim() would close the dialog
        // before it can be checked.
        view(R.id.id_claim_btn).performClick();
        View dialog = view(R.id.id_big_prize_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(room.isFinishing());
        dialog.findViewById(R.id.id_dialog_close_btn).performClick();
        claim();
        assertEquals(context.getString(R.string.button_claim), ((Button) view(R.id.id_claim_btn)).getText().toString());
    }

    @Test
    public void quotesSwitchDecidesTheCommentBubble() {
        ScreenScale.noWinCount = 1;
        AppSettings.quotesOn = false;
        open(3);
        view(R.id.id_claim_btn).performClick();
        assertEquals(View.GONE, view(R.id.quote).getVisibility());
        AppSettings.quotesOn = true;
        claim();
        view(R.id.id_claim_btn).performClick();
        assertEquals(View.VISIBLE, view(R.id.quote).getVisibility());
        String said = ((TextView) view(R.id.quote_text)).getText().toString();
        assertFalse(said.isEmpty());
        // contains checks a substring of the joined array text, which is looser than exact
        // membership.
        assertTrue(Arrays.toString(context.getResources().getStringArray(R.array.scratch_lose)).contains(said));
    }

    @Test
    public void lossGivesConsolationCoinsThatAVideoDoubles() {
        ScreenScale.noWinCount = 0;
        open(3);
        claim();
        claim();
        long before = GameState.getMoneyBalance(context);
        view(R.id.id_claim_btn).performClick();
        assertEquals(View.VISIBLE, view(R.id.gift).getVisibility());
        String offered = ((TextView) view(R.id.gift_content)).getText().toString();
        view(R.id.id_get_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long amount = GameState.getMoneyBalance(context) - before;
        assertTrue(amount >= 33 && amount < 100);
        assertEquals(context.getString(R.string.mission_earn_money, String.format(FormatStrings.rewardFormat, amount)), offered);
        VideoWinDialog offer = view(R.id.id_video_win_dialog);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.id_dialog_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2 * amount, GameState.getMoneyBalance(context));
    }

    @Test
    public void ticketPackIsAddedOnlyWhenPaid() {
        open(2);
        useTicket(4);
        assertEquals(0L, GameState.getTicketBalance(context, 7772));
        BillingClient.deliverPurchase(new Purchase("token", "sku_diamond_card_5"));
        assertEquals(5L, GameState.getTicketBalance(context, 7772));
        assertTrue(((TextView) view(R.id.id_cheat_dialog).findViewById(R.id.id_dialog_msg_text)).getText().toString().endsWith(": 5"));
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    /** Changes cards until the waitress offers her tip, then asks for the first prize. */
    private TipDialog askTip() {
        TipDialog tip = view(R.id.id_tip_dialog);
        // The loop stops after 50 changes, so a tip dialog that never appears ends it instead of
        // hanging, and the click below then runs on a hidden dialog.
        for (int i = 0; i < 50 && !tip.isShowing(); i++) {
            view(R.id.id_buy_change_one_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((ViewGroup) tip.findViewById(R.id.id_dialog_btn_row)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tip;
    }

    @Test
    public void paidTipDealsTheTopTargetPrize() {
        open(2);
        TipDialog tip = askTip();
        assertTrue(tip.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
        BillingClient.deliverPurchase(new Purchase("token", ScratchPrizes.getSkuTipName(ScratchPrizes.getPrizeTable(CARD)[0])));
        assertFalse(tip.isShowing());
        claim();
        assertEquals(1001000L, GameState.getMoneyBalance(context));
        assertEquals(1, GameState.getMyCardValue(context, CARD));
    }

    @Test
    public void luckyTicketOverATippedCardLeavesNoHold() {
        GameState.setTicketBalance(context, 7771, 1);
        GameState.setUsedLuckyTickets(context, 13); // past the lucky ticket's sure wins
        open(98, 2); // Card_Lucky_7_Cashword: its lucky ticket seldom pays a big prize
        askTip();
        BillingClient.deliverPurchase(new Purchase("token", ScratchPrizes.getSkuTipName(ScratchPrizes.getPrizeTable(98)[0])));
        useTicket(0);
        view(R.id.id_claim_btn).performClick();
        assertEquals(View.GONE, view(R.id.id_big_prize_dialog).getVisibility());
        claim();
        assertEquals(context.getString(R.string.button_claim), ((Button) view(R.id.id_claim_btn)).getText().toString());
    }
}
