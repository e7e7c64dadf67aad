/*
 * Opens the park chat through ParkScreen's static openChat.
 */
package com;

final class ParkEventChatAction implements Action {
		private ParkScreen owner;

		ParkEventChatAction(ParkScreen pScreen) {
			this.owner = pScreen;
		}

		public final void run() {
			ParkScreen.openChat();
		}

	}
