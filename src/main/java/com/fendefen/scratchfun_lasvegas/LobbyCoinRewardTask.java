/*
 * Pays coins on the Lobby and refreshes its coin counter. Its static showPrize also serves the
 * card, diamond and ticket tasks.
 */
package com.fendefen.scratchfun_lasvegas;

import android.view.View;

import com.fendefen.scratchfun_lasvegas.widget.VideoWinDialog;

import app.scratch.AnimHelper;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.AppSettings;

/**
 * Pays coins into the wallet, updates the action bar and, when asked, shows the prize.
 */
public class LobbyCoinRewardTask implements Runnable {

	private final Lobby lobby;
	private final boolean showPrize;
	private final int coins;

	public LobbyCoinRewardTask(Lobby lobby, boolean showPrize, int coins) {

		this.lobby = lobby;
		this.showPrize = showPrize;
		this.coins = coins;
	}

	@Override
	public void run() {

		// addMoney returns the new balance, so value - coins is the balance before the payment.
		// The pulse starts before the new text is set.
		long value = GameState.addMoney(lobby, coins);
		AnimHelper.animateCount(lobby.actionBar.getMoneyText(), value - coins, coins);
		lobby.actionBar.getMoneyText().setText(String.format(FormatStrings.numberFormat, value));

		if (showPrize) {

			showPrize(lobby, R.drawable.dialog_pro_money, lobby.getString(R.string.mission_earn,
					String.format(FormatStrings.moneyFormat, coins)));
		}
	}

	// The reward dialog the Lobby shows for a prize: its image, what was earned, and the win sound.
	static void showPrize(final Lobby lobby, int imageRes, String text) {

		lobby.videoWinDialog.setTargetImageRes(imageRes);
		// While the dialog is up, the callback dims the lobby and shows the native ad panel.
		// Closing the dialog removes the dim and schedules an ad refresh.
		lobby.videoWinDialog.setCallBack(new VideoWinDialog.VideoWinDialogListener() {

			@Override
			public void onShow() {

				lobby.dimBackground.setVisibility(View.VISIBLE);
				lobby.showNativeAdPanel();
			}

			@Override
			public void onPlayVideo() {}

			@Override
			public void close() {

				lobby.dimBackground.setVisibility(View.GONE);
				lobby.scheduleNativeAdRefresh(true);
			}
		});
		lobby.videoWinDialog.show(lobby.getString(R.string.dialog_reward_title), null, text,
				lobby.getString(R.string.dialog_confirm), true, false, false, false, false);

		// Plays only once the sound pool has loaded and with sound on: full volume on both sides,
		// priority 1, no loop, normal rate.
		if (GameState.soundLoaded && AppSettings.soundOn) {

			GameState.soundPool.play(lobby.winSoundId, 1f, 1f, 1, 0, 1.0f);
		}
	}
}
