/*
 * Deletes one character from the chat panel and, once the text is empty, marks the chat inactive.
 */
package com;

final class ChatBackspaceAction implements Action {
    ChatBackspaceAction(ChatDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        this.dialog.panel.backspace();
        if (this.dialog.panel.getText().equals("")) {
            this.dialog.chatActive = false;
        }
    }

    private ChatDialog dialog;
}
