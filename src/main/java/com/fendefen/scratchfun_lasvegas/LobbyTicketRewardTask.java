/*
 * Adds tickets on the Lobby and optionally shows the prize. Unlike the coin and diamond tasks, it
 * updates no action bar counter.
 */
package com.fendefen.scratchfun_lasvegas;

import app.scratch.GameState;

/**
 * Adds lucky (7771) or super (7772) tickets and, when asked, shows the prize.
 */
public class LobbyTicketRewardTask implements Runnable {

	private final Lobby lobby;
	private final boolean showPrize;
	private final int imageRes;
	private final int ticketType;
	private final int quantity;

	public LobbyTicketRewardTask(Lobby lobby, boolean showPrize, int imageRes, int ticketType, int quantity) {

		this.lobby = lobby;
		this.showPrize = showPrize;
		this.imageRes = imageRes;
		this.ticketType = ticketType;
		this.quantity = quantity;
	}

	@Override
	public void run() {

		GameState.addTickets(lobby, ticketType, quantity);

		if (showPrize) {

			// Only 7771 reads as a lucky ticket; the text names every other type a super ticket.
			LobbyCoinRewardTask.showPrize(lobby, imageRes, lobby.getString(R.string.mission_earn,
					lobby.getString(ticketType == 7771 ? R.string.lucky_ticket_name : R.string.super_ticket_name))
					+ " x" + quantity);
		}
	}
}
