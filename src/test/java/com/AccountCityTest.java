package com;

import static com.ParkPlay.hold;
import static com.ParkPlay.settle;
import static com.ParkPlay.walkTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Account;

/**
 * The account jobs after login: settings (saved in RMS ShowName, read back at the next login,
 * volume to the sound player), logout, the money transfer of the farm yard's top-up screen and
 * the top-up list of the park. The tests run in order from the city map.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountCityTest {
	@BeforeClass
	public static void toTheCityMap() throws Exception {
		Game.start("demo:demo");
		Game.login("demo", "demo");
		TablePlay.screen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		TablePlay.screen("the city map", CityMapScene.class);
	}

	private static int soundVolume() throws Exception {
		return ((Integer) TablePlay.field(SoundPlayer.instance, "volume")).intValue();
	}

	@Test
	public void a_settingsAreSavedAndReadBackAtTheNextLogin() throws Exception {
		AccountPlay.menu("Cài đặt");
		TablePlay.screen("the settings", SettingsScreen.class);
		Game.press(Game.RIGHT); // names: ẩn
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.RIGHT);
		Game.press(Game.RIGHT);
		Game.press(Game.RIGHT); // volume 30
		Game.press(Game.FIRE); // "Xong"
		TablePlay.screen("the city map", CityMapScene.class);
		byte[] saved = MathUtil.loadBytes("ShowName");
		assertEquals(4, saved.length);
		assertEquals(1, saved[0]);
		assertEquals(0, saved[1]);
		assertEquals(30, saved[3]);
		assertEquals(3, soundVolume());

		// the next start has a new settings screen and a new player: they read the record
		AccountPlay.logout();
		java.lang.reflect.Field screen = SettingsScreen.class.getDeclaredField("instance");
		screen.setAccessible(true);
		screen.set(null, null);
		SoundPlayer.instance = new SoundPlayer();
		Game.login("demo", "demo");
		TablePlay.screen("the city map", CityMapScene.class);
		Game.waitFor("the settings read", new Game.Condition() { // read after the city map shows
			public boolean holds() throws Exception {
				return soundVolume() == 3;
			}
		});
		assertEquals(1, SettingsScreen.getInstance().levels[0]);
		assertEquals(30, ((Integer) TablePlay.field(SettingsScreen.getInstance(), "volume")).intValue());
		assertEquals(3, soundVolume());
	}

	@Test
	public void b_theFarmYardMovesMoneyBetweenTheAccounts() throws Exception {
		while (CityMapScene.getInstance().selectedIndex != 5) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE); // "Nông trại"
		Game.waitFor("the farm yard", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof FarmScreen && GameMap.currentMap == 25;
			}
		});
		settle();
		Account account = Game.server.account("demo");
		int main = account.money;
		int farm = account.farmMoney;
		assertEquals(main, GameMidlet.localPlayer.coins[0]);
		assertEquals(farm, GameMidlet.localPlayer.coins[1]);

		walkTo(17, 3);
		hold(Game.UP, 10); // the "Giao dịch" sign
		Game.waitForBubble("Chuyển tiền giữa tài khoản chính và tài khoản nông trại?");
		TablePlay.choose("OK");
		TablePlay.screen("the transfer screen", RechargeScreen.class);
		assertEquals(1, RechargeScreen.getInstance().mode);

		Game.press(Game.FIRE); // main -> farm
		Game.type("1000");
		Game.press(Game.FIRE);
		Game.waitForBubble("Đã chuyển tiền thành công.");
		AccountPlay.ok();
		assertEquals(main - 1000, account.money);
		assertEquals(farm + 1000, account.farmMoney);
		assertEquals(main - 1000, GameMidlet.localPlayer.coins[0]);
		assertEquals(farm + 1000, GameMidlet.localPlayer.coins[1]);

		Game.press(Game.DOWN);
		Game.press(Game.FIRE); // farm -> main, more than the farm account holds
		Game.type(String.valueOf(farm + 1001));
		Game.press(Game.FIRE);
		Game.waitForBubble("Bạn không đủ tiền");
		AccountPlay.ok();
		assertEquals(farm + 1000, account.farmMoney);

		Game.press(Game.RIGHT_SOFT); // "Đóng"
		TablePlay.screen("the farm yard", FarmScreen.class);
		AccountPlay.menu("Thoát");
		TablePlay.screen("the city map", CityMapScene.class);
	}

	@Test
	public void c_theParkInboxOpensTheTopUpList() throws Exception {
		while (CityMapScene.getInstance().selectedIndex != 2) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE); // "Khu giải trí"
		ParkPlay.inPark(9);
		// names are hidden (the first test): the own avatar is drawn without its name
		assertTrue(!ParkPlay.drawn(GameMidlet.localPlayer).contains("demo"));
		walkTo(14, 3);
		hold(Game.UP, 10); // the inbox door
		TablePlay.screen("the top-up screen", RechargeScreen.class);
		RechargeScreen topUp = RechargeScreen.getInstance();
		assertEquals(0, topUp.mode);
		assertEquals(3, topUp.items.size());
		assertTrue(((TextInfo) topUp.items.elementAt(0)).label.startsWith("Nạp 10.000 xu"));

		Game.press(Game.LEFT_SOFT); // "Nạp tiền" by SMS: the billing stand-in answers unpaid
		Game.waitForBubble("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
		AccountPlay.ok();

		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.LEFT_SOFT); // on the web: the game would end
		Game.waitForBubble("Bạn có muốn thoát game để vào mục này không?");
		TablePlay.choose("Không");

		Game.press(Game.RIGHT_SOFT); // "Đóng"
		TablePlay.screen("the park", ParkScreen.class);
	}
}
