/*
 * Runs one scratch-card play screen for the card type passed in the launch intent. The player
 * scratches or reveals the card, winnings are credited, one card is deducted from the stored
 * count, and session statistics are written out when the screen pauses. The claim button drives
 * the main loop, alternating between revealing the current card and dealing the next one; the swap
 * button and tip purchases redeal the unscratched card instead. Rewarded videos, a prize-wheel
 * overlay, ticket and tip purchases, banner and native ads, and speech bubbles all attach to that
 * loop through callbacks. They share flags such as cardRevealed, bigPrize, cheatMode,
 * rewardVideoPending and pendingRewardAmount, which decide which dialog or reward follows each
 * event.
 */
package com.fendefen.scratchfun_lasvegas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.fendefen.scratchfun_lasvegas.cardview.GuaGuaCardBase;
import com.fendefen.scratchfun_lasvegas.widget.BigPrizeDialog;
import com.fendefen.scratchfun_lasvegas.widget.CheatDialog;
import com.fendefen.scratchfun_lasvegas.widget.ComboView;
import com.fendefen.scratchfun_lasvegas.widget.LuckyEffectView;
import com.fendefen.scratchfun_lasvegas.widget.MsgDialog;
import com.fendefen.scratchfun_lasvegas.widget.NativeAdPanelNew;
import com.fendefen.scratchfun_lasvegas.widget.PrizeRecordDialog;
import com.fendefen.scratchfun_lasvegas.widget.TipDialog;
import com.fendefen.scratchfun_lasvegas.widget.VideoWinDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import l1.i_2;
import l1.j_2;

import app.scratch.AnimHelper;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.scratch.ScratchPrizes;

import app.model.CardResult;
import app.model.CardTable;
import app.model.ScratchCard;

import app.ui.AppSettings;
import app.ui.ScreenScale;

import app.defaults.DefaultInfo;

import app.widget.GameItemData;
import app.widget.LittleMaryGameView;

/**
 * Nearly all state lives in fields because dozens of anonymous listeners read and write it.
 * Session counters such as ticketsUsed, winTimes and totalWon are zeroed in onResume and flushed
 * to persistent stats in onPause, so each resume starts a fresh session.
 */
public class ScratchRoom extends Activity {
    private Context context;
    private RelativeLayout rootLayout;
    protected AdView bannerAdView;
    /**
     * cardId comes from the "CardId" intent extra and keys every lookup in CardTable,
     * ScratchPrizes and GameState. cardNameRes is the card logic's name string, used in the
     * card-reward text.
     */
    private int cardId, cardNameRes;
    /**
     * Number of cards that showWinVideoDialog grants. It is set either from
     * ScratchPrizes.getTierCount or from the multiplier of the prize-wheel slot the player lands
     * on.
     */
    private int rewardCount;
    /**
     * Comes from the card's flag in CardTable. It picks the layout and screen orientation, and
     * when true the banner ad, the native ad panel and its refresh task are all skipped.
     */
    private boolean landscape;
    /**
     * A near-square screen also suppresses the native ad panel and its scheduled refresh, even in
     * portrait.
     */
    private boolean nearSquare;
    private GuaGuaCardBase guaGuaCard;
    /**
     * Set true in initViews and again after every reveal. It gates the swap button and the redeal
     * that follows a tip purchase.
     */
    private boolean canPlay;
    /**
     * True only after a reveal. updateShareButton mirrors it onto the share button, and the
     * back-key handler also reads it.
     */
    private boolean shareReady;
    /**
     * Chooses which half of the claim button handler runs: reveal the current card when false,
     * deal the next one when true.
     */
    private boolean cardRevealed;
    /**
     * Set when a card is dealt by a ticket or when scratching starts, and cleared by
     * prepareNextCard. Together with cardRevealed it decides whether the back key asks before
     * leaving.
     */
    private boolean cardReady;
    /**
     * True while the leave dialog is up. It stops a second dialog from being built and makes
     * onKeyDown pass the back key to the base class.
     */
    private boolean exitPending;
    /**
     * Set whenever a rewarded video is launched and cleared again in onResume. No other shown code
     * reads it.
     */
    private boolean rewardGranted = false;
    private LuckyEffectView luckyEffectView;
    /**
     * Whether the combo button should be enabled; updateCombo copies it onto the button. It is
     * true only after revealing a winning card, until a paid combo run or the next card.
     */
    private boolean comboActive;
    private TextView moneyText;
    TextView cardNumberText;
    private Button cardInfoButton, buyChangeButton, shareButton, comboButton, claimButton;
    private ImageView cheatButton;
    private RelativeLayout bottomBar;
    private ComboView comboView;
    private boolean musicOn;
    private RelativeLayout adContainer;
    /**
     * Stays true until the banner's first load. While true, dealing the next card does not move
     * the bottom bar above the ad container or make the banner visible.
     */
    private boolean adPending;
    /**
     * Formatted prize of the current card. It is parsed back into a number when the card is
     * revealed, when a combo starts, and in the back-key check, so it must stay in a format
     * GameState.parseAmount accepts.
     */
    private String prizeText;
    /**
     * Bubble text for the current prize. A leading "#" selects the bottom bubble with no avatar,
     * and the "#" is stripped before the text is shown.
     */
    private String quoteMessage;
    /**
     * Both are loaded from preferences on resume, raised on each reveal if the new prize is
     * larger, and written back through GameState in onPause.
     */
    private int topPrize, todayTopPrize;
    private ProgressDialog progressDialog;
    private AlertDialog exitDialog;
    private Tracker tracker;
    private ScratchCard cardLogic;
    /**
     * True when the current card's prize has rank 1 to 5 and passes isBigPrize. While it and
     * cardRevealed are both true, the claim and swap buttons ignore taps until the big-prize
     * dialog closes and clears it.
     */
    private boolean bigPrize;
    private BigPrizeDialog bigPrizeDialog;
    /**
     * True while the big-prize dialog is open, so the back key is swallowed instead of leaving the
     * screen.
     */
    private boolean bigPrizeOpen;
    private MsgDialog msgDialog, msgDialog2;
    private CheatDialog cheatDialog;
    private PrizeRecordDialog prizeRecordDialog;
    private VideoWinDialog videoWinDialog;
    private int bgMusicRes;
    private boolean scratchEffectOn;
    private SensorManager sensorManager;
    private NativeAdPanelNew nativeAdPanel;
    /**
     * startTime is stamped in onResume and subtracted in onPause to report how long the visit
     * lasted. endCardCount is set from cardsOwned at resume and compared with cardsOwned at pause.
     */
    private long startTime, endCardCount;
    private NativeAd nativeAd;
    private AdListener adListener;
    private Handler uiHandler;
    private TipDialog tipDialog;
    private RelativeLayout quoteLayout, giftLayout;
    private TextView quoteText, giftText;
    private ImageView giftIcon, quoteAvatar;
    private Button getButton;
    private boolean tipHelped;
    /**
     * When true, a completed rewarded video opens the prize-wheel overlay rather than granting
     * cards.
     */
    private boolean rewardVideoPending;
    /**
     * When positive, a completed rewarded video credits this amount again through showPrizeReward.
     * It is checked before rewardVideoPending in showRewardVideoLater.
     */
    private int pendingRewardAmount;
    View dimView;
    private RelativeLayout overlayLayout;
    /**
     * Prevents a second prize-wheel overlay while one is on screen; onLeave clears it.
     */
    private boolean overlayShown;
    private LittleMaryGameView littleMaryView;
    private int winSoundId, bigWinSoundId, speSoundId;
    Handler delayHandler;
    /**
     * Twelve rows of {cardId, multiplier}, one per wheel slot, filled by generateScratchPrizes.
     * The wheel's onLeave reads column 1 of the slot it stopped on as the number of cards to
     * grant.
     */
    private int[][] prizeTable;
    /**
     * Cache of the prize ranks already recorded for this card, so a reveal adds a rank mapping
     * only the first time that rank is won. It is reloaded on resume and after each new rank is
     * added.
     */
    private int[] wonPrizeRanks;
    /**
     * 7770 means the current card was not dealt by a ticket. openCardPrize stores the ticket kind
     * here, and onUse refuses another ticket until the claim handler resets it to 7770 on the next
     * card.
     */
    private int cheatMode = 7770;
    /**
     * Session counters. winTimes counts winning reveals, ticketsUsed counts reveals, totalWon sums
     * their prizes and totalPrizeBase sums the card prices. All four are reset in onResume and
     * written to stats in onPause.
     */
    private int winTimes, ticketsUsed, totalWon, totalPrizeBase;
    /**
     * Lifetime ticket total read from stats at resume. Adding ticketsUsed to it gives the running
     * count passed to ScratchPrizes.classifyAmount when dealing ordinary cards.
     */
    private int ticketOffset;

    /**
     * Cached count of this card type. It is refreshed from the value returned by
     * GameState.addCardQuantity whenever cards are added or spent.
     */
    long cardsOwned;
    private final int tierCount = 6;
    /**
     * One flag per spin-offer threshold: 20, 60, 120, 200, 300 and 500 cards revealed this
     * session. A flag is set once its offer has been shown, so each threshold is offered at most
     * once per session.
     */
    private boolean[] tierUnlocked = new boolean[tierCount];
    /**
     * After a winning reveal the avatar is drawn from the first five entries; after a losing
     * reveal an offset of 5 picks from the last five.
     */
    private int[] avatarRes = new int[]{
            R.drawable.winne_avatar_happy, R.drawable.winne_avatar_normal,
            R.drawable.winne_avatar_meh, R.drawable.winne_avatar_money,
            R.drawable.winne_avatar_shy, R.drawable.winne_avatar_evil,
            R.drawable.winne_avatar_sad, R.drawable.winne_avatar_faint,
            R.drawable.winne_avatar_white_eye, R.drawable.winne_avatar_shock
    };
    private final String TAG = "ScratchRoom";
    /**
     * Pressed-state scale for the cheat button, shrinking it to 90% about its centre. initViews
     * sets 50 ms durations and fillAfter, so the button stays shrunk until growAnim runs on
     * release or cancel.
     */
    private final Animation shrinkAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation growAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Reloads the native ad. It is posted on resume and again 30 seconds after the panel is hidden
     * by scheduleAdRefresh.
     */
    Runnable refreshAdTask = new Runnable() {
        @Override
        public void run() {
            loadNativeAd();
        }
    };

    /**
     * The cards are added to storage as soon as this runs, before the dialog appears. cardsOwned
     * and its label are only updated in close, so the on-screen count lags until the dialog is
     * dismissed.
     */
    private void showWinVideoDialog() {
        final int newCardCount = addCards(cardId, rewardCount);
        // The dialog's picture is the card image mapped to cardId, so CardTable must have an image
        // entry for every card id that can reach this screen.
        videoWinDialog.setTargetImageRes(CardTable.getCardImageMap().get(cardId));
        videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
        videoWinDialog.setVideoSignRes(R.drawable.video_sign);
        videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
            @Override
            public void onShow() {
                dimView.setVisibility(View.VISIBLE);
                refreshNativeAd();
            }

            @Override
            public void onPlayVideo() {
            }

            @Override
            public void close() {
                dimView.setVisibility(View.GONE);
                scheduleAdRefresh(true);
                // newCardCount was captured when the cards were added, so closing shows the count
                // from that moment, not a fresh read from storage.
                cardsOwned = newCardCount;
                cardNumberText.setText(getString(R.string.scratchroom_cards, cardsOwned));
            }
        });
        videoWinDialog.show(getString(R.string.dialog_reward_title), null,
                getString(R.string.mission_earn, getString(cardNameRes)) +
                        " " + String.format(FormatStrings.cardFormat, rewardCount),
                getString(R.string.button_yeah), true, false, true, false, false);
        // Every sound in this screen plays only when the shared sound pool has finished loading
        // and sound is switched on in AppSettings.
        if (GameState.soundLoaded && AppSettings.soundOn) {
            GameState.soundPool.play(bigWinSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    /**
     * Picks one of five background tracks with equal chance. It is called on first resume and
     * whenever music must leave the big-win track, and it only sets bgMusicRes; callers restart
     * playback themselves.
     */
    private void pickBgMusic() {
        int r = GameState.random.nextInt(5);
        switch (r) {
            case 0:
                bgMusicRes = R.raw.lucky;
                break;
            case 1:
                bgMusicRes = R.raw.roll;
                break;
            case 2:
                bgMusicRes = R.raw.sunshine;
                break;
            case 3:
                bgMusicRes = R.raw.swamp;
                break;
            case 4:
            default:
                bgMusicRes = R.raw.bach;
                break;
        }
    }

    /**
     * Requests one native ad for the panel. On success it replaces and destroys any ad held before
     * and fills the panel's views. The ad listener only forwards its callbacks to the base class.
     */
    private void loadNativeAd() {
        AdLoader.Builder adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A load can complete after the screen has started closing. In that case
                        // the new ad is destroyed at once and never bound to the panel.
                        if (ScratchRoom.this.isDestroyed() || ScratchRoom.this.isFinishing() ||
                                ScratchRoom.this.isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }
                        // Only one native ad is held at a time, so the previous one is destroyed
                        // before the field is overwritten.
                        if (ScratchRoom.this.nativeAd != null) {
                            ScratchRoom.this.nativeAd.destroy();
                        }
                        ScratchRoom.this.nativeAd = nativeAd;
                        populateNativeAd(nativeAd, nativeAdPanel);
                        // Marking the panel as filled is what lets refreshNativeAd show it when a
                        // dialog opens.
                        ScratchRoom.this.nativeAdPanel.setIsFillAD(true);
                    }
                })
                .withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(2)
                                .build()
                );
        adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.withAdListener(adListener).build().loadAd(adRequest);
    }

    /**
     * Does nothing while the combo view is visible. On API 33 and above it needs
     * READ_MEDIA_IMAGES, below that WRITE_EXTERNAL_STORAGE; if the permission is missing it
     * requests it and returns, and onRequestPermissionsResult repeats the same steps when the
     * matching request code comes back granted.
     */
    private void shareCard() {
        if (comboView.getVisibility() == View.VISIBLE) {
            return;
        }
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                android.Manifest.permission.READ_MEDIA_IMAGES :
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 991314);
            return;
        }
        // Sharing needs the card's prize bitmap. The progress dialog is shown before the
        // background task starts and is dismissed in its onPostExecute.
        if (guaGuaCard.getPrizeBackground() != null && context != null) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog = ProgressDialog.show(context, null,
                        getResources().getString(R.string.share_creating), true);
                new ShareCardTask().execute((Void) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the native ad panel while a dialog is open, but only in portrait, on a screen that is
     * not near-square, and once an ad has filled it. It is called from each dialog's onShow.
     */
    final void refreshNativeAd() {
        if (!landscape && !nearSquare && nativeAdPanel.getIsFillAD()) {
            if (!nativeAdPanel.isShowing()) {
                nativeAdPanel.show();
            }
        }
    }

    /**
     * Offers tips on the first three entries of this card's prize table. TipDialog.onBuy later
     * maps its ids 901 to 903 back to those same three entries to pick the product.
     */
    private void showWaiterTip() {
        if (GameState.soundLoaded && AppSettings.soundOn) {
            GameState.soundPool.play(speSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
        int[] prizes = ScratchPrizes.getPrizeTable(cardId);
        tipDialog.show(R.drawable.tip_waiteress_1,
                ScratchPrizes.getTierLabel(prizes[0]),
                ScratchPrizes.getTierLabel(prizes[1]),
                ScratchPrizes.getTierLabel(prizes[2]));
    }

    private boolean billingReady;
    private boolean skuLoaded;
    private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private int pendingSkuId = 0;
    private BillingClient billingClient;

    /**
     * Lists every ticket and tip product and requests their details. The callback keys each
     * returned SkuDetails by the value of b(), and copies a() into the matching DefaultInfo field
     * for the product names listed.
     */
    private void queryProducts() {
        Log.d(TAG, "startQueryProduct");
        // skuReady is cleared before the query and set again only after the whole result list has
        // been processed. If the list is null the loop throws, the catch logs it, and skuReady
        // stays false while skuLoaded is already true.
        DefaultInfo.skuReady = false;
        List<String> skuList = new ArrayList<>();
        skuList.add("sku_cheater_card_20");
        skuList.add("sku_cheater_card_50");
        skuList.add("sku_cheater_card_100");
        skuList.add("sku_diamond_card_5");
        skuList.add("sku_diamond_card_20");
        skuList.add("sku_diamond_card_50");
        skuList.add("sku_tip_1");
        skuList.add("sku_tip_2");
        skuList.add("sku_tip_3");
        skuList.add("sku_tip_4");
        skuList.add("sku_tip_5");
        skuList.add("sku_tip_6");
        skuList.add("sku_tip_8");
        skuList.add("sku_tip_10");
        skuList.add("sku_tip_12");
        skuList.add("sku_tip_15");
        skuList.add("sku_tip_20");
        skuList.add("sku_tip_25");
        skuList.add("sku_tip_30");
        skuList.add("sku_tip_35");
        skuList.add("sku_tip_50");
        skuList.add("sku_tip_60");
        skuList.add("sku_tip_65");
        skuList.add("sku_tip_100");
        skuList.add("sku_tip_200");
        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.a(), new j_2() {
            @Override
            public void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                try {
                    skuLoaded = true;
                    // The map is rebuilt from each response, so product details from an earlier
                    // query do not linger.
                    skuDetailsMap.clear();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.b();
                        skuDetailsMap.put(sku, skuDetails);
                        if (sku.equals("sku_cheater_card_20")) {
                            DefaultInfo.cheaterCard20Price = skuDetails.a();
                        } else if (sku.equals("sku_cheater_card_50")) {
                            DefaultInfo.cheaterCard50Price = skuDetails.a();
                        } else if (sku.equals("sku_cheater_card_100")) {
                            DefaultInfo.cheaterCard100Price = skuDetails.a();
                        } else if (sku.equals("sku_diamond_card_5")) {
                            DefaultInfo.diamondCard5Price = skuDetails.a();
                        } else if (sku.equals("sku_diamond_card_20")) {
                            DefaultInfo.diamondCard20Price = skuDetails.a();
                        } else if (sku.equals("sku_diamond_card_50")) {
                            DefaultInfo.diamondCard50Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_1")) {
                            DefaultInfo.tip1Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_2")) {
                            DefaultInfo.tip2Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_3")) {
                            DefaultInfo.tip3Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_4")) {
                            DefaultInfo.tip4Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_5")) {
                            DefaultInfo.tip5Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_6")) {
                            DefaultInfo.tip6Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_8")) {
                            DefaultInfo.tip8Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_10")) {
                            DefaultInfo.tip10Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_12")) {
                            DefaultInfo.tip12Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_15")) {
                            DefaultInfo.tip15Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_20")) {
                            DefaultInfo.tip20Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_25")) {
                            DefaultInfo.tip25Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_30")) {
                            DefaultInfo.tip30Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_35")) {
                            DefaultInfo.tip35Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_50")) {
                            DefaultInfo.tip50Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_60")) {
                            DefaultInfo.tip60Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_65")) {
                            DefaultInfo.tip65Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_100")) {
                            DefaultInfo.tip100Price = skuDetails.a();
                        } else if (sku.equals("sku_tip_200")) {
                            DefaultInfo.tip200Price = skuDetails.a();
                        }
                    }
                    DefaultInfo.skuReady = true;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Deals a card for a ticket kind: 7771 and unknown kinds use the lucky-ticket counter, 7772
     * uses the super-ticket counter. A normal result is built for the mode first and replaced by a
     * forced-mode result when the counter rule says so.
     */
    private void openCardPrize(int mode) {
        if (guaGuaCard != null && cardLogic != null) {
            CardResult card = cardLogic.createResult(context, 1, mode);
            boolean forceWin;
            switch (mode) {
                case 7771:
                    long usedLucky = GameState.getUsedLuckyTickets(this);
                    // With 12 as the period, tickets 0 to 11 force the replacement, and after that
                    // only every twelfth one does. Counts 0–12 force, 13–23 do not, 24 forces. The
                    // counter is incremented after reading, so the next call sees the next value.
                    forceWin = usedLucky < 12L || usedLucky % 12L == 0L;
                    GameState.setUsedLuckyTickets(this, usedLucky + 1L);
                    break;
                case 7772:
                    long usedSuper = GameState.getUsedSuperTickets(this);
                    // Same rule with a period of 6 for super tickets: counts 0–6, 12, 18 and so on
                    // force the replacement.
                    forceWin = usedSuper < 6L || usedSuper % 6L == 0L;
                    GameState.setUsedSuperTickets(this, usedSuper + 1L);
                    break;
                default:
                    // Kinds other than 7771 and 7772 share the lucky-ticket counter, so they
                    // advance the same sequence as lucky tickets.
                    long usedTickets = GameState.getUsedLuckyTickets(this);
                    forceWin = usedTickets < 12L || usedTickets % 12L == 0L;
                    GameState.setUsedLuckyTickets(this, usedTickets + 1L);
                    break;
            }

            CardResult selectedCard = card;
            // The forced result is built with mode 7773 for the lucky and default paths and 7774
            // for super tickets, and it replaces the first result entirely.
            if (forceWin) {
                switch (mode) {
                    case 7771:
                        selectedCard = cardLogic.createResult(context, 1, 7773);
                        break;
                    case 7772:
                        selectedCard = cardLogic.createResult(context, 1, 7774);
                        break;
                    default:
                        selectedCard = cardLogic.createResult(context, 1, 7773);
                        break;
                }
            }

            guaGuaCard.setCard(selectedCard, cardLogic.getCardSymbols(), cardLogic.getCardPrizes(),
                    cardLogic.getCardLayout(), true);
            // The prize text, quote and rank are all read from cardLogic after the last
            // createResult call, not from the selected CardResult object.
            prizeText = GameState.formatAmount(cardLogic.getPrize());
            quoteMessage = ScratchPrizes.buildPrizeMessage(context, cardId, cardLogic.getPrize());
            cardRevealed = false;
            shareReady = false;
            bigPrize = false;
            int prizeLevel = ScratchPrizes.findPrizeRank(cardId, cardLogic.getPrize());
            // A card counts as a big prize only when its rank is 1 to 5 and the amount also passes
            // isBigPrize.
            if (prizeLevel == 1 || prizeLevel == 2 || prizeLevel == 3 || prizeLevel == 4 || prizeLevel == 5) {
                bigPrize = isBigPrize(cardLogic.getPrize());
            }

            updateShareButton();
            // Storing the ticket kind makes onUse refuse further tickets until the claim handler
            // resets cheatMode for the next card.
            cheatMode = mode;
            luckyEffectView.setVisibility(View.VISIBLE);
            playEntryAnimation();
            // cardReady is set so that pressing back on this unrevealed ticket card asks before
            // leaving.
            cardReady = true;
            // Ticket cards always switch to the big-win track. prepareNextCard later swaps it for
            // a random track because bgMusicRes equals big_win_bg.
            if (musicOn) {
                bgMusicRes = R.raw.big_win_bg;
                GameState.pauseMusic();
                GameState.stopMusic();
                GameState.playMusic(context, bgMusicRes);
                GameState.resumeMusic();
            }
        }
    }

    /**
     * Redeals the unscratched card with a slide-in animation. The swap button passes 4, which
     * deals a card of the kind ScratchPrizes.classifyAmount gives for ticketOffset + ticketsUsed;
     * for example 300 lifetime tickets plus 5 this session gives classifyAmount(305). Tip
     * purchases pass 5, 6 or 7 to force that kind.
     */
    private void playCardAnimation(int forcedKind) {
        if (guaGuaCard != null && cardLogic != null) {
            // The card stays unplayable until the slide-in ends, so it cannot be scratched
            // mid-animation.
            guaGuaCard.setPlayable(false);
            int effectiveTier = ScratchPrizes.classifyAmount(ticketOffset + ticketsUsed);
            boolean enableButtons = true;
            boolean disableInputs = false;
            int actualKind = effectiveTier;
            // Forced kinds also start the lucky effect and big-win music, and keep the swap button
            // disabled after the animation, so a tipped card cannot be swapped away.
            if (forcedKind == 5 || forcedKind == 6 || forcedKind == 7) {
                actualKind = forcedKind;
                enableButtons = false;
                disableInputs = true;
                if (musicOn) {
                    bgMusicRes = R.raw.big_win_bg;
                    GameState.pauseMusic();
                    GameState.stopMusic();
                    GameState.playMusic(context, bgMusicRes);
                    GameState.resumeMusic();
                }
                luckyEffectView.setVisibility(View.VISIBLE);
                luckyEffectView.setIsStart(true);
                buyChangeButton.setEnabled(false);
            }

            CardResult card = cardLogic.createResult(context, actualKind, 7770);
            // The streak kept in ScratchPrizes is updated on every deal from whether the new
            // result won.
            ScratchPrizes.adjustStreak(card.won);
            guaGuaCard.setCard(card, cardLogic.getCardSymbols(), cardLogic.getCardPrizes(),
                    cardLogic.getCardLayout(), disableInputs);
            guaGuaCard.reset();
            prizeText = GameState.formatAmount(cardLogic.getPrize());
            quoteMessage = ScratchPrizes.buildPrizeMessage(context, cardId, cardLogic.getPrize());
            cardRevealed = false;
            shareReady = false;
            bigPrize = false;
            int prizeLevel = ScratchPrizes.findPrizeRank(cardId, cardLogic.getPrize());
            if (prizeLevel == 1 || prizeLevel == 2 || prizeLevel == 3 || prizeLevel == 4 || prizeLevel == 5) {
                bigPrize = isBigPrize(cardLogic.getPrize());
            }

            // In portrait the card slides in from 1.5 of its own widths to the left; in landscape
            // from 1.5 of its heights above. Either way it takes 300 ms with deceleration.
            float fromX = -1.5f, fromY = 0.0f, toX = 0.0f, toY = 0.0f;
            if (landscape) {
                fromX = 0.0f;
                fromY = -1.5f;
            }
            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(300L);
            // Copied into a final local so the listener can read it, since it is decided before
            // the animation runs.
            final boolean toggleButtons = enableButtons;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (toggleButtons) {
                        buyChangeButton.setEnabled(true);
                    }
                    guaGuaCard.setPlayable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // The swap button is disabled for the whole animation no matter which kind is
                    // being dealt.
                    buyChangeButton.setEnabled(false);
                }
            });
            guaGuaCard.startAnimation(anim);
        }
    }

    /**
     * Acts only when the panel is actually showing in portrait on a non-square screen. It hides
     * the panel, cancels any pending reload and posts a new one 30 seconds later; if the panel is
     * not showing, no reload is scheduled from here.
     */
    final void scheduleAdRefresh(boolean immediate) {
        if (!landscape && !nearSquare) {
            if (nativeAdPanel.isShowing()) {
                nativeAdPanel.hide(immediate);
                uiHandler.removeCallbacks(refreshAdTask);
                uiHandler.postDelayed(refreshAdTask, 30000L);
            }
        }
    }

    /**
     * Builds the prize-wheel overlay. The wheel gets a spin count from 50 to 85 (nextInt(36) + 50)
     * and twelve items from generateScratchPrizes, which also fills prizeTable for onLeave to
     * read. Any exception is printed and the overlay is abandoned.
     */
    private void showScratchOverlay() {
        try {
            int totalItems = GameState.random.nextInt(36) + 50;
            GameItemData[] items = new GameItemData[12];
            generateScratchPrizes(items, totalItems);
            littleMaryView = new LittleMaryGameView(context);
            littleMaryView.setItems(items, totalItems);
            overlayLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            overlayLayout.addView(littleMaryView, centerParams);
            overlayLayout.setBackgroundColor(-1728053248);
            // Consuming every touch keeps taps from reaching the card and buttons under the
            // overlay.
            overlayLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            overlayShown = true;
            if (rootLayout != null) {
                RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // In portrait the overlay stops above the ad container border so the banner stays
                // visible; in landscape it fills the whole root.
                if (!landscape) {
                    fillParams.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_scratch_room_border);
                }
                rootLayout.addView(overlayLayout, fillParams);
                Animation fadeIn = AnimHelper.createAnimation(true, 0.0f, 0.0f, 0.2f, 0.0f, 150L);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                littleMaryView.startAnimation(fadeIn);
                // This reads the global AppSettings.musicOn rather than the musicOn field loaded
                // from preferences in onResume.
                if (AppSettings.musicOn) {
                    bgMusicRes = R.raw.big_win_bg;
                    GameState.pauseMusic();
                    GameState.stopMusic();
                    GameState.playMusic(this, bgMusicRes);
                    GameState.resumeMusic();
                }
            }
            littleMaryView.setCallBack(new LittleMaryGameView.LittleMaryCallback() {
                @Override
                public boolean start() {
                    return true;
                }

                // Removes and forgets the overlay so a later reward can show a new one. It then
                // grants the multiplier of the slot the wheel stopped on as cards and restores a
                // random background track. prizeIndex must be 0 to 11 to index prizeTable.
                @Override
                public void onLeave(int prizeIndex) {
                    if (overlayLayout != null) {
                        overlayLayout.removeAllViews();
                        if (rootLayout != null) {
                            rootLayout.removeView(overlayLayout);
                        }
                    }
                    littleMaryView = null;
                    overlayLayout = null;
                    overlayShown = false;
                    rewardCount = prizeTable[prizeIndex][1];
                    showWinVideoDialog();
                    if (AppSettings.musicOn) {
                        pickBgMusic();
                        GameState.pauseMusic();
                        GameState.stopMusic();
                        GameState.playMusic(context, bgMusicRes);
                        GameState.resumeMusic();
                    }
                }

                @Override
                public void onSpinFinished(int i) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the twelve wheel slots and decides which multiplier the spin will land on. The
     * landing slot is (totalSpins - 1) % 12, and the chosen jackpot value is moved into that slot
     * after shuffling. Each slot shows the card image and "x" plus its multiplier, and prizeTable
     * records {cardId, multiplier} for onLeave.
     */
    private void generateScratchPrizes(GameItemData[] outItems, int totalSpins) {
        // With 50 spins the wheel stops on slot 49 % 12 = 1; with 85 it stops on slot 84 % 12 = 0.
        int jackpotIndex = (totalSpins - 1) % 12;
        prizeTable = new int[12][3];

        int[] cardIds = CardTable.cardIds;
        int cardIndex = 0;
        // If cardId is not in CardTable.cardIds, cardIndex stays 0 and the first card class is
        // used for price and image.
        for (int i = 0; i < cardIds.length; i++) {
            if (cardId == cardIds[i]) {
                cardIndex = i;
                break;
            }
        }

        int baseAmount;
        ScratchCard tempCard = null;
        try {
            // The card class is created by reflection only to read its price and image. If
            // creation fails, tempCard stays null and the method returns early, leaving the item
            // array unfilled and every prizeTable entry zero.
            tempCard = (ScratchCard) Class.forName(CardTable.cardClassNames[cardIndex]).newInstance();
            baseAmount = tempCard.getPrice();
        } catch (Exception e) {
            e.printStackTrace();
            baseAmount = 2000;
        }

        if (tempCard == null) {
            return;
        }

        // The play count is read before it is incremented. Counts 0, 1, 3 and 6 force a small
        // fixed jackpot, count 9 forces the top multiplier, and every other count uses a weighted
        // random roll.
        int littleMaryPlays = GameState.getLittleMaryPlays(context);
        int luckyIndex = GameState.random.nextInt(1000);
        int[] prizeValues = new int[12];
        // The 200 default only survives in the price-500 branch when the roll is 0, where 200 is
        // also that table's top value.
        int jackpotAmount = 200;

        // Each known price has twelve multipliers, and the top one is ten times the second; for a
        // price-100 card these are 1000 and 100. An unlisted price leaves all twelve values at
        // zero.
        switch (baseAmount) {
            case 100:
                prizeValues = new int[]{1000, 100, 80, 60, 50, 50, 40, 40, 30, 30, 20, 10};
                break;
            case 200:
                prizeValues = new int[]{500, 50, 40, 40, 30, 30, 25, 25, 20, 20, 15, 10};
                break;
            case 300:
                prizeValues = new int[]{300, 30, 30, 20, 20, 20, 10, 10, 10, 10, 5, 5};
                break;
            case 500:
                prizeValues = new int[]{200, 20, 15, 15, 10, 10, 10, 5, 5, 5, 3, 3};
                break;
            case 777:
                prizeValues = new int[]{150, 15, 10, 10, 7, 7, 7, 7, 3, 3, 3, 3};
                break;
            case 1000:
                prizeValues = new int[]{100, 10, 7, 7, 5, 5, 5, 3, 3, 3, 2, 2};
                break;
            case 2000:
                prizeValues = new int[]{50, 5, 4, 4, 3, 3, 2, 2, 2, 2, 1, 1};
                break;
            default:
                break;
        }

        int baseValue;
        boolean forcedJackpot;
        switch (littleMaryPlays) {
            case 0:
            case 1:
            case 3:
            case 6:
                // The forced small jackpot equals the second-highest multiplier for the price, for
                // example 100 for a price-100 card and 5 for a price-2000 card.
                switch (baseAmount) {
                    case 100: baseValue = 100; break;
                    case 200: baseValue = 50; break;
                    case 300: baseValue = 30; break;
                    case 500: baseValue = 20; break;
                    case 777: baseValue = 15; break;
                    case 1000: baseValue = 10; break;
                    case 2000: baseValue = 5; break;
                    default: baseValue = 1; break;
                }
                forcedJackpot = true;
                break;
            case 9:
                // The tenth play forces the top multiplier, for example 1000 for a price-100 card
                // and 50 for a price-2000 card.
                switch (baseAmount) {
                    case 100: baseValue = 1000; break;
                    case 200: baseValue = 500; break;
                    case 300: baseValue = 300; break;
                    case 500: baseValue = 200; break;
                    case 777: baseValue = 150; break;
                    case 1000: baseValue = 100; break;
                    case 2000: baseValue = 50; break;
                    default: baseValue = 1; break;
                }
                forcedJackpot = true;
                break;
            default:
                baseValue = 1;
                forcedJackpot = false;
                break;
        }

        // Incrementing after the read means this call used the old count and the next wheel sees
        // the next one.
        GameState.incrementLittleMaryPlays(context);
        if (forcedJackpot) {
            jackpotAmount = baseValue;
        } else {
            // weighted pick of the jackpot from a roll in 0..999
            switch (baseAmount) {
                // With a roll of 0 to 999 for a price-100 card: 0 gives 1000 (0.1%), 1–3 give 100,
                // 4–13 give 80, 14–63 give 60, 64–173 give 50 (11%), 174–323 give 40 (15%),
                // 324–573 give 30 and 574–823 give 20 (25% each), and 824–999 give 10 (17.6%).
                case 100:
                    if (luckyIndex < 1) jackpotAmount = 1000;
                    else if (luckyIndex < 4) jackpotAmount = 100;
                    else if (luckyIndex < 14) jackpotAmount = 80;
                    else if (luckyIndex < 64) jackpotAmount = 60;
                    else if (luckyIndex < 174) jackpotAmount = 50;
                    else if (luckyIndex < 324) jackpotAmount = 40;
                    else if (luckyIndex < 574) jackpotAmount = 30;
                    else if (luckyIndex < 824) jackpotAmount = 20;
                    else if (luckyIndex < 1000) jackpotAmount = 10;
                    else jackpotAmount = baseValue;
                    break;
                case 200:
                    if (luckyIndex < 1) jackpotAmount = 500;
                    else if (luckyIndex < 4) jackpotAmount = 50;
                    else if (luckyIndex < 14) jackpotAmount = 40;
                    else if (luckyIndex < 64) jackpotAmount = 30;
                    else if (luckyIndex < 200) jackpotAmount = 25;
                    else if (luckyIndex < 400) jackpotAmount = 20;
                    else if (luckyIndex < 700) jackpotAmount = 15;
                    else if (luckyIndex < 1000) jackpotAmount = 10;
                    else jackpotAmount = baseValue;
                    break;
                case 300:
                    // For a price-300 card: 0 gives 300, 1–5 give 30, 6–255 give 20 (25%), 256–699
                    // give 10 (44.4%), and 700–999 give 5 (30%).
                    if (luckyIndex < 1) jackpotAmount = 300;
                    else if (luckyIndex < 6) jackpotAmount = 30;
                    else if (luckyIndex < 256) jackpotAmount = 20;
                    else if (luckyIndex < 700) jackpotAmount = 10;
                    else if (luckyIndex >= 1000) jackpotAmount = baseValue;
                    else jackpotAmount = 5;
                    break;
                case 500:
                    // below 1 the jackpot stays at 200
                    if (luckyIndex >= 1) {
                        // For a price-500 card: 1–2 give 20, 3–22 give 15, 23–322 give 10 (30%),
                        // 323–722 give 5 (40%), and 723–999 give 3.
                        if (luckyIndex < 3) jackpotAmount = 20;
                        else if (luckyIndex < 23) jackpotAmount = 15;
                        else if (luckyIndex < 323) jackpotAmount = 10;
                        else if (luckyIndex < 723) jackpotAmount = 5;
                        else if (luckyIndex >= 1000) jackpotAmount = baseValue;
                        else jackpotAmount = 3;
                    }
                    break;
                case 777:
                    if (luckyIndex < 1) jackpotAmount = 150;
                    else if (luckyIndex < 3) jackpotAmount = 15;
                    else if (luckyIndex < 23) jackpotAmount = 10;
                    else if (luckyIndex < 223) jackpotAmount = 7;
                    else if (luckyIndex < 1000) jackpotAmount = 3;
                    else jackpotAmount = baseValue;
                    break;
                case 1000:
                    if (luckyIndex < 1) jackpotAmount = 100;
                    else if (luckyIndex < 3) jackpotAmount = 10;
                    else if (luckyIndex < 23) jackpotAmount = 7;
                    else if (luckyIndex < 223) jackpotAmount = 5;
                    else if (luckyIndex < 550) jackpotAmount = 3;
                    else if (luckyIndex < 1000) jackpotAmount = 2;
                    else jackpotAmount = baseValue;
                    break;
                case 2000:
                    // For a price-2000 card: 0 gives 50, 1–2 give 5, 3–22 give 4, 23–172 give 3
                    // (15%), 173–472 give 2 (30%), and 473–999 give 1 (52.7%).
                    if (luckyIndex < 1) jackpotAmount = 50;
                    else if (luckyIndex < 3) jackpotAmount = 5;
                    else if (luckyIndex < 23) jackpotAmount = 4;
                    else if (luckyIndex < 173) jackpotAmount = 3;
                    else if (luckyIndex < 473) jackpotAmount = 2;
                    else if (luckyIndex < 1000) jackpotAmount = 1;
                    else jackpotAmount = baseValue;
                    break;
                default:
                    jackpotAmount = baseValue;
                    break;
            }
        }

        // The table is shuffled in place, so shuffledValues is the same array as prizeValues.
        int[] shuffledValues = shuffleArray(prizeValues);
        // Any slot holding the jackpot value is swapped into the landing slot, so afterwards the
        // landing slot holds the jackpot whenever that value appears in the table. Duplicates such
        // as the two 50s in the price-100 table only swap equal values once the landing slot
        // already holds one. If the value is absent from the table, nothing moves.
        for (int i = 0; i < 12; i++) {
            if (shuffledValues[i] == jackpotAmount && i != jackpotIndex) {
                int swapped = shuffledValues[jackpotIndex];
                shuffledValues[jackpotIndex] = jackpotAmount;
                shuffledValues[i] = swapped;
            }
        }

        for (int i = 0; i < 12; i++) {
            outItems[i] = new GameItemData();
            outItems[i].imageResource = tempCard.getImageRes();
            outItems[i].text = "x" + shuffledValues[i];
            // Multipliers of 50 or more are highlighted, so in the price-2000 table only the 50
            // slot is highlighted.
            if (shuffledValues[i] >= 50) {
                outItems[i].highlighted = true;
            } else {
                outItems[i].highlighted = false;
            }
            prizeTable[i][0] = cardId;
            prizeTable[i][1] = shuffledValues[i];
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * Fisher–Yates shuffle in place with the shared GameState.random. Each position from the end
     * is swapped with a random index from 0 to itself. The same array is returned, and arrays of
     * length 0 or 1 are left unchanged.
     */
    public static int[] shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int randomIndex = GameState.random.nextInt(i + 1);
            int temp = array[randomIndex];
            array[randomIndex] = array[i];
            array[i] = temp;
        }
        return array;
    }

    /**
     * Builds the whole screen: layout, banner, card view, the first card, and every button and
     * dialog callback. It must run after onCreate has set cardId, landscape and cardsOwned,
     * because the first card, layout choice and card label depend on them.
     */
    private void initViews() {
        setContentView(landscape ? R.layout.activity_scratch_room_land : R.layout.activity_scratch_room);
        ScratchPrizes.resetStreak();
        rootLayout = (RelativeLayout) findViewById(R.id.id_root_view_scratch_room);
        // The banner exists only in portrait. It starts hidden and is shown only when a next card
        // is dealt after its first load.
        if (!landscape) {
            adContainer = (RelativeLayout) findViewById(R.id.id_ad_container_scratch_room);
            adPending = true;
            bannerAdView = new AdView(this);
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainer.addView(bannerAdView);
            loadBannerAd();
        }

        // Only the shrink keeps its end state (fillAfter), so the cheat button stays small while
        // pressed and growAnim restores it on release.
        shrinkAnim.setDuration(50L);
        shrinkAnim.setFillAfter(true);
        growAnim.setDuration(50L);

        guaGuaCard = (GuaGuaCardBase) findViewById(R.id.giv);
        // The first touch on an unrevealed card marks it ready, which makes the back key ask
        // before leaving, and disables swapping. The cheat button is hidden once scratching
        // begins.
        guaGuaCard.setCallBack(new GuaGuaCardBase.CardCallback() {
            @Override
            public void onScratchStart() {
                if (!cardRevealed) {
                    cardReady = true;
                    buyChangeButton.setEnabled(false);
                }
                try {
                    cheatButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    // ignored
                }
            }

            @Override
            public void onScratchMove(int x, int y) {
                luckyEffectView.addSpark(x, y);
            }
        });
        luckyEffectView = (LuckyEffectView) findViewById(R.id.id_lucky_effect_view);
        luckyEffectView.setVisibility(View.GONE);
        luckyEffectView.setIsStart(false);
        // uiHandler runs the native ad refresh task; delayHandler runs reward dialogs and balance
        // updates.
        uiHandler = new Handler();
        nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
        nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void close() {
            }
        });
        // Inflating with the panel as root appends the layout's children to the existing panel and
        // returns that same panel, so the callback set above is kept.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        nativeAdPanel = (NativeAdPanelNew) inflater.inflate(
                R.layout.ad_unit_panel_new, nativeAdPanel);
        delayHandler = new Handler();
        dimView = findViewById(R.id.id_drak_bg);
        // The dim backdrop behind dialogs consumes touches so the game underneath cannot be
        // operated while a dialog is open.
        dimView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        canPlay = true;
        cardRevealed = false;
        shareReady = false;
        exitPending = false;
        try {
            // The card logic class is looked up by cardId and created by reflection. Any exception
            // from here on skips the rest of the setup, leaving later buttons, dialogs and sounds
            // unset.
            cardLogic = (ScratchCard) Class.forName(CardTable.getCardNameMap().get(cardId)).newInstance();
            cardNameRes = cardLogic.getNameRes();
            rewardCount = ScratchPrizes.getTierCount(cardId);
            guaGuaCard.init(cardLogic.getCoverRes(), cardLogic.getCardRes(), R.drawable.coin, false, cardLogic.getScratchStyle());
            // The first card is dealt with kind 3, not through classifyAmount as later ordinary
            // cards are.
            CardResult card = cardLogic.createResult(context, 3, 7770);
            ScratchPrizes.adjustStreak(card.won);
            guaGuaCard.setCard(card, cardLogic.getCardSymbols(), cardLogic.getCardPrizes(), cardLogic.getCardLayout(), false);
            int prizeLevel = ScratchPrizes.findPrizeRank(cardId, cardLogic.getPrize());
            if (prizeLevel == 1 || prizeLevel == 2 || prizeLevel == 3 || prizeLevel == 4 || prizeLevel == 5) {
                bigPrize = isBigPrize(cardLogic.getPrize());
            }

            prizeText = GameState.formatAmount(cardLogic.getPrize());
            quoteMessage = ScratchPrizes.buildPrizeMessage(context, cardId, cardLogic.getPrize());
            quoteLayout = (RelativeLayout) findViewById(R.id.quote);
            quoteText = (TextView) findViewById(R.id.quote_text);
            quoteAvatar = (ImageView) findViewById(R.id.quote_avatar);
            giftLayout = (RelativeLayout) findViewById(R.id.gift);
            giftText = (TextView) findViewById(R.id.gift_content);
            getButton = (Button) findViewById(R.id.id_get_btn);
            giftIcon = (ImageView) findViewById(R.id.gift_icon);
            moneyText = (TextView) findViewById(R.id.money_text);
            moneyText.setText(String.format(FormatStrings.moneyFormat, GameState.getMoneyBalance(this)));
            cardNumberText = (TextView) findViewById(R.id.card_number_text);
            cardNumberText.setText(getString(R.string.scratchroom_cards, cardsOwned));
            bottomBar = (RelativeLayout) findViewById(R.id.control_btn_container_bottom);
            shareButton = (Button) findViewById(R.id.id_share_btn);
            comboButton = (Button) findViewById(R.id.id_combo_btn);
            // Ignored while the combo view is already visible. It hides any quote bubble and
            // starts the combo game with the current card's prize parsed from prizeText.
            comboButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null) return;
                    if (comboView.getVisibility() == View.VISIBLE) return;
                    try {
                        if (quoteLayout != null) {
                            quoteLayout.clearAnimation();
                            quoteLayout.setVisibility(View.GONE);
                        }
                        comboView.setPrize((int) GameState.parseAmount(prizeText));
                        comboView.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            int localeGroup = GameState.getLocaleGroup();
            // For the two locale groups checked, the combo button text is squeezed to 90% width.
            if (localeGroup == 5552 || localeGroup == 5553) {
                comboButton.setTextScaleX(0.9f);
            }

            comboView = (ComboView) findViewById(R.id.id_combo_view);
            comboView.setCallBack(new ComboView.ComboViewListener() {
                @Override
                public void onShow() {
                    dimView.setVisibility(View.VISIBLE);
                    refreshNativeAd();
                }

                // The count animation starts from the old balance and adds the delta, while the
                // label's final text is the new balance that GameState.addMoney returns.
                @Override
                public void onWin(int prize) {
                    long money = GameState.getMoneyBalance(context);
                    AnimHelper.animateCount(moneyText, money, prize);
                    moneyText.setText(String.format(FormatStrings.moneyFormat, GameState.addMoney(context, prize)));
                }

                // Paying for a combo run disables the combo button, so each winning reveal allows
                // at most one paid run.
                @Override
                public void onPay(int cost) {
                    comboActive = false;
                    updateCombo();
                    long money = GameState.getMoneyBalance(context);
                    AnimHelper.animateCount(moneyText, money, -cost);
                    moneyText.setText(String.format(FormatStrings.moneyFormat, GameState.addMoney(context, -cost)));
                }

                @Override
                public void onFinish() {
                    comboActive = false;
                    updateCombo();
                }

                // isClose is passed through as the immediate flag for hiding the ad panel.
                @Override
                public void onClose(boolean isClose) {
                    dimView.setVisibility(View.GONE);
                    scheduleAdRefresh(isClose);
                }
            });
            cardInfoButton = (Button) findViewById(R.id.id_card_info_btn);
            cardInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comboView.getVisibility() == View.VISIBLE) return;
                    Vibrator vib = GameState.vibrator;
                    if (vib != null && AppSettings.vibrationOn) {
                        try {
                            vib.vibrate(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    prizeRecordDialog.show(getString(R.string.dialog_prize_record_title), cardId);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comboView.getVisibility() == View.VISIBLE) return;
                    shareCard();
                }
            });

            updateShareButton();
            buyChangeButton = (Button) findViewById(R.id.id_buy_change_one_btn);
            // Ignored after a big prize is revealed, until its dialog closes. When product details
            // are ready, a tap shows the waiter tip with a 1 in 10 chance, or 1 in 20 once a tip
            // has been given; otherwise the card is redealt with kind 4.
            buyChangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardRevealed && bigPrize) return;
                    Vibrator vib = GameState.vibrator;
                    if (vib != null && AppSettings.vibrationOn) {
                        try {
                            vib.vibrate(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (canPlay) {
                        if (DefaultInfo.skuReady && (!tipHelped && GameState.random.nextInt(10) == 0
                                || tipHelped && GameState.random.nextInt(20) == 0)) {
                            showWaiterTip();
                        } else {
                            playCardAnimation(4);
                        }
                    }
                }
            });

            cheatButton = (ImageView) findViewById(R.id.id_cheat_btn);
            final AnimationDrawable animDrawable = (AnimationDrawable) ContextCompat
                    .getDrawable(this, R.drawable.cheat_btn_anim);
            cheatButton.setImageDrawable(animDrawable);
            // The animated drawable is started half a second after setup rather than immediately.
            cheatButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animDrawable.start();
                }
            }, 500L);
            cheatButton.setOnTouchListener(new View.OnTouchListener() {
                // rect is the button's bounds in parent coordinates, taken at touch-down. isInside
                // records whether the finger is still over the button, so lifting outside it does
                // not open the dialog.
                private Rect rect;
                private boolean isInside = true;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(shrinkAnim);
                            isInside = true;
                            rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isInside) {
                                cheatDialog.setTitleRes(R.string.lucky_ticket_name);
                                cheatDialog.show(true, DefaultInfo.cheaterCard20Price, DefaultInfo.cheaterCard50Price,
                                        DefaultInfo.diamondCard5Price, DefaultInfo.diamondCard20Price, landscape);
                            }
                            // falls through
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(growAnim);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (rect == null) {
                                rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            }
                            // Event coordinates are relative to the view, so the view's left and
                            // top are added to compare them against the parent-coordinate rect.
                            isInside = rect.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY());
                            break;
                    }
                    return true;
                }
            });

            claimButton = (Button) findViewById(R.id.id_claim_btn);
            // Runs in two states. On a revealed card it either shows the spin offer or deals the
            // next card; on an unrevealed card it reveals it and settles the prize. Both are
            // ignored while a revealed big prize's dialog is pending.
            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardRevealed && bigPrize) return;
                    Vibrator vib = GameState.vibrator;
                    if (vib != null && AppSettings.vibrationOn) {
                        try {
                            vib.vibrate(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (cardRevealed) {
                        if (comboView.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        // Moving past a revealed card resets cheatMode, so a ticket can be used on
                        // the next card.
                        cheatMode = 7770;
                        if (cardsOwned == 0L) {
                            showNotEnoughCardDialog();
                            return;
                        }

                        boolean videoAvailable = IronSource.isRewardedVideoAvailable();
                        // The spin offer appears only when a rewarded video is available and the
                        // session has passed a threshold not yet offered. For example, with 65
                        // cards revealed and the 20 offer already shown, the 60 threshold triggers
                        // it. While it shows, no next card is dealt on this tap.
                        if (videoAvailable && (!tierUnlocked[0] && ticketsUsed >= 20
                                || !tierUnlocked[1] && ticketsUsed >= 60
                                || !tierUnlocked[2] && ticketsUsed >= 120
                                || !tierUnlocked[3] && ticketsUsed >= 200
                                || !tierUnlocked[4] && ticketsUsed >= 300
                                || !tierUnlocked[5] && ticketsUsed >= 500)) {
                            int spinReward;
                            // The advertised multiplier matches the top wheel multiplier for the
                            // card's price, for example 1000 for price 100 and 50 for price 2000.
                            switch (cardLogic.getPrice()) {
                                case 100: spinReward = 1000; break;
                                case 200: spinReward = 500; break;
                                case 300: spinReward = 300; break;
                                case 500: spinReward = 200; break;
                                case 777: spinReward = 150; break;
                                case 1000: spinReward = 100; break;
                                case 2000: spinReward = 50; break;
                                default: spinReward = 1000; break;
                            }

                            // Video availability is captured once when the offer opens;
                            // onPlayVideo trusts that value.
                            final boolean videoReady = IronSource.isRewardedVideoAvailable();
                            videoWinDialog.setTargetImageRes(R.drawable.spin_anim);
                            videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
                            videoWinDialog.setVideoSignRes(R.drawable.video_sign);
                            videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
                                @Override
                                public void onShow() {
                                    dimView.setVisibility(View.VISIBLE);
                                    refreshNativeAd();
                                }

                                @Override
                                public void onPlayVideo() {
                                    if (videoReady) {
                                        // rewardVideoPending true with pendingRewardAmount 0 makes
                                        // a completed video open the prize wheel in
                                        // showRewardVideoLater.
                                        rewardGranted = true;
                                        rewardVideoPending = true;
                                        pendingRewardAmount = 0;
                                        IronSource.showRewardedVideo("Scratch_Play_Little_Marry_Game");
                                    }
                                }

                                @Override
                                public void close() {
                                    dimView.setVisibility(View.GONE);
                                    scheduleAdRefresh(true);
                                }
                            });
                            videoWinDialog.showExtended(getString(R.string.dialog_special_offer_title),
                                    null,
                                    getString(R.string.special_spin_content, spinReward),
                                    getString(R.string.button_play_video),
                                    false, false, true, true, true, true);

                            // Every threshold already passed is marked at once, so one offer
                            // covers them all. At 130 cards, flags 0, 1 and 2 are set together.
                            if (ticketsUsed >= 20) {
                                tierUnlocked[0] = true;
                                if (ticketsUsed >= 60) {
                                    tierUnlocked[1] = true;
                                    if (ticketsUsed >= 120) {
                                        tierUnlocked[2] = true;
                                        if (ticketsUsed >= 200) {
                                            tierUnlocked[3] = true;
                                            if (ticketsUsed >= 300) {
                                                tierUnlocked[4] = true;
                                                if (ticketsUsed >= 500) {
                                                    tierUnlocked[5] = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (quoteLayout != null) {
                                quoteLayout.clearAnimation();
                                quoteLayout.setVisibility(View.GONE);
                            }

                            if (giftLayout != null) {
                                giftLayout.clearAnimation();
                                giftLayout.setVisibility(View.GONE);
                            }

                            comboActive = false;
                            updateCombo();
                            // prepareNextCard returns false when no cards remain; the buttons and
                            // banner are then left as they were and the no-card dialog is on
                            // screen.
                            boolean nextReady = prepareNextCard();
                            if (nextReady) {
                                claimButton.setText(R.string.button_claim);
                                buyChangeButton.setEnabled(true);
                                cheatButton.setVisibility(View.VISIBLE);
                                // After the banner's first load, the bottom bar is pinned above
                                // the ad container border with a 5 px margin and the banner is
                                // made visible.
                                if (!adPending) {
                                    if (bannerAdView != null) {
                                        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                                        bottomParams.bottomMargin = 5;
                                        bottomParams.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_scratch_room_border);
                                        bannerAdView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            return;
                        }
                    } else {
                        if (comboView.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        // Revealing stops the lucky effect and scratching, uncovers the whole
                        // card, and enables sharing.
                        luckyEffectView.setVisibility(View.GONE);
                        luckyEffectView.setIsStart(false);
                        guaGuaCard.stopScratch();
                        guaGuaCard.revealAll();
                        shareReady = true;
                        cardReady = true;
                        comboActive = false;
                        updateShareButton();
                        updateCombo();
                        // The prize is parsed back from the formatted prizeText set when the card
                        // was dealt.
                        int prize = (int) GameState.parseAmount(prizeText);
                        if (prize > topPrize) {
                            topPrize = prize;
                        }

                        if (prize > todayTopPrize) {
                            todayTopPrize = prize;
                        }

                        // Session accumulators that onPause writes to today's stats and the
                        // lifetime totals.
                        totalPrizeBase += cardLogic.getPrice();
                        totalWon += prize;
                        ticketsUsed = ticketsUsed + 1;
                        boolean bigWin = false;
                        // Rank -1 plays no sound. Ranks 1 to 5 play the big-win sound if
                        // isBigPrize also holds, and the normal win sound otherwise. Every other
                        // rank value plays the normal win sound.
                        int prizeLevel = ScratchPrizes.findPrizeRank(cardId, prize);
                        switch (prizeLevel) {
                            case -1:
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 1:
                                if (isBigPrize(prize)) {
                                    bigWin = true;
                                    if (GameState.soundLoaded && AppSettings.soundOn) {
                                        GameState.soundPool.play(bigWinSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                    }
                                    break;
                                } else {
                                    if (GameState.soundLoaded && AppSettings.soundOn) {
                                        GameState.soundPool.play(winSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                    }
                                    break;
                                }
                            default:
                                if (GameState.soundLoaded && AppSettings.soundOn) {
                                    GameState.soundPool.play(winSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                }
                                break;
                        }

                        // Only positive ranks are recorded, and only the first time each rank
                        // appears for this card, using the cached wonPrizeRanks.
                        if (prizeLevel > 0) {
                            boolean alreadyWon = false;
                            if (wonPrizeRanks != null) {
                                for (int candidate : wonPrizeRanks) {
                                    if (candidate == prizeLevel) {
                                        alreadyWon = true;
                                        break;
                                    }
                                }
                            }

                            if (!alreadyWon) {
                                GameState.addPrizeMapping(context, cardId, prizeLevel);
                                wonPrizeRanks = GameState.getPrizeValues(context, cardId);
                            }
                        }

                        // A big win vibrates for 100 ms, switches to the big-win track and opens
                        // the big-prize dialog; bigPrizeOpen then swallows the back key until it
                        // closes.
                        if (bigWin) {
                            Vibrator vib2 = GameState.vibrator;
                            if (vib2 != null && AppSettings.vibrationOn) {
                                try {
                                    vib2.vibrate(100L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (musicOn) {
                                bgMusicRes = R.raw.big_win_bg;
                                GameState.pauseMusic();
                                GameState.stopMusic();
                                GameState.playMusic(context, bgMusicRes);
                                GameState.resumeMusic();
                            }

                            bigPrizeDialog.show(prizeLevel, prize);
                            bigPrizeOpen = true;
                        } else if (AppSettings.quotesOn) {
                            boolean shouldShowBubble = false;
                            int missCount = ScreenScale.noWinCount;
                            // A coin gift bubble replaces the quote on losing reveals when the
                            // miss counter is 0, 4, 10, 20, or 4 more than a multiple of 35. The
                            // counter starts at 0 and rises only on losses with quotes on, so the
                            // gift comes on losses 1, 5, 11, 21, 40, 75, and so on.
                            if (prize == 0 && (missCount == 0 ||
                                    missCount == 4 ||
                                    missCount == 10 ||
                                    missCount == 20 ||
                                    missCount % 35 == 4)) {

                                // The one-element array lets the click listener below read the
                                // amount chosen here.
                                final int[] finalReward = new int[1];
                                // The gift amount runs from a third of the price up to just under
                                // the full price. For a price of 300 it is 100 + nextInt(200),
                                // giving 100 to 299.
                                finalReward[0] = cardLogic.getPrice() / 3 +
                                        GameState.random.nextInt(cardLogic.getPrice() * 2 / 3);

                                RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                Animation bubbleAnim = null;
                                // The first three gift bubbles (counter 0, 4 and 10) stay for 5
                                // seconds; later ones only 1 second.
                                int duration = (ScreenScale.noWinCount == 0 ||
                                        ScreenScale.noWinCount == 4 ||
                                        ScreenScale.noWinCount == 10) ? 5000 : 1000;

                                int direction = GameState.random.nextInt(3);
                                switch (direction) {
                                    case 0:
                                        giftLayout.setBackgroundResource(R.drawable.bubble_up);
                                        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                        bubbleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        bubbleAnim = AnimHelper.createBubbleAnimation(0.5f, 0.0f, duration);
                                        break;
                                    case 1:
                                        giftLayout.setBackgroundResource(R.drawable.bubble_left);
                                        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        bubbleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        bubbleAnim = AnimHelper.createBubbleAnimation(0.0f, 0.5f, duration);
                                        break;
                                    case 2:
                                        giftLayout.setBackgroundResource(R.drawable.bubble_right);
                                        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        bubbleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        bubbleAnim = AnimHelper.createBubbleAnimation(1.0f, 0.5f, duration);
                                        break;
                                    default:
                                        giftLayout.setBackgroundResource(R.drawable.bubble_up);
                                        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        bubbleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        bubbleAnim = AnimHelper.createBubbleAnimation(0.5f, 0.0f, duration);
                                        break;
                                }

                                giftLayout.setLayoutParams(bubbleParams);
                                giftLayout.setVisibility(View.VISIBLE);
                                giftText.setText(getString(R.string.mission_earn_money, String.format(FormatStrings.rewardFormat, finalReward[0])));
                                if (bubbleAnim != null) {
                                    bubbleAnim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            giftLayout.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }

                                giftLayout.startAnimation(bubbleAnim);
                                giftIcon.setImageResource(R.drawable.coins4);
                                // Tapping get hides the bubble and credits the gift through
                                // showPrizeReward, which also offers a video to double it.
                                getButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        giftLayout.clearAnimation();
                                        giftLayout.setVisibility(View.GONE);
                                        showPrizeReward(finalReward[0], true);
                                    }
                                });
                                shouldShowBubble = true;
                            }

                            if (!shouldShowBubble) {
                                RelativeLayout.LayoutParams quoteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                Animation quoteAnim = null;
                                // Without a "#" marker the bubble goes to a random edge with an
                                // avatar. With it, the bubble goes to the bottom without an
                                // avatar.
                                if (!quoteMessage.startsWith("#")) {
                                    int direction = GameState.random.nextInt(3);
                                    switch (direction) {
                                        case 0:
                                            quoteLayout.setBackgroundResource(R.drawable.bubble_up);
                                            quoteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                            quoteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            quoteAnim = AnimHelper.createBubbleAnimation(0.5f, 0.0f, 4000L);
                                            break;
                                        case 1:
                                            quoteLayout.setBackgroundResource(R.drawable.bubble_left);
                                            quoteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            quoteParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                            quoteAnim = AnimHelper.createBubbleAnimation(0.0f, 0.5f, 4000L);
                                            break;
                                        case 2:
                                            quoteLayout.setBackgroundResource(R.drawable.bubble_right);
                                            quoteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            quoteParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                            quoteAnim = AnimHelper.createBubbleAnimation(1.0f, 0.5f, 4000L);
                                            break;
                                        default:
                                            quoteLayout.setBackgroundResource(R.drawable.bubble_down);
                                            quoteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            quoteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            quoteAnim = AnimHelper.createBubbleAnimation(0.5f, 1.0f, 4000L);
                                            break;
                                    }

                                    quoteAvatar.setVisibility(View.VISIBLE);
                                    // A win picks avatar 0–4 and a loss picks 5–9.
                                    int offset = prize != 0 ? 0 : 5;
                                    quoteAvatar.setImageResource(avatarRes[GameState.random.nextInt(5) +
                                            offset]);
                                } else {
                                    quoteMessage = quoteMessage.replace("#", "");
                                    quoteLayout.setBackgroundResource(R.drawable.bubble_down);
                                    quoteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    quoteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    quoteAnim = AnimHelper.createBubbleAnimation(0.5f, 1.0f, 4000L);
                                    quoteAvatar.setVisibility(View.GONE);
                                }

                                quoteLayout.setLayoutParams(quoteParams);
                                quoteLayout.setVisibility(View.VISIBLE);
                                quoteText.setText(quoteMessage);
                                if (quoteAnim != null) {
                                    quoteAnim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            quoteLayout.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }

                                quoteLayout.startAnimation(quoteAnim);
                                // Touching the quote bubble dismisses it at once.
                                quoteLayout.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        v.clearAnimation();
                                        v.setVisibility(View.GONE);
                                        return true;
                                    }
                                });
                            }

                            // The miss counter lives in ScreenScale and is shared across screens.
                            // It is incremented after the gift check, so the check sees the count
                            // before this loss.
                            if (prize == 0) {
                                ScreenScale.noWinCount = ScreenScale.noWinCount + 1;
                            }
                        }

                        // Only winning reveals enable the combo, credit the balance and count as a
                        // win.
                        if (prize != 0) {
                            comboActive = true;
                            updateCombo();
                            long money = GameState.getMoneyBalance(context);
                            AnimHelper.animateCount(moneyText, money, prize);
                            moneyText.setText(String.format(FormatStrings.moneyFormat, GameState.addMoney(context, prize)));
                            winTimes = winTimes + 1;
                        }

                        cardRevealed = true;
                        canPlay = true;
                        claimButton.setText(R.string.button_next_card);
                        buyChangeButton.setEnabled(false);
                        cheatButton.setVisibility(View.GONE);
                        // Revealing spends one card of this type; the new stored count is cached
                        // and shown.
                        cardsOwned = GameState.addCardQuantity(context, cardId, -1);
                        cardNumberText.setText(getString(R.string.scratchroom_cards, cardsOwned));
                    }
                }
            });
            bigPrizeDialog = (BigPrizeDialog) findViewById(R.id.id_big_prize_dialog);
            bigPrizeDialog.setCallBack(new BigPrizeDialog.BigPrizeDialogListener() {
                @Override
                public void onRate() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.fendefen.scratchfun_lasvegas"));
                    startActivity(intent);
                }

                @Override
                public void onShare() {
                    shareCard();
                }

                @Override
                public void close() {
                    bigPrizeOpen = false;
                    bigPrize = false;
                }
            });
            cheatDialog = (CheatDialog) findViewById(R.id.id_cheat_dialog);
            cheatDialog.setCallBack(new CheatDialog.CheatDialogListener() {
                @Override
                public void onShow() {
                    dimView.setVisibility(View.VISIBLE);
                    refreshNativeAd();
                }

                @Override
                public void onClose(boolean closed) {
                    dimView.setVisibility(View.GONE);
                    scheduleAdRefresh(true);
                }

                // Purchases need a ready billing client and loaded product details. The chosen id
                // is kept in pendingSkuId because handlePurchase decides what to grant from it.
                // Ids with no product name leave an empty string, which matches nothing in the
                // map, so no purchase starts.
                @Override
                public void onBuy(int ticketCount) {
                    if (billingReady && skuLoaded && billingClient != null) {
                        pendingSkuId = ticketCount;
                        String sku = "";
                        switch (ticketCount) {
                            case 1004:
                                sku = "sku_cheater_card_20";
                                break;
                            case 1005:
                                sku = "sku_cheater_card_50";
                                break;
                            case 1006:
                            default:
                                break;
                            case 1007:
                                sku = "sku_diamond_card_5";
                                break;
                            case 1008:
                                sku = "sku_diamond_card_20";
                        }

                        SkuDetails details = skuDetailsMap.get(sku);
                        if (details != null) {
                            BillingFlowParams billingFlow = BillingFlowParams
                                    .a().setSkuDetails(details)
                                    .a();
                            billingClient.launchBillingFlow(
                                    (Activity) context, billingFlow).b();
                        }
                    }
                }

                @Override
                public void onUse(int kind) {
                    long count = GameState.getTicketBalance(context, kind);
                    if (count > 0L && cheatMode == 7770) {
                        GameState.addTickets(context, kind, -1L);
                        openCardPrize(kind);
                        buyChangeButton.setEnabled(false);
                        cheatButton.setVisibility(View.GONE);
                        cheatDialog.dismiss(true);
                    } else {
                        if (count == 0L) {
                            switch (kind) {
                                case 7771:
                                    msgDialog2.setTitleRes(R.string.not_enough_lucky_ticket);
                                    msgDialog2.setMsgRes(getString(R.string.not_enough_lucky_ticket));
                                    break;
                                case 7772:
                                    msgDialog2.setTitleRes(R.string.not_enough_super_ticket);
                                    msgDialog2.setMsgRes(getString(R.string.not_enough_super_ticket));
                                    break;
                                default:
                                    msgDialog2.setTitleRes(R.string.not_enough_lucky_ticket);
                                    msgDialog2.setMsgRes(getString(R.string.not_enough_lucky_ticket));
                                    break;
                            }

                            msgDialog2.setOkBtnVisibility(true);
                            msgDialog2.setOkBtnText(R.string.dialog_close, false);
                            msgDialog2.setCallBack(new MsgDialog.MsgDialogListener() {
                                @Override
                                public void onShow() {
                                    msgDialog2.setBackgroundColor(-1610612736);
                                }

                                @Override
                                public void onClose(boolean clicked) {
                                    msgDialog2.setBackgroundColor(Color.TRANSPARENT);
                                }

                                @Override
                                public void onOk() {
                                    msgDialog2.dismiss(true);
                                }
                            });
                            msgDialog2.show(false);
                        }
                    }
                }
            });
            videoWinDialog = (VideoWinDialog) findViewById(R.id.id_video_win_dialog);
            msgDialog = (MsgDialog) findViewById(R.id.id_msg_dialog);
            msgDialog2 = (MsgDialog) findViewById(R.id.id_msg_dialog2);
            prizeRecordDialog = (PrizeRecordDialog) findViewById(R.id.id_prize_record_dialog);
            prizeRecordDialog.setIsShowBtnContainer(Boolean.FALSE);
            prizeRecordDialog.setCallBack(new PrizeRecordDialog.PrizeRecordDialogListener() {
                @Override
                public void onSelect(int cardId) {
                }

                @Override
                public void onShow() {
                    dimView.setVisibility(View.VISIBLE);
                    refreshNativeAd();
                }

                @Override
                public void close() {
                    dimView.setVisibility(View.GONE);
                    scheduleAdRefresh(true);
                }
            });
            tipDialog = (TipDialog) findViewById(R.id.id_tip_dialog);
            tipDialog.setCallBack(new TipDialog.TipDialogListener() {
                @Override
                public void onTip() {
                    tipHelped = true;
                }

                // Tip ids 901 to 903 map to the tip products for the first three prize-table
                // entries, the same entries showWaiterTip displays. After a successful purchase,
                // handlePurchase redeals with forced kinds 5 to 7.
                @Override
                public void onBuy(int kind) {
                    if (billingReady && skuLoaded && billingClient != null) {
                        int[] prizes = ScratchPrizes.getPrizeTable(cardId);
                        pendingSkuId = kind;
                        String sku = "";
                        switch (kind) {
                            case 901:
                                sku = ScratchPrizes.getSkuTipName(prizes[0]);
                                break;
                            case 902:
                                sku = ScratchPrizes.getSkuTipName(prizes[1]);
                                break;
                            case 903:
                                sku = ScratchPrizes.getSkuTipName(prizes[2]);
                                break;
                            default:
                                sku = "";
                                break;
                        }

                        SkuDetails details = skuDetailsMap.get(sku);
                        if (details != null) {
                            BillingFlowParams billingFlow = BillingFlowParams
                                    .a().setSkuDetails(details)
                                    .a();
                            billingClient.launchBillingFlow((Activity) context, billingFlow).b();
                        }
                    }
                }

                @Override
                public void close() {
                }
            });
            // The three sound ids are loaded once per screen and reused by every play call above.
            winSoundId = GameState.loadSound(this, R.raw.win);
            bigWinSoundId = GameState.loadSound(this, R.raw.win_big);
            speSoundId = GameState.loadSound(this, R.raw.spe_offer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The size is set before loading. The listener, attached after loadAd, clears adPending on the
     * first successful load so the next dealt card can reveal the banner.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adPending) {
                    adPending = false;
                }
            }
        });
    }

    /**
     * Deals the next ordinary card and returns true. It returns false, after showing the no-card
     * dialog, when the cached count is zero or the stored count is zero or below. Leaving a
     * big-win track restores a random one. Afterwards the waiter tip may appear with a 1 in 20
     * chance, or 1 in 100 after a tip.
     */
    private boolean prepareNextCard() {
        if (cardsOwned == 0L) {
            showNotEnoughCardDialog();
            return false;
        }

        if (bgMusicRes == R.raw.big_win_bg) {
            pickBgMusic();
            if (musicOn) {
                GameState.pauseMusic();
                GameState.stopMusic();
                GameState.playMusic(context, bgMusicRes);
                GameState.resumeMusic();
            }
        }

        if (guaGuaCard != null && cardLogic != null) {
            // The stored count is checked too, so a cached cardsOwned that is out of date cannot
            // deal a card the player no longer owns.
            if (GameState.getMyCardValue(context, cardId) <= 0) {
                showNotEnoughCardDialog();
                return false;
            }

            cardReady = false;
            // Ordinary cards use the same kind rule as the swap button: classifyAmount over
            // lifetime plus session ticket counts.
            int kind = ScratchPrizes.classifyAmount(ticketOffset + ticketsUsed);
            CardResult card = cardLogic.createResult(context, kind, 7770);
            ScratchPrizes.adjustStreak(card.won);
            guaGuaCard.setCard(card, cardLogic.getCardSymbols(), cardLogic.getCardPrizes(), cardLogic.getCardLayout(), false);
            guaGuaCard.reset();
            prizeText = GameState.formatAmount(cardLogic.getPrize());
            quoteMessage = ScratchPrizes.buildPrizeMessage(context, cardId, cardLogic.getPrize());
            cardRevealed = false;
            shareReady = false;
            bigPrize = false;
            int prizeLevel = ScratchPrizes.findPrizeRank(cardId, cardLogic.getPrize());
            if (prizeLevel == 1 || prizeLevel == 2 || prizeLevel == 3 || prizeLevel == 4 || prizeLevel == 5) {
                bigPrize = isBigPrize(cardLogic.getPrize());
            }

            updateShareButton();
            if (DefaultInfo.skuReady && (!tipHelped && GameState.random.nextInt(20) == 0 ||
                    tipHelped && GameState.random.nextInt(100) == 0)) {
                showWaiterTip();
            }
            return true;
        }
        return false;
    }

    /**
     * With a rewarded video available it offers the card's tier count of cards for watching. The
     * flags it sets route a completed video to showWinVideoDialog, which grants rewardCount cards.
     * Without a video it shows a plain message dialog.
     */
    private void showNotEnoughCardDialog() {
        final boolean videoAvailable = IronSource.isRewardedVideoAvailable();
        if (videoAvailable) {
            rewardCount = ScratchPrizes.getTierCount(cardId);
            videoWinDialog.setTargetImageRes(CardTable.getCardImageMap().get(cardId));
            videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
            videoWinDialog.setVideoSignRes(R.drawable.video_sign);

            videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
                @Override
                public void onShow() {
                    dimView.setVisibility(View.VISIBLE);
                    refreshNativeAd();
                }

                @Override
                public void onPlayVideo() {
                    if (videoAvailable) {
                        rewardGranted = true;
                        rewardVideoPending = false;
                        pendingRewardAmount = 0;
                        IronSource.showRewardedVideo("Game_Over");
                    }
                }

                @Override
                public void close() {
                    dimView.setVisibility(View.GONE);
                    scheduleAdRefresh(true);
                }
            });

            videoWinDialog.showExtended(getString(R.string.not_enough_card),
                    String.format(FormatStrings.cardFormat, rewardCount),
                    getString(R.string.message_watch_video_reward_card, rewardCount),
                    getString(R.string.button_play_video), false, true, true, true, true, true);
        } else {
            msgDialog.setTitleRes(R.string.not_enough_card);
            msgDialog.setMsgRes(getString(R.string.not_enough_card));
            msgDialog.setOkBtnVisibility(true);
            msgDialog.setOkBtnText(R.string.dialog_close, false);

            msgDialog.setCallBack(new MsgDialog.MsgDialogListener() {
                @Override
                public void onShow() {
                    dimView.setVisibility(View.VISIBLE);
                    refreshNativeAd();
                }

                @Override
                public void onClose(boolean closed) {
                    dimView.setVisibility(View.GONE);
                    scheduleAdRefresh(true);
                }

                @Override
                public void onOk() {
                    msgDialog.dismiss(true);
                }
            });
            msgDialog.show(false);
        }
    }

    /**
     * Only the rewarded callback acts; the other video events are ignored.
     */
    RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            showRewardVideoLater();
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }
    };

    /**
     * The reward dialog is posted to delayHandler instead of being shown inside the video
     * callback. The flags decide what follows: a positive pendingRewardAmount credits money again
     * first, then rewardVideoPending opens the prize wheel, and otherwise cards are granted.
     */
    private void showRewardVideoLater() {
        if (delayHandler == null) {
            delayHandler = new Handler();
        }

        delayHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingRewardAmount > 0) {
                    showPrizeReward(pendingRewardAmount, false);
                } else if (rewardVideoPending) {
                    showCardOverlay();
                } else {
                    showWinVideoDialog();
                }
            }
        });
    }

    /**
     * Returns at once if the dialog is already up. Confirming spends one card of this type and
     * closes the screen. Cancelling or dismissing in any way clears exitPending, which is set
     * before the dialog is shown.
     */
    private void showExitDialog() {
        if (exitPending) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_leave_message));
        builder.setTitle(getString(R.string.dialog_leave_title));
        builder.setPositiveButton(getString(R.string.dialog_leave),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitPending = false;
                        GameState.addCardQuantity(context, cardId, -1);
                        finish();
                    }
                });

        builder.setNegativeButton(getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitPending = false;
                    }
                });

        exitPending = true;
        exitDialog = builder.create();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitPending = false;
            }
        });
        exitDialog.show();
    }

    /**
     * Does nothing for a zero or negative amount or while the screen is finishing. The amount is
     * credited straight away through a posted task, whether or not a video is watched. Watching
     * the offered video stores the amount in pendingRewardAmount, so the reward callback calls
     * this again with allowVideo false and credits the same amount a second time without offering
     * another video.
     */
    private void showPrizeReward(final int amount, boolean allowVideo) {
        if (amount > 0 && !((Activity) context).isFinishing()) {
            final boolean videoAvailable = allowVideo && IronSource.isRewardedVideoAvailable();
            videoWinDialog.setTargetImageRes(R.drawable.dialog_pro_money);
            videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
            videoWinDialog.setVideoSignRes(R.drawable.video_sign);

            videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
                @Override
                public void onShow() {
                    dimView.setVisibility(View.VISIBLE);
                    refreshNativeAd();
                }

                @Override
                public void onPlayVideo() {
                    if (videoAvailable) {
                        pendingRewardAmount = amount;
                        rewardGranted = true;
                        rewardVideoPending = false;
                        IronSource.showRewardedVideo("Double_Prize");
                    }
                }

                @Override
                public void close() {
                    dimView.setVisibility(View.GONE);
                    scheduleAdRefresh(true);
                }
            });

            if (delayHandler == null) {
                delayHandler = new Handler();
            }

            delayHandler.post(new Runnable() {
                @Override
                public void run() {
                    long newBalance = GameState.addMoney(context, amount);
                    // The balance animates from its value before the credit (newBalance - amount)
                    // up by the amount, and the label then settles on the new balance.
                    AnimHelper.animateCount(moneyText, newBalance - amount, amount);
                    moneyText.setText(String.format(FormatStrings.moneyFormat, newBalance));
                }
            });

            videoWinDialog.showExtended(getString(R.string.dialog_reward_title),
                    null,
                    getString(R.string.dialog_accident_reward_message_scratch_page,
                            String.format(FormatStrings.rewardFormat, amount)) +
                            (videoAvailable ? " " + getString(R.string.dialog_double_the_money) : ""),
                    getString(videoAvailable ? R.string.button_play_video : R.string.button_yeah),
                    true, false, true, false, videoAvailable, videoAvailable);

            if (GameState.soundLoaded && AppSettings.soundOn) {
                GameState.soundPool.play(bigWinSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        }
    }

    /**
     * Slides the card in from one width to the left with an overshoot, over 800 ms, after a 400 ms
     * delay, and starts the lucky effect.
     */
    public void playEntryAnimation() {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(800L);
        anim.setStartOffset(400L);
        guaGuaCard.startAnimation(anim);
        luckyEffectView.setIsStart(true);
    }

    public void updateCombo() {
        if (comboActive) {
            comboButton.setEnabled(true);
        } else {
            comboButton.setEnabled(false);
        }
    }

    public void updateShareButton() {
        if (shareReady) {
            shareButton.setEnabled(true);
        } else {
            shareButton.setEnabled(false);
        }
    }

    /**
     * Draws the revealed card on white with a 20 dp margin on each side and 70 dp of extra height
     * below for the launcher icon and brand text. At density 2 a 600×400 card becomes a 680×540
     * bitmap. It returns null on any exception, which the share task reports with a toast.
     */
    public Bitmap createShareBitmap() {
        try {
            Bitmap combined = Bitmap.createBitmap(guaGuaCard.getPrizeBackground().getWidth() + (int) (ScreenScale.density * 40.0f),
                    guaGuaCard.getPrizeBackground().getHeight() + (int) (ScreenScale.density * 70.0f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            // Scales the launcher icon to 35 dp tall. At density 3 a 144 px icon is scaled by 105
            // / 144 ≈ 0.73.
            float logoScale = (ScreenScale.density * 35.0f) / logo.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(logoScale, logoScale);
            Bitmap scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
            canvas.drawBitmap(guaGuaCard.getPrizeBackground(), ScreenScale.density * 20.0f, ScreenScale.density * 20.0f, paint);
            // The icon's top sits 27.5 dp below the card bottom plus the 20 dp top margin, and the
            // text baseline sits 52 dp below, 60 dp from the left.
            canvas.drawBitmap(scaledLogo, ScreenScale.density * 20.0f, guaGuaCard.getPrizeBackground().getHeight() + (ScreenScale.density * 27.5f), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(ScreenScale.density * 14.0f);
            canvas.drawText(getResources().getString(R.string.share_brandmark),
                    ScreenScale.density * 60.0f, guaGuaCard.getPrizeBackground().getHeight() + (ScreenScale.density * 52.0f), paint);
            return combined;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 without touching storage when there is no context; otherwise it returns the new
     * stored count for that card type.
     */
    public int addCards(int cardType, int quantity) {
        if (context == null) {
            return 0;
        }

        return GameState.addCardQuantity(context, cardType, quantity);
    }

    /**
     * Keeps the window out of display cutout areas. onCreate calls it only on API 28 and above,
     * before any content is set.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void setCutoutMode() {
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(winParams);
    }

    /**
     * Shows a message with a single confirm button that only dismisses it; it is used for purchase
     * confirmations.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Order matters: cardId, cardsOwned and landscape must be set before initViews builds the
     * layout and the first card, and billing is set up before the views so purchase callbacks can
     * find them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCutoutMode();
        }

        GameState.installCrashFilter();
        context = this;
        Intent intent = getIntent();
        // getExtras must not be null. A missing "CardId" key yields 0, and that id must still
        // exist in CardTable's maps.
        cardId = intent.getExtras()
                .getInt("CardId");
        cardsOwned = GameState.getMyCardValue(this, cardId);
        // The flag map must contain cardId; a missing entry unboxes null and throws.
        landscape = CardTable.getCardFlagMap().get(cardId);
        nearSquare = GameState.isNearSquareScreen(context);
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        scratchEffectOn = GameState.isScratchEffectOn(this);
        setupBilling();
        initViews();
        GuaGuaApplication app = (GuaGuaApplication) getApplication();
        tracker = app.getTracker(GuaGuaApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("LV1 ScratchRoom");
        tracker.send(new HitBuilders.AppViewBuilder()
                .build());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("item_category", "screen");
        analyticsParams.putString("item_name", "LV1 ScratchRoom");
        GuaGuaApplication.analytics.logEvent("view_item", analyticsParams);
    }

    /**
     * Releases the card view, the banner, the billing client through b(), and the held native ad
     * before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        guaGuaCard.setBackgroundDrawable(null);
        guaGuaCard = null;
        if (!landscape) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        }

        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }

        if (nativeAd != null) {
            nativeAd
                    .destroy();
        }

        super.onDestroy();
    }

    /**
     * The first back press (no repeat) closes the topmost open dialog. It is swallowed while the
     * big-prize dialog or combo view is showing, asks before leaving an unrevealed card that is
     * ready and either not share-ready or has a non-zero prize, and otherwise finishes. While the
     * leave dialog is up, the key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !exitPending) {
            if (msgDialog != null && msgDialog.isShowing()) {
                msgDialog.dismiss(false);
                return true;
            } else if (msgDialog2 != null && msgDialog2.isShowing()) {
                msgDialog2.dismiss(false);
                return true;
            } else if (prizeRecordDialog != null && prizeRecordDialog.isShowing()) {
                prizeRecordDialog.dismiss(false);
                return true;
            } else if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
                return true;
            } else if (videoWinDialog != null && videoWinDialog.isShowing()) {
                videoWinDialog.dismiss(false);
                return true;
            } else if (cheatDialog != null && cheatDialog.isShowing()) {
                cheatDialog.dismiss(false);
                return true;
            } else if (bigPrizeOpen) {
                return true;
            } else if (comboView != null && comboView.getVisibility() == View.VISIBLE) {
                return true;
            } else if (!cardRevealed && (!shareReady || GameState.parseAmount(prizeText) != 0L) && cardReady) {
                showExitDialog();
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Ends the session. It reports visit time and the card count change, saves money and stats
     * from the session counters, stops music, dismisses a pending leave dialog, unregisters the
     * card's sensor listener, pauses ads and IronSource, and stamps the pause time that onResume
     * compares against.
     */
    @Override
    protected void onPause() {
        super.onPause();
        long elapsed = System.currentTimeMillis() - startTime;
        // endCardCount was set to cardsOwned + 1 at resume, so this is that value minus the
        // current count.
        long cardUsed = endCardCount - cardsOwned;
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory("ScratchRoom Duration")
                .setValue(elapsed)
                .setVariable("Used Card ID:" + cardId)
                .setLabel("Used Card Number:" + cardUsed)
                .build());

        GameState.saveLastMoney(this);
        if (musicOn) {
            GameState.pauseMusic();
            GameState.stopMusic();
        }

        GameState.setStatsTopPrize(context, topPrize);
        GameState.addStatsWinTimes(context, winTimes);
        GameState.addStatsTotalTickets(context, ticketsUsed);
        GameState.recordTodayStats(context, todayTopPrize,
                ticketsUsed, totalPrizeBase, totalWon);
        if (exitDialog != null && exitPending) {
            exitDialog.dismiss();
        }

        if (scratchEffectOn && guaGuaCard != null && sensorManager != null) {
            sensorManager.unregisterListener(guaGuaCard);
        }

        if (!landscape && bannerAdView != null) {
            bannerAdView.pause();
        }

        if (!landscape && !nearSquare) {
            uiHandler.removeCallbacks(refreshAdTask);
        }

        IronSource.onPause(this);
        GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
    }

    /**
     * Repeats the sharing steps from shareCard once the storage or media permission request made
     * there comes back granted; a denial or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 991314:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (guaGuaCard.getPrizeBackground() != null && context != null) {
                    try {
                        progressDialog = new ProgressDialog(context);
                        progressDialog = ProgressDialog.show(context, null,
                                getResources().getString(R.string.share_creating), true);
                        new ShareCardTask().execute((Void) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            default:
        }
    }

    /**
     * A gap of more than 15 minutes (900000 ms) since the last pause marks the session expired and
     * closes the screen. Otherwise it restarts the ad refresh, music and per-session counters,
     * reloads stats and prize ranks, registers the card for accelerometer events if the scratch
     * effect is on, and attaches the rewarded-video listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        if (startTime - GuaGuaApplication.lastPauseTime > 900000L) {
            GuaGuaApplication.sessionExpired = true;
            finish();
        } else {
            // Stores the current count plus one; onPause subtracts the count at that point from
            // it.
            endCardCount = cardsOwned + 1L;
            ScreenScale.density = getResources()
                    .getDisplayMetrics().density;
            if (!landscape && !nearSquare) {
                uiHandler.post(refreshAdTask);
            }

            GameState.resetTodayStatsIfNewDay(this);
            GameState.updateMissionLoginStreak(this);
            SharedPreferences prefs = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            if (prefs != null) {
                musicOn = prefs.getBoolean("MUSIC_SWITCH", true);
                if (musicOn) {
                    // A track is picked only the first time. Later resumes replay the current
                    // bgMusicRes, including the big-win track if one was playing.
                    if (bgMusicRes == 0) {
                        pickBgMusic();
                    }

                    GameState.pauseMusic();
                    GameState.stopMusic();
                    GameState.playMusic(this, bgMusicRes);
                    GameState.resumeMusic();
                }

                topPrize = prefs.getInt("STATS_TOP_PRIZE", 0);

                todayTopPrize = prefs.getInt("STATS_TODAY_TOP_PRIZE", 0);
            }

            winTimes = 0;
            ticketsUsed = 0;
            totalPrizeBase = 0;
            totalWon = 0;
            // The lifetime ticket total is read before this session's counters contribute, and
            // onPause adds the session's count back.
            ticketOffset = GameState.getStatsTotalTickets(this);
            for (int i = 0; i < tierCount; i++) {
                tierUnlocked[i] = false;
            }

            wonPrizeRanks = GameState.getPrizeValues(this, cardId);
            if (scratchEffectOn) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sensorManager.registerListener(guaGuaCard,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }

            guaGuaCard.setIsLandscape(landscape);
            if (!landscape && bannerAdView != null) {
                bannerAdView.resume();
            }

            // Removing the listener before setting this screen's own means rewards go only to this
            // activity while it is in front.
            IronSource.removeRewardedVideoListener();
            IronSource.setRewardedVideoListener(rewardedVideoListener);
            IronSource.onResume(this);
            if (rewardGranted) {
                rewardGranted = false;
            }
        }
    }

    /**
     * Handles one purchase. Each product name is classified as a tip or a ticket pack, but the
     * amount granted comes from pendingSkuId, the id chosen last in this screen. Tips dismiss the
     * tip dialog, confirm, vibrate and redeal with forced kinds 5 to 7. Ticket ids 1004 and 1005
     * add 20 and 50 of kind 7771, and 1007 and 1008 add 5 and 20 of kind 7772.
     */
    void handlePurchase(Purchase purchase) {
        ArrayList<String> skuList = purchase.d();
        int purchaseType = -1;
        int i = 0;

        for (int size = skuList.size(); i < size; i++) {
            String sku = skuList.get(i);
            if (sku.equals("sku_cheater_card_20") || sku.equals("sku_cheater_card_50") || sku.equals("sku_cheater_card_100") ||
                    sku.equals("sku_diamond_card_5") || sku.equals("sku_diamond_card_20") || sku.equals("sku_diamond_card_50")) {
                purchaseType = 1;
            } else if (sku.equals("sku_tip_1") || sku.equals("sku_tip_2") || sku.equals("sku_tip_3") || sku.equals("sku_tip_4") ||
                    sku.equals("sku_tip_5") || sku.equals("sku_tip_6") || sku.equals("sku_tip_8") || sku.equals("sku_tip_10") ||
                    sku.equals("sku_tip_12") || sku.equals("sku_tip_15") || sku.equals("sku_tip_20") || sku.equals("sku_tip_25") ||
                    sku.equals("sku_tip_30") || sku.equals("sku_tip_35") || sku.equals("sku_tip_50") || sku.equals("sku_tip_60") ||
                    sku.equals("sku_tip_65") || sku.equals("sku_tip_100") || sku.equals("sku_tip_200")) {
                purchaseType = 0;
            }

            if (purchaseType == 0) {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }

                showMessage(getString(R.string.dialog_buy_success_message));
                Vibrator vib = GameState.vibrator;
                if (vib != null && AppSettings.vibrationOn) {
                    try {
                        vib.vibrate(10L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The tipped redeal happens only while canPlay is true; the cheat button is hidden
                // first so no ticket can be used on the forced card.
                if (canPlay) {
                    cheatButton.setVisibility(View.GONE);
                    switch (pendingSkuId) {
                        case 901:
                            playCardAnimation(5);
                            break;
                        case 902:
                            playCardAnimation(6);
                            break;
                        case 903:
                            playCardAnimation(7);
                            break;
                        default:
                            break;
                    }
                }
            } else if (purchaseType == 1) {
                switch (pendingSkuId) {
                    case 1004:
                        GameState.addTickets(context, 7771, 20L);
                        showMessage(getString(R.string.buy_lucky_ticket_success_message,
                                20, getString(R.string.lucky_ticket_name)));
                        break;
                    case 1005:
                        GameState.addTickets(context, 7771, 50L);
                        showMessage(getString(R.string.buy_lucky_ticket_success_message,
                                50, getString(R.string.lucky_ticket_name)));
                        break;
                    case 1007:
                        GameState.addTickets(context, 7772, 5L);
                        showMessage(getString(R.string.buy_lucky_ticket_success_message,
                                5, getString(R.string.super_ticket_name)));
                        break;
                    case 1008:
                        GameState.addTickets(context, 7772, 20L);
                        showMessage(getString(R.string.buy_lucky_ticket_success_message,
                                20, getString(R.string.super_ticket_name)));
                    default:
                        break;
                }

                // Refreshing the open ticket dialog lets it show the new ticket balance.
                if (cheatDialog != null && cheatDialog.isShowing()) {
                    cheatDialog.refresh();
                }
            }
        }

        // After all product names are handled, parameters built from purchase.b() are passed with
        // a listener to billingClient.a. The listener only logs when the result's b() is 0.
        l1.c_2 acknowledgeParams = l1.c_2
                .b()
                .b(purchase.b()).a();
        l1.d_2 acknowledgeListener = new l1.d_2() {
            @Override
            public void a(BillingResult billingResult, String purchaseToken) {
                if (billingResult.b() == 0) {
                    Log.d("TEST", "Consume Purchase OK response!");
                }
            }
        };
        billingClient.a(acknowledgeParams, acknowledgeListener);
    }

    /**
     * Binds the native ad's optional assets into the panel views. A missing icon is hidden with
     * GONE, while a missing headline or action button is hidden with INVISIBLE so the layout keeps
     * its space. A missing advertiser falls back to fixed text. setNativeAd is called last, after
     * the asset views are registered.
     */
    public void populateNativeAd(NativeAd nativeAd, View adView) {
        NativeAdView nativeAdView = (NativeAdView) adView.findViewById(R.id.id_native_ad_view);
        ImageView iconView = (ImageView) adView.findViewById(R.id.id_ad_icon);
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(nativeAd
                    .getIcon().getDrawable());
            nativeAdView.setIconView(iconView);
        }

        TextView advertiserView = (TextView) adView.findViewById(R.id.id_sponsered_ad);
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setText("Sponsored AD");
            nativeAdView.setAdvertiserView(advertiserView);
        } else {
            advertiserView.setText(nativeAd.getAdvertiser());
            nativeAdView.setAdvertiserView(advertiserView);
        }

        TextView headlineView = (TextView) adView.findViewById(R.id.id_text_title);
        if (nativeAd.getHeadline() == null) {
            headlineView.setVisibility(View.INVISIBLE);
        } else {
            headlineView.setVisibility(View.VISIBLE);
            headlineView.setText(nativeAd.getHeadline());
            headlineView.setSelected(true);
            nativeAdView.setHeadlineView(headlineView);
        }

        Button actionButton = (Button) adView.findViewById(R.id.id_action_btn);
        if (nativeAd.getCallToAction() == null) {
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(actionButton);
        }

        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Replaces any previous billing client, building one whose purchase listener handles every
     * purchase on result 0 and only logs codes 1, 7, 5 and others. The callback passed to f sets
     * billingReady and queries product details when its result's b() is 0; the disconnect callback
     * clears billingReady, which blocks later purchase attempts.
     */
    public void setupBilling() {
        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }

        i_2 purchaseListener = new i_2() {
            @Override
            public void a(BillingResult billingResult, List<Purchase> purchases) {
                int code = billingResult.b();
                switch (code) {
                    case 0:
                        if (purchases != null) {
                            Log.d("TEST", "ScratchRoom --- BillingClient.BillingResponseCode.OK");

                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                            return;
                        }
                        Log.d(TAG, "Null Purchase List Returned from OK response!");
                        return;
                    case 1:
                        Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                        return;
                    case 7:
                        Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                        return;
                    default:
                        if (code == 5) {
                            Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                        } else {
                            Log.d(TAG, "BillingResult [" + billingResult.b() + "]: " + billingResult.a());
                        }
                }
            }
        };
        billingClient = BillingClient
                .newBuilder(this).b()
                .c(purchaseListener)
                .a();
        billingClient.f(new l1.b_2() {
            @Override
            public void a(BillingResult billingResult) {
                if (billingResult.b() == 0) {
                    billingReady = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }
        });
    }

    /**
     * Opens the prize wheel only if none is showing and clears rewardVideoPending, so a later
     * reward does not reopen it.
     */
    public void showCardOverlay() {
        if (!overlayShown) {
            showScratchOverlay();
            if (rewardVideoPending) {
                rewardVideoPending = false;
            }
        }
    }

    /**
     * The threshold is strict: 1000 is not a big prize, 1001 is. Callers combine it with a prize
     * rank of 1 to 5.
     */
    public boolean isBigPrize(int amount) {
        return amount > 1000;
    }

    /**
     * Saves the share image to the media store off the main thread, then opens a share chooser for
     * it. imageUri stays null when the bitmap or the insert fails, and onPostExecute then shows an
     * error toast instead.
     */
    private class ShareCardTask extends AsyncTask<Void, Void, Void> {
        String imageUri;

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap bitmap = createShareBitmap();
            if (bitmap != null) {
                // The image title is "card_" plus the current time in milliseconds, so each share
                // gets a different name.
                imageUri = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), bitmap, "card_" +
                                System.currentTimeMillis(), null);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                        getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (imageUri == null) {
                Toast.makeText(context,
                                getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG)
                        .show();
            } else {
                // The chooser offers any app that accepts an image, passing the saved image's
                // content URI with the brand text as title and body.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TITLE,
                        getResources().getString(R.string.share_brandmark));
                intent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.share_brandmark));
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(imageUri));
                context.startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.share_to)));
            }
        }
    }
}
