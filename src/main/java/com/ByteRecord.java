package com;

/**
 * Seven byte fields with no behaviour; each holds -128..127.
 */
public final class ByteRecord {

    public byte part1;
    public byte part2;
    public byte part3;
    public byte part4;
    public byte part5;
    public byte part6;
    public byte part7;

}
