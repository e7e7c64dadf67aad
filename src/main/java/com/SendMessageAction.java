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
		 * The menu closes before the send is handed off, so a quick answer's notice stays up; success
		 * and error each get their own callback.
		 */
		public final void run() {
			GameCanvas.closeMenus();
			GameMidlet.sendSms(this.recipient, this.messageText, new MessageSentAction(this),
					new SendErrorCallback(this));
		}
	}
