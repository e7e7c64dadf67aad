package com;

/**
 * A player's seven stats, one byte each (-128..127), as the park's details panel shows them.
 */
public final class PlayerStats {

    public byte friendliness;
    public byte mischief;
    public byte happiness;
    public byte health;
    public byte style;
    public byte levelPercent;
    public byte level;

}
