package com;

final class ClearInputAction implements Action {
    ClearInputAction(ChatDialog n1) {
        this.dialog = n1;
    }

    public final void run() {
        this.dialog.panel.backspace();
        if (this.dialog.panel.getText().equals("")) {
            this.dialog.chatActive = false;
        }
    }

    private ChatDialog dialog;
}
