package com;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameCanvas;

public class FarmTest {
	@BeforeClass
	public static void toTheFarmYard() throws Exception {
		Game.start("demo:demo", "demo2:demo2");
		Game.login("demo", "demo");
		Game.waitFor("the character creator", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen == CharacterCreator.getInstance();
			}
		});
		Game.press(Game.FIRE);
		Game.waitFor("the city map", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen == CityMapScene.getInstance();
			}
		});
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		Game.waitFor("the farm yard", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen == FarmScreen.getInstance() && GameMap.currentMap == 25;
			}
		});
	}

	@Test
	public void yard() throws Exception {
		assertEquals(25, GameMap.currentMap);
	}
}
