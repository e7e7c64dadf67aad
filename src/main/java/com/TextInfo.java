/*
 * Plain holder for three strings: label, value and extra.
 */
package com;

public final class TextInfo {
	public String label;
	public String value;
	public String extra;
}
