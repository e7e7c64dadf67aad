/*
 * Sends the fixed chat text "cauca" through FishingSender.
 */
package com;

final class SendCaucaListener implements Action {

	SendCaucaListener(ParkScreen scene) {
	}

	public final void run() {
		FishingSender.getInstance().sendChat("cauca");
	}
}
