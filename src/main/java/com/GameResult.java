/*
 * Plain holder of a player id and type with experience and money changes, a label and an
 * experience percent.
 */
package com;

public final class GameResult {
   public byte type;
   public int playerId;
   public int expChange;
   public int moneyChange;
   public String label;
   public int expPercent;
}
