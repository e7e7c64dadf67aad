package com;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;

public class ShopTest {
	@BeforeClass
	public static void toTheParkOfShops() throws Exception {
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
		Game.press(Game.FIRE);
		Game.waitFor("park 9", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen == ParkScreen.getInstance() && GameMap.currentMap == 9;
			}
		});
		Game.waitFor("the bus to leave", new Game.Condition() {
			public boolean holds() {
				return !BusAnimation.active && GameMidlet.assets.state != -1;
			}
		});
		Game.frames(5);
	}

	/** Holds a key down for n frames. */
	static void hold(int key, int n) throws InterruptedException {
		GameCanvas.instance.keyPressed(key);
		Game.frames(n);
		GameCanvas.instance.keyReleased(key);
		Game.frames(2);
	}

	/** Walks to the middle of cell (col, row), one axis after the other. */
	static void walkTo(int col, int row) throws InterruptedException {
		FarmInfo me = GameMidlet.assets;
		for (int i = 0; i < 200 && (me.posX / 24 != col || Math.abs(me.posX - (col * 24 + 12)) > 4); i++) {
			hold(me.posX < col * 24 + 12 ? Game.RIGHT : Game.LEFT, 1);
		}
		for (int i = 0; i < 200 && (me.posY / 24 != row || Math.abs(me.posY - (row * 24 + 12)) > 4); i++) {
			hold(me.posY < row * 24 + 12 ? Game.DOWN : Game.UP, 1);
		}
	}

	@Test
	public void explore() throws Exception {
		FarmInfo me = GameMidlet.assets;
		System.out.println("pos " + me.posX + "," + me.posY);
		walkTo(5, 3);
		System.out.println("pos " + me.posX + "," + me.posY);
		hold(Game.UP, 10);
		Game.waitFor("shop 1", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen == ItemShop.getInstance() && GameMap.currentMap == 57;
			}
		});
		Game.frames(10);
		System.out.println("in shop pos " + me.posX + "," + me.posY + " items " + ItemShop.getInstance().items.size());
		walkTo(5, 4);
		System.out.println("pos " + me.posX + "," + me.posY);
		hold(Game.UP, 10);
		Game.frames(10);
		System.out.println("screen " + GameCanvas.currentScreen);
		assertEquals(ItemSelectScreen.getInstance(), GameCanvas.currentScreen);
	}
}
