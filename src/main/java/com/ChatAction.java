/*
 * Hands the chat panel's text to the dialog's listener, clears the panel and ends chat input,
 * ignoring presses within 2000 ms of the last send.
 */
package com;

final class ChatAction implements Action {
    ChatAction(ChatDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        long timestamp = System.currentTimeMillis();
        // The timestamp is updated only when a listener received text.
        if (timestamp - this.dialog.timestamp < 2000) {
            return;
        }
        if (this.dialog.chatListener != null) {
            this.dialog.chatListener.onText(this.dialog.panel.getText());
            this.dialog.panel.setText("");
            this.dialog.chatActive = false;
            this.dialog.timestamp = timestamp;
        }
    }

    private ChatDialog dialog;
}
