/*
 * Runs the shop screen. loadItems filters the item table into a general list and three salon tabs
 * for one shop; openSalon then shows either the tabbed salon panel, when mapId % 5 is 2, or a
 * picker of item slots. In the salon, handleInput moves between tabs and items, update dresses a
 * preview avatar in the highlighted item, and paint draws it with name, level and price. offerItem
 * and confirmPurchase check the choice and open a currency dialog, and the server's answer arrives
 * in onBuyResult, which charges the player and equips the item. loadItems must run before
 * openSalon, since openSalon reads items and mapId.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ItemShop extends GameScreen {

	/**
	 * Shop id set by loadItems: items are kept when their kind equals it, and mapId % 5 == 2
	 * selects the salon panel.
	 */
	public int mapId = 0;

	/**
	 * Selected positions in the hair, eye and face tabs; each index wraps within its own list.
	 */
	private int hairIndex = 0;

	private int eyeIndex = 0;

	/**
	 * Salon tab: 0 is hair, 1 eyes, 2 face; switchTab keeps it in 0..2.
	 */
	private int tabIndex = 0;

	private int faceIndex = 0;

	/**
	 * General shop items (slots other than 50, 40 and 30), sorted by first price.
	 */
	public Vector items;

	private Vector hairItems;

	private Vector eyeItems;

	private Vector faceItems;

	private int savedCameraX;

	private int pageSize = 30;

	private int pageOffset;

	private int scrollOffset;

	private MenuItem closeItem;

	private MenuItem chooseItem;

	private boolean confirming;

	/**
	 * Copy of the player's outfit used for trying items on without touching the real inventory;
	 * built by openSalon.
	 */
	private PlayerAvatar previewPet;

	private static ItemShop instance;

	/**
	 * Area (ParkScreen's parkIndex) of the park the player was in when entering the shop.
	 */
	public int park;

	public final void onShow() {
		super.onShow();
	}

	/**
	 * Creates the single shop lazily; confirmPurchase compares the picker's parent against it to
	 * tell who opened the picker.
	 */
	public static ItemShop getInstance() {
		if (instance == null)
			instance = new ItemShop();
		return instance;
	}

	/**
	 * The close and choose soft keys are built once; openSalon installs them when the salon panel
	 * opens.
	 */
	public ItemShop() {
		this.closeItem = new MenuItem("Đóng", new SalonCloseAction(this));

		this.chooseItem = new MenuItem("Chọn", new SalonBuyAction(this));
	}

	/**
	 * Rebuilds every list from Assets.itemTable for the given shop and owner, then resets paging
	 * and selection; the owner's kind is matched against each item's gender.
	 */
	public final void loadItems(int shopMapId, PlayerAvatar owner) {
		this.mapId = shopMapId;
		this.frameTick = 0;
		this.items = new Vector();

		this.eyeItems = new Vector();
		this.hairItems = new Vector();
		this.faceItems = new Vector();

		int index = 0;
		WearableItem item;
		while (index < Assets.itemTable.length) {
			// Keeps wearable items that have at least one positive price, fit the owner's gender
			// or have gender 0, and whose kind equals the shop id.
			if ((Assets.itemTable[index] instanceof WearableItem)
					&& (item = (WearableItem) Assets.itemTable[index]) instanceof WearableItem
					&& item != null
					&& (item.prices[0] > 0 || item.prices[1] > 0)
					&& (owner.kind == item.gender || item.gender == 0) && shopMapId == item.kind) {

				// Type 50, 40 and 30 items fill the three salon tabs (hair, eyes, face).
				if (item.slot == 50) this.hairItems.addElement(item);
				else if (item.slot == 40) this.eyeItems.addElement(item);
				else if (item.slot == 30) this.faceItems.addElement(item);
				else if (item.groupId == -1)
					this.items.addElement(item);
			}

			++index;
		}

		// sortByPrice sorts in place and returns the same Vector.
		this.items = sortByPrice(this.items);

		this.eyeItems = sortByPrice(this.eyeItems);
		this.hairItems = sortByPrice(this.hairItems);
		this.faceItems = sortByPrice(this.faceItems);

		this.savedCameraX = Camera.viewX;
		this.confirming = false;
		this.pageOffset = 0;
		this.scrollOffset = 0;
		// Each salon starts on its first items: an index left from another salon's longer list
		// would point past this one's.
		this.hairIndex = 0;
		this.eyeIndex = 0;
		this.faceIndex = 0;
	}

	/**
	 * Exchange sort on prices[0], ascending: for each position i, any later item cheaper than the
	 * current holder is swapped in. Example: prices 30, 10, 20 become 10, 30, 20 after i = 0, then
	 * 10, 20, 30 after i = 1. Items priced only in the second currency have prices[0] of 0 and
	 * come first. Equal prices may change order.
	 */
	private static Vector sortByPrice(Vector list) {
		int size = list.size();

		for (int i = 0; i < size - 1; ++i) {
			WearableItem first = (WearableItem) list.elementAt(i);

			for (int j = i + 1; j < size; ++j) {
				WearableItem second = (WearableItem) list.elementAt(j);
				if (second.prices[0] < first.prices[0]) {
					list.setElementAt(second, i);
					list.setElementAt(first, j);
					// first must follow the swap so that later comparisons use the new holder of
					// position i.
					first = second;
				}
			}
		}

		return list;
	}

	/**
	 * Handles the server's purchase reply. An itemId of -1 means the purchase failed. Otherwise
	 * the price is taken from money for currency 1 or from gold for currency 2; any other currency
	 * value charges nothing.
	 */
	public final void onBuyResult(short itemId, int price, byte currencyType) {

		MathUtil.log(new StringBuffer().append("on buy item: ").append(
				itemId).toString());

		if (itemId == -1) {
			main.GameCanvas.showMessage("Giao dịch không thành công.");
			return;
		}

		if (currencyType == 1) {
			GameMidlet.localPlayer.spendMoney(price);
		} else if (currencyType == 2) {
			GameMidlet.localPlayer.spendGold(price);
		}

		WearableItem item;
		// An unknown id is charged but changes no outfit.
		if ((item = Assets.findItem(itemId)) != null) {
			ItemRecord record;
			// An existing record for the slot is reused by changing its code, so the slot keeps a
			// single record; otherwise a new record is added.
			if ((record = Assets.findByType(item.slot, GameMidlet.localPlayer.inventory)) != null)
				record.code = itemId;
			else {
				GameMidlet.localPlayer.addItem(new ItemRecord(itemId));
				GameMidlet.localPlayer.refresh();
			}

			GameMidlet.localPlayer.setState(11);
			GameMidlet.localPlayer.refresh();
			// The salon preview gets the same change, so it matches what was bought.
			if (this.previewPet != null) {
				ItemRecord previewRecord;
				if ((previewRecord = Assets.findByType(item.slot, this.previewPet.inventory)) != null) {
					previewRecord.code = itemId;
				} else {
					this.previewPet.addItem(new ItemRecord(itemId));
					this.previewPet.refresh();
				}
			}
		}

		GameMidlet.chestItems = null;
		// The open list's tooltip shows the money: it is built again with the new balance.
		ItemSelectScreen.needsRedraw = true;
	}

	public static void sendOpenRequest() {
		MessageSender.getInstance().requestScreen(9);
	}

	/**
	 * Runs every frame. It advances the map and, while the salon panel is open, writes the
	 * highlighted item into the preview avatar's matching slot, so the preview follows the
	 * selection without any purchase.
	 */
	public final void update() {

		GameCanvas.gameMap.update();

		if (this.panelOpen) {
			WearableItem selected = null;

			if (this.tabIndex == 0) {

				// The size checks leave selected null for an empty tab.
				if (this.hairIndex < this.hairItems.size())
					selected = (WearableItem) this.hairItems.elementAt(this.hairIndex);
			} else if (this.tabIndex == 1) {
				if (this.eyeIndex < this.eyeItems.size())
					selected = (WearableItem) this.eyeItems.elementAt(this.eyeIndex);
			} else {
				if (this.faceIndex < this.faceItems.size())
					selected = (WearableItem) this.faceItems.elementAt(this.faceIndex);
			}

			if (selected != null) {
				ItemRecord record;
				if ((record = Assets.findByType(selected.slot, this.previewPet.inventory)) != null)
					record.code = selected.id;
				else
					this.previewPet.addItem(new ItemRecord(selected.id));
			}
		}
	}

	/**
	 * Steps the current tab's index with wraparound: with 5 items, 4 + 1 becomes 0 and 0 - 1
	 * becomes 4.
	 */
	private void moveSelection(int step) {

		if (tabIndex == 0)
		{
				this.hairIndex += step;

				if (this.hairIndex < 0)
					this.hairIndex = this.hairItems.size() - 1;

				if (this.hairIndex > this.hairItems.size() - 1)
					this.hairIndex = 0;
		}
		else if (tabIndex == 1)
		{
				this.eyeIndex += step;

				if (this.eyeIndex < 0)
					this.eyeIndex = this.eyeItems.size() - 1;

				if (this.eyeIndex > this.eyeItems.size() - 1)
					this.eyeIndex = 0;
		}
		else
		{
					this.faceIndex += step;

					if (this.faceIndex < 0)
						this.faceIndex = this.faceItems.size() - 1;

					if (this.faceIndex > this.faceItems.size() - 1)
						this.faceIndex = 0;
		}
	}

	/**
	 * Cycles through 0, 1, 2: stepping back from 0 gives 2, and stepping forward from 2 gives 0.
	 */
	private void switchTab(int step) {
		this.tabIndex += step;
		if (this.tabIndex < 0)
			this.tabIndex = 2;

		if (this.tabIndex > 2)
			this.tabIndex = 0;
	}

	/**
	 * Only one key is handled per frame because of the else-if chain, and each handled key is
	 * cleared so a held key does not repeat. Keys 2 and 8 change tab, and keys 4 and 6 change
	 * item. Outside the panel, input moves the player instead.
	 */
	public final void handleInput() {

		if (this.panelOpen) {

			if (GameCanvas.keys[2]) {
				GameCanvas.keys[2] = false;
				this.switchTab(-1);
			} else if (GameCanvas.keys[4]) {
				GameCanvas.keys[4] = false;
				this.moveSelection(-1);
			} else if (GameCanvas.keys[6]) {
				GameCanvas.keys[6] = false;
				this.moveSelection(1);
			} else if (GameCanvas.keys[8]) {
				this.switchTab(1);
				GameCanvas.keys[8] = false;
			}

			// Taps inside the 120 by 140 panel. A tap in the 20-pixel band of the current tab row
			// steps items or buys; taps above or below that band change tab.
			if (GameCanvas.pointerPressed
					&& GameCanvas.isPointerInside(GameCanvas.centerX - 60, GameCanvas.centerY - 70, 120,
							140)) {

				if (GameCanvas.isPointerInside(GameCanvas.centerX - 60, GameCanvas.centerY - 40
						+ this.tabIndex * 5 - 5, 120, 20)) {

					int offset;
					// Offset from screen center. Beyond 20 pixels on either side it steps the
					// item, and near the middle it runs the center command. Example: with centerX
					// 120, a tap at 95 gives -25, which selects the previous item.
					if ((offset = GameCanvas.pointerX - GameCanvas.centerX) < -20) {
						this.moveSelection(-1);
					} else if (offset > 20) {
						this.moveSelection(1);
					} else {
						if (this.centerCommand != null)
							this.centerCommand.action.run();
					}
				} else if (GameCanvas.pointerY < GameCanvas.centerY - 40 + this.tabIndex * 5 - 5) {
					this.switchTab(-1);
				} else {
					this.switchTab(1);
				}
			}

		} else {
			GameMidlet.localPlayer.handleMovement();
		}

		super.handleInput();
	}

	/**
	 * Called with a list index. If a picker entry is chosen (pickerIndex not -1) and the picker
	 * belongs to this shop, the picked item is offered here. Otherwise the item goes to the park's
	 * buy options and the picker is closed through its right command. With no pick, a picker opens
	 * over the item's related items followed by the item itself, previewed on previewPet.
	 */
	protected final void confirmPurchase(int index) {

		if (ItemSelectScreen.pickerIndex != -1) {

			WearableItem item = (WearableItem) ItemSelectScreen.slotList
					.elementAt(ItemSelectScreen.pickerIndex);

			if (ItemSelectScreen.parentScreen == getInstance())
				offerItem(item.id);
			else {
				GameCanvas.closeDialog();
				ParkScreen.getInstance().showBuyOptions(item.id);
				ItemSelectScreen.getInstance().rightCommand.action.run();
			}

		} else {

			WearableItem item = (WearableItem) this.items.elementAt(index);
			Vector related = Assets.relatedItems(item.id);
			related.addElement(item);

			ItemSelectScreen.setItems(related, this.previewPet);
		}
	}

	/**
	 * An itemId of -1 means the item selected in the current salon tab; any other id is looked up
	 * in Assets. The purchase dialog is refused when the player already wears that exact item in
	 * its slot or is below its required level.
	 */
	public final void offerItem(int itemId) {
		WearableItem item = null;

		// An empty salon tab has no item to offer.
		if (itemId == -1 && (this.tabIndex == 0 ? this.hairItems : this.tabIndex == 1 ? this.eyeItems
				: this.faceItems).isEmpty())
			return;

		if (itemId == -1) {

			if (this.tabIndex == 0) {
				item = (WearableItem) this.hairItems.elementAt(this.hairIndex);
			} else if (this.tabIndex == 1) {
				item = (WearableItem) this.eyeItems.elementAt(this.eyeIndex);
			} else {
				item = (WearableItem) this.faceItems.elementAt(this.faceIndex);
			}
		} else {
			item = Assets.findItem(itemId);
		}

		ItemRecord record;
		if ((record = Assets.findByType(item.slot, GameMidlet.localPlayer.inventory)) != null
				&& item.id == record.code) {

			main.GameCanvas.showMessage("Bạn đang sữ dụng loại này.");
			return;
		}

		if (GameMidlet.localStats.level < item.requiredLevel) {
			main.GameCanvas.showMessage("Bạn chưa đủ cấp độ.");
			return;
		}

		showPurchaseMenu(item);
	}

	/**
	 * True while the tabbed salon panel is shown; handleInput, update and paint all switch on it.
	 */
	boolean panelOpen = false;

	/**
	 * With both prices above 0, the player picks coin or gold; with one positive price, a single
	 * yes option uses that currency. Cancel is always added last, so an item with no price gets
	 * only cancel.
	 */
	public static void showPurchaseMenu(ItemSprite item) {
		BuyFirstTierAction coinAction = new BuyFirstTierAction(item);
		BuySecondTierAction goldAction = new BuySecondTierAction(item);
		String question = null;
		Vector options = new Vector();
		if (item.prices[0] > 0 && item.prices[1] > 0) {
			options.addElement(new MenuItem("xu", coinAction));
			options.addElement(new MenuItem("lượng", goldAction));
			question = "Bạn muốn mua vật này bằng gì?";
		} else {
			question = "Bạn có muốn mua không?";
			if (item.prices[0] > 0)
				options.addElement(new MenuItem("Có", coinAction));

			if (item.prices[1] > 0)
				options.addElement(new MenuItem("Có", goldAction));
		}

		options.addElement(GameCanvas.cancelButton);
		GameCanvas.showDialog(question, options);
	}

	/**
	 * Copies each item code from source's inventory into fresh records on a new preview avatar, so
	 * trying items on never alters source. When mapId % 5 is 2, the tabbed salon opens with the
	 * choose and close keys. Other shops show a picker with one buy slot per item, whose action
	 * passes that slot's index.
	 */
	public final void openSalon(PlayerAvatar source) {
		this.previewPet = new PlayerAvatar();
		this.previewPet.inventory = new Vector();

		for (int index = 0; index < source.inventory.size(); ++index) {
			ItemRecord record;
			(record = new ItemRecord()).code = ((ItemRecord) source.inventory.elementAt(index)).code;
			this.previewPet.addItem(record);
		}

		if (mapId % 5 == 2) {
			this.panelOpen = true;
			this.leftCommand = null;
			this.centerCommand = this.chooseItem;
			this.rightCommand = this.closeItem;

			TabbedFramePanel.getInstance().open("Thẩm mỹ viện", 120, 140, 1);
			return;
		}

		Vector slots = new Vector();

		for (int index = 0; index < this.items.size(); ++index) {
			final int k = index;
			slots.addElement(new ItemSlot(this, "Mua", new SelectIndexAction(this, k), k));
		}

		ItemSelectScreen.getInstance().onShow();
		ItemSelectScreen.getInstance().setup(new String[] { "Đồ" },
				new Vector[] { slots }, null);
	}

	/**
	 * Counts paint frames 0..7 for the arrow bounce.
	 */
	private int frameTick = 0;

	String hintText = "";

	/**
	 * Tooltip title of the item slot last selected in the shop list (ItemSlot).
	 */
	String infoText = "";

	public final void paint(Graphics g) {

		GameCanvas.gameMap.paintMap(g);
		GameCanvas.gameMap.paintSprites(g);
		GameCanvas.gameMap.paintTransition(g);

		if (panelOpen) {

			TabbedFramePanel.getInstance().paint(g);

			previewPet.draw(g, GameCanvas.centerX - 5, GameCanvas.centerY - 6, false);

			// frameTick / 4 is 0 for ticks 0-3 and 1 for ticks 4-7, so both side arrows step 1
			// pixel inward and back every 4 frames.
			if (this.frameTick >= 8)
				this.frameTick = 0;
			TabbedFramePanel.arrowUpSprite.drawFrame(0, GameCanvas.centerX - 29 + this.frameTick / 4, GameCanvas.centerY - 40 + tabIndex * 5, 4, g);
			TabbedFramePanel.arrowUpSprite.drawFrame(0, GameCanvas.centerX + 15 - this.frameTick / 4, GameCanvas.centerY - 40 + tabIndex * 5, 7, g);

			this.frameTick++;
			WearableItem selected = null;
			// hintText is rebuilt each frame from the tab label and, when the tab has an item,
			// that item's name.
			hintText = "";
			if (this.tabIndex == 0)
			{
				if (hairIndex < hairItems.size())
					selected = (WearableItem) hairItems
							.elementAt(hairIndex);
				hintText = "Tóc ";
			} else
				if (this.tabIndex == 1)
				{
					if (eyeIndex < eyeItems.size())
						selected = (WearableItem) eyeItems
								.elementAt(eyeIndex);
					hintText = "Mắt ";
				} else
				{
					if (faceIndex < faceItems.size())
						selected = (WearableItem) faceItems
								.elementAt(faceIndex);
					hintText = "mặt  ";
				}

			// For an empty tab, only the panel, preview and arrows are drawn.
			if (selected != null) {

				hintText += selected.name;
				Fonts.smallFont.drawString(g, new StringBuffer().append("Cấp độ sử dụng: ").append(selected.requiredLevel).toString(), GameCanvas.centerX, GameCanvas.centerY + 14, 2);
				Fonts.smallFont.drawString(g, hintText, GameCanvas.centerX, GameCanvas.centerY - 2, 2);
				Fonts.smallFont.drawString(g, new StringBuffer().append("Giá: ").append(GameCanvas.formatAmounts(selected.prices[0], selected.prices[1])).toString(), GameCanvas.centerX, GameCanvas.centerY + 29, 2);
				Fonts.smallFont.drawString(g, new StringBuffer().append("Tiền: ").append(GameMidlet.localPlayer.getMoney()).toString(), GameCanvas.centerX, GameCanvas.centerY + 44, 2);
			}
		}

		super.paint(g);
	}
}
