/*
 * Implements the RC4 key schedule and keystream generator, handing out the keystream as 32-bit
 * ints.
 */
package com;

public final class Rc4Cipher {
    private void swap(int i, int j) {
        int temp = this.state[i];
        this.state[i] = this.state[j];
        this.state[j] = temp;
    }

    public Rc4Cipher(byte[] key) {
        int j = 0;
        this.state = new int[256];
        this.i = 0;
        this.j = 0;
        for (int k = 0; k < 256; k++) {
            this.state[k] = k;
        }
        for (int k = 0; k < 256; k++) {
            // The key must be non-empty, since k % key.length throws for length zero. Signed key
            // bytes are folded into 0..255 by the & 0xff.
            j = (((j + this.state[k]) + key[k % key.length]) & 0xff);
            swap(k, j);
        }
    }

    private int nextByte() {
        this.i = (this.i + 1) & 0xff;
        this.j = (this.j + this.state[this.i]) & 0xff;
        swap(this.i, this.j);
        return this.state[(this.state[this.i] + this.state[this.j]) & 0xff];
    }

    public final int nextInt() {
        // Packs four keystream bytes, least significant first.
        int a = nextByte();
        return a + (nextByte() << 8) + (nextByte() << 16) + (nextByte() << 24);
    }
    private int[] state = new int[256];
    private int i = 0;
    private int j = 0;
}
