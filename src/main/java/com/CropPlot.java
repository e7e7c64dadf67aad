/*
 * Paints one plot's crop and, when the plot is the selected grid cell, an info overlay above it.
 * Nothing is drawn when cropId is -1 or when the plot is more than 10 pixels outside the camera's
 * horizontal view. The overlay is placed from the selected cell at 24 pixels per cell. It holds a
 * fertility bar, a remaining-time or harvest text, a growth progress bar and bug and weed icons.
 */
package com;

import javax.microedition.lcdui.Graphics;

/**
 * A single farm plot. posX and posY are its pixel position when drawn.
 */
public final class CropPlot
  extends MapObject
{
  public int col;
  public int row;
  public int cropId;
  public short growTime;
  public long plantedAt;
  public boolean needsWater;
  public boolean hasWeed;
  public boolean hasBug;
  public byte harvestedPercent;
  public byte fertility;
  public byte tileType;
  public int stage;
  
  public final void paint(Graphics g)
  {
    if ((cropId == -1) || (posX < Camera.viewX - 10) || (posX > Camera.viewX + main.GameCanvas.screenWidth + 10)) {
      return;
    }
    
    CropType cropImage = FarmCatalogue.getCropInfo(cropId);
    
    cropImage.drawFrame(g, stage, posX, posY, 33);
    
    // The limit is width*60 plus height*60, so width 2 and height 1 give 180. A growTime past it,
    // a fully harvested plot or a negative growTime skip the pest icons and the overlay.
    int maxGrowTime = cropImage.width * 60 + cropImage.height * 60;
    if (growTime > maxGrowTime || harvestedPercent == 100 || growTime < 0) {
      return;
    }
    
    if (hasBug) {
      g.drawImage(FarmScreen.pestImages[0], posX + 5, posY - 2, 3);
    }
    
    if (hasWeed) {
      g.drawImage(FarmScreen.pestImages[1], posX - 7, posY, 3);
    }
    
    int plotGridX = FarmScreen.selectedCell.x;
    int plotGridY = FarmScreen.selectedCell.y;
    
    if ((col == plotGridX) && (row == plotGridY)) {
      cropImage.drawFrame(g, 7, plotGridX * 24 - 3, plotGridY * 24 - 40, 33);
      
      g.setColor(1);
      g.fillRect(plotGridX * 24 - 4, plotGridY * 24 - 38, 31, 5);
      g.setColor(65280);
      
      // The green fertility bar is scaled to 30 pixels, so fertility 50 gives 15.
      g.fillRect(plotGridX * 24 - 3, plotGridY * 24 - 37, fertility * 30 / 100, 3);
      
      g.setColor(2512938);
      g.drawRect(plotGridX * 24 - 4, plotGridY * 24 - 38, 31, 4);
      
      // Remaining time is width hours in seconds minus plantedAt, and it never goes below zero.
      // Width 2 and plantedAt 3000 give 7200-3000 = 4200, shown as 1:10, and minutes are not
      // zero-padded.
      long timeRemaining = cropImage.width * 60 * 60 - plantedAt;
      long growthRemaining = cropImage.width * 60 - growTime;
      String stateText = "";
      if (timeRemaining < 0L) timeRemaining = 0L;
      long hours = timeRemaining / 60L / 60L;
      long minutes = timeRemaining / 60L % 60L;
      stateText = stateText + hours + ":" + minutes;
      
      // Once growTime reaches width*60 the time text is replaced by a can-harvest notice, or by a
      // stolen notice if any share has already been harvested.
      if (growthRemaining <= 0L) {
        stateText = "co the thu hoach";
        if (harvestedPercent > 0) stateText = "da bi an trom";
      }
      Fonts.small.drawString(g, stateText, plotGridX * 24 + 5, plotGridY * 24 - 49, 0);
      
      // With growTime 60 and width 2 (120) the progress is 50%, giving 15 pixels. While growing
      // the width is kept between 1 and 29, and it becomes the full 30 once growTime passes
      // width*60.
      int progressPercent = growTime * 100 / (cropImage.width * 60);
      int progressWidth;
      if ((progressWidth = progressPercent * 30 / 100) == 0) progressWidth = 1;
      if (progressWidth >= 30) progressWidth = 29;
      if (cropImage.width * 60 - growTime < 0) progressWidth = 30;
      g.setColor(1);
      g.fillRect(plotGridX * 24 - 4, plotGridY * 24 - 32, 31, 5);
      g.setColor(255, 255, 0);
      g.fillRect(plotGridX * 24 - 3, plotGridY * 24 - 31, progressWidth, 3);
      g.setColor(2512938);
      g.drawRect(plotGridX * 24 - 4, plotGridY * 24 - 32, 31, 4);
      
      // When both pests are present, the bug icon moves 6 pixels right and the weed icon 6 pixels
      // left, so the two sit side by side.
      int iconOffset = 0;
      if (hasBug) {
        iconOffset = 1;
        FarmScreen.grassIcon.drawFrame(1, plotGridX * 24 + 5 + (hasWeed ? 6 : 0), plotGridY * 24 - 22, 0, g);
      }
      
      if (hasWeed) {
        FarmScreen.grassIcon.drawFrame(0, plotGridX * 24 + 4 - iconOffset * 6, plotGridY * 24 - 22, 0, g);
      }
    }
  }
}
