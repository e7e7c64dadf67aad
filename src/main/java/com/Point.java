/*
 * Mutable integer coordinate holder. z stays 0 unless the three-argument constructor sets it.
 */
package com;

public final class Point {
	public Point() {
		x = 0;
		y = 0;
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int x;
	public int y;
	public int z;
}
