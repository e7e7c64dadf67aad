/*
 * Base for movable map objects. It holds a target point, a per-step movement, an action code, a
 * direction and an optional tooltip. update keeps the tooltip 45 pixels above the object and drops
 * it once its tick reports it is done. tryMove decides whether a requested step may be taken,
 * using the current action and map passability.
 */
package com;

import javax.microedition.lcdui.Graphics;

public class GameObject
  extends Widget
{
  public int targetX;
  public int targetY;
  public int moveX;
  public int moveY;
  public int speed;
  public int id;
  public byte action;
  public static byte defaultAction = 0;
  
  public String name;
  public byte state;
  public int dataIndex;
  
  public GameObject() {
    name = "";
    direction = 7;
    moveX = 0; moveY = 0;
    speed = 4;
    action = 0;
    initialAction = idleAction;
  }
  
  public void paint(Graphics g) {
    if (tooltip != null) {
      tooltip.paint(g);
    }
  }
  
  public void update() {
    if (tooltip != null) {
      tooltip.setPosition(posX, posY - 45);
      if (tooltip.tick()) {
        tooltip = null;
      }
    }
  }
  
  /**
   * Returns false when the step is accepted and stored in moveX/moveY, and true when it is
   * refused; every refusal zeroes the movement.
   */
  public final boolean tryMove(int deltaX, int deltaY)
  {
    // Action -1 blocks all movement.
    if (action == -1) {
      moveX = 0;
      moveY = 0;
      return true;
    }
    
    // Any action other than 10 or 2 is reset to 0, so only 10 and 2 can block the move below. A
    // move that passes that check marks the object as walking (action 1), even if the tile then
    // turns out to be blocked.
    if ((action != 10) && (action != 2)) {
      action = 0;
    }
    
    if ((action != 0) && (action != 1)) {
      moveX = 0;
      moveY = 0;
      return true;
    }
    
    action = 1;
    int checkX = posX;
    int checkY = posY;
    // Animals test passability from their target point; all other objects test it from their
    // current position.
    if ((this instanceof Animal)) {
      checkX = targetX;
      checkY = targetY;
    }
    
    if (GameMap.isPassable(checkX + deltaX, checkY + deltaY)) {
      moveX = deltaX;
      moveY = deltaY;
      return false;
    }
    
    moveX = 0;
    moveY = 0;
    return true;
  }
  
  public byte direction;
  public byte frame;
  public byte initialAction;
  public static byte idleAction = 2;
  public Tooltip tooltip;
}
