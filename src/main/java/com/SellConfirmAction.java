package com;

import main.GameCanvas;
import main.GameMidlet;

/**
 * "Bỏ" on a worn item in the own "Đồ" tab: asks first, then throws the item away (cmd -36), takes
 * it off the avatar and out of the list, and rebuilds the details. The server's -36 answer is
 * ignored for the local player (ParkScreen.removeItem), so the removal is done here.
 */
final class SellConfirmAction implements Action {
    private final ParkScreen screen;
    private final WearableItem sprite;
    private final ItemRecord item;
    private final boolean confirmed;

    SellConfirmAction(ParkScreen screen, WearableItem sprite, ItemRecord item)
    {
        this(screen, sprite, item, false);
    }

    private SellConfirmAction(ParkScreen screen, WearableItem sprite, ItemRecord item, boolean confirmed)
    {
        this.screen = screen;
        this.sprite = sprite;
        this.item = item;
        this.confirmed = confirmed;
    }

    public final void run()
    {
        if (!this.confirmed) {
            GameCanvas.showConfirm("Bạn có muốn bỏ món đồ này không ?", new SellConfirmAction(this.screen, this.sprite, this.item, true));
            return;
        }
        MessageSender.getInstance().sendSellItem(this.sprite.id, 1);
        GameMidlet.localPlayer.inventory.removeElement(this.item);
        GameMidlet.localPlayer.refresh();
        ItemSelectScreen.getInstance().removeSelected();
        this.screen.showDetails(GameMidlet.localPlayer, GameMidlet.localStats);
        GameCanvas.closeDialog();
    }
}
