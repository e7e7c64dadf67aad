/*
 * Runs the stored card table screen's quick pick, passing that same screen as its argument.
 */
package com;

final class QuickPickAction implements Action {

	private CardTableScreen panel;
	
	QuickPickAction(CardTableScreen cardTableScreen) {
		this.panel = cardTableScreen;
	}
	
	public final void run() {
		panel.quickPick(panel);
	}
}
