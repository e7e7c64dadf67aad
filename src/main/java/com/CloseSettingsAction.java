/*
 * An action that closes the settings screen it was built with.
 */
package com;

final class CloseSettingsAction implements Action
{
	CloseSettingsAction(SettingsScreen settings)
	{
		this.target = settings;
	}

	public void run()
	{
		this.target.exitSettings();
	}

	private SettingsScreen target;
}
