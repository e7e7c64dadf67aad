/*
 * Calls SettingsScreen.saveSettings(20) and then runs the wrapped action; the sound player
 * argument is not kept.
 */
package com;

final class SoundOfferQuietAction implements Action
{
    private final Action next;

    SoundOfferQuietAction(SoundPlayer soundPlayer, Action action)
    {
        next = action;
    }

    public final void run()
    {
        SettingsScreen.getInstance().saveSettings(20);
        next.run();
    }
}
