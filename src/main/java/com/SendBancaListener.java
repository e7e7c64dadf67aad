/*
 * Sends the fixed chat text "banca" through FishingSender.
 */
package com;

final class SendBancaListener implements Action {

	SendBancaListener(ParkScreen scene) {
	}

	public final void run() {
		FishingSender.getInstance().sendChat("banca");
	}
}
