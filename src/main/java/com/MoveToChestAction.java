package com;

import main.GameCanvas;
import main.GameMidlet;

/**
 * "Di chuyển" on a worn item in the own "Đồ" tab: takes it off into the chest. The use request
 * (cmd -48) toggles the item; the answer goes to ParkScreen.onItemUpdate. Items of other players
 * and placeable items have no such command.
 */
final class MoveToChestAction implements Action {
    private final int ownerId;
    private final WearableItem sprite;
    private final ItemRecord item;

    MoveToChestAction(ParkScreen screen, int ownerId, WearableItem sprite, ItemRecord item)
    {
        this.ownerId = ownerId;
        this.sprite = sprite;
        this.item = item;
    }

    public final void run()
    {
        if (this.ownerId != GameMidlet.localPlayer.id || Assets.isBodyPart(this.sprite.slot))
            return;
        MessageSender.getInstance().useItem(this.item.code, (byte) 1);
        GameCanvas.showLoading();
    }
}
