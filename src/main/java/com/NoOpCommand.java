/*
 * Action that does nothing when run.
 */
package com;

final class NoOpCommand implements Action
{
    NoOpCommand(final ParkScreen screen) {
    }

    public final void run() {
    }
}
