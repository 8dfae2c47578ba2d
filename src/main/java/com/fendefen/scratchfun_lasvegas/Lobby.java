/*
 * Runs the lobby screen of a scratch card game: it lists store cards or the player's owned cards,
 * sells cards for coins, runs a twelve-cell prize wheel, and grants rewards from rewarded videos,
 * daily login bonuses and in-app purchases, while managing banner, native and interstitial ads.
 * onCreate wires every dialog, button and tab, and onResume reloads balances, settings, music and
 * the card grid each time the screen returns. A rewarded video's payout is chosen by
 * rewardListener from fields such as rewardGiftMode, littleMaryPending, rewardCoins and
 * rewardDiamonds, which each button sets just before it calls IronSource.showRewardedVideo. Every
 * overlay dialog shows dimBackground and the native ad panel in its show callback, and hides the
 * dim and schedules a native ad reload in its close callback. Owned cards live both in GameState's
 * saved card map and in cardList, so every change must update the two together.
 */
package com.fendefen.scratchfun_lasvegas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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
import com.fendefen.scratchfun_lasvegas.widget.ActionBar;
import com.fendefen.scratchfun_lasvegas.widget.AdDialog;
import com.fendefen.scratchfun_lasvegas.widget.BuyCardDialog;
import com.fendefen.scratchfun_lasvegas.widget.GiftStatus;
import com.fendefen.scratchfun_lasvegas.widget.GridViewWithHeaderAndFooter;
import com.fendefen.scratchfun_lasvegas.widget.IabDialog;
import com.fendefen.scratchfun_lasvegas.widget.MissionDialog;
import com.fendefen.scratchfun_lasvegas.widget.MsgDialog;
import com.fendefen.scratchfun_lasvegas.widget.NativeAdPanelNew;
import com.fendefen.scratchfun_lasvegas.widget.PrizeRecordDialog;
import com.fendefen.scratchfun_lasvegas.widget.RateDialog;
import com.fendefen.scratchfun_lasvegas.widget.ResultDialog;
import com.fendefen.scratchfun_lasvegas.widget.RewardVideoGiftDialog;
import com.fendefen.scratchfun_lasvegas.widget.ScaledImageView;
import com.fendefen.scratchfun_lasvegas.widget.SnowEffectView;
import com.fendefen.scratchfun_lasvegas.widget.VideoWinDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import l1.d_2;
import l1.i_2;
import l1.j_2;

import app.scratch.AnimHelper;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.scratch.PrizeTables;
import app.scratch.ScratchPrizes;
import app.model.CardTable;
import app.model.ScratchCard;
import app.ui.AppSettings;
import app.ui.CardAdapter;
import app.ui.Dimensions;
import app.ui.IndexedLabel;
import app.ui.ScreenScale;
import app.ui.SettingsAdapter;
import app.ui.Tally;
import app.defaults.DefaultInfo;
import app.widget.GameItemData;
import app.widget.LittleMaryGameView;
import app.widget.LoginBonusDialog;

/**
 * Every listener in the class is an anonymous inner class that reads and writes the shared fields
 * below, so later callbacks depend on the order in which a button sets fields before it opens a
 * dialog or video. Balances change through GameState, which returns the new total; the action bar
 * text is then animated from the old total and set to the new one.
 */
public class Lobby extends Activity {
	private final String tag = "Lobby";

	/**
	 * True from the moment the wheel view is added until onLeave removes it; while it is set,
	 * playLittleMary returns at once and the back key is swallowed, so a second wheel can never be
	 * stacked on the first.
	 */
	private boolean gameRunning;
	/**
	 * Set by showLoginBonus and cleared only by a login bonus close callback; while it is true the
	 * back key does nothing.
	 */
	private boolean dialogShowing;
	
	Context context;

	private BuyCardDialog buyCardDialog;
	private PrizeRecordDialog prizeRecordDialog;
	private MissionDialog missionDialog;
	private RewardVideoGiftDialog rewardVideoGiftDialog;
	private RateDialog rateDialog;
	private ResultDialog resultDialog;
	/**
	 * Two VideoWinDialog instances let a follow-up prompt, such as the not-enough-diamonds offer,
	 * open over the first one; the second one darkens its own background in onShow and clears it
	 * in close instead of using dimBackground.
	 */
	VideoWinDialog videoWinDialog;
	VideoWinDialog secondVideoWinDialog;
	private MsgDialog msgDialog;
	private IabDialog iabDialog;
	private AdDialog adDialog;
	private LoginBonusDialog loginBonusDialog;

	private ScaledImageView littleMaryTop;
	private SnowEffectView snowView;
	/**
	 * Re-read from GameState.isWinterSeason in onCreate, onResume and refreshCardGrid; it picks
	 * which wheel variant a video spin starts, the spin tile art, and whether the snow view runs.
	 */
	private boolean xmasMode;
	
	// 300001 lists the store cards, 300002 the player's own scratchers.
	public int lobbyMode = 300001;
	/**
	 * Marks that the current spin was bought with 10 diamonds. When that wheel stops, the result
	 * dialog offers another diamond spin priced "10" instead of a video; it is set again after
	 * each diamond spin and cleared when a video spin is chosen.
	 */
	private boolean diamondSpinPending;
	/**
	 * rewardGiftMode, rewardCoins, rewardDiamonds, littleMaryPending and xmasLittleMary are set
	 * together right before each showRewardedVideo call and read by rewardListener when the reward
	 * arrives; a flow that leaves one of them stale can send the next reward down the wrong
	 * branch.
	 */
	boolean rewardGiftMode = false;
	/**
	 * Coins granted by a coin video; a value of 0 makes rewardListener fall through to the diamond
	 * branch, so diamond flows set it to 0 and coin flows set it back to 3000.
	 */
	int rewardCoins = 3000;
	int rewardDiamonds = 10;
	/**
	 * True once a rewarded video has been started from the lobby; onResume skips the interstitial
	 * while it is set and then clears it, so coming back from a video never shows an interstitial
	 * straight after.
	 */
	boolean rewardVideoPending = false;
	/**
	 * Its touch listener consumes every event, so while visible it blocks taps on the lobby behind
	 * an open dialog or the wheel.
	 */
	View dimBackground;
	/**
	 * When true, a video reward starts a wheel; playLittleMary then clears it in place of saving
	 * the gift timestamp.
	 */
	boolean littleMaryPending;
	boolean xmasLittleMary;
	
	private boolean settingsOpen;
	/**
	 * Decided once in onCreate from GameState.isNearSquareScreen; when true the native ad panel is
	 * never shown and no reload is scheduled or cancelled.
	 */
	private boolean adFree;
	
	/**
	 * Both billing flags must be true, together with a non-null client, before the shop dialog
	 * acts on any selected item.
	 */
	private boolean billingConnected;
	private boolean skuDetailsLoaded;
	
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * it; onCreate creates it on the main thread, and each scheduler below creates one lazily only
	 * if it is still null.
	 */
	private Handler handler;
	/**
	 * Carries only adRefreshTask, so removeCallbacks on it cancels a pending native ad reload
	 * without touching reward tasks queued on handler.
	 */
	private Handler delayHandler;
	private RelativeLayout rootView;
	private RelativeLayout adContainer;
	/**
	 * Set in onCreate before the banner is requested and cleared by the banner's first successful
	 * load.
	 */
	private boolean adLoading;
	protected AdView bannerAd;
	
	private LittleMaryGameView littleMaryGame;
	// Per wheel cell: [0] card id or prize kind (-1 diamond, -2 lucky ticket, -3 super ticket),
	// [1] quantity, [2] coins.
	private int[][] prizeTable;
	/**
	 * The music resource that should be playing; onResume replays it and falls back to soundoff
	 * while it is still 0.
	 */
	private int soundResId;
	/**
	 * Sound pool id reloaded on every resume and played when a login bonus is collected with sound
	 * on.
	 */
	int winSoundId;
	private GiftStatus giftStatus;
	
	private GridViewWithHeaderAndFooter cardGrid;
	/**
	 * In-memory copy of the owned cards: index holds the card id and label the count as a decimal
	 * string. It must change in step with GameState's saved card map, as addCardToInventory and
	 * onBuy do, because later counts are parsed back out of the label.
	 */
	public ArrayList<IndexedLabel> cardList;
	private CardAdapter cardAdapter;
	private int selectedCardId;
	/**
	 * True while ScratchRoom is open; the purchase listener ignores updates during that time, and
	 * onActivityResult clears it and rebuilds the billing client.
	 */
	public boolean inScratchRoom;
	
	ActionBar actionBar;
	private Tracker tracker;
	/**
	 * Set at the start of onResume; onPause reports now minus this value as lobby time, and it
	 * also anchors the session timeout and the interstitial spacing.
	 */
	private long resumeTime;

	private RelativeLayout dialogContainer;
	
	private RelativeLayout newGameContainer;
	
	private View newGameView;
	private AnimationDrawable adIconAnim;
	
	private NativeAdPanelNew nativeAdPanel;
	
	private View missionIcon;
	private AnimationDrawable missionAnim;
	
	private RelativeLayout shopButton;
	private RelativeLayout missionButton;

	private RelativeLayout tabStore;
	private RelativeLayout tabMyScratchers;
	private TextView tabMyScratchersText;
	private boolean inMyScratchersTab;
	
	private RelativeLayout rewardGift;
	private View rewardGiftPressed;
	private AnimationDrawable rewardGiftAnim;
	
	private NativeAd nativeAd;
	private AdListener adListener;

	private BillingClient billingClient;
	/**
	 * Filled by startQueryProduct with the id from skuDetail.b() as key; a purchase is launched
	 * only for ids found here, so a product missing from the query result cannot be bought.
	 */
	private HashMap<String, SkuDetails> skuDetailsById = new HashMap<>();
	/**
	 * Shop item id stored when a purchase flow launches; handlePurchase reads it, not the product
	 * string, to choose how many tickets a ticket product grants.
	 */
	private int pendingPurchaseCode = 0;

	/**
	 * Shared by every pressable view and shrinks it to 90 percent about its centre. onCreate gives
	 * both halves 50 ms and sets fillAfter on this one, so a button stays shrunk until
	 * pressOutAnim plays.
	 */
	private final Animation pressInAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	private final Animation pressOutAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	/**
	 * IronSource calls this after a rewarded video; onResume removes any registered listener
	 * before setting this one, so only one is ever active.
	 */
	RewardedVideoListener rewardListener = new RewardedVideoListener() {
		// Grants the reward that belongs to the flow which started the video.
		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {

			// Branches are tested in order, so the gift flag wins over a pending wheel, and
			// rewardCoins of 0 means a diamond reward. Example: the not-enough-diamonds prompt
			// sets gift false, wheel false and coins 0, so its reward lands in the diamond branch
			// with rewardDiamonds.
			if (rewardGiftMode) {

				applyRewardedPrize();
			}
			else if (littleMaryPending) {
				
				// Posted through handler rather than played inline; the winter flag recorded when
				// the video started picks 88882, otherwise the normal 88881 wheel runs.
				postPlayLittleMary(xmasLittleMary? 88882 : 88881);
			}
			else if (rewardCoins == 0) {

				// Always uses the ten-diamond icon whatever amount rewardDiamonds holds, with no
				// delay and no prize popup flag.
				scheduleDiamondReward(rewardDiamonds, R.drawable.diamond_x10, 0L, false, true);
			}
			else {
				
				scheduleCoinReward(rewardCoins, 0L, false);
			}
		}
		
		@Override
		public void onRewardedVideoAdClicked(Placement placement) {}
		
		@Override
		public void onRewardedVideoAdClosed() {}
		
		@Override
		public void onRewardedVideoAdEnded() {}
		
		@Override
		public void onRewardedVideoAdOpened() {}
		
		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError error) {}
		
		@Override
		public void onRewardedVideoAdStarted() {}

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean isAvailable){
			// Forwards to the Lobby method of the same name, which posts its UI work to handler.
			Lobby.this.onRewardedVideoAvailabilityChanged();
		}
	};

	/**
	 * Posted by onResume when ads are on and 30 seconds after a native panel is hidden; each run
	 * builds a new loader and requests a fresh native ad.
	 */
	Runnable adRefreshTask = new Runnable() {

		@Override
		public void run() {
			
			loadNativeAd();
		}
	};
	
	/**
	 * Only a returning user whose day has changed gets the collectable bonus here; new users never
	 * see it. Returns whether the dialog was shown.
	 */
	private boolean tryShowLoginBonus() {
		
		boolean result = false;
		
		if (!ScreenScale.newUser) {
			
			if (GameState.isDayChanged(this)) {
				
				showLoginBonus(true);
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Acts only while the panel is visible: it hides it, then drops any pending reload before
	 * posting a new one 30 seconds out, so several dialogs closing in a row lead to a single
	 * reload 30 seconds after the last close.
	 */
	final void scheduleNativeAdRefresh(boolean additional) {
		
		if (adFree) {
			
			return;
		}
		
		if (nativeAdPanel.isShowing()) {
			
			nativeAdPanel.hide(additional);
			delayHandler.removeCallbacks(adRefreshTask);
			delayHandler.postDelayed(adRefreshTask, 30000L);
		}
	}

	/**
	 * Builds a new wheel for each play: it draws a step count, fills the cells and prizeTable,
	 * adds the view, dims the lobby, switches music and installs the callback that pays out when
	 * the wheel is left. Any exception is printed and the method returns.
	 */
	private void startLittleMaryGame(int pendingGame) {

		try {
			
			// nextInt(36) yields 0 to 35, so the step count runs from 50 to 85; fillPrizeCells
			// turns it into the cell the prizes are arranged around, e.g. 61 gives (61 - 1) % 12 =
			// 0.
			int spinSteps = GameState.random.nextInt(36) + 50;

			GameItemData[] items = new GameItemData[12];
			fillPrizeCells(items, spinSteps, pendingGame);
			
			littleMaryGame = new LittleMaryGameView(context);
			littleMaryGame.setType(pendingGame);
			littleMaryGame.setItems(items, spinSteps);
			
			RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

			// Set before the view is added so playLittleMary and the back key are blocked for the
			// whole spin.
			gameRunning = true;
			dialogContainer.addView(littleMaryGame, params);
			
			if (pendingGame == 88882) {
				
				littleMaryTop.setImageResource(R.drawable.little_mary_top_xmas_bg_pro);
				littleMaryTop.setVisibility(View.VISIBLE);
			}
			
			// Each wheel also asks for the native ad panel, which showNativeAdPanel skips when ads
			// are off or no ad has been loaded yet.
			dimBackground.setVisibility(View.VISIBLE);
			showNativeAdPanel();
			
			if (dialogContainer != null) {

		    	// A 150 ms entry animation for the wheel view; its listener methods are empty.
		    	Animation inAnimation = AnimHelper.createAnimation(true,
		    			0.0f, 0.0f, 0.2f, 0.0f, 150L);
				
				inAnimation.setAnimationListener(new Animation.AnimationListener() {
					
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
				
				littleMaryGame.startAnimation(inAnimation);
				
				// Music changes always run pause, stop, play, resume, so the new track starts from
				// a stopped player; soundResId remembers the track so onResume can restart it.
				if (AppSettings.musicOn) {
					
					soundResId = R.raw.big_win_bg;
					
			    	GameState.pauseMusic();
			    	GameState.stopMusic();
			    	GameState.playMusic(this, soundResId);
			    	GameState.resumeMusic();
				}
			}

			// Fields on the callback carry the prize kind and amounts from the payout step to the
			// message built later in the same onLeave call.
			littleMaryGame.setCallBack(new LittleMaryGameView.LittleMaryCallback() {
				
				int rewardType;
				int coinAmount;
				int amount;
				int prizeId;
				int prizeNameRes;
				int prizeCount;
				
				// index is the cell the wheel reports. Coins are checked first, so a row with a
				// non-zero coin column pays coins whatever its kind column holds; then kinds -1,
				// -2 and -3 are tested, and any other kind value is treated as a card id.
				@Override
				public void onLeave(int index) {

					if (prizeTable != null && prizeTable[index] != null) {

						if (prizeTable[index][2] != 0) {

							rewardType = 0;

							// addMoney returns the new balance, so the count animates from value
							// minus the prize up by the prize: a 1,000 balance winning 500
							// animates from 1,000 to 1,500.
							long value = GameState.addMoney(context, prizeTable[index][2]);
							AnimHelper.animateCount(actionBar.getMoneyText(), value -
									prizeTable[index][2],
									prizeTable[index][2]);
							actionBar.getMoneyText().setText(
								String.format(FormatStrings.numberFormat, value));
							
							coinAmount = prizeTable[index][2];
						}
						else if (prizeTable[index][0] == -1) {

							rewardType = 2;

							amount = prizeTable[index][1];
							long value = GameState.addDiamond(context, amount);
							AnimHelper.animateCount(actionBar.getDiamondText(), value -
									amount,
									amount);
							actionBar.getDiamondText().setText(
								String.format(FormatStrings.numberFormat, value));
						}
						else if (prizeTable[index][0] == -2) {

							rewardType = 3;

							amount = prizeTable[index][1];
							// Kind -2 is paid as ticket type 7771 and kind -3 as 7772, matching
							// the ticket names used in the message below.
							GameState.addTickets(context, 7771, amount);
						}
						else if (prizeTable[index][0] == -3) {

							rewardType = 4;

							amount = prizeTable[index][1];
							GameState.addTickets(context, 7772, amount);
						}
						else {

							rewardType = 1;

							prizeId = prizeTable[index][0];
							// Goes through addCardToInventory so the saved map and cardList stay
							// in step; the card's title resource is kept for the message.
							addCardToInventory(prizeId, prizeTable[index][1]);
							prizeNameRes = CardTable.getCardTitleMap().get(prizeId);
							prizeCount = prizeTable[index][1];
						}
					}
					
					// The view is removed and its reference dropped before gameRunning is cleared,
					// so a spin requested from the result dialog starts with an empty container.
					dialogContainer.removeView(littleMaryGame);
					littleMaryGame = null;

					gameRunning = false;
					dimBackground.setVisibility(View.GONE);
					scheduleNativeAdRefresh(false);
					gameRunning = false;
					littleMaryTop.setVisibility(View.GONE);

					// The message starts with the prize text, and the image falls back to the
					// scratcher art when no case below replaces it.
					StringBuffer buffer = new StringBuffer();
					int resId = R.drawable.dialog_pro_scratcher;
					
					switch(rewardType) {
					
						case 0: {
							
							resId = R.drawable.dialog_pro_money;
							buffer.append(getString(R.string.mission_earn,
									String.format(FormatStrings.moneyFormat, coinAmount)));
							
							break;
						}
						
						case 1: {
							
							resId = CardTable.getCardImageMap().get(prizeId);
							buffer.append(getString(R.string.mission_earn,
									getString(prizeNameRes)));
							buffer.append(" x");
							buffer.append(prizeCount);
							
							break;
						}
						
						case 2: {
							
							resId = R.drawable.diamond_img;
							buffer.append(getString(R.string.mission_earn_diamond, amount));
							
							break;
						}
						
						case 3: {
							
							resId = R.drawable.cheater_card;
							buffer.append(getString(R.string.mission_earn,
								getString(R.string.lucky_ticket_name)));
							buffer.append(" x");
							buffer.append(amount);
							
							break;
						}
						
						case 4: {
							
							resId = R.drawable.diamond_card;
							buffer.append(getString(R.string.mission_earn,
								getString(R.string.super_ticket_name)));
							buffer.append(" x");
							buffer.append(amount);
							
							break;
						}
					}
					
					// Video availability is sampled once here; the button callback below uses this
					// snapshot even if availability changes while the dialog is open.
					final boolean watchVideo = IronSource.isRewardedVideoAvailable();
					videoWinDialog.setTargetImageRes(resId);
					videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
					videoWinDialog.setVideoSignRes(diamondSpinPending? R.drawable.diamond_icon : R.drawable.video_sign);
					
					videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
						
						@Override
						public void onShow() {

							dimBackground.setVisibility(View.VISIBLE);
							showNativeAdPanel();
						}
						
						@Override
						public void onPlayVideo() {
							
							// A diamond replay needs at least 10 diamonds: it spends them, starts
							// a normal 88881 wheel even in winter, and keeps diamond mode on for
							// the next result.
							if (diamondSpinPending) {
								
								if (GameState.getDiamondBalance(context) >= 10) {
									
									long value = GameState.addDiamond(context, -10);
									actionBar.getDiamondText().setText(
										String.format(FormatStrings.numberFormat, value));

									playLittleMary(88881);
									diamondSpinPending = true;
								}
								else {
									
									// Not enough diamonds: the second dialog offers 10 diamonds
									// for a video, or only closes when no video was ready when it
									// opened.
									final boolean videoAvailable = IronSource.isRewardedVideoAvailable();
									secondVideoWinDialog.setTargetImageRes(R.drawable.diamond_x10);
									secondVideoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
									secondVideoWinDialog.setVideoSignRes(R.drawable.video_sign);
									
									secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
										
										@Override
										public void onPlayVideo() {
											
											if (videoAvailable) {
												
												// These values route the coming reward to
												// rewardListener's diamond branch with 10 diamonds
												// and no wheel.
												rewardGiftMode = false;
												rewardCoins = 0;
												rewardDiamonds = 10;
												rewardVideoPending = true;
												littleMaryPending = false;
												xmasLittleMary = false;

												IronSource.showRewardedVideo("Reward_Diamond");
											}
										}
										
										@Override
										public void onShow() {

											secondVideoWinDialog.setBackgroundColor(0xA0000000);
										}
										
										@Override
										public void close() {

											secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
										}
									});
									
									secondVideoWinDialog.show(getString(R.string.not_enough_diamond), null,
										getString(R.string.not_enough_diamond) + "\n" +
										(videoAvailable?
										getString(R.string.message_watch_video_reward_diamond, 10) : ""),
										getString(videoAvailable?
										R.string.button_play_video : R.string.button_yeah),
										false, false, true, videoAvailable, videoAvailable);
								}
							}
							else if (watchVideo) {
									
								// A video replay marks a wheel as pending so the reward starts
								// another spin of the variant that matches xmasMode, and diamond
								// mode is left.
								rewardGiftMode = false;
								rewardCoins = 0;
								rewardVideoPending = true;
								littleMaryPending = true;
								xmasLittleMary = xmasMode;

								IronSource.showRewardedVideo(xmasMode? "XMAS_Play_Little_Marry_Game" :
									"Lobby_Play_Little_Marry_Game");
								diamondSpinPending = false;
							}
						}
						
						@Override
						public void close() {

							dimBackground.setVisibility(View.GONE);
							scheduleNativeAdRefresh(true);
						}
					});

					// Diamond mode shows the replay price "10" with an extra line of text;
					// otherwise the extended form adds the video line and video button only when a
					// video was available.
					if (diamondSpinPending) {
						
						videoWinDialog.show(getString(R.string.dialog_reward_title),
								null, buffer.append("\n").append(getString(
								R.string.use_diamond_play_free_spin_again,
										10)).toString(), "10", true,	false, true,
										false, true);
					}
					else {
						
				    	videoWinDialog.showExtended(getString(R.string.dialog_reward_title), null,
				    		buffer.append(watchVideo?
				    		"\n" + getString(R.string.message_watch_video_play_little_mary_game) :
				    			"").toString(), getString(watchVideo?
				    			R.string.button_play_video : R.string.dialog_close),
				    			true, false, true, false, true, true);
					}
					
					// Once the result shows, the lobby track replaces the big-win music.
					if (AppSettings.musicOn) {
						
						Lobby.this.soundResId = R.raw.soundoff;
						
				    	GameState.pauseMusic();
				    	GameState.stopMusic();
				    	GameState.playMusic(context, soundResId);
				    	GameState.resumeMusic();
					}
				}
				
				@Override
				public void onSpinFinished(int index) {
					
					
				}
				
				@Override
				public boolean start() {
					
					return true;
				}
			});
		}
		catch(Exception e) {

			e.printStackTrace();
		}
	}

	// Fills the twelve wheel cells and records each cell's prize in prizeTable.
	private void fillPrizeCells(GameItemData[] items, int spinSteps, int pendingGame) {

		// The cell the prizes are arranged around: (spinSteps - 1) % 12, so 50 steps gives 1, 75
		// gives 2 and 85 gives 0; it is always in 0 to 11.
		int target = (spinSteps - 1) % 12;
		// A fresh table per spin, so no prize from an earlier wheel can be paid; rows of cells
		// that end up unfilled stay all zero.
		prizeTable = new int[12][3];
		Random random = GameState.random;

		// 88881 is the normal wheel, whose odd cells can hold coins; the 88882 wheel below has no
		// coin cells.
		if (pendingGame == 88881) {

			int coins = 0;
			int quantity = 0;

			for (int cell = 0; cell < 12; cell++) {

				// Even cells 0, 2, 4, 6, 8 and 10 hold scratch card prizes; odd cells hold coins,
				// diamonds or tickets.
				if (cell != 1 && cell != 3 && cell != 5 && cell != 7 && cell != 9 && cell != 11) {

					int[] cardPrize;

					// Cells 2 and 8 draw from the side card tables unless one of them is the
					// target, which then uses the main table like every other even cell; locale
					// group 5550, 5551 or 5552 picks the featured, special or bonus tables, and
					// any other group uses featured.
					if (cell != target && (cell == 2 || cell == 8)) {

						switch (GameState.getLocaleGroup()) {

							case 5550: {

								cardPrize = PrizeTables.featuredSideCardPrizes[
										random.nextInt(PrizeTables.featuredSideCardPrizes.length)];
								break;
							}

							case 5551: {

								cardPrize = PrizeTables.specialSideCardPrizes[
										random.nextInt(PrizeTables.specialSideCardPrizes.length)];
								break;
							}

							case 5552: {

								cardPrize = PrizeTables.bonusSideCardPrizes[
										random.nextInt(PrizeTables.bonusSideCardPrizes.length)];
								break;
							}

							default: {

								cardPrize = PrizeTables.featuredSideCardPrizes[
										random.nextInt(PrizeTables.featuredSideCardPrizes.length)];
								break;
							}
						}
					}
					else {

						switch (GameState.getLocaleGroup()) {

							case 5550: {

								cardPrize = PrizeTables.featuredCardPrizes[
										random.nextInt(PrizeTables.featuredCardPrizes.length)];
								break;
							}

							case 5551: {

								cardPrize = PrizeTables.specialCardPrizes[
										random.nextInt(PrizeTables.specialCardPrizes.length)];
								break;
							}

							case 5552: {

								cardPrize = PrizeTables.bonusCardPrizes[
										random.nextInt(PrizeTables.bonusCardPrizes.length)];
								break;
							}

							default: {

								cardPrize = PrizeTables.featuredCardPrizes[
										random.nextInt(PrizeTables.featuredCardPrizes.length)];
								break;
							}
						}
					}

					// Finds the card class by matching the prize id in CardTable.cardIds; an id
					// that is not found leaves the index at 0, so the first class's image is shown
					// for it.
					int classIndex = 0;

					for (int k = 0; k < CardTable.cardIds.length; k++) {

						if (cardPrize[0] == CardTable.cardIds[k]) {

							classIndex = k;
							break;
						}
					}

					ScratchCard card;

					try {

						// The card is instantiated by class name only to read its image resource.
						card = (ScratchCard) Class.forName(CardTable.cardClassNames[classIndex]).newInstance();
					}
					catch (Exception e) {

						e.printStackTrace();
						card = null;
					}

					// If the class cannot be created, the cell keeps a null item and an all-zero
					// prize row.
					if (card != null) {

						items[cell] = new GameItemData();
						items[cell].imageResource = card.getImageRes();
						items[cell].text = "x" + cardPrize[1];
						// Piles of 50 or more cards are highlighted.
						items[cell].highlighted = cardPrize[1] >= 50;

						prizeTable[cell][0] = cardPrize[0];
						prizeTable[cell][1] = cardPrize[1];
					}
				}
				else {

					boolean isLucky;
					boolean isSuper;
					boolean isDiamond;

					// The odd cell just before a target of 4 or 10 shows a large coin prize:
					// 500,000 half the time, otherwise 200,000 or 100,000 a quarter of the time
					// each.
					if ((cell == 3 && target == 4) || (cell == 9 && target == 10)) {

						coins = random.nextBoolean() ? 500000 : random.nextBoolean() ? 200000 : 100000;
						isLucky = false;
						isSuper = false;
						isDiamond = false;
					}
					else if ((cell == 1 && target == 2) || (cell == 7 && target == 8)) {

						// The cell before a target of 2 or 8 shows an extra-table diamond amount,
						// and the cell before 6 or 0 an extra-table super ticket amount; cell 11
						// counts as before 0 because the ring wraps.
						quantity = PrizeTables.extraDiamondPrizes[
								random.nextInt(PrizeTables.extraDiamondPrizes.length)];
						isLucky = false;
						isSuper = false;
						isDiamond = true;
					}
					else if ((cell == 5 && target == 6) || (cell == 11 && target == 0)) {

						quantity = PrizeTables.extraSuperTicketPrizes[
								random.nextInt(PrizeTables.extraSuperTicketPrizes.length)];
						isLucky = false;
						isSuper = true;
						isDiamond = false;
					}
					else if ((cell == 3 || cell == 9) && cell == target) {

						// When the target itself is odd, cells 3 and 9 pay from the regular coin
						// table and cells 1 and 7 from the regular diamond table.
						coins = PrizeTables.coinPrizes[random.nextInt(PrizeTables.coinPrizes.length)];
						isLucky = false;
						isSuper = false;
						isDiamond = false;
					}
					else if ((cell == 1 || cell == 7) && cell == target) {

						quantity = PrizeTables.diamondPrizes[random.nextInt(PrizeTables.diamondPrizes.length)];
						isLucky = false;
						isSuper = false;
						isDiamond = true;
					}
					else if ((cell == 5 || cell == 11) && cell == target) {

						// A target of 5 or 11 pays super tickets one time in five and lucky
						// tickets otherwise.
						if (random.nextInt(5) == 0) {

							quantity = PrizeTables.superTicketPrizes[
									random.nextInt(PrizeTables.superTicketPrizes.length)];
							isLucky = false;
							isSuper = true;
						}
						else {

							quantity = PrizeTables.luckyTicketPrizes[
									random.nextInt(PrizeTables.luckyTicketPrizes.length)];
							isLucky = true;
							isSuper = false;
						}

						isDiamond = false;
					}
					else {

						// Every remaining odd cell picks one of four kinds with equal chance, then
						// a coin flip picks the regular or the extra table for that kind.
						int kind = random.nextInt(4);

						if (kind == 0) {

							if (random.nextBoolean()) {

								quantity = PrizeTables.superTicketPrizes[
										random.nextInt(PrizeTables.superTicketPrizes.length)];
							}
							else {

								quantity = PrizeTables.extraSuperTicketPrizes[
										random.nextInt(PrizeTables.extraSuperTicketPrizes.length)];
							}

							isLucky = false;
							isSuper = true;
							isDiamond = false;
						}
						else if (kind == 1) {

							if (random.nextBoolean()) {

								quantity = PrizeTables.luckyTicketPrizes[
										random.nextInt(PrizeTables.luckyTicketPrizes.length)];
							}
							else {

								quantity = PrizeTables.extraLuckyTicketPrizes[
										random.nextInt(PrizeTables.extraLuckyTicketPrizes.length)];
							}

							isLucky = true;
							isSuper = false;
							isDiamond = false;
						}
						else if (kind == 2) {

							if (random.nextBoolean()) {

								quantity = PrizeTables.diamondPrizes[
										random.nextInt(PrizeTables.diamondPrizes.length)];
							}
							else {

								quantity = PrizeTables.extraDiamondPrizes[
										random.nextInt(PrizeTables.extraDiamondPrizes.length)];
							}

							isLucky = false;
							isSuper = false;
							isDiamond = true;
						}
						else {

							if (random.nextBoolean()) {

								coins = PrizeTables.coinPrizes[random.nextInt(PrizeTables.coinPrizes.length)];
							}
							else {

								coins = PrizeTables.extraCoinPrizes[
										random.nextInt(PrizeTables.extraCoinPrizes.length)];
							}

							isLucky = false;
							isSuper = false;
							isDiamond = false;
						}
					}

					// Kinds are rendered in the order diamond, lucky, super, then coins; highlight
					// thresholds are 100 diamonds, 50 lucky tickets, 5 super tickets and 10,000
					// coins.
					items[cell] = new GameItemData();

					if (isDiamond) {

						items[cell].imageResource = R.drawable.diamond_img;
						items[cell].text = String.format(FormatStrings.countFormat, quantity);
						items[cell].highlighted = quantity >= 100;

						prizeTable[cell][0] = -1;
						prizeTable[cell][1] = quantity;
					}
					else if (isLucky) {

						items[cell].imageResource = R.drawable.cheater_card_small;
						items[cell].text = String.format(FormatStrings.countFormat, quantity);
						items[cell].highlighted = quantity >= 50;

						prizeTable[cell][0] = -2;
						prizeTable[cell][1] = quantity;
					}
					else if (isSuper) {

						items[cell].imageResource = R.drawable.diamond_card_small;
						items[cell].text = String.format(FormatStrings.countFormat, quantity);
						items[cell].highlighted = quantity >= 5;

						prizeTable[cell][0] = -3;
						prizeTable[cell][1] = quantity;
					}
					else {

						items[cell].imageResource = R.drawable.coins4;
						items[cell].text = String.format(FormatStrings.moneyFormat, coins);
						items[cell].highlighted = coins >= 10000;

						// Coin cells set only the coin column and leave the kind column at 0,
						// which onLeave never reads for them because it checks coins first.
						prizeTable[cell][2] = coins;
					}
				}
			}
		}
		else if (pendingGame == 88882) {

			// The winter wheel uses the same card cells but no coins: the cells before targets 2,
			// 4 and 8 show extra diamonds and those before 6, 0 and 10 show extra super tickets.
			int quantity = 0;

			for (int cell = 0; cell < 12; cell++) {

				if (cell != 1 && cell != 3 && cell != 5 && cell != 7 && cell != 9 && cell != 11) {

					int[] cardPrize;

					if (cell != target && (cell == 2 || cell == 8)) {

						switch (GameState.getLocaleGroup()) {

							case 5550: {

								cardPrize = PrizeTables.featuredSideCardPrizes[
										random.nextInt(PrizeTables.featuredSideCardPrizes.length)];
								break;
							}

							case 5551: {

								cardPrize = PrizeTables.specialSideCardPrizes[
										random.nextInt(PrizeTables.specialSideCardPrizes.length)];
								break;
							}

							case 5552: {

								cardPrize = PrizeTables.bonusSideCardPrizes[
										random.nextInt(PrizeTables.bonusSideCardPrizes.length)];
								break;
							}

							default: {

								cardPrize = PrizeTables.featuredSideCardPrizes[
										random.nextInt(PrizeTables.featuredSideCardPrizes.length)];
								break;
							}
						}
					}
					else {

						switch (GameState.getLocaleGroup()) {

							case 5550: {

								cardPrize = PrizeTables.featuredCardPrizes[
										random.nextInt(PrizeTables.featuredCardPrizes.length)];
								break;
							}

							case 5551: {

								cardPrize = PrizeTables.specialCardPrizes[
										random.nextInt(PrizeTables.specialCardPrizes.length)];
								break;
							}

							case 5552: {

								cardPrize = PrizeTables.bonusCardPrizes[
										random.nextInt(PrizeTables.bonusCardPrizes.length)];
								break;
							}

							default: {

								cardPrize = PrizeTables.featuredCardPrizes[
										random.nextInt(PrizeTables.featuredCardPrizes.length)];
								break;
							}
						}
					}

					int classIndex = 0;

					for (int k = 0; k < CardTable.cardIds.length; k++) {

						if (cardPrize[0] == CardTable.cardIds[k]) {

							classIndex = k;
							break;
						}
					}

					ScratchCard card;

					try {

						card = (ScratchCard) Class.forName(CardTable.cardClassNames[classIndex]).newInstance();
					}
					catch (Exception e) {

						e.printStackTrace();
						card = null;
					}

					if (card != null) {

						items[cell] = new GameItemData();
						items[cell].imageResource = card.getImageRes();
						items[cell].text = "x" + cardPrize[1];
						items[cell].highlighted = cardPrize[1] >= 50;

						prizeTable[cell][0] = cardPrize[0];
						prizeTable[cell][1] = cardPrize[1];
					}
				}
				else {

					boolean isLucky;
					boolean isSuper;
					boolean isDiamond;

					if ((cell == 1 && target == 2) || (cell == 3 && target == 4) || (cell == 7 && target == 8)) {

						quantity = PrizeTables.extraDiamondPrizes[
								random.nextInt(PrizeTables.extraDiamondPrizes.length)];
						isLucky = false;
						isSuper = false;
						isDiamond = true;
					}
					else if ((cell == 5 && target == 6) || (cell == 11 && target == 0) || (cell == 9 && target == 10)) {

						quantity = PrizeTables.extraSuperTicketPrizes[
								random.nextInt(PrizeTables.extraSuperTicketPrizes.length)];
						isLucky = false;
						isSuper = true;
						isDiamond = false;
					}
					else if ((cell == 1 || cell == 3 || cell == 7 || cell == 9) && cell == target) {

						quantity = PrizeTables.diamondPrizes[random.nextInt(PrizeTables.diamondPrizes.length)];
						isLucky = false;
						isSuper = false;
						isDiamond = true;
					}
					else if ((cell == 5 || cell == 11) && cell == target) {

						// On this wheel a target of 5 or 11 pays lucky tickets three times in four
						// and super tickets otherwise.
						if (random.nextInt(4) != 0) {

							quantity = PrizeTables.luckyTicketPrizes[
									random.nextInt(PrizeTables.luckyTicketPrizes.length)];
							isLucky = true;
							isSuper = false;
						}
						else {

							quantity = PrizeTables.superTicketPrizes[
									random.nextInt(PrizeTables.superTicketPrizes.length)];
							isLucky = false;
							isSuper = true;
						}

						isDiamond = false;
					}
					else {

						// nextInt(3) returns 0, 1 or 2, so super tickets, lucky tickets and
						// diamonds are each picked a third of the time.
						int kind = random.nextInt(3);

						if (kind == 0) {

							if (random.nextBoolean()) {

								quantity = PrizeTables.superTicketPrizes[
										random.nextInt(PrizeTables.superTicketPrizes.length)];
							}
							else {

								quantity = PrizeTables.extraSuperTicketPrizes[
										random.nextInt(PrizeTables.extraSuperTicketPrizes.length)];
							}

							isLucky = false;
							isSuper = true;
							isDiamond = false;
						}
						else if (kind == 1) {

							if (random.nextBoolean()) {

								quantity = PrizeTables.luckyTicketPrizes[
										random.nextInt(PrizeTables.luckyTicketPrizes.length)];
							}
							else {

								quantity = PrizeTables.extraLuckyTicketPrizes[
										random.nextInt(PrizeTables.extraLuckyTicketPrizes.length)];
							}

							isLucky = true;
							isSuper = false;
							isDiamond = false;
						}
						else if (kind == 2) {

							if (random.nextBoolean()) {

								quantity = PrizeTables.diamondPrizes[
										random.nextInt(PrizeTables.diamondPrizes.length)];
							}
							else {

								quantity = PrizeTables.extraDiamondPrizes[
										random.nextInt(PrizeTables.extraDiamondPrizes.length)];
							}

							isLucky = false;
							isSuper = false;
							isDiamond = true;
						}
						else {

							isLucky = false;
							isSuper = false;
							isDiamond = false;
						}
					}

					// Each odd cell here becomes a diamond, lucky ticket or super ticket item with
					// the same highlight thresholds as the normal wheel.
					items[cell] = new GameItemData();

					if (isDiamond) {

						items[cell].imageResource = R.drawable.diamond_img;
						items[cell].text = String.format(FormatStrings.countFormat, quantity);
						items[cell].highlighted = quantity >= 100;

						prizeTable[cell][0] = -1;
						prizeTable[cell][1] = quantity;
					}
					else if (isLucky) {

						items[cell].imageResource = R.drawable.cheater_card_small;
						items[cell].text = String.format(FormatStrings.countFormat, quantity);
						items[cell].highlighted = quantity >= 50;

						prizeTable[cell][0] = -2;
						prizeTable[cell][1] = quantity;
					}
					else if (isSuper) {

						items[cell].imageResource = R.drawable.diamond_card_small;
						items[cell].text = String.format(FormatStrings.countFormat, quantity);
						items[cell].highlighted = quantity >= 5;

						prizeTable[cell][0] = -3;
						prizeTable[cell][1] = quantity;
					}
				}
			}
		}
	}

	/**
	 * Width in dp is the pixel width over density, e.g. 1080 px at 2.625 gives 411, which sizes an
	 * anchored adaptive banner for the current orientation.
	 */
	private AdSize getAdaptiveBannerSize() {
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	/**
	 * Rebuilds cardList from the saved card map on every call; with no context the old list is
	 * kept, and with no saved map the list is left empty.
	 */
	private void loadCardInventory() {

		if(context == null) {
			
			return;
		}

		cardList = new ArrayList<IndexedLabel>();
		HashMap<Integer, Integer> cardMaps = GameState.loadMyCardMap(context);
		
		if (cardMaps == null) {
			
			return;
		}

		Iterator<Map.Entry<Integer, Integer>> iterator;
		iterator = cardMaps.entrySet().iterator();

		while (iterator.hasNext()) {

			Map.Entry<Integer, Integer> entry;
			entry = iterator.next();
			cardList.add(new IndexedLabel(entry.getKey(),
					entry.getValue().toString()));
			// Removing through the iterator empties the loaded map as it is copied; the list
			// follows HashMap iteration order, not card id order.
			iterator.remove();
		}
	}

	/**
	 * The listener is attached after loadAd is called; its only work is to clear adLoading on a
	 * successful load.
	 */
	private void loadBannerAd() {
		
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdaptiveBannerSize();

		bannerAd.setAdSize(adSize);
		bannerAd.loadAd(adRequest);
		bannerAd.setAdListener(new AdListener() {
			
			// Called when an ad is loaded.
			@Override
			public void onAdLoaded() {

				if (adLoading) {
					
					adLoading = false;
				}
			}
		});
	}
	
	/**
	 * Posted to handler so the mission dialog and the card adapter are touched on handler's
	 * thread; the spin tile is active only while a video is available.
	 */
	private void onRewardedVideoAvailabilityChanged() {
		
		if (handler == null) {
			
			handler = new Handler();
		}
		
		handler.post(new Runnable() {

			@Override
			public void run() {
				
				if (missionDialog != null) {
					
					if (missionDialog.isShowing()) {

						missionDialog.updateVideoMission();
					}
				}
				cardAdapter.setSpinMode(IronSource.isRewardedVideoAvailable());
				cardAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The grant itself is done by LobbyCoinRewardTask after timeDelay milliseconds; the diamond,
	 * ticket and card schedulers below follow the same pattern with their own task classes.
	 */
	private void scheduleCoinReward(int coinReward, long timeDelay, boolean showPrize) {

		if (handler == null) {
			
			handler = new Handler();
		}

		handler.postDelayed(new LobbyCoinRewardTask(this, showPrize, coinReward), timeDelay);
	}

	private void scheduleDiamondReward(int diamondReward, int iconId,
			long timeDelay, boolean showPrize, boolean ifAPOwned) {

		if (handler == null) {
			
			handler = new Handler();
		}

		handler.postDelayed(new LobbyDiamondRewardTask(this, showPrize, ifAPOwned,
				iconId, diamondReward), timeDelay);
	}

	/**
	 * Pays the rewarded gift: ScratchPrizes.fillNextSlot fills the Tally, whose wins field holds a
	 * reward kind code (80000 coins, 80001 diamonds, 80002 a card, 80003 and 80004 tickets),
	 * losses the amount and draws the card id; the gift index advances and the gift dialog reopens
	 * before the grant is scheduled.
	 */
	private void applyRewardedPrize() {

		if (handler == null) {
			
			handler = new Handler();
		}
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {

				Tally tally = new Tally();
				ScratchPrizes.fillNextSlot(context, tally);
				
				GameState.advanceRewardVideoGiftIndex(context);
				
				rewardVideoGiftDialog.show();
				
				switch(tally.wins) {
					
					case 80000: {
						
				    	scheduleCoinReward(tally.losses, 0L, false);
				    	
						break;
					}
					
					case 80001: {
						
						scheduleDiamondReward(tally.losses,
								R.drawable.diamond_img, 0L, false, false);
						
						break;
					}
					
					case 80002: {
						
						scheduleCardReward(tally.draws,
								CardTable.getCardTitleMap().get(tally.draws), tally.losses, 0L, false);
						
						break;
					}
					
					case 80003: {

						scheduleLuckyTicketReward(7771,
								tally.losses, R.drawable.cheater_card, 0L, false);
						
						break;
					}
					
					case 80004: {

						scheduleLuckyTicketReward(7772,
								tally.losses, R.drawable.diamond_card, 0L, false);
						
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Defers the spin to a later handler turn instead of starting it inside the caller's callback.
	 */
	private void postPlayLittleMary(final int pendingGame) {
		
		if (handler == null) {
			
			handler = new Handler();
		}

		handler.post(new Runnable() {
			
			@Override
			public void run() {

				playLittleMary(pendingGame);
			}
		});
	}

	private void scheduleLuckyTicketReward(int type, int ticketQuantity, int ticketImgRes, long timeDelay, boolean showPrize) {

		if (handler == null) {
			
			handler = new Handler();
		}

		handler.postDelayed(new LobbyTicketRewardTask(this, showPrize, ticketImgRes,
				type, ticketQuantity), timeDelay);
	}

	private void scheduleCardReward(int cardId, int cardName, int cardCount, long timeDelay, boolean showPrize) {

		if (handler == null) {
			
			handler = new Handler();
		}

		handler.postDelayed(new LobbyCardRewardTask(this, cardId, cardCount,
				showPrize, cardName), timeDelay);
	}
	
	/**
	 * A card whose saved value is below zero is not opened. ScratchRoom's result comes back under
	 * request 900001, which onActivityResult matches to clear inScratchRoom.
	 */
	private void openScratchRoom(int cardId) {

		if (GameState.getMyCardValue(this, cardId) < 0) {

			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("CardId", cardId);
		intent.putExtras(bundle);

		intent.setClass(this, ScratchRoom.class);
		startActivityForResult(intent, 900001);

		inScratchRoom = true;
	}
	
	/**
	 * Each call builds a new AdLoader; a loaded ad replaces the previous one, and a failed load
	 * only formats a message string.
	 */
	private void loadNativeAd() {

		AdLoader.Builder builder =
				new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
		builder.forNativeAd(
		    new NativeAd.OnNativeAdLoadedListener() {
		      
		      @Override
		      public void onNativeAdLoaded(NativeAd nativeAd) {

		        // An ad that arrives after the activity is gone is destroyed right away.
		        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {

		          nativeAd.destroy();
		          return;
		        }
		        // The previous ad is destroyed before it is replaced.
		        if (Lobby.this.nativeAd != null) {

		        	Lobby.this.nativeAd.destroy();
		        }

		        Lobby.this.nativeAd = nativeAd;
		        
		        // Views are bound before the fill flag is set, so showNativeAdPanel can only show
		        // a panel that already has content.
		        bindNativeAdView(nativeAd, nativeAdPanel);

		        nativeAdPanel.setIsFillAD(true);
		      }
		    });
	
		NativeAdOptions adOptions =
		    new NativeAdOptions.Builder()
		      .setAdChoicesPlacement(2)
		      .build();
	
		builder.withNativeAdOptions(adOptions);

		adListener = new AdListener() {
		  @Override
		  public void onAdFailedToLoad(LoadAdError loadAdError) {
			  
			  String.format(
			        "domain: %s, code: %d, message: %s",
			        loadAdError.getDomain(),
			        loadAdError.getCode(),
			        loadAdError.getMessage());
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

		AdRequest request = new AdRequest.Builder().build();
		AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd(request);
	}

	/**
	 * With recordBonus true the dialog's button collects the day's bonus once and then turns into
	 * a close button; with false it only shows the bonus view and closes on the button.
	 */
	private void showLoginBonus(final boolean recordBonus) {

		// A due bonus gets a new dialog, since an earlier one keeps the callback it was made with.
		if (recordBonus && loginBonusDialog != null) {
			// The removed dialog is replaced below by one built with a callback for the current
			// recordBonus value.
			rootView.removeView(loginBonusDialog);
			loginBonusDialog = null;
		}

		if (loginBonusDialog == null) {
			
			loginBonusDialog = new LoginBonusDialog(this);
			loginBonusDialog.setActionText(recordBonus?
					R.string.get_prize : R.string.dialog_close);
			
			loginBonusDialog.setCallBack(new LoginBonusDialog.LoginBonusCallback() {
				
				@Override
				public boolean canPlaySound() {
					
					if (recordBonus) {

						// The login is recorded before the bonus is collected from the view.
						GameState.recordDailyLogin(context);
						
						// collectBonus returns the reward kind in width and the amount in height:
						// 7777770 coins, 7777771 diamonds, 7777772 tickets of type 7771 and
						// 7777773 tickets of type 7772.
						Dimensions rewards = loginBonusDialog.getLoginBonusView().collectBonus(true);
						
						switch(rewards.width) {

							case 7777770: {
								
								long value = GameState.addMoney(context, rewards.height);
								AnimHelper.animateCount(actionBar.getMoneyText(), value -
										rewards.height,
										rewards.height);
								actionBar.getMoneyText().setText(
										String.format(FormatStrings.numberFormat, value));
								
								break;
							}
							
							case 7777771: {
								
								long value = GameState.addDiamond(context, rewards.height);
								AnimHelper.animateCount(actionBar.getDiamondText(), value - rewards.height, rewards.height);
								actionBar.getDiamondText().setText(String.format(FormatStrings.numberFormat, value));
								
								break;
							}
							
							case 7777772: {
								
								GameState.addTickets(context, 7771, rewards.height);
								
								break;
							}
							
							case 7777773: {
								
								GameState.addTickets(context, 7772, rewards.height);
								
								break;
							}
						}

						// The callback is swapped so a second press dismisses instead of
						// collecting again; the new close callback clears dialogShowing.
						loginBonusDialog.setActionText(R.string.dialog_close);
				    	
				    	loginBonusDialog.setCallBack(new LoginBonusDialog.LoginBonusCallback() {
							
							@Override
							public boolean canPlaySound() {
								
								loginBonusDialog.dismiss(true);
								
								return false;
							}
							
							@Override
							public void close() {

								dialogShowing = false;
							}
						});
				    	
				    	if (GameState.soundLoaded) {
							
							if (AppSettings.soundOn) {
								
								GameState.soundPool.play(winSoundId, 1f, 1f, 1, 0, 1.0f);
							}
						}

						// true is returned only on the collecting press; the close-only presses
						// return false.
						return true;
					}
					else {
						
						loginBonusDialog.dismiss(true);
					}
					
					return false;
				}
				
				@Override
				public void close() {
					
					// In collecting mode this callback has been replaced before any close can
					// happen; in view-only mode it releases the back key.
					if (!recordBonus) {

						dialogShowing = false;
					}
				}
			});

			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Placed above the banner container so the dialog never covers the banner.
			layoutParams.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_lobby);
			rootView.addView(loginBonusDialog, layoutParams);
		}

		// Set on every show, so the back key stays blocked until a close callback clears it.
		dialogShowing = true;
		loginBonusDialog.show();
	}
	
	/**
	 * Shows the panel only when ads are on, an ad has been bound to it and it is not already
	 * showing.
	 */
	final void showNativeAdPanel() {
		
		if (adFree) {
			
			return;
		}
		
		if (nativeAdPanel.getIsFillAD()) {
			
			if (!nativeAdPanel.isShowing()) {

				nativeAdPanel.show();
			}
		}
	}

	/**
	 * Clears DefaultInfo.skuReady, asks for the eight one-time products, and in the callback
	 * stores each result in skuDetailsById and copies skuDetail.a() into the DefaultInfo field for
	 * that id.
	 */
	private void startQueryProduct() {
		
		Log.d(tag, "startQueryProduct");
        
		DefaultInfo.skuReady = false;
		
        List<String> skuList = new ArrayList<String>();

        skuList.add("sku_buy_diamond_100");
        skuList.add("sku_buy_diamond_300");
        
        skuList.add("sku_cheater_card_20");
        skuList.add("sku_cheater_card_50");
        skuList.add("sku_cheater_card_100");
        
        skuList.add("sku_diamond_card_5");
        skuList.add("sku_diamond_card_20");
        skuList.add("sku_diamond_card_50");

        SkuDetailsParams.Builder params = SkuDetailsParams.c();
        params.setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(params.a(), new j_2() {
			
			@Override
			public void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

					try {

						// The loaded flag and the map reset come first; an exception anywhere in
						// the loop is logged and leaves skuReady false.
						skuDetailsLoaded = true;
						skuDetailsById.clear();
						
						for (SkuDetails skuDetail : skuDetailsList) {

							String skuId = skuDetail.b();
							skuDetailsById.put(skuId, skuDetail);
			                
							if (skuId.equals("sku_buy_diamond_100")) {
				                
								DefaultInfo.priceDiamond100 = skuDetail.a();
							} 
							else if (skuId.equals("sku_buy_diamond_300")) {
								
								DefaultInfo.priceDiamond300 = skuDetail.a();
							}
							else if (skuId.equals("sku_cheater_card_20")) {

								DefaultInfo.cheaterCard20Price = skuDetail.a();
							}
							else if (skuId.equals("sku_cheater_card_50")) {

								DefaultInfo.cheaterCard50Price = skuDetail.a();
							}
							else if (skuId.equals("sku_cheater_card_100")) {

								DefaultInfo.cheaterCard100Price = skuDetail.a();
							}
							else if (skuId.equals("sku_diamond_card_5")) {

								DefaultInfo.diamondCard5Price = skuDetail.a();
							}
							else if (skuId.equals("sku_diamond_card_20")) {

								DefaultInfo.diamondCard20Price = skuDetail.a();
							}
							else if (skuId.equals("sku_diamond_card_50")) {

								DefaultInfo.diamondCard50Price = skuDetail.a();
							}
						}

						// Reached only when every result was stored.
						DefaultInfo.skuReady = true;
					}
					catch (Exception e) {
						
						Log.e(tag, e.toString());
					}
				}
		});
	}

	/**
	 * Needs a context and an existing cardList; it adds count to both the saved map and the list
	 * label. Example: holding 3 of a card and adding 2 saves 5 and turns the label "3" into "5".
	 * An id new to the map is appended to the list.
	 */
	public void addCardToInventory(int cardId, int count) {
		
		if (context == null) {
			
			return;
		}
		
		if (cardList == null) {
			
			return;
		}

		int index;

		// A missing saved map starts empty, so the first card added creates it when saved.
		HashMap<Integer, Integer> cardMaps = GameState.loadMyCardMap(context);
		if (cardMaps == null) {
			cardMaps = new HashMap<Integer, Integer>();
		}
		
		if (cardMaps.containsKey(cardId)) {
			
			int number = cardMaps.get(cardId);
			number += count;
			cardMaps.put(cardId, number);
			
			int size = cardList.size();
			for (index = 0; index < size; index++) {
				
				if (cardList.get(index).index == cardId) {

					number = Integer.valueOf(cardList.get(index).label);
					number += count;
					cardList.get(index).label = String.valueOf(number);
					
					break;
				}
			}
		}
		else {
			
			cardMaps.put(cardId,count);
			cardList.add(new IndexedLabel(cardId, String.valueOf(count)));
		}

		GameState.saveMyCard(context, cardMaps);
	}
	
	/**
	 * Keeps the window content out of the display cutout area.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public void enableCutoutMode() {
	    WindowManager.LayoutParams attrs = getWindow().getAttributes();
	    attrs.layoutInDisplayCutoutMode = 
	            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
	    getWindow().setAttributes(attrs);
	}

	public void showMessageDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Matches each product string to a kind: diamond products grant 100 or 300 diamonds, ticket
	 * products grant tickets by pendingPurchaseCode 1004 to 1009 (20, 50 or 100 of type 7771; 5,
	 * 20 or 50 of type 7772) with a message. After the loop the purchase goes to billingClient.a
	 * with params built from purchase.b().
	 */
	void handlePurchase(Purchase purchase) {

		List<String> products = purchase.d();
		int tries = products.size();
		// code starts at -1, so a product string seen before any known id grants nothing.
		int code = -1;
		int count = 0;
		String id;
		
		for (int j = 0; j < tries ; j++) {

			id = products.get(j);

			if (id.equals("sku_buy_diamond_100")) {
				
				code = 0;
				count = 100;
			}
			else if (id.equals("sku_buy_diamond_300")) {
				
				code = 0;
				count = 300;
			}

			else if (id.equals("sku_cheater_card_20")) {
				
				code = 1;
				count = 20;
			}
			else if (id.equals("sku_cheater_card_50")) {
				
				code = 1;
				count = 50;
			}
			else if (id.equals("sku_cheater_card_100")) {
				
				code = 1;
				count = 100;
			}
			
			else if (id.equals("sku_diamond_card_5")) {
				
				code = 1;
				count = 5;
			}
			else if (id.equals("sku_diamond_card_20")) {
				
				code = 1;
				count = 20;
			}
			else if (id.equals("sku_diamond_card_50")) {
				
				code = 1;
				count = 50;
			}
			
			switch(code) {
			
				case 0: {
					
					scheduleDiamondReward(count, R.drawable.diamond_img, 0L, false, false);
					
					break;
				}
				
				case 1: {
					
					// The ticket amount and type come from the shop item stored at launch, not
					// from the product id matched above.
					switch(pendingPurchaseCode) {
					
						case 1004: {

							GameState.addTickets(context, 7771, 20L);
							showMessageDialog(getString(R.string.buy_lucky_ticket_success_message,
									20, getString(R.string.lucky_ticket_name)));
							
							break;
						}
						
						case 1005: {

							GameState.addTickets(context, 7771, 50L);
							showMessageDialog(getString(R.string.buy_lucky_ticket_success_message,
									50, getString(R.string.lucky_ticket_name)));
							
							break;
						}
						
						case 1006: {

							GameState.addTickets(context, 7771, 100L);
							showMessageDialog(getString(R.string.buy_lucky_ticket_success_message,
									100, getString(R.string.lucky_ticket_name)));
							
							break;
						}
						
						case 1007: {

							GameState.addTickets(context, 7772, 5L);
							showMessageDialog(getString(R.string.buy_lucky_ticket_success_message,
									5, getString(R.string.super_ticket_name)));
							
							break;
						}
						
						case 1008: {

							GameState.addTickets(context, 7772, 20L);
							showMessageDialog(getString(R.string.buy_lucky_ticket_success_message,
									20, getString(R.string.super_ticket_name)));
							
							break;
						}
						
						case 1009: {

							GameState.addTickets(context, 7772, 50L);
							showMessageDialog(getString(R.string.buy_lucky_ticket_success_message,
									50, getString(R.string.super_ticket_name)));
							
							break;
						}
					}
					
					break;
				}
			}
		}

		l1.c_2 consumeParams =
			l1.c_2.b()
			.b(purchase.b())
			.a();

		// Only result code 0 is logged; other results are not acted on.
		d_2 consumeResponseListener = new d_2() {
			@Override
			public void a(BillingResult billingResult, String purchaseToken) {
				
				// 0: OK
				if (billingResult.b() == 0) {
					
					Log.d(tag, "Consume Purchase OK response!");
				}
			}
		};

		billingClient.a(consumeParams, consumeResponseListener);
	}
	
	/**
	 * Finds the asset views inside adView, hides or fills each from the ad, registers each with
	 * the NativeAdView, and calls setNativeAd last so every asset view is already registered.
	 */
	public void bindNativeAdView(NativeAd nativeAd, View adView) {

		NativeAdView nativeAdView = (NativeAdView) adView.findViewById(R.id.id_native_ad_view);
		
		ImageView imageView = (ImageView) adView.findViewById(R.id.id_ad_icon);
		
		if (nativeAd.getIcon() == null) {
			
			imageView.setVisibility(View.GONE);
		}
		else {
			
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
			nativeAdView.setIconView(imageView);
		}
		
		TextView textView = (TextView) adView.findViewById(R.id.id_sponsered_ad);
		
		if (nativeAd.getAdvertiser() == null) {
			
			// Without an advertiser name the label shows a fixed text and is still registered as
			// the advertiser view.
			textView.setText("Sponsored AD");
			nativeAdView.setAdvertiserView(textView);
		}
		else {
			
			textView.setText(nativeAd.getAdvertiser());
			nativeAdView.setAdvertiserView(textView);
		}
		
		textView = (TextView) adView.findViewById(R.id.id_text_title);
		
		if (nativeAd.getHeadline() == null) {
			
			textView.setVisibility(View.INVISIBLE);
		}
		else {
			
			textView.setVisibility(View.VISIBLE);
			textView.setText(nativeAd.getHeadline());
			// Selected so a long headline can scroll as a marquee.
			textView.setSelected(true);
			
			nativeAdView.setHeadlineView(textView);
		}
		
		Button button = (Button) adView.findViewById(R.id.id_action_btn);
		
		if (nativeAd.getCallToAction() == null) {
			
			button.setVisibility(View.INVISIBLE);
		}
		else {
			
			button.setVisibility(View.VISIBLE);
			button.setText(nativeAd.getCallToAction());
			nativeAdView.setCallToActionView(button);
		}

		nativeAdView.setNativeAd(nativeAd);
	}

	/**
	 * Adds the same header layout above and below the grid, wires card taps and the free-spin
	 * tile, and loads ids by lobbyMode; refreshCardGrid later repeats the id loading and also sets
	 * the columns.
	 */
	public void initCardGrid() {

		cardGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.card_showcase);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.grid_view_header, null);
		View footerView = inflater.inflate(R.layout.grid_view_header, null);
		
		cardGrid.addHeaderView(headerView);
		cardGrid.addFooterView(footerView);

		cardAdapter = new CardAdapter(this, xmasMode);
		cardAdapter.setActionListener(new CardAdapter.CardActionListener() {
			
			@Override
			public void onCardRevealed(final int position, boolean hasSoldOut) {

				// position indexes the adapter's id array; the title, rank, price and image maps
				// must all contain the id, because each value is unboxed to an int.
				selectedCardId = cardAdapter.getCardIds()[position];

				int nameRes = CardTable.getCardTitleMap().get(selectedCardId);
				int maxTickets = CardTable.getCardRankMap().get(selectedCardId);
				int amount = CardTable.getCardPriceMap().get(selectedCardId);
				int imgId = CardTable.getCardImageMap().get(selectedCardId);
				
				// A sold-out card opens its prize record; an open card opens the buy dialog and
				// closes the prize record, mission and gift dialogs so only one panel is up.
				if (hasSoldOut) {
					
					prizeRecordDialog.show(getString(R.string.dialog_prize_record_title),
							selectedCardId);
				}
				else { 

					buyCardDialog.show(nameRes, imgId, maxTickets, amount, selectedCardId);

					if (prizeRecordDialog != null) {
						
						if (prizeRecordDialog.isShowing()) {
							
							prizeRecordDialog.dismiss(false);
						}
					}

					if (missionDialog != null) {
						
						if (missionDialog.isShowing()) {
							
							missionDialog.hide(false);
						}
					}
					
					if (rewardVideoGiftDialog != null) {

						if (rewardVideoGiftDialog.isShowing()) {
							
							rewardVideoGiftDialog.dismiss(false);
						}
					}
				}
			}

			@Override
			public void onAdTapped() {

				// The spin tile acts only while the adapter is in spin mode and a video is ready;
				// the video reward then starts a wheel through littleMaryPending.
				if (cardAdapter.isSpinActive()) {
					
					if (IronSource.isRewardedVideoAvailable()) {
						
						videoWinDialog.setTargetImageRes(xmasMode? R.drawable.spin_xmas_icon : R.drawable.spin_anim);
						videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
						videoWinDialog.setVideoSignRes(R.drawable.video_sign);
						
						videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
							
							@Override
							public void onPlayVideo() {
								
								rewardGiftMode = false;
								rewardCoins = 0;
								rewardVideoPending = true;
								littleMaryPending = true;
								xmasLittleMary = xmasMode;

								IronSource.showRewardedVideo(xmasMode? "XMAS_Play_Little_Marry_Game" :
									"Lobby_Play_Little_Marry_Game");
								diamondSpinPending = false;
							}
							
							@Override
							public void onShow() {

								dimBackground.setVisibility(View.VISIBLE);
								showNativeAdPanel();
							}
							
							@Override
							public void close() {

								dimBackground.setVisibility(View.GONE);
								scheduleNativeAdRefresh(true);
							}
						});

				    	videoWinDialog.showExtended(getString(xmasMode? R.string.xmas_gift : R.string.free_spin), null,
				    		getString(xmasMode? R.string.xmas_spin_content : R.string.normal_spin_content),
				    			getString(R.string.button_play_video), false, false, true, true, true, true);
					}
				}
			}

			@Override
			public void onFreeCardTapped() {
				
				
			}
		});

		// In owned mode the ids come sorted from GameState and the counts from the saved map; if
		// the owned total is zero or less, a store tab click switches back to the store list.
		if (lobbyMode == 300002) {

			int[] idList = GameState.getSortedCardIds(context);
			cardAdapter.setShowOwnCard(true);
			cardAdapter.setCardIds(idList);

			int values[] = GameState.mapValuesByKey(GameState.loadMyCardMap(context), idList);
			cardAdapter.setCardValues(values);

			if (cardAdapter.getTotalValue() <= 0) {

				tabStore.performClick();
			}
		}
		else {
			
			cardAdapter.setShowOwnCard(false);

			// Store cards depend on the locale group: 5550 featured, 5551 special, 5552 bonus,
			// anything else featured.
			switch(GameState.getLocaleGroup()) {
			
				case 5550: {
					
					cardAdapter.setCardIds(CardTable.featuredCardIds);
					
					break;
				}
				
				case 5551: {
					
					cardAdapter.setCardIds(CardTable.specialCardIds);
					
					break;
				}
				
				case 5552: {
					
					cardAdapter.setCardIds(CardTable.bonusCardIds);
					
					break;
				}
				
				default: {
					
					cardAdapter.setCardIds(CardTable.featuredCardIds);
				}
			}
			
			cardAdapter.setCardValues(null);
		}

		cardGrid.setAdapter(cardAdapter);
	}

	/**
	 * Drops any existing client after calling b() on it and builds a new one with the purchase
	 * listener, then hands a connection listener to billingClient.f; result code 0 marks billing
	 * connected and queries products, and a disconnect clears the flag.
	 */
	public void initBillingClient() {

		if (billingClient != null) {
			
			billingClient.b();
			billingClient = null;
		}

		i_2 purchaseListener = new i_2() {

			@Override
			public void a(BillingResult billingResult, List<Purchase> purchases) {
				
				// Updates that arrive while ScratchRoom is open are dropped here without being
				// handled.
				if (inScratchRoom) {

					Log.d(tag, "Lobby --- return onPurchasesUpdated()");
					
					return;
				}
				
				switch(billingResult.b()) {
					
					// OK
					case 0: {
						
						// A code 0 result with no purchase list is logged and ends the callback.
						if (purchases == null) {
							
							Log.d(tag, "Null Purchase List Returned from OK response!");
							
							return;
						}

						Log.d(tag, "Lobby --- BillingClient.BillingResponseCode.OK");

						for (Purchase purchase : purchases) {

							handlePurchase(purchase);
						}
						
						break;
					}
					
					// USER_CANCELED
					case 1: {
						
						Log.i(tag, "onPurchasesUpdated: User canceled the purchase");
						
						break;
					}
					
					// ITEM_ALREADY_OWNED
					case 7: {
						
						Log.i(tag, "onPurchasesUpdated: The user already owns this item");
						
						break;
					}
					
					// DEVELOPER_ERROR
					case 5: {
						
						Log.e(tag, "onPurchasesUpdated: Developer error means that Google Play " +
								"does not recognize the configuration. If you are just getting started, " +
								"make sure you have configured the application correctly in the " +
								"Google Play Console. The SKU product ID must match and the APK you " +
								"are using must be signed with release keys."
						);
						
						break;
					}

					default: {
						
						Log.d(tag, "BillingResult [" + billingResult.b() + "]: " + billingResult.a());
					}
				}
			}
		};

		billingClient = BillingClient.newBuilder(this)
				.b()
        		.c(purchaseListener)
        		.a();
        
        billingClient.f(new l1.b_2() {

			@Override
			public void a(BillingResult billingResult) {

				// 0: OK, the billing client is ready.
				if (billingResult.b() == 0) {
					
					billingConnected = true;
					startQueryProduct();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {

				billingConnected = false;
			}
		});
	}
	
	/**
	 * Does nothing while a wheel is running. Each call counts a play in
	 * AppSettings.littleMaryCount; a video-started spin clears littleMaryPending, and any other
	 * spin saves the gift timestamp instead.
	 */
	public void playLittleMary(int pendingGame) {

		if (gameRunning) {
			
			return;
		}

		AppSettings.littleMaryCount++;
		startLittleMaryGame(pendingGame);
		if (littleMaryPending) {

			littleMaryPending = false;
		}
		else {

			GameState.saveGiftTimestamp(context);
		}
	}
	
	public void showRateDialog() {

		if (rateDialog.isShowing()) {

			return;
		}

		rateDialog.setTitleRes(R.string.mission_rate);
		rateDialog.show();
	}
	
	/**
	 * Shows the settings list from SettingsAdapter with a close button; the dismiss listener
	 * clears settingsOpen.
	 */
	public void showSettingsDialog() {

		if (settingsOpen) {
			
			return;
		}

		AlertDialog.Builder settingsDialog = new AlertDialog.Builder(this);
		settingsDialog.setTitle(R.string.dialog_setting_title);
		settingsDialog.setAdapter(new SettingsAdapter(this), null);
		settingsDialog.setNegativeButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = settingsDialog.show();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {

				settingsOpen = false;
			}
		});
	}
	
	/**
	 * Starts Launcher and finishes the lobby; onResume uses it when the session has timed out.
	 */
	public void goToLauncher() {

		Intent intent = new Intent();
		intent.setClass(this, Launcher.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Does nothing until initCardGrid has created the adapter. Reapplies the current tab: owned
	 * cards show in 4 columns of the scale_79dp width, store cards in 2 columns of scale_178dp,
	 * and spin mode and the winter flag are refreshed on the adapter.
	 */
	public void refreshCardGrid() {
		
		if (cardAdapter == null) {
			
			return;
		}

		if (lobbyMode == 300002) {

			cardGrid.setColumnWidth((int) getResources().getDimension(R.dimen.scale_79dp));
			int[] idList = GameState.getSortedCardIds(context);
			cardAdapter.setShowOwnCard(true);
			cardAdapter.setCardIds(idList);

			int values[] = GameState.mapValuesByKey(GameState.loadMyCardMap(context), idList);
			cardAdapter.setCardValues(values);
			cardGrid.setNumColumns(4);
			
			// Same fallback as initCardGrid: with nothing owned the store tab is clicked, which
			// sets store mode and calls this method again.
			if (cardAdapter.getTotalValue() <= 0) {

				tabStore.performClick();
			}
		}
		else {
			
			cardGrid.setColumnWidth((int) getResources().getDimension(R.dimen.scale_178dp));
			cardAdapter.setShowOwnCard(false);
			cardGrid.setNumColumns(2);

			switch(GameState.getLocaleGroup()) {
			
				case 5550: {
					
					cardAdapter.setCardIds(CardTable.featuredCardIds);
					
					break;
				}
				
				case 5551: {
					
					cardAdapter.setCardIds(CardTable.specialCardIds);
					
					break;
				}
				
				case 5552: {
					
					cardAdapter.setCardIds(CardTable.bonusCardIds);
					
					break;
				}
				
				default: {
					
					cardAdapter.setCardIds(CardTable.featuredCardIds);
				}
			}
			
			cardAdapter.setCardValues(null);
		}

		cardAdapter.setSpinMode(IronSource.isRewardedVideoAvailable());
		xmasMode = GameState.isWinterSeason(this);
		cardAdapter.setChristmas(xmasMode);
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Returning from ScratchRoom re-enables purchase handling and rebuilds the billing client.
		if (requestCode == 900001) {

			inScratchRoom = false;
			initBillingClient();
		}
	}
	
	/**
	 * Window setup and the layout come first, then context, density and ad mode, which later steps
	 * read; billing starts before the dialogs are wired, and every dialog gets its callbacks here
	 * before any code path can show it.
	 */
	@Override
  	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Cutout mode exists only from API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			
			enableCutoutMode();
		}
		
		GameState.installCrashFilter();

		setContentView(R.layout.activity_lobby);
        
		context = this;
		ScreenScale.density = getResources().getDisplayMetrics().density;
		adFree = GameState.isNearSquareScreen(context);
		
		String appKey = "YOUR_IRONSOURCE_APP_KEY";

		IronSource.init(this, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
		delayHandler = new Handler();

		nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
		nativeAdPanel.setCallBack(new NativeAdPanelNew.NativeAdPanelListener() {
			
			@Override
			public void onShow() {
				
			}
			
			@Override
			public void close() {
				
			}
		});

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The panel layout is inflated with the panel itself as root, so its children are attached
		// to it and the same panel is returned.
		nativeAdPanel = (NativeAdPanelNew) inflater.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
		
		final SharedPreferences prefs = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		
		// The inventory is loaded before any dialog or reward can add cards to cardList.
		loadCardInventory();
		
		GameState.initVibrator(this);

		// A balance of -1 means no money has been saved yet, which marks a new user; onResume
		// later seeds the first balances.
		if (GameState.getMoneyBalance(this) == -1L) {

			ScreenScale.newUser = true;
		}

		initBillingClient();

		rootView = (RelativeLayout) findViewById(R.id.id_root_view);
		handler = new Handler();
		adContainer = (RelativeLayout) findViewById(R.id.id_ad_container_lobby);
		
		adLoading = true;
		bannerAd = new AdView(this);
		bannerAd.setVisibility(View.VISIBLE);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		adContainer.addView(bannerAd);
		loadBannerAd();
		
		dimBackground = findViewById(R.id.id_drak_bg);
		dimBackground.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
		
		dialogContainer = (RelativeLayout) findViewById(R.id.id_dialog_container);
		littleMaryTop = (ScaledImageView) findViewById(R.id.id_little_mary_xmas_top);
		snowView = (SnowEffectView) findViewById(R.id.id_snow_effect_view);
		xmasMode = GameState.isWinterSeason(this);
		
		tabStore = (RelativeLayout) findViewById(R.id.id_tab_store);
		tabMyScratchers = (RelativeLayout) findViewById(R.id.id_tab_myscratchers);
		
		inMyScratchersTab = false;
		// The store tab starts selected, matching the initial lobbyMode of 300001.
		tabStore.setBackgroundResource(R.drawable.tab_on);
		tabMyScratchers.setBackgroundResource(R.drawable.tab_off);
		
		tabMyScratchersText = (TextView) findViewById(R.id.id_tab_myscratchers_text);
		String language = Locale.getDefault().toString();
		
		// Some languages get a narrower text scale for the owned-cards tab label: 0.88 for Russian
		// and 0.85 for the others listed.
		if (language != null) {
			
			if (language.startsWith("es")) {
				
				tabMyScratchersText.setTextScaleX(0.85f);
			}
			else if (language.startsWith("bg")) {
				
				tabMyScratchersText.setTextScaleX(0.85f);
			}
			else if (language.startsWith("it")) {
				
				tabMyScratchersText.setTextScaleX(0.85f);
			}
			else if (language.startsWith("ru")) {
				
				tabMyScratchersText.setTextScaleX(0.88f);
			}
			else if (language.startsWith("hu")) {
				
				tabMyScratchersText.setTextScaleX(0.85f);
			}
			else if (language.startsWith("pt")) {
				
				tabMyScratchersText.setTextScaleX(0.85f);
			}
		}
		
		// DOWN shrinks the tab and records its bounds in parent coordinates; UP adds the view's
		// left and top to the touch point, which is relative to the view, to test whether the
		// finger is still on it. Example: bounds 100 to 300 and a release at x 250 gives 350,
		// which is outside.
		View.OnTouchListener storeTabOnTouchListener = new View.OnTouchListener() {

			private boolean inside = true;
			private Rect area;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()) {
					
					case MotionEvent.ACTION_DOWN: {
						
						v.startAnimation(pressInAnim);
						
						inside = true;
						area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						
						tabStore.setBackgroundResource(R.drawable.tab_on);
						
						break;
					}
					
					case MotionEvent.ACTION_UP: {
						
						inside = area.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						
						if (inside) {
							
							// Switches only when the other tab was active, then scrolls back to
							// the top.
							if (inMyScratchersTab) {

								inMyScratchersTab = false;
								tabMyScratchers.setBackgroundResource(R.drawable.tab_off);

								lobbyMode = 300001;
								refreshCardGrid();
								cardGrid.smoothScrollToPosition(0);
							}
						}
						else {

							tabStore.setBackgroundResource(R.drawable.tab_off);
						}

						v.startAnimation(pressOutAnim);
						
						break;
					}
					
					case MotionEvent.ACTION_MOVE: {
						
						break;
					}
					
					case MotionEvent.ACTION_CANCEL: {
						
						v.startAnimation(pressOutAnim);
						
						break;
					}
				}
				
	  	  		// Returning true consumes every event, so the click listener below never runs from
	  	  		// a touch and fires only through performClick.
	  	  		return true;
			}
		};
		
		tabStore.setOnTouchListener(storeTabOnTouchListener);
		// Reached through performClick when the owned list turns out empty; it forces the store
		// tab on whatever tab was active.
		tabStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				inMyScratchersTab = false;
				tabStore.setBackgroundResource(R.drawable.tab_on);
				tabMyScratchers.setBackgroundResource(R.drawable.tab_off);
				lobbyMode = 300001;
				refreshCardGrid();
			}
		});
		
		// Mirrors the store tab handler for the owned-cards tab, switching lobbyMode to 300002.
		View.OnTouchListener myScratchersTabOnTouchListener = new View.OnTouchListener() {

			private boolean inside = true;
			private Rect area;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()) {
					
					case MotionEvent.ACTION_DOWN: {
						
						v.startAnimation(pressInAnim);
						
						inside = true;
						area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						
						tabMyScratchers.setBackgroundResource(R.drawable.tab_on);

						break;
					}
					
					case MotionEvent.ACTION_UP: {
						
						inside = area.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						
						if (inside) {
							
							if (!inMyScratchersTab) {

								inMyScratchersTab = true;
								tabStore.setBackgroundResource(R.drawable.tab_off);
								
								lobbyMode = 300002;
								refreshCardGrid();
								cardGrid.smoothScrollToPosition(0);
							}
						}
						else {

							tabMyScratchers.setBackgroundResource(R.drawable.tab_off);
						}

						v.startAnimation(pressOutAnim);
						
						break;
					}
					
					case MotionEvent.ACTION_MOVE: {
						
						break;
					}
					
					case MotionEvent.ACTION_CANCEL: {
						
						v.startAnimation(pressOutAnim);
						
						break;
					}
				}
				
	  	  		return true;
			}
		};
		
		tabMyScratchers.setOnTouchListener(myScratchersTabOnTouchListener);
		
		rewardGift = (RelativeLayout) findViewById(R.id.id_reward_gift);
		rewardGiftAnim = (AnimationDrawable) ContextCompat.getDrawable(this,
				R.drawable.reward_gift_rest);
		rewardGiftPressed = findViewById(R.id.id_reward_gift_pressed);
		
		rewardGift.setBackground(rewardGiftAnim);
		// The idle gift animation starts half a second after setup.
		rewardGift.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				rewardGiftAnim.start();
			}
		}, 500L);
		
		// Unlike the tab handlers, this one tracks whether the finger is inside on MOVE and UP
		// trusts the last value; a tap with no move keeps the true set on DOWN.
		View.OnTouchListener rewardGiftOnTouchListener = new View.OnTouchListener() {

			private boolean inside = true;
			private Rect area;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()) {
					
					case MotionEvent.ACTION_DOWN: {
						
						rewardGiftPressed.setVisibility(View.VISIBLE);

						v.startAnimation(pressInAnim);
						
						inside = true;
						area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						
						break;
					}
					
					case MotionEvent.ACTION_UP: {
						
						if (inside) {
							
							if (!rewardVideoGiftDialog.isShowing()) {

								rewardVideoGiftDialog.show();
							}
						}

						v.startAnimation(pressOutAnim);
						rewardGiftPressed.setVisibility(View.GONE);
						
						break;
					}
					
					case MotionEvent.ACTION_MOVE: {
						
						// Covers a MOVE that arrives without a prior DOWN.
						if (area == null) {
							
							area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						}
						
						inside = area.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						
						break;
					}
					
					case MotionEvent.ACTION_CANCEL: {
						
						v.startAnimation(pressOutAnim);
						rewardGiftPressed.setVisibility(View.GONE);
						
						break;
					}
				}
				
	  	  		return true;
			}
		};
		
		rewardGift.setOnTouchListener(rewardGiftOnTouchListener);
		
		buyCardDialog = (BuyCardDialog) findViewById(R.id.id_buy_card_dialog);
		buyCardDialog.setTitleRes(R.string.dialog_buy_card_title);
		buyCardDialog.setCallBack(new BuyCardDialog.BuyCardDialogListener() {
			
			@Override
			public void onShown() {

				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}

			@Override
			public void onNumberNotChosen() {
				
				if (!msgDialog.isShowing()) {

					msgDialog.setTitleRes(R.string.dialog_buy_card_title);
					msgDialog.setMsgRes(getString(R.string.not_choose_number));
					msgDialog.setOkBtnVisibility(false);

					msgDialog.setCallBack(new MsgDialog.MsgDialogListener(){

						@Override
						public void onShow() {

							msgDialog.setBackgroundColor(0xA0000000);
						}

						@Override
						public void onClose(boolean ok) {

							msgDialog.setBackgroundColor(Color.TRANSPARENT);
						}

						@Override
						public void onOk() {

						}
					});

					msgDialog.show(false);
				}
			}

			// Charges cardPrice, adds cardCount cards to both the saved map and cardList, and
			// offers to play right away. The count animates from the old balance: 5,000 less a 300
			// price saves 4,700 and counts from 5,000 by -300.
			@Override
			public void onBuy(final int cardId, int cardPrice, final int cardCount) {

				SharedPreferences settings = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
				
				if (settings != null) {

					long value = GameState.addMoney(context, -cardPrice);
					AnimHelper.animateCount(actionBar.getMoneyText(),
							GameState.getMoneyBalance(context) + cardPrice, -cardPrice);
					actionBar.getMoneyText().setText(
							String.format(FormatStrings.numberFormat, value));

					HashMap<Integer, Integer> cardMaps = GameState.loadMyCardMap(context);
					
					// Same update as addCardToInventory, written inline.
					if (cardMaps == null) {
						cardMaps = new HashMap<Integer, Integer>();
					}
					
					if (cardMaps.containsKey(cardId)) {
						
						int number = cardMaps.get(cardId);
						number += cardCount;
						cardMaps.put(cardId, number);
						
						int size = cardList.size();
						for(int j=0; j < size; j++) {
							
							if (cardList.get(j).index == cardId) {

								number = Integer.valueOf(cardList.get(j).label);
								number += cardCount;
								cardList.get(j).label = String.valueOf(number);
								
								break;
							}
						}
					}
					else {
						
						cardMaps.put(cardId,cardCount);
						cardList.add(new IndexedLabel(cardId, String.valueOf(cardCount)));
					}

					GameState.saveMyCard(context, cardMaps);
					
					// The play prompt appears only when the message dialog is free; its OK closes
					// both dialogs and opens the bought card.
					if (msgDialog != null && !msgDialog.isShowing()) {
						
						msgDialog.setTitleRes(R.string.dialog_reward_title);
						msgDialog.setMsgRes(getString(R.string.received_scratcher_number, cardCount) + " " +
								getString(R.string.play_now));
						msgDialog.setOkBtnVisibility(true);
						msgDialog.setOkBtnText(R.string.button_play, false);
						
						msgDialog.setCallBack(new MsgDialog.MsgDialogListener() {
							
							@Override
							public void onOk() {
								
								buyCardDialog.dismiss(false);
								msgDialog.dismiss(false);
								
								openScratchRoom(cardId);
							}
							
							@Override
							public void onClose(boolean ok) {
								
								msgDialog.setBackgroundColor(Color.TRANSPARENT);
							}
							
							@Override
							public void onShow() {
								
								msgDialog.setBackgroundColor(0xA0000000);
							}
						});
						
						msgDialog.show(false);
					}
				}
			}

			@Override
			public void close() {
				
				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}

			// Offers 3,000 coins for a video on the second dialog, or only an acknowledgement when
			// no video is ready.
			@Override
			public void onNotEnoughMoney() {
				
				final boolean watchVideo = IronSource.isRewardedVideoAvailable();
				secondVideoWinDialog.setTargetImageRes(R.drawable.dialog_pro_money);
				secondVideoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
				secondVideoWinDialog.setVideoSignRes(R.drawable.video_sign);
				
				secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
					
					@Override
					public void onPlayVideo() {
						
						if (watchVideo) {
							
							rewardGiftMode = false;
							rewardCoins = 3000;
							rewardVideoPending = true;
							littleMaryPending = false;
							xmasLittleMary = false;

							IronSource.showRewardedVideo("Reward_Coin");
						}
					}
					
					@Override
					public void onShow() {

						secondVideoWinDialog.setBackgroundColor(0xA0000000);
					}
					
					@Override
					public void close() {

						secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
					}
				});
				
				secondVideoWinDialog.show(getString(R.string.not_enough_money), null,
					watchVideo?
					getString(R.string.message_watch_video_reward_coin,
						String.format(FormatStrings.moneyFormat, 3000)) :
					getString(R.string.not_enough_money),
					getString(watchVideo?
					R.string.button_play_video : R.string.button_yeah), false, false, true, watchVideo,
					watchVideo);
			}
			
		});
		
		prizeRecordDialog = (PrizeRecordDialog) findViewById(R.id.id_prize_record_dialog);
		// Choosing a card in the prize record closes it and opens that card's scratch room.
		prizeRecordDialog.setCallBack(new PrizeRecordDialog.PrizeRecordDialogListener() {
			
			@Override
			public void onShow() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}

			@Override
			public void onSelect(int cardId) {
				
				prizeRecordDialog.dismiss(false);
				openScratchRoom(cardId);
			}

			@Override
			public void close() {
				
				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}
		});
		
		rewardVideoGiftDialog = (RewardVideoGiftDialog) findViewById(R.id.id_reward_video_gift_dialog);
		rewardVideoGiftDialog.setCallBack(new RewardVideoGiftDialog.RewardVideoGiftDialogListener() {
			
			@Override
			public void onShown() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}
			
			// Sets gift mode before showing the video so rewardListener calls applyRewardedPrize;
			// with no video ready the dialog stays open. Always returns false.
			@Override
			public boolean onWatchVideo() {
				
				if (IronSource.isRewardedVideoAvailable()) {
					
					rewardVideoGiftDialog.dismiss(false);
					
					rewardGiftMode = true;
					rewardCoins = 0;
					rewardDiamonds = 0;
					rewardVideoPending = true;
					littleMaryPending = false;

					IronSource.showRewardedVideo("Reward_Gift");
				}
				
				return false;
			}
			
			@Override
			public void close() {

				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}
		});

		missionDialog = (MissionDialog) findViewById(R.id.id_mission_dialog);
		missionDialog.setCallBack(new MissionDialog.Callback() {
			
			@Override
			public void onShown() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}

			@Override
			public void onVideoUnavailable() {
				
				// With no video ready, a message dialog without an OK button shows the loading
				// text.
				if (msgDialog != null && !msgDialog.isShowing()) {

					msgDialog.setTitleRes(R.string.mission_watch_video_clip_ad_colony);
					msgDialog.setMsgRes(getString(R.string.button_loading));
					msgDialog.setOkBtnVisibility(false);

					msgDialog.setCallBack(new MsgDialog.MsgDialogListener(){

						@Override
						public void onShow() {

							msgDialog.setBackgroundColor(0xA0000000);
						}

						@Override
						public void onClose(boolean ok) {

							msgDialog.setBackgroundColor(Color.TRANSPARENT);
						}

						@Override
						public void onOk() {

						}
					});

					msgDialog.show(false);
				}
			}
			
			// diamond is the mission's amount and goes into rewardDiamonds, so rewardListener's
			// diamond branch grants exactly that many.
			@Override
			public void onWatchVideo(final int diamond) {
				
				final boolean watchVideo = IronSource.isRewardedVideoAvailable();
				secondVideoWinDialog.setTargetImageRes(R.drawable.diamond_x10);
				secondVideoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
				secondVideoWinDialog.setVideoSignRes(R.drawable.video_sign);
				
				secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
					
					@Override
					public void onPlayVideo() {
						
						if (watchVideo) {

							rewardGiftMode = false;
							rewardCoins = 0;
							rewardDiamonds = diamond;
							rewardVideoPending = true;
							littleMaryPending = false;
							xmasLittleMary = false;

							IronSource.showRewardedVideo("Reward_Diamond");
						}
						else {
							
							showMessageDialog(getString(R.string.message_no_video));
						}
					}
					
					@Override
					public void onShow() {

						secondVideoWinDialog.setBackgroundColor(0xA0000000);
					}
					
					@Override
					public void close() {

						secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
					}
				});
				
				secondVideoWinDialog.showExtended(getString(R.string.free_diamonds), null,
					getString(R.string.message_watch_video_reward_diamond,
						10), getString(watchVideo?
						R.string.button_play_video : R.string.button_yeah),
						false, false, true, watchVideo, watchVideo, true);
			}

			@Override
			public void close() {
				
				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}

			// Mission rewards pass their own delay through to the diamond task.
			@Override
			public void onReward(int diamond, long delayMillis) {
				
				scheduleDiamondReward(diamond, R.drawable.diamond_img, delayMillis, false, true);
			}
		});
		
		// Both win dialogs come from the layout; their callbacks are set each time a flow opens
		// them.
		videoWinDialog = (VideoWinDialog) findViewById(R.id.id_video_win_dialog);
		secondVideoWinDialog = (VideoWinDialog) findViewById(R.id.id_video_win_dialog2);
		
		iabDialog = (IabDialog) findViewById(R.id.id_iab_dialog);
		iabDialog.setTitleRes(R.string.shop);
		iabDialog.setCallBack(new IabDialog.IabDialogListener() {
			
			@Override
			public void onShown() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}
			
			// Nothing happens unless billing is connected, products are loaded and the client
			// exists.
			@Override
			public void onItemSelected(int itemId) {

				boolean purchased = false;
				String skuId = "";
				
				if (billingConnected && skuDetailsLoaded && billingClient != null) {

					// Items 1004 to 1009 and 100005 to 100006 map to products; 100001 and 100004
					// offer coin and diamond videos; 100002 and 100003 trade 50 diamonds for
					// 20,000 coins and 200 diamonds for 100,000 coins.
					switch(itemId) {
					
						case 1004: {

							purchased = true;
							skuId = "sku_cheater_card_20";
							
	    					break;
	    				}
	    				
	    				case 1005: {

	    					purchased = true;
		    				skuId = "sku_cheater_card_50";
	    					
	    					break;
	    				}
	    				
	    				case 1006: {

	    					purchased = true;
	    					skuId = "sku_cheater_card_100";
	    					
	    					break;
	    				}
	    				
	    				case 1007: {

		    				purchased = true;
		    				skuId = "sku_diamond_card_5";
		    				
		    				break;
	    				}
	    				
	    				case 1008: {

		    				purchased = true;
		    				skuId = "sku_diamond_card_20";
		    				
		    				break;
	    				}
	    				
	    				case 1009: {

		    				purchased = true;
		    				skuId = "sku_diamond_card_50";
		    				
		    				break;
	    				}
	    				
	    				case 100001: {
	    					
	    					final boolean watchVideo = IronSource.isRewardedVideoAvailable();
	    					secondVideoWinDialog.setTargetImageRes(R.drawable.dialog_pro_money);
	    					secondVideoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
	    					secondVideoWinDialog.setVideoSignRes(R.drawable.video_sign);
	    					
	    					secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
	    						
	    						@Override
	    						public void onPlayVideo() {
	    							
	    							if (watchVideo) {

	    								rewardGiftMode = false;
	    								rewardCoins = 3000;
	    								rewardVideoPending = true;
	    								littleMaryPending = false;
	    								xmasLittleMary = false;

	    								IronSource.showRewardedVideo("Reward_Coin");
	    							}
		    						else {
										
										showMessageDialog(getString(R.string.message_no_video));
									}
	    						}
	    						
	    						@Override
	    						public void onShow() {

	    							secondVideoWinDialog.setBackgroundColor(0xA0000000);
	    						}
	    						
	    						@Override
	    						public void close() {

	    							secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
	    						}
	    					});
	    					
	    					secondVideoWinDialog.showExtended(getString(R.string.free_coins), null,
	    						watchVideo?
	    						getString(R.string.message_watch_video_reward_coin,
	    							String.format(FormatStrings.moneyFormat, 3000)) :
	    						getString(R.string.not_enough_money),
	    						getString(watchVideo?
	    						R.string.button_play_video : R.string.button_yeah),
	    						false, false, true, watchVideo, watchVideo, true);
	    					
	    					break;
	    				}
	    				
	    				case 100002: {

	    					// The balance is checked when the offer opens; the diamonds are spent
	    					// only when the button is pressed.
	    					if (GameState.getDiamondBalance(context) >= 50L) {
	    						
	    						secondVideoWinDialog.setTargetImageRes(R.drawable.dialog_pro_money);
	    						secondVideoWinDialog.setVideoSignRes(R.drawable.diamond_icon);
		    					
		    					secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
		    						
		    						@Override
		    						public void onPlayVideo() {

		    							secondVideoWinDialog.dismiss(false);
		    							
		    							long value;
		    							value = GameState.addDiamond(context, -50L);
		    							// Animates from the old diamond total: 120 diamonds
		    							// becomes 70, counting down from 120 by 50.
		    							AnimHelper.animateCount(actionBar.getDiamondText(), value + 50L, -50);
		    							actionBar.getDiamondText().setText(
		    								String.format(FormatStrings.numberFormat, value));

		    							scheduleCoinReward(20000, 0L, false);
		    						}
		    						
		    						@Override
		    						public void onShow() {

		    							secondVideoWinDialog.setBackgroundColor(0xA0000000);
		    						}
		    						
		    						@Override
		    						public void close() {

		    							secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
		    						}
		    					});
		    					
		    					secondVideoWinDialog.show(getString(R.string.get_coins), null,
		    						getString(R.string.msg_get_coins, 20000),
		    						"50", false, false, true, false, true);
	    					}
	    					else {
	    					
	    						showMessageDialog(getString(R.string.not_enough_diamond));
	    					}
		    				
		    				break;
	    				}
	    				
	    				case 100003: {

	    					if (GameState.getDiamondBalance(context) >= 200L) {
	    						
	    						secondVideoWinDialog.setTargetImageRes(R.drawable.dialog_pro_money);
	    						secondVideoWinDialog.setVideoSignRes(R.drawable.diamond_icon);
		    					
		    					secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
		    						
		    						@Override
		    						public void onPlayVideo() {

		    							secondVideoWinDialog.dismiss(false);
		    							
		    							long value;
		    							value = GameState.addDiamond(context, -200L);
		    							AnimHelper.animateCount(actionBar.getDiamondText(), value + 200L, -200);
		    							actionBar.getDiamondText().setText(
		    								String.format(FormatStrings.numberFormat, value));

		    							scheduleCoinReward(100000, 0L, false);
		    						}
		    						
		    						@Override
		    						public void onShow() {

		    							secondVideoWinDialog.setBackgroundColor(0xA0000000);
		    						}
		    						
		    						@Override
		    						public void close() {

		    							secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
		    						}
		    					});
		    					
		    					secondVideoWinDialog.show(getString(R.string.get_coins), null,
		    						getString(R.string.msg_get_coins, 100000),
		    						"200", false, false, true, false, true);
	    					}
	    					else {
	    					
	    						showMessageDialog(getString(R.string.not_enough_diamond));
	    					}
		    				
		    				break;
	    				}
	    				
	    				case 100004: {
	    					
	    					final boolean watchVideo = IronSource.isRewardedVideoAvailable();
	    					secondVideoWinDialog.setTargetImageRes(R.drawable.diamond_x10);
	    					secondVideoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
	    					secondVideoWinDialog.setVideoSignRes(R.drawable.video_sign);
	    					
	    					secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
	    						
	    						@Override
	    						public void onPlayVideo() {
	    							
	    							if (watchVideo) {

	    								rewardGiftMode = false;
	    								rewardCoins = 0;
	    								rewardDiamonds = 10;
	    								rewardVideoPending = true;
	    								littleMaryPending = false;
	    								xmasLittleMary = false;

	    								IronSource.showRewardedVideo("Reward_Diamond");
	    							}
		    						else {
										
										showMessageDialog(getString(R.string.message_no_video));
									}
	    						}
	    						
	    						@Override
	    						public void onShow() {

	    							secondVideoWinDialog.setBackgroundColor(0xA0000000);
	    						}
	    						
	    						@Override
	    						public void close() {

	    							secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
	    						}
	    					});
	    					
	    					secondVideoWinDialog.showExtended(getString(R.string.free_diamonds), null,
	    							getString(R.string.message_watch_video_reward_diamond,
	    									10), getString(watchVideo?
	    									R.string.button_play_video : R.string.button_yeah),
	    									false, false, true, watchVideo, watchVideo, true);
	    					
	    					break;
	    				}
	    				
	    				case 100005: {

	    					purchased = true;
	    					skuId = "sku_buy_diamond_100";
	    					
	    					break;
	    				}
	    				
	    				case 100006: {

	    					purchased = true;
	    					skuId = "sku_buy_diamond_300";
	    					
	    					break;
	    				}
					}

					// The item id is stored before the flow starts so handlePurchase can pick the
					// ticket grant; with no stored details for the product, no flow is launched.
					if (purchased) {
						
						pendingPurchaseCode = itemId;
						
						SkuDetails skuDetails = skuDetailsById.get(skuId);
						
						if (skuDetails != null) {
							
							BillingFlowParams purchaseParams =
									BillingFlowParams.a()
									.setSkuDetails(skuDetails)
									.a();

							billingClient.launchBillingFlow((Activity) context,
									purchaseParams).b();
						}
	        		}
				}
			}

			@Override
			public void close() {

				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}
		});
		
		// The promo dialog for another game, opened automatically below or from the new-game
		// button.
		adDialog = (AdDialog) findViewById(R.id.id_ad_dialog);
		adDialog.setTitleRes(R.string.new_game_ad_title);
		adDialog.setAgreeBtnText(R.string.button_play_free);
		adDialog.setCallBack(new AdDialog.AdDialogListener() {
			
			@Override
			public void onShown() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}
			
			// Agreeing is stored with a blocking commit, which stops the automatic promo below
			// from opening again, then the store page is opened; a failure to open it is ignored.
			@Override
			public void onAgree() {

				prefs.edit().putBoolean("AGREE_DOWNLOAD_FL_AP", true).commit();
				
				try {

					Intent intent = new Intent(Intent.ACTION_VIEW);

					// Locale group 5551 links to a different package than every other group.
					intent.setData(Uri.parse((GameState.getLocaleGroup() == 5551?
							"market://details?id=com.yousee.scratchfun_chinese_new_year" :
							"market://details?id=com.bunny_scratch.fl")));

					if(context != null) {
						
						context.startActivity(intent);
					}
				}
				catch (Exception e) {}
			}

			@Override
			public void close() {
				
				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}

			@Override
			public void onDecline() {
				
				
			}
		});
		
		// The promo opens by itself at most 10 times over all launches, once per process through
		// GuaGuaApplication.newGameAdShown, never for new users, never after agreeing, and only
		// when the promoted package is not installed.
		int count = prefs.getInt("DOWNLOAD_FL_SHOW_TIMES", 0);
		
		if (!GuaGuaApplication.newGameAdShown) {
			
			if (count < 10) {
				
				if (!ScreenScale.newUser) {
					
	    			if (!prefs.getBoolean("AGREE_DOWNLOAD_FL_AP", false)) {
	    				
	    				if (GameState.getLocaleGroup() == 5551) {

	    					if (!GameState.isPackageInstalled(this, "com.yousee.scratchfun_chinese_new_year")) {
	    						
	    						adDialog.show(R.drawable.scratch_fun_ad,
	    								getString(R.string.new_game_ad_content), true);
	    						
	    						prefs.edit().putInt("DOWNLOAD_FL_SHOW_TIMES", count + 1).commit();
	    		    			GuaGuaApplication.newGameAdShown = true;
	    					}
	    				}
	    				else {

	    					if (!GameState.isPackageInstalled(this, "com.bunny_scratch.fl")) {
	    						
	    						adDialog.show(R.drawable.scratch_fun_ad,
	    								getString(R.string.new_game_ad_content), true);

	    						prefs.edit().putInt("DOWNLOAD_FL_SHOW_TIMES", count + 1).commit();
	    		    			GuaGuaApplication.newGameAdShown = true;
	    					}
	    				}
	    			}
				}
			}
		}
		
		msgDialog = (MsgDialog) findViewById(R.id.id_msg_dialog);

		actionBar = (ActionBar) findViewById(R.id.id_action_bar);
		// Item ids map to onMoreItemSelected: 10 login bonus, 1 settings, 2 rate, 3 and 4 open
		// links.
		actionBar.setMoreItems(new int[]{10, 1, 2, 3, 4});
		actionBar.initItems();
		actionBar.setCallBack(new ActionBar.ActionBarListener() {
			
			@Override
			public void onMoreItemSelected(int id) {

				switch(id) {
					
					case 10: {
						
						// The bonus is collectable only when GameState reports a new day;
						// otherwise it opens in view-only mode.
						showLoginBonus(GameState.isDayChanged(context));
						
						break;
					}
					
					case 1: {
						
						showSettingsDialog();
						
						break;
					}
					
					case 2: {
						
						showRateDialog();
						
						break;
					}
					
					case 3: {

						GameState.openLink(context, getString(R.string.fans_club_link),
								getString(R.string.fans_club_id_link), true);
						
						break;
					}
					
					case 4: {

						GameState.openLink(context, getString(R.string.fans_group_link),
								getString(R.string.fans_group_id_link), true);
						
						break;
					}
				}
			}

			@Override
			public void onShopClicked() {
				
				if (iabDialog != null) {
					
					if (!iabDialog.isShowing()) {

						iabDialog.show();
					}
				}
			}
		});
		
		initCardGrid();
		
		giftStatus = (GiftStatus) findViewById(R.id.id_gift_status);
		// The gift tap offers a wheel spin for 10 diamonds; with too few diamonds the second
		// dialog offers 10 diamonds for a video instead.
		giftStatus.setCallBack(new GiftStatus.GiftStatusListener() {
			
			@Override
			public void onGiftClicked() {

				videoWinDialog.setTargetImageRes(R.drawable.spin_diamond_anim_1);
				videoWinDialog.setVideoImageRes(R.drawable.dialog_pro_diamond);
				videoWinDialog.setVideoSignRes(R.drawable.diamond_icon);
				
				videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {

					@Override
					public void onShow() {

						dimBackground.setVisibility(View.VISIBLE);
						showNativeAdPanel();
					}
					
					@Override
					public void onPlayVideo() {
						
						if (GameState.getDiamondBalance(context) >= 10L) {

							long value = GameState.addDiamond(context, -10L);
							actionBar.getDiamondText().setText(
									String.format(FormatStrings.numberFormat, value));
							
							// The diamond spin uses the normal wheel, then diamondSpinPending
							// makes its result offer another diamond spin.
							playLittleMary(88881);
							diamondSpinPending = true;
						}
						else {
							
							final boolean watchVideo = IronSource.isRewardedVideoAvailable();
							secondVideoWinDialog.setTargetImageRes(R.drawable.diamond_x10);
							secondVideoWinDialog.setVideoImageRes(R.drawable.dialog_pro_video);
							secondVideoWinDialog.setVideoSignRes(R.drawable.video_sign);
							
							secondVideoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {
								
								@Override
								public void onPlayVideo() {
									
									if (watchVideo) {
										
										rewardGiftMode = false;
										rewardCoins = 0;
										rewardDiamonds = 10;
										rewardVideoPending = true;
										littleMaryPending = false;
										xmasLittleMary = false;

										IronSource.showRewardedVideo("Reward_Diamond");
									}
								}
								
								@Override
								public void onShow() {

									secondVideoWinDialog.setBackgroundColor(0xA0000000);
								}
								
								@Override
								public void close() {

									secondVideoWinDialog.setBackgroundColor(Color.TRANSPARENT);
								}
							});
							
							secondVideoWinDialog.showExtended(getString(R.string.not_enough_diamond), null,
								getString(R.string.not_enough_diamond) + "\n" +
								(watchVideo?
								getString(R.string.message_watch_video_reward_diamond, 10) : ""),
								getString(watchVideo?
								R.string.button_play_video : R.string.button_yeah),
								false, false, true, watchVideo, watchVideo, watchVideo);
						}
					}
					
					@Override
					public void close() {

						dimBackground.setVisibility(View.GONE);
						scheduleNativeAdRefresh(true);
					}
				});
				
		    	videoWinDialog.show(getString(R.string.lucky_draw), null, getString(
		    			R.string.use_diamond_play_free_spin, 10),
		    			"10", false, false, true, false, true);
			}
		});
		
		// Configures the shared press animations used by every touch handler in this method.
		pressInAnim.setDuration(50L);
		pressInAnim.setFillAfter(true);
		pressOutAnim.setDuration(50L);
		
		newGameView = findViewById(R.id.id_new_game);
		
		newGameContainer = (RelativeLayout) findViewById(R.id.id_new_game_container);
		// Opens the promo dialog on release when it is not already showing.
		newGameContainer.setOnTouchListener(new View.OnTouchListener() {

			private boolean inside = true;
			private Rect area;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()) {
					
					case MotionEvent.ACTION_DOWN: {
						
						v.startAnimation(pressInAnim);
						
						inside = true;
						area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

						break;
					}
					
					case MotionEvent.ACTION_UP: {
						
						if (inside) {
							
							if (!adDialog.isShowing()) {

								adDialog.show(R.drawable.scratch_fun_ad,
										getString(R.string.new_game_ad_content), true);
							}
						}

						v.startAnimation(pressOutAnim);
						
						break;
					}
					
					case MotionEvent.ACTION_MOVE: {
						
						if (area == null) {
							
							area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						}
						
						inside = area.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						
						break;
					}
					
					case MotionEvent.ACTION_CANCEL: {
						
						v.startAnimation(pressOutAnim);
						
						break;
					}
				}
				
	  	  		return true;
			}
		});
		
		missionIcon = findViewById(R.id.id_mission_icon);
		
		missionButton = (RelativeLayout) findViewById(R.id.id_mission_btn);
		// Opens missions only when the promo and mission dialogs are closed, closing the buy and
		// prize record dialogs first.
		missionButton.setOnTouchListener(new View.OnTouchListener() {

			private boolean inside = true;
			private Rect area;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()) {
					
					case MotionEvent.ACTION_DOWN: {
						
						v.startAnimation(pressInAnim);
						
						inside = true;
						area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						
						break;
					}
					
					case MotionEvent.ACTION_UP: {
						
						if (inside) {
							
							if (adDialog != null && !adDialog.isShowing()) {
								
								if (missionDialog != null && !missionDialog.isShowing()) {

									if (buyCardDialog != null && buyCardDialog.isShowing()) {
										
										buyCardDialog.dismiss(false);
									}
									
									if (prizeRecordDialog != null && prizeRecordDialog.isShowing()) {
										
										prizeRecordDialog.dismiss(false);
									}

									missionDialog.show(getString(R.string.mission_btn));
								}
							}
						}

						v.startAnimation(pressOutAnim);
						
						break;
					}
					
					case MotionEvent.ACTION_MOVE: {
						
						if (area == null) {
							
							area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						}
						
						inside = area.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						
						break;
					}
					
					case MotionEvent.ACTION_CANCEL: {
						
						v.startAnimation(pressOutAnim);
						
						break;
					}
				}
				
	  	  		return true;
			}
		});
		
		shopButton = (RelativeLayout) findViewById(R.id.id_shop_btn);
		// Opens the shop dialog on release when it is not already showing, like the action bar's
		// shop item.
		shopButton.setOnTouchListener(new View.OnTouchListener() {

			private boolean inside = true;
			private Rect area;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()) {
					
					case MotionEvent.ACTION_DOWN: {
						
						v.startAnimation(pressInAnim);
						
						inside = true;
						area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						
						break;
					}
					
					case MotionEvent.ACTION_UP: {
						
						if (inside) {
							
							if (iabDialog != null && !iabDialog.isShowing()) {
								
								iabDialog.show();
							}
						}

						v.startAnimation(pressOutAnim);
						
						break;
					}
					
					case MotionEvent.ACTION_MOVE: {
						
						if (area == null) {
							
							area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						}
						
						inside = area.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						
						break;
					}
					
					case MotionEvent.ACTION_CANCEL: {
						
						v.startAnimation(pressOutAnim);
						
						break;
					}
				}
				
	  	  		return true;
			}
		});
		
		// A positive RewardNum extra from the launching intent is granted as coins with the prize
		// shown; an intent without extras throws and the reward is skipped.
		try {

			int rewardNum = getIntent().getExtras().getInt("RewardNum");
			if (rewardNum > 0) {
				
				scheduleCoinReward(rewardNum, 0L, true);
			}
		}
		catch (Exception e) {}

		rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
		// Rate opens this app's store page and feedback opens an email chooser; both close the
		// dialog afterwards, and a failure to start either is ignored.
		rateDialog.setCallBack(new RateDialog.RateDialogListener() {
			
			@Override
			public void onShown() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}

			@Override
			public void onRate(boolean ok) {
				
				try{

					Intent intent = new Intent(Intent.ACTION_VIEW);

					intent.setData(Uri.parse("market://details?id=com.fendefen.scratchfun_lasvegas"));

					if(context != null) {
						
						context.startActivity(intent);
					}
				}
				catch (Exception e) {}
				
				rateDialog.dismiss(false);
			}
			
			@Override
			public void onFeedback(boolean ok) {
				
				try {

					Intent in = new Intent(Intent.ACTION_SEND);
					in.setType("message/rfc822");
					in.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@scratchgame.example"});
					in.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_brandmark));
					in.putExtra(Intent.EXTRA_TEXT, "");

					startActivity(Intent.createChooser(in, getString(R.string.go_email)));
				}
				catch(ActivityNotFoundException e){}
				
				rateDialog.dismiss(false);
			}
			
			@Override
			public void close() {
				
				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}
		});
		
		resultDialog = (ResultDialog) findViewById(R.id.id_result_dialog);
		resultDialog.setCallBack(new ResultDialog.ResultDialogListener() {
			
			@Override
			public void onShown() {
				
				dimBackground.setVisibility(View.VISIBLE);
				showNativeAdPanel();
			}

			// Leaving opens the Leave activity and finishes the lobby.
			@Override
			public void onLeave() {
				
				Intent intent = new Intent();
				intent.setClass(context, Leave.class);
				context.startActivity(intent);
				((Activity) context).finish();
			}
			
			@Override
			public void close() {
				
				dimBackground.setVisibility(View.GONE);
				scheduleNativeAdRefresh(true);
			}
			
			@Override
			public void onRate() {

				showRateDialog();
			}
			
			@Override
			public void resume() {
				
				
			}
		});
		
		// The screen view is sent both to the tracker and as an analytics event.
		tracker = ((GuaGuaApplication) getApplication()).
				getTracker(GuaGuaApplication.TrackerName.APP_TRACKER);

		tracker.setScreenName("LV1 Lobby");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		
		Bundle bundle = new Bundle();
		bundle.putString("item_category", "screen");
		bundle.putString("item_name", "LV1 Lobby");
		GuaGuaApplication.analytics.logEvent("view_item", bundle);

		// A package name without the expected prefix stops the app with an exception.
		if (!this.getPackageName().startsWith("com.fendefen.scratchfun_lasvegas")) {
			
			throw new RuntimeException("Wrong Package");
		}

		// Marks the lobby start and resets the wheel play counter that playLittleMary increments.
		AppSettings.lobbyStartTime = System.currentTimeMillis();
		AppSettings.littleMaryCount = 0;
	}

	/**
	 * Releases the billing client and both ads when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (billingClient != null) {
			
			billingClient.b();
			billingClient = null;
		}

		if (nativeAd != null) {
			
			nativeAd.destroy();
		}
		
		if (bannerAd != null) {
			
			bannerAd.destroy();
		}
	}

	/**
	 * The first back press closes the topmost dialog in a fixed order and is ignored while a
	 * wheel, login bonus or message dialog is up. With nothing open, a leave summary shows today's
	 * stats and the next daily ticket goal.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			String missionText = "";
			String missionGoal = "";
			
			if (gameRunning) {
				
				return true;
			}
			
			if (dialogShowing) {
				
				return true;
			}
			
			if (msgDialog != null && msgDialog.isShowing()) {

				return true;
			}
			
			// Each open dialog in this chain is dismissed without animation and consumes the key.
			if (videoWinDialog != null) {

				if (videoWinDialog.isShowing()) {
					
					videoWinDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (secondVideoWinDialog != null) {
				
				if (secondVideoWinDialog.isShowing()) {
					
					secondVideoWinDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (adDialog != null) {
				
				if (adDialog.isShowing()) {
					
					adDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (missionDialog != null) {

				if (missionDialog.isShowing()) {
					
					missionDialog.hide(false);
					
					return true;
				}
			}
			
			if (rewardVideoGiftDialog != null) {

				if (rewardVideoGiftDialog.isShowing()) {
					
					rewardVideoGiftDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (rateDialog != null) {

				if (rateDialog.isShowing()) {
					
					rateDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (buyCardDialog != null) {
				
				if (buyCardDialog.isShowing()) {

					buyCardDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (prizeRecordDialog != null) {
				
				if (prizeRecordDialog.isShowing()) {

					prizeRecordDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (iabDialog != null) {
				
				if (iabDialog.isShowing()) {

					iabDialog.dismiss(false);
					
					return true;
				}
			}
			
			if (resultDialog != null) {
				
				if (resultDialog.isShowing()) {

					resultDialog.dismiss(false);
					
					return true;
				}
			}
			
			// Picks the next tier above today's ticket count: under 50 aims at 50 for 750 coins,
			// then 100 for 1,500, 250 for 5,000, 500 for 10,000 and 1,000 for 25,000. Example: 120
			// tickets targets 250 for 5,000; at 1,000 or more no mission line is added.
			int count = GameState.getStatsTodayTotalTickets(this);
			if (count >= 50) {
				
				if (count >= 100) {
					
					if (count >= 250) {
						
						if (count >= 500) {
							
							if (count < 1000) {
								
								missionGoal = getString(R.string.mission_daily_scratched_card_1000,
										count);

								missionText = getString(R.string.mission_earn_money,
										String.format(FormatStrings.moneyFormat, 25000));
							}
						}
						else {
							
							missionGoal = getString(R.string.mission_daily_scratched_card_500,
									count);

							missionText = getString(R.string.mission_earn_money,
									String.format(FormatStrings.moneyFormat, 10000));
						}
					}
					else {
						
						missionGoal = getString(R.string.mission_daily_scratched_card_250,
								count);
						
						missionText = getString(R.string.mission_earn_money,
								String.format(FormatStrings.moneyFormat, 5000));
					}
				}
				else {
					
					missionGoal = getString(R.string.mission_daily_scratched_card_100,
							count);
					
					missionText = getString(R.string.mission_earn_money,
							String.format(FormatStrings.moneyFormat, 1500));
				}
			}
			else {
				
				missionGoal = getString(R.string.mission_daily_scratched_card_50,
						count);

				missionText = getString(R.string.mission_earn_money,
						String.format(FormatStrings.moneyFormat, 750));
			}
			
			// Only a chosen tier is wrapped in the mission sentence; otherwise the empty string
			// fills that slot.
			if (!missionText.equals("")) {

				missionText = getString(R.string.dialog_leave_ap_incoming_mission,
						missionGoal, missionText);
			}

			String message = getString(R.string.dialog_leave_ap_message,
					String.format(FormatStrings.moneyFormat, GameState.getStatsTodayTopPrize(this)),
					String.format(FormatStrings.numberFormat, GameState.getStatsTodayTotalTickets(this)),
					String.format(FormatStrings.moneyFormat, GameState.getStatsTodayWinPrize(this)),
					missionText);
	        
			resultDialog.show(getString(R.string.dialog_leave_ap_title), message);

			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops everything the lobby runs in the foreground and reports the time since resumeTime;
	 * lastPauseTime feeds the timeout check in onResume.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		giftStatus.setEnable(false);

		if (adIconAnim != null) {
			
			adIconAnim.stop();
		}
		
		if (missionAnim != null) {
			
			missionAnim.stop();
		}
		
		tracker.send(new HitBuilders.TimingBuilder()
		    .setCategory("Lobby Duration")
		    .setValue(System.currentTimeMillis() - resumeTime)
		    .setVariable("LobbyVariable")
	        .setLabel("LobbyLabel")
		    .build());
		
		// The current money balance is saved on every pause.
		GameState.saveLastMoney(this);

		if (AppSettings.musicOn) {
			
	    	GameState.pauseMusic();
	    	GameState.stopMusic();
		}

		if (!adFree) {
			
			// Pending native ad reloads are dropped so none runs in the background; onResume posts
			// a fresh one.
			delayHandler.removeCallbacks(adRefreshTask);
		}
		IronSource.onPause(this);
		
		if (xmasMode) {
			
			snowView.setVisibility(View.GONE);
			snowView.setIsStart(false);
		}
		
		if (bannerAd != null) {

			bannerAd.pause();
		}
		
		GuaGuaApplication.lastPauseTime = System.currentTimeMillis();
	}

	/**
	 * Runs on every return to the lobby, after onCreate too: restarts ad reloads, refreshes
	 * inventory, balances, settings and music, may show an interstitial, re-registers the video
	 * listener and refreshes the grid.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		
		resumeTime = System.currentTimeMillis();

		// 900000 ms is 15 minutes; an expired session or a longer pause restarts at the Launcher
		// and skips the rest of resume.
		if (GuaGuaApplication.sessionExpired ||
				resumeTime - GuaGuaApplication.lastPauseTime > 900000L) {
			
			goToLauncher();

			return;
		}

		GuaGuaApplication.setCurrentActivity(this);
		ScreenScale.density = getResources().getDisplayMetrics().density;

		if (!adFree) {
			
			delayHandler.post(adRefreshTask);
		}
		
		// The winter flag is refreshed here because a resume can cross into or out of the season.
		xmasMode = GameState.isWinterSeason(this);
		cardAdapter.setChristmas(xmasMode);
		cardAdapter.setSpinMode(IronSource.isRewardedVideoAvailable());
		cardAdapter.notifyDataSetChanged();
		
		// Daily stats reset and the mission login streak update happen before balances and the
		// bonus check read them.
		GameState.resetTodayStatsIfNewDay(this);
		GameState.updateMissionLoginStreak(this);
		
		loadCardInventory();
		final SharedPreferences settings = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		
		if (settings != null) {
			
		  	long moneyBalance = GameState.getMoneyBalance(this);

		  	// On first run this seeds 10,000 coins, marks the user new, stores today as the last
		  	// login day and saves the installed version name.
		  	if (moneyBalance == -1L) {
		  		
				ScreenScale.newUser = true;
		  		moneyBalance = 10000L;

				GameState.setMoney(this, 10000L);
				settings.edit().putBoolean("LOGIN_CONTINUOUS_DAYS_STOP", true).apply();
				GameState.setLastLoginDayTimestamp(context, FormatStrings.getTodayTimestamp());
				
				try {
					
					String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					settings.edit().putString("AP_LAST_VERSION", version).commit();
				}
		        catch (PackageManager.NameNotFoundException e) {
		          
					e.printStackTrace();
				}
		  	}

		  	actionBar.getMoneyText().setText(
					String.format(FormatStrings.numberFormat, moneyBalance));
		  	
		  	long diamondBalance = GameState.getDiamondBalance(this);
		  	
		  	// A missing diamond balance is seeded with 50.
		  	if (diamondBalance == -1L) {
		  		
		  		diamondBalance = 50L;
		  		
			  	GameState.setDiamond(this, 50L);
		  	}
		  	
		  	actionBar.getDiamondText().setText(
						String.format(FormatStrings.numberFormat, diamondBalance));
		}
		else {
			
			actionBar.getMoneyText().setText(
					String.format(FormatStrings.numberFormat, 0));
			actionBar.getDiamondText().setText(
					String.format(FormatStrings.numberFormat, 0));
		}
		
		if (settings != null) {
			
			AppSettings.quotesOn = settings.getBoolean("QUOTES_SWITCH", true);
			AppSettings.soundOn = settings.getBoolean("SOUND_SWITCH", true);
			AppSettings.vibrationOn = settings.getBoolean("VIBRATION_SWITCH", false);
			AppSettings.musicOn = settings.getBoolean("MUSIC_SWITCH", true);
			AppSettings.scratchEffectOn = settings.getBoolean("SCRATCH_EFFECT_SWITCH", true);
			AppSettings.autoMarkOn = settings.getBoolean("AUTO_MARK_SWITCH", true);

			// Restarts whichever track soundResId holds, the lobby track by default.
			if (AppSettings.musicOn) {
				
				if (soundResId == 0) {
					
					soundResId = R.raw.soundoff;
				}
				
		    	GameState.pauseMusic();
		    	GameState.stopMusic();
		    	GameState.playMusic(this, soundResId);
		    	GameState.resumeMusic();
			}
		}
		
		// The win sound is reloaded on every resume.
		winSoundId = GameState.loadSound(this, R.raw.win_big);

		giftStatus.setEnable(true);
		
		// Animations are recreated on each resume and started after 500 ms; onPause stops them.
		adIconAnim = (AnimationDrawable) ContextCompat.getDrawable(this,
				GameState.getLocaleGroup() == 5551?
						R.drawable.ad_icon_ny_anim :
						R.drawable.ad_icon_classic_anim);
		newGameView.setBackground(adIconAnim);
		newGameView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				adIconAnim.start();
			}
		}, 500L);
		
		missionAnim = (AnimationDrawable) ContextCompat.getDrawable(this,
				R.drawable.icon_mission_anim);
		missionIcon.setBackground(missionAnim);
		missionIcon.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				missionAnim.start();
			}
		}, 500L);

		try {

			InterstitialAd ad = GuaGuaApplication.getInterstitialAd(this);
			if (ad != null) {
				
				// 270000 ms is four and a half minutes since the last interstitial; new users
				// qualify only after 5 tickets today, and none shows while a rewarded video is
				// pending.
				if (resumeTime - GuaGuaApplication.lastInterstitialTime > 270000L &&
						(!ScreenScale.newUser || GameState.getStatsTodayTotalTickets(context) >= 5)) {
					
					if (!rewardVideoPending) {
						
						ad.show(this);
						GuaGuaApplication.lastInterstitialTime = resumeTime;
					}
				}
			}
		}
		catch (Exception e) {}
		
		// Removing first keeps exactly one rewarded-video listener registered.
		IronSource.removeRewardedVideoListener();
		IronSource.setRewardedVideoListener(rewardListener);

		IronSource.onResume(this);

		if (rewardVideoPending) {

			// Cleared only after the interstitial check, so the resume right after a video shows
			// no interstitial.
			rewardVideoPending = false;
		}
		
		// The login bonus is tried only when the message dialog is closed.
		if (msgDialog != null && !msgDialog.isShowing()) {
			
			tryShowLoginBonus();
		}

		if (xmasMode) {
			
			snowView.setVisibility(View.VISIBLE);
			snowView.setIsStart(true);
		}

		// The grid refresh runs last so it sees the inventory and winter flag loaded above.
		refreshCardGrid();

		if (bannerAd != null) {

			bannerAd.resume();
		}
	}

	/**
	 * Only calls through to the base class.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
	}
}
