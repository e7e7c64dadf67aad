package com;

/**
 * Một bàn trong danh sách bàn của một phòng (trả lời 7).
 * 
 */
public final class TableListEntry {

    /**
     * All fields are public and unchecked, and default to zero, false and null.
     * Số bàn.
     */
    public byte number;

    /**
     * Số người đang ngồi.
     */
    public byte seated;

    /**
     * Số ghế.
     */
    public byte seats;

    /**
     * Bàn đang chơi.
     */
    public boolean playing;

    public int stake;

    /**
     * Bàn có mật khẩu.
     */
    public boolean locked;

    /**
     * Tiền cược dạng chữ.
     */
    public String stakeText;
}
