/*
 * One global flag, false at start, recording whether the link offer was shown.
 */
package com;

public final class GameFlags {
	public static boolean linkOfferShown = false;
}
