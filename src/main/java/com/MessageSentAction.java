/*
 * Success callback for SendMessageAction: shows the message-sent notice.
 */
package com;

import main.GameCanvas;

final class MessageSentAction implements Action {
		MessageSentAction(SendMessageAction parent) {
		}

		public final void run() {
			GameCanvas.showMessage("Đã gửi tin nhắn.");
		}
	}
