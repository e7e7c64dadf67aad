/*
 * Shows the canvas's trial-expired screen when run.
 */
package com;

public final class ShowRegAlertListener implements Action {
	public final void run()
	{
		main.GameCanvas.instance.showTrialExpired();
	}
}
