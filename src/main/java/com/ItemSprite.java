/*
 * Base data for a shop item: ids, a name, two prices and a kind byte. It is drawn through the
 * shared sprite table by spriteIndex, and any drawing exception, such as an index outside the
 * table, is printed instead of thrown.
 */
package com;

import javax.microedition.lcdui.Graphics;

public abstract class ItemSprite
{
  public short spriteIndex;
  public short groupId;
  public short id;
  public String name;
  public int[] prices = new int[2];
  
  public final void draw(Graphics g, int x, int y, int anchor)
  {
    try
    {
      Assets.sprites[spriteIndex].draw(g, x, y, anchor);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public byte kind;
}
