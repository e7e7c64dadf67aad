/*
 * Holds a single short type id for an item.
 */
package com;

public final class ItemInfo {
    public short typeId;
}
