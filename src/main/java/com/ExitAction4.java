package com;

import main.GameMidlet;

final class ExitAction4 implements Action
{
	/**
	 * The scene argument is not kept; running the action exits the app.
	 */
	ExitAction4(CityMapScene cityMapScene)
	{
	}

	public void run()
	{
		GameMidlet.exitApp();
	}
}
