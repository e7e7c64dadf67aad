package com;

final class QuickChatListener implements Action {

	private CardTableScreen panel;
	
	QuickChatListener(CardTableScreen cardTableScreen) {
		this.panel = cardTableScreen;
	}
	
	public final void run() {
		panel.quickPick(panel);
	}
}
