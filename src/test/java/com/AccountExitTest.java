package com;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Game;

/** Exit from the city menu: "Thoát", "Có", the game ends (a class of its own: the game is gone after it). */
public class AccountExitTest {
	@Test
	public void theCityMenuExitsAfterAsking() throws Exception {
		Game.start("demo:demo");
		Game.login("demo", "demo");
		TablePlay.screen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		TablePlay.screen("the city map", CityMapScene.class);
		AccountPlay.menu("Thoát");
		Game.waitForBubble("Bạn có muốn thoát không ?");
		assertTrue(AccountPlay.running());
		TablePlay.choose("Có");
		AccountPlay.waitForExit();
	}
}
