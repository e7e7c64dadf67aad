/*
 * Menu entry whose draw shows the FarmCatalogue crop graphic for its ShopItemData's id at the
 * given position; label and action stay with MenuItem.
 */
package com;

import javax.microedition.lcdui.Graphics;

final class AvatarButton extends MenuItem {

    private final ShopItemData avatarSource;

    AvatarButton(FarmScreen farmScreen, String label, Action onAction, ShopItemData avatar) {
        super(label, onAction);
        avatarSource = avatar;
    }

    public final void draw(Graphics g, int irow, int ycol) {
        FarmCatalogue.getCropInfo(avatarSource.id).drawFrame(g, 7, irow, ycol, 3);
    }

}
