package com;

import main.GameCanvas;
import main.GameMidlet;

final class SendMessageAction implements Action {
		private final String recipient;
		private final String messageText;

		SendMessageAction(GameFlags flags, String phone, String msg) {
			this.recipient = phone;
			this.messageText = msg;
		}

		/**
		 * The menu closes right after the send is handed off; success and error each get their own
		 * callback.
		 */
		public final void run() {
			GameMidlet.sendSms(this.recipient, this.messageText, new MessageSentAction(this),
					new SendErrorCallback(this));
			GameCanvas.closeMenus();
		}
	}
