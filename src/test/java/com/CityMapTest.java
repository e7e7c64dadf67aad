package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameCanvas;

/** The city map: choosing an area with keys, drags and taps, entering it, leaving it, the menu. */
public class CityMapTest {
	@BeforeClass
	public static void toTheCity() throws Exception {
		Game.start("demo:demo");
		Game.login("demo", "demo");
		ParkPlay.screen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		ParkPlay.screen("the city map", CityMapScene.class);
	}

	private static void settleCamera() throws Exception {
		Game.waitFor("the camera", new Game.Condition() {
			public boolean holds() {
				return Camera.viewX == Camera.targetX && Camera.viewY == Camera.targetY;
			}
		});
	}

	@Test
	public void theArrowsMoveBetweenTheAreasAndChọnEntersOneTheBusBringsThePlayerBack() throws Exception {
		CityMapScene city = CityMapScene.getInstance();
		assertEquals(2, city.selectedIndex);
		Game.press(Game.RIGHT);
		assertEquals(1, city.selectedIndex);
		Game.press(Game.DOWN);
		assertEquals(4, city.selectedIndex);
		Game.press(Game.LEFT);
		assertEquals(5, city.selectedIndex);
		Game.press(Game.UP);
		assertEquals(2, city.selectedIndex);
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE); // "Chọn": Khu sinh thái, park 13
		ParkPlay.inPark(13);
		// down into the bus stop (cell (2,7)): the bus takes the player to the city
		ParkPlay.walkTo(2, 6);
		ParkPlay.hold(Game.DOWN, 10);
		ParkPlay.screen("the city map again", CityMapScene.class);
		assertEquals(-1, GameMap.currentMap);
	}

	@Test
	public void aDragMovesTheMapATapChoosesAnAreaASecondTapEntersAndTheParkMenuLeaves() throws Exception {
		CityMapScene city = CityMapScene.getInstance();
		settleCamera();
		int x = Camera.viewX;
		int y = Camera.viewY;
		// drag the map up and left by 80 x 60 px
		ParkPlay.drag(100, 100, 20, 40);
		settleCamera();
		assertEquals(x + 80, Camera.viewX);
		assertEquals(y + 60, Camera.viewY);
		// "Khu cao cấp" (area 4) is at cell (19, 14) of 16 px
		Game.tap(19 * 16 + 10 - Camera.viewX, 14 * 16 - Camera.viewY);
		assertEquals(4, city.selectedIndex);
		settleCamera();
		Game.tap(19 * 16 + 10 - Camera.viewX, 14 * 16 - Camera.viewY);
		ParkPlay.inPark(12);
		// the park menu's "Thoát" goes back to the city
		Game.press(Game.LEFT_SOFT);
		ParkPlay.choose("Thoát");
		ParkPlay.screen("the city map again", CityMapScene.class);
	}

	@Test
	public void theCityMenuOpensTheChatAndThePlayersInfo() throws Exception {
		CityMapScene city = CityMapScene.getInstance();
		Game.press(Game.LEFT_SOFT);
		ParkPlay.choose("Sự kiện");
		ParkPlay.screen("the chat", ChatScreen.class);
		assertEquals("Tin đến", ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex).title);
		Game.press(Game.RIGHT_SOFT); // "Đóng"
		ParkPlay.screen("the city map", CityMapScene.class);

		Game.press(Game.LEFT_SOFT);
		ParkPlay.choose("Thông tin");
		Game.waitForBubble("demo: 50000 xu");
		Game.press(Game.FIRE);
		assertEquals(city, GameCanvas.currentScreen);
	}

	private static int menuY(String field) throws Exception {
		return BoardPlay.intField(GameCanvas.scrollMenu, field);
	}

	@Test
	public void aTapOnMenuOpensTheCityMenuWhichSlidesUpIntoItsPlace() throws Exception {
		Game.tap(10, GameCanvas.screenHeight - 12); // "Menu": the tap opens it, and runs none of its entries
		Game.waitFor("the menu", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.scrollMenu.active;
			}
		});
		Game.frames(2);
		boolean sliding = menuY("baseY") > menuY("top"); // on its way up from the bottom
		Game.waitFor("the menu in its place", new Game.Condition() {
			public boolean holds() throws Exception {
				return menuY("baseY") == menuY("top");
			}
		});
		Game.press(Game.RIGHT_SOFT); // "Không"
		Game.waitFor("the menu shut", new Game.Condition() {
			public boolean holds() {
				return !GameCanvas.scrollMenu.active;
			}
		});
		assertTrue(sliding);
		assertEquals(CityMapScene.getInstance(), GameCanvas.currentScreen);
	}
}
