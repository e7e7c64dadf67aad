/*
 * Menu entry for one crop in a selection list. It draws frame 7 of the crop's image and, when
 * selected, fills the item screen's tooltips with the crop's name and its width shown as hours, a
 * price formatted from its two offsets, income from originX times originY, and the farm account
 * balance from the local player's coins[1].
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class CropInfoItem
  extends MenuItem
{
  CropInfoItem(FarmScreen screen, String label, Action action, int cropIndex)
  {
    super(label, action);
    this.cropIndex = cropIndex;
  }
  
  public final void draw(Graphics g, int x, int y) {
    FarmCatalogue.crops[cropIndex].drawFrame(g, 7, x + 12, y + 12, 3);
  }
  
  public final void select()
  {
    // Tooltips are rebuilt only while the screen flags a redraw and this crop is the highlighted
    // slot.
    if ((ItemSelectScreen.needsRedraw) && (cropIndex == ItemSelectScreen.slotIndex)) {
      ItemSelectScreen.clearTooltips();
      ItemSelectScreen.addTooltip(FarmCatalogue.crops[cropIndex].name + "(" + FarmCatalogue.crops[cropIndex].width + " Giờ)");
      
      ItemSelectScreen.addTooltip("Giá: " + 
        main.GameCanvas.formatAmounts(FarmCatalogue.crops[cropIndex].offsets[0], FarmCatalogue.crops[cropIndex].offsets[1]));
      ItemSelectScreen.addTooltip("Thu nhập: " + 
        main.GameCanvas.formatMoney(FarmCatalogue.crops[cropIndex].originX * FarmCatalogue.crops[cropIndex].originY));
      ItemSelectScreen.addTooltip("TK Nông trại: " + 
        main.GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]));
    }
  }
  
  private final int cropIndex;
}
