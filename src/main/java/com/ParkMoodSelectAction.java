/*
 * Choice 0 sets the player's own mood to 4, and any other choice n sets it to 4 + n.
 */
package com;

final class ParkMoodSelectAction implements Action
{
    private ParkScreen owner;

    private final int action;

    ParkMoodSelectAction(final ParkScreen screen, final int action) {
        owner = screen;
        this.action = action;
    }

    public final void run() {
    	if(action == 0) ParkScreen.setOwnMood(4);
    	else ParkScreen.setOwnMood(4+action);
    }
}
