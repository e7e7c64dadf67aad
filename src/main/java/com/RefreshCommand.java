package com;

/**
 * Redraws the list of opponents on the table scene.
 */
final class RefreshCommand implements Action {
	private TableScene scene;

	RefreshCommand(TableScene scene) {
		this.scene = scene;
	}

	public final void run() {
		this.scene.showOpponents();
	}
}
