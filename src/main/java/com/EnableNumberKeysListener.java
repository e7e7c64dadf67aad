/*
 * Sets FishingScreen.isUseKey so number keys fish again, then shows a confirmation.
 */
package com;

final class EnableNumberKeysListener implements Action {

	EnableNumberKeysListener(ParkScreen scene) {
	}
	
	public final void run() {
		FishingScreen.isUseKey = true;
		main.GameCanvas.showMessage("Câu bằng phím số đã được bật!");
	}
}
