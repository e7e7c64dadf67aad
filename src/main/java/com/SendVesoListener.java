/*
 * Sends the fixed chat text "veso" through FishingSender.
 */
package com;

final class SendVesoListener implements Action {

	SendVesoListener(ParkScreen scene) {
	}

	public final void run() {
		FishingSender.getInstance().sendChat("veso");
	}
}
