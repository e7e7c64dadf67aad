package com;

public final class Rc4Cipher {
    private void swap(int i, int j) {
        int temp = this.state[i];
        this.state[i] = this.state[j];
        this.state[j] = temp;
    }

    public Rc4Cipher(byte[] key) {
        int i = 0;
        this.state = new int[256];
        this.i = 0;
        this.j = 0;
        for (int i2 = 0; i2 < 256; i2++) {
            this.state[i2] = i2;
        }
        for (int i3 = 0; i3 < 256; i3++) {
            i = (((i + this.state[i3]) + key[i3 % key.length]) & 0xff);
            swap(i3, i);
        }
    }

    private int nextByte() {
        this.i = (this.i + 1) & 0xff;
        this.j = (this.j + this.state[this.i]) & 0xff;
        swap(this.i, this.j);
        return this.state[(this.state[this.i] + this.state[this.j]) & 0xff];
    }

    public final int nextInt() {
        int a = nextByte();
        return a + (nextByte() << 8) + (nextByte() << 16) + (nextByte() << 24);
    }
    private int[] state = new int[256];
    private int i = 0;
    private int j = 0;
}
