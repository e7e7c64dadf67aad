/*
 * A menu action that ignores the screen it is given and does nothing when run.
 */
package com;

final class EmptyAction implements Action
{
	EmptyAction(FishingScreen screen) {
	}

	public final void run() {
	}
}
