/*
 * Tracks a selected index in a grid and derives scroll targets from it. setup records the area,
 * cell, content and view sizes, resets the index and offsets, and computes the maximum scroll.
 * update then moves the index with arrow keys or a pointer release and reports it to the current
 * screen through setIndex. After a key step or a short tap, clampScroll recomputes the targets so
 * the selected cell is centred. The offsets are static, so all instances share one scroll
 * position.
 */
package com;

/**
 * Keyboard and pointer scrolling for a grid of cells. The static scrollY/targetScrollY hold the
 * vertical offset and scrollX/targetScrollX the horizontal one.
 */
public final class ScrollController
  {
  public int verticalFraction;
  public int verticalStep;
  private int contentWidth;
  private int contentHeight;
  private int viewWidth;
  private int viewHeight;
  private int columnCount;
  private int rowCount;
  private int cellWidth;
  private int cellHeight;
  private int areaX;
  private int areaY;
  private int itemCount;
  public static int scrollY;
  public static int scrollX;
  public static int targetScrollY;
  public static int targetScrollX;
  public int maxScrollY;
  public int maxScrollX;
  public int horizontalFraction;
  public int horizontalStep;
  private int index;
  public boolean enabled = false;
  
  private boolean dirty;
  private int dragY = 0;
  private int dragX = 0;
  
  /**
   * Cell sizes must be non-zero. Row and column counts use integer division, so a partial last
   * cell is dropped: content 250 high with 20-pixel cells gives 12 rows.
   */
  public final void setup(int areaX, int areaY, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int itemCount)
  {
    this.areaX = areaX;
    this.areaY = areaY;

    this.rowCount = (contentHeight / cellHeight);
    this.columnCount = (contentWidth / cellWidth);
    this.itemCount = itemCount;
    this.cellWidth = cellWidth;
    this.cellHeight = cellHeight;
    this.contentWidth = contentWidth;
    this.contentHeight = contentHeight;
    this.viewHeight = viewHeight;
    this.viewWidth = viewWidth;
    index = 0;
    
    targetScrollY = (scrollY = 0);
    
    // Content smaller than the view gives a maximum of 0, so it never scrolls.
    maxScrollY = (contentHeight - viewHeight);
    if (maxScrollY < 0) maxScrollY = 0;
    targetScrollX = (scrollX = 0);
    
    maxScrollX = (contentWidth - viewWidth);
    if (maxScrollX < 0) maxScrollX = 0;
    enabled = true;
  }
  
  public final void setIndex(int index) {
    this.index = index;
    clampScroll();
  }
  
  /**
   * Does nothing while the scroll menu is open or a soft key bar is shown. Keys are checked in the
   * order 8, 2, 6, 4, and only the first one pressed moves the index. Keys 8 and 2 move a whole
   * row and 6 and 4 move one cell. A step past the end wraps to 0, and a step before 0 wraps to
   * the last item.
   */
  public final void update() {
    if ((!main.GameCanvas.scrollMenu.active) && (main.GameCanvas.softKeyBar == null))
    {
      dirty = false;
      if (main.GameCanvas.keys[8]) {
        index += columnCount;
        if (index >= itemCount) {
          index = 0;
        }
      } else if (main.GameCanvas.keys[2]) {
        index -= columnCount;
        if (index < 0) {
          index = (itemCount - 1);
        }
      }
      else if (main.GameCanvas.keys[6]) {
        index += 1;
        if (index >= itemCount) {
          index = 0;
        }
      } else if (main.GameCanvas.keys[4]) {
        index -= 1;
        if (index < 0) {
          index = (itemCount - 1);
        }
      }
      
      // Any of the four keys marks the view for re-centring and is cleared after its single step.
      if ((main.GameCanvas.keys[4]) || (main.GameCanvas.keys[6]) || (main.GameCanvas.keys[8]) || (main.GameCanvas.keys[2]))
      {
        dirty = true;
        
        main.GameCanvas.currentScreen.setIndex(index);
        
        main.GameCanvas.keys[4] = false;
        main.GameCanvas.keys[6] = false;
        main.GameCanvas.keys[8] = false;
        main.GameCanvas.keys[2] = false;
      }
      
      // The pointer is handled only inside the area's content width and view height.
      if ((main.GameCanvas.instance.hasPointerEvents()) && 
        (main.GameCanvas.isPointerInside(areaX, areaY, contentWidth, viewHeight))) {
        if (main.GameCanvas.pointerDown) {
          // While pressed, dragY is how far the pointer moved up since the press, scaled by twice
          // the content-to-view ratio when that is non-zero. Content 600 and view 200 give a
          // factor of 6.
          dragY = main.GameCanvas.pressY - main.GameCanvas.pointerY;
          int speedFactor;
          // long lists scroll faster than the finger moves
          if ((speedFactor = contentHeight / viewHeight << 1) != 0) {
            dragY *= speedFactor;
          }
          dragX = main.GameCanvas.pressX - main.GameCanvas.pointerX;
        }
        if (main.GameCanvas.pointerReleased) {
          // On release the drag is added once, and the targets may overshoot either end by up to
          // 30 pixels.
          if ((targetScrollY = scrollY + dragY) < -30) {
            targetScrollY = -30;
          }
          if (targetScrollY > maxScrollY + 30) {
            targetScrollY = (maxScrollY + 30);
          }
          if ((targetScrollX = scrollX + dragX) < -30) {
            targetScrollX = -30;
          }
          if (targetScrollX > maxScrollX + 30) {
            targetScrollX = (maxScrollX + 30);
          }

          // The tapped row is found in content coordinates from the new target. Target 40, pointer
          // 130, area top 50 and cell 20 give row 6.
          int row = (targetScrollY + main.GameCanvas.pointerY - areaY) / cellHeight;
          
          // Drags under 10 pixels after scaling count as taps and re-centre on the picked cell;
          // longer drags keep the dragged offset.
          if (MathUtil.abs(dragY) < 10) {
            dirty = true;
          }

          index = (row * columnCount);
          if (columnCount > 1) {
            index += 
              (targetScrollX + main.GameCanvas.pointerX - areaX) / cellWidth;
          }
          
          if (index < 0) {
            index = 0;
          }
          // Keeps the index within the grid's rows and columns.
          if (index >= rowCount * columnCount) {
            index = (rowCount * columnCount - 1);
          }
          // and to the last item, as the last row may be only partly filled
          if (index >= itemCount && itemCount > 0) {
            index = (itemCount - 1);
          }
          
          main.GameCanvas.currentScreen.setIndex(index);
        }
      }
      
      if (dirty) {
        clampScroll();
      }
    }
  }
  
  /**
   * Runs after every index change made through setIndex, and in update when a key step or tap
   * marked the view.
   */
  private void clampScroll() {
    // Centres the selected row. Example: index 12, one column, cell 20 and view 100 give 240-50 =
    // 190, clamped to 0..maxScrollY.
    if ((targetScrollY = index / columnCount * cellHeight - viewHeight / 2) < 0) {
      targetScrollY = 0;
    }
    if (targetScrollY > maxScrollY) {
      targetScrollY = maxScrollY;
    }
    // scrollY jumps straight to the target only in the first row or past the last row; elsewhere
    // only the target changes.
    if ((index / columnCount > rowCount - 1) || (index / columnCount == 0)) {
      scrollY = targetScrollY;
    }
    
    // Column 3 with 40-pixel cells in a 100-pixel view gives 120-50 = 70, clamped to
    // 0..maxScrollX.
    if ((targetScrollX = index % columnCount * cellWidth - viewWidth / 2) < 0) {
      targetScrollX = 0;
    }
    if (targetScrollX > maxScrollX) {
      targetScrollX = maxScrollX;
    }
    
    // scrollX jumps straight to its target in the first column.
    if ((index % columnCount > columnCount - 1) || (index % columnCount == 0)) {
      scrollX = targetScrollX;
    }
  }
}
