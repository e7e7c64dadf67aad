/*
 * An Action that shows a fixed failure message through GameCanvas.showMessage.
 */
package com;

import main.GameCanvas;

final class SendErrorCallback implements Action {

    SendErrorCallback(SendMessageAction sendMessageAction) {
    }

    public final void run() {
        GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 g\u1eedi tin nh\u1eafn.");
    }

}
