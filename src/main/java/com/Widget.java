package com;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything placed on a map (actors, map sprites, effects). posX and posY are the
 * object's position in map pixels; GameMap orders drawing by posY.
 */
public abstract class Widget {
  public int posX;
  public int posY;
  
  public abstract void paint(Graphics g);
  
  /**
   * Objects that do not move or animate keep this; actors and effects override it.
   */
  public void update() {
  }
}
