/*
 * Shows the canvas's trial-expired screen again; the dialog argument is not kept.
 */
package com;

final class ShowRegAlertAgainListener implements Action {

	ShowRegAlertAgainListener(TextInputDialog dialog) {
	}
	
	public final void run()
	{
		main.GameCanvas.instance.showTrialExpired();
	}
}
