package com;

final class ToggleAutoChatListener implements Action {

	private ParkScreen owner;
	
	ToggleAutoChatListener(ParkScreen parkScreen) {
		this.owner = parkScreen;
	}
	
	/**
	 * Every toggle resets owner.autoChatCountdown, whichever way the flag flips.
	 */
	public final void run() {
		owner.autoChatCountdown = 0;
		if (owner.isChatAuto) {
			owner.isChatAuto = false;
		} else {
			owner.isChatAuto = true;
		}
	}
}
