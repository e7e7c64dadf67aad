/*
 * Runs GameMidlet.exitApp() when triggered and ignores the scene it is given.
 */
package com;

import main.GameMidlet;

final class CityExitConfirmAction implements Action
{
	CityExitConfirmAction(CityMapScene cityMapScene)
	{
	}

	public void run()
	{
		GameMidlet.exitApp();
	}
}
