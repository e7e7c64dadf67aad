package com;

/**
 * Closes the settings screen given at construction.
 */
final class ScreenAction implements Action
{
	ScreenAction(SettingsScreen param)
	{
		this.target = param;
	}

	public void run()
	{
		this.target.exitSettings();
	}

	private SettingsScreen target;
}
