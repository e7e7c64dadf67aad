/*
 * Turns off number-key fishing by clearing FishingScreen.isUseKey, then tells the player.
 */
package com;

final class DisableNumberKeysListener implements Action {

	DisableNumberKeysListener(ParkScreen scene) {
	}
	
	public final void run() {
		FishingScreen.isUseKey = false;
		main.GameCanvas.showMessage("Câu bằng phím số đã được tắt! Sẽ không bị ảnh hưởng khi chat.");
	}
}
