/*
 * Forwards a press to the scene's logout, which asks for confirmation first.
 */
package com;

final class LogoutConfirmListener implements Action {

	private CityMapScene scene;
	
	LogoutConfirmListener(CityMapScene cityMapScene) {
		this.scene = cityMapScene;
	}
	
	public final void run() {
		scene.logout();
	}
}
