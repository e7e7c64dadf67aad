/*
 * Shows the SettingsScreen singleton and ignores the scene argument.
 */
package com;

final class CitySettingsAction implements Action {
    CitySettingsAction(CityMapScene citymapscene)
    {
    }

    public final void run()
    {
        SettingsScreen.getInstance().onShow();
    }
}
