/*
 * Asks for confirmation first; only a confirmed dialog runs UseItemConfirm with the same item.
 */
package com;

import main.GameCanvas;

final class UseItemPrompt implements Action
{
    private final ItemRecord item;

    UseItemPrompt(final ParkScreen screen, final ItemRecord item) {
        this.item = item;
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có muốn sử dụng vật phẩm này không ?", new UseItemConfirm(this, this.item));
    }
}
