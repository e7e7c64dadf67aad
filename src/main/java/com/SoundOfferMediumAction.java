/*
 * Saves setting level 50, then runs the wrapped action; the sound player argument is not kept.
 */
package com;

final class SoundOfferMediumAction implements Action {

    SoundOfferMediumAction(SoundPlayer player, Action action) {
        next = action;
    }

    public final void run() {
        SettingsScreen.getInstance().saveSettings(50);
        next.run();
    }

    private final Action next;
}
