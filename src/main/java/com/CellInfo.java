package com;

/**
 * Plain data holder; every field is public and filled in by callers.
 */
public final class CellInfo {
   public byte type;
   public int x;
   public int y;
   public int count;
   public String label;
   public int index;
}
