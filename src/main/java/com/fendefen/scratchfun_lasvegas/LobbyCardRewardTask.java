/*
 * Grants cards on the Lobby in a fixed order: the inventory first, then a grid redraw so the grid
 * shows the new count, then the optional prize dialog.
 */
package com.fendefen.scratchfun_lasvegas;

import app.model.CardTable;

/**
 * Adds scratch cards to the player's own cards, refreshes the grid and, when asked, shows the prize.
 */
public class LobbyCardRewardTask implements Runnable {

	private final Lobby lobby;
	private final int cardId;
	private final int cardCount;
	private final boolean showPrize;
	private final int cardNameRes;

	public LobbyCardRewardTask(Lobby lobby, int cardId, int cardCount, boolean showPrize, int cardNameRes) {

		this.lobby = lobby;
		this.cardId = cardId;
		this.cardCount = cardCount;
		this.showPrize = showPrize;
		this.cardNameRes = cardNameRes;
	}

	@Override
	public void run() {

		lobby.addCardToInventory(cardId, cardCount);
		lobby.refreshCardGrid();

		if (showPrize) {

			// The dialog image comes from CardTable's image map by card id. The text is
			// mission_earn with the card's name, followed by a count such as x5.
			LobbyCoinRewardTask.showPrize(lobby, CardTable.getCardImageMap().get(cardId),
					lobby.getString(R.string.mission_earn, lobby.getString(cardNameRes)) + " x" + cardCount);
		}
	}
}
