package com;

/**
 * Dữ liệu của một người chơi.
 * 
 */
public final class PlayerData {

    /**
     * All fields are public and unchecked, and default to zero, false and null.
     */
    public byte kind;

    /**
     * Cấp bậc.
     */
    public byte level;

    /**
     * Tình trạng .
     */
    public byte status;

    /**
     * Tình trạng sẵn sàng.
     */
    public boolean ready;

    public int score;

    public boolean online;

    /**
     * Biệt danh.
     */
    public String nickname;
}
