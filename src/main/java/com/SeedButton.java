package com;

import javax.microedition.lcdui.Graphics;

final class SeedButton extends MenuItem {

    private final ShopItemData seed;

    SeedButton(FarmScreen farmScreen, String label, Action onAction, ShopItemData seedItem) {
        super(label, onAction);
        seed = seedItem;
    }

    public final void draw(Graphics g, int x, int y) {
        // Draws frame 7 of the catalog sprite for the seed's id at the given position.
        FarmCatalogue.getCropInfo(seed.id).drawFrame(g, 7, x, y, 3);
    }

}
