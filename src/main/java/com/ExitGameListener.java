/*
 * Quits the application through GameMidlet.exitApp; the canvas argument is not kept.
 */
package com;

import main.GameMidlet;

public final class ExitGameListener implements Action {
	public ExitGameListener(main.GameCanvas gameCanvas) { }

	public final void run() {
		GameMidlet.exitApp();
	}
}
