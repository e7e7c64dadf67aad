/*
 * Sends a request to use the stored item's code with byte argument 1, then shows the loading
 * indicator.
 */
package com;

import main.GameCanvas;

final class UseItemConfirm implements Action
{
    private final ItemRecord item;

    UseItemConfirm(final UseItemPrompt prompt, final ItemRecord item) {
        this.item = item;
    }

    public final void run() {
        MessageSender.getInstance().useItem(this.item.code,(byte) 1);
        GameCanvas.showLoading();
    }
}
