/*
 * Adds diamonds on the Lobby, pulses the diamond counter and sets its new text, and when asked
 * shows the prize through LobbyCoinRewardTask's shared dialog.
 */
package com.fendefen.scratchfun_lasvegas;

import app.scratch.AnimHelper;
import app.scratch.FormatStrings;
import app.scratch.GameState;

/**
 * Pays diamonds into the wallet, updates the action bar and, when asked, shows the prize.
 */
public class LobbyDiamondRewardTask implements Runnable {

	private final Lobby lobby;
	private final boolean showPrize;
	private final int iconRes;
	private final int diamonds;

	public LobbyDiamondRewardTask(Lobby lobby, boolean showPrize, boolean ifAPOwned, int iconRes, int diamonds) {

		this.lobby = lobby;
		this.showPrize = showPrize;
		this.iconRes = iconRes;
		this.diamonds = diamonds;
	}

	@Override
	public void run() {

		long value = GameState.addDiamond(lobby, diamonds);
		AnimHelper.animateCount(lobby.actionBar.getDiamondText(), value - diamonds, diamonds);
		lobby.actionBar.getDiamondText().setText(String.format(FormatStrings.numberFormat, value));

		if (showPrize) {

			// mission_earn_diamond takes the diamond count itself, where the coin text passes a
			// formatted money amount.
			LobbyCoinRewardTask.showPrize(lobby, iconRes,
					lobby.getString(R.string.mission_earn_diamond, diamonds));
		}
	}
}
