package com;

/**
 * "Kick..": opens the list of opponents the owner can kick.
 */
final class KickMenuAction implements Action {
	private TableScene scene;

	KickMenuAction(TableScene scene) {
		this.scene = scene;
	}

	public final void run() {
		this.scene.showKickList();
	}
}
