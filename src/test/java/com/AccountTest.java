/*
 * Runs the login screen's account jobs in name order on one device, each test starting where the
 * one before left it: on the login screen, with the record stores earlier tests wrote. start()
 * brings the game up once for all of them, and later tests log in with those names and passwords.
 * Registration and password recovery reach the server but fail at the SMS step. The hotline is
 * fetched, kept and dialled. Logging in builds a character that the server keeps and returns on
 * the next login. Clearing the cache keeps the login records, and a character the server's account
 * changed meanwhile is refused.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Account;
import server.GameServer;

/**
 * The account jobs of the login screen (register, forgotten password, hotline, log in with the
 * city list and the character creator, clearing the cache), on a new device's first start, with
 * keys, against the stand-in server. Each test ends on the login screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
	@BeforeClass
	public static void start() throws Exception {
		Game.start("demo:demo", "late:late");
	}

	private static LoginScreen login() {
		return LoginScreen.getInstance();
	}

	/** "Đăng ký", or "Đ.Ký" on a narrow screen (the headless one is 176 wide). */
	private static String register() {
		// Index 1 when the screen is 200 or narrower: at 176 wide this gives "Đ.Ký", at 240 it
		// gives "Đăng ký".
		return UiLabels.registerLabels[GameCanvas.screenWidth <= 200 ? 1 : 0];
	}

	/**
	 * FIRE runs the screen's centre command, whose label and job follow the focused row ("Đăng
	 * ký", "Nhớ", "Bỏ").
	 */
	private static void centre() throws InterruptedException {
		Game.press(Game.FIRE);
	}

	@Test
	public void a_registerChecksTheFormThenTheServerSaysTakenOrFree() throws Exception {
		AccountPlay.menu(register());
		// The centre command carries the full label even where the menu shows the short one.
		assertEquals("Đăng ký", login().centerCommand.label);
		centre();
		// The form is checked field by field in order: name, password, retyped password, then
		// whether the two match.
		Game.waitForBubble("Bạn chưa nhập tên");
		AccountPlay.ok();
		Game.type("demo");
		centre();
		Game.waitForBubble("Bạn chưa nhập mật khẩu");
		AccountPlay.ok();
		// Typed text goes to the focused field, so DOWN moves on to the next field before typing.
		Game.press(Game.DOWN);
		Game.type("abc");
		centre();
		Game.waitForBubble("Bạn chưa nhập lại mật khẩu.");
		AccountPlay.ok();
		Game.press(Game.DOWN);
		Game.type("abd");
		centre();
		Game.waitForBubble("Hai mật khẩu không giống nhau.");
		AccountPlay.ok();
		// "Xóa" takes off the last character: "abd" becomes "ab", and the "c" typed next makes it
		// "abc", equal to the password.
		Game.press(Game.RIGHT_SOFT); // "Xóa"
		Game.type("c");
		centre();
		Game.waitForBubble("Bạn phải chấp nhận điều khoản của game trước khi đăng ký");
		TablePlay.choose("Đồng ý");
		// demo already exists on the server, so the name is refused and the screen goes back to
		// login mode.
		Game.waitForBubble("Game ID này đã bị người khác sử dụng");
		AccountPlay.ok();
		assertFalse("back in login mode", ((Boolean) TablePlay.field(login(), "registerMode")).booleanValue());

		// a free name: the server says so and the registration SMS goes out, which the billing
		// stand-in (MicroEmulator's sms://) answers as unpaid
		AccountPlay.menu(register());
		// up to the name field; a press that comes after the screen read the keys and before the
		// camera cleared them is lost, and "Xóa" would then empty another field for ever
		for (int n = 0; n < 6 && login().focusedRow != 0; n++) {
			Game.press(Game.UP);
		}
		assertEquals(0, login().focusedRow);
		// Empties whatever is left in the name field, one "Xóa" per character.
		while (login().nameField.getText().length() > 0) {
			Game.press(Game.RIGHT_SOFT);
		}
		Game.type("newbie");
		centre();
		Game.waitForBubble("Bạn phải chấp nhận");
		TablePlay.choose("Đồng ý");
		Game.waitForBubble("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
		AccountPlay.ok();
		// The server makes the account only after the SMS, and the SMS did not go out.
		assertNull("no account without the SMS", Game.server.account("newbie"));
		// Empties the fields so the next test starts from a blank form.
		login().nameField.setText("");
		login().passwordField.setText("");
	}

	@Test
	public void b_forgotPasswordAsksForThePhoneThenTheServer() throws Exception {
		// The forgotten-password dialog takes the name typed here as its first value.
		Game.type("demo");
		AccountPlay.menu("Quên mật khẩu");
		Game.waitFor("the account name dialog", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar == GameCanvas.textInputDialog;
			}
		});
		assertEquals("filled in from the name field", "demo", GameCanvas.textInputDialog.textField.getText());
		centre();
		Game.waitForBubble("Có phải bạn dùng số điện thoại đăng ký không?");
		// "Không" ends with a hint; the second round answers "Có" twice and fails at the SMS.
		TablePlay.choose("Không");
		Game.waitForBubble("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy lại mật khẩu.");
		AccountPlay.ok();

		AccountPlay.menu("Quên mật khẩu");
		centre();
		Game.waitForBubble("Có phải bạn dùng số điện thoại đăng ký không?");
		TablePlay.choose("Có");
		Game.waitForBubble("lấy lại mật khẩu của demo");
		TablePlay.choose("Có");
		Game.waitForBubble("Không thể gửi tin nhắn.");
		AccountPlay.ok();
		login().nameField.setText("");
	}

	@Test
	public void c_hotlineComesFromTheServerIsKeptAndDialled() throws Exception {
		// On a first start no number is kept, so the hotline is empty until the server sends it.
		assertEquals("", login().hotline);
		AccountPlay.menu("Gọi Hotline");
		Game.waitFor("the hotline", new Game.Condition() {
			public boolean holds() {
				return login().hotline.equals(GameServer.hotline) && GameCanvas.softKeyBar == null;
			}
		});
		// The number is also written to the phone's record store under "numSupport".
		assertEquals(GameServer.hotline, MathUtil.loadString("numSupport"));
		AccountPlay.menu("Gọi Hotline");
		AccountPlay.waitForPlatformRequest("tel:" + GameServer.hotline);
	}

	@Test
	public void d_loginOpensTheCityListThenTheCharacterCreatorThenTheCityMap() throws Exception {
		// With an empty name, FIRE neither opens the city list nor leaves the name field.
		centre();
		assertFalse("an empty name does nothing", ((Boolean) TablePlay.field(login(), "serverListOpen")).booleanValue());
		assertTrue(login().nameField.editable);
		Game.type("demo");
		centre();
		assertTrue("an empty password takes the focus there", login().passwordField.editable);
		assertFalse(login().nameField.editable);
		Game.type("demo");
		Game.press(Game.DOWN); // the "Nhớ mật khẩu" box
		assertEquals("Nhớ", login().centerCommand.label);
		// Toggling the box flips the centre command from "Nhớ" to "Bỏ".
		centre();
		assertEquals("Bỏ", login().centerCommand.label);
		Game.press(Game.UP);
		centre();
		assertTrue("the city list", ((Boolean) TablePlay.field(login(), "serverListOpen")).booleanValue());
		centre();
		TablePlay.screen("the character creator", CharacterCreator.class);
		// avcheck 0, with avac and avpass written, means the login is remembered.
		assertEquals("remembered", 0, MathUtil.loadByte("avcheck"));
		assertEquals("demo", MathUtil.loadString("avac"));
		assertEquals("demo", MathUtil.loadString("avpass"));

		// RIGHT on the gender row picks Nữ, kind 2.
		Game.press(Game.RIGHT); // gender: Nữ
		assertEquals(2, GameMidlet.localPlayer.kind);
		Game.press(Game.DOWN);
		Game.press(Game.RIGHT); // the next hair
		Game.press(Game.DOWN);
		Game.press(Game.DOWN);
		Game.press(Game.LEFT); // the shirt before
		Vector worn = GameMidlet.localPlayer.inventory;
		// The item worn in slot 50 is the hair; a woman's hair has an id from 103 to 105.
		int hair = Assets.findWorn(worn, 50).id;
		assertTrue("a woman's hair", hair >= 103 && hair <= 105);
		centre(); // "Xong"
		TablePlay.screen("the city map", CityMapScene.class);

		Account account = Game.server.account("demo");
		assertEquals(2, account.kind);
		assertEquals(worn.size(), account.items.size());
		for (int i = 0; i < worn.size(); i++) {
			assertTrue(account.items.contains(new Integer(((ItemRecord) worn.elementAt(i)).code)));
		}

		AccountPlay.logout();
		// With the character kept on the server, the second login goes to the city map with the
		// same hair.
		Game.login("demo", "demo");
		TablePlay.screen("the city map, with the character the server keeps", CityMapScene.class);
		assertEquals(hair, Assets.findWorn(GameMidlet.localPlayer.inventory, 50).id);
		AccountPlay.logout();
	}

	/**
	 * Tells whether any record store name starts with prefix; listRecordStores gives null when the
	 * device has none.
	 */
	private static boolean store(String prefix) {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void e_clearCacheEmptiesTheDownloadedCopiesAndKeepsTheAccount() throws Exception {
		// The catalogue was downloaded and cached by the logins of the test before.
		assertTrue("the catalogue is kept on the phone", store("cache"));
		AccountPlay.menu("Xóa bộ nhớ tạm");
		Game.waitForBubble("Bạn có chắc muốn xóa bộ nhớ tạm không?");
		TablePlay.choose("Có");
		Game.waitForBubble("Đã xóa bộ nhớ tạm");
		AccountPlay.ok();
		assertFalse(store("cache"));
		assertEquals("demo", MathUtil.loadString("avac"));
		assertTrue(store("numSupport"));
		// -1 here, then the next login downloads again and writes "cache-16".
		assertEquals(-1, Assets.downloadIndex);
		Game.login("demo", "demo");
		TablePlay.screen("the city map after a new download", CityMapScene.class);
		assertTrue(store("cache-16"));
		AccountPlay.logout();
	}

	@Test
	public void f_aCharacterMadeMeanwhileElsewhereIsRefused() throws Exception {
		Game.login("late", "late");
		TablePlay.screen("the character creator", CharacterCreator.class);
		// Gives late an item on the server after the creator opened, so the server refuses the
		// character and the creator stays on screen.
		Game.server.account("late").items.addElement(new Integer(140));
		centre();
		Game.waitForBubble("Tạo nhân vật không thành công.");
		AccountPlay.ok();
		assertEquals(CharacterCreator.getInstance(), GameCanvas.currentScreen);
		assertNotNull(GameMidlet.localPlayer.inventory);
	}
}
