/*
 * Shows a tabbed grid of menu items, five cells wide, on top of whatever screen was current when
 * it opened, and slides it in from below. setup takes one item Vector per tab, and updateLayout
 * sizes the grid and camera for the active tab. Keys, taps and the camera's setIndex move
 * slotIndex, and updateSelected turns the chosen cell into the center command. Input runs in one
 * of three modes: a 0–99 quantity dialog, a picker that cycles an avatar's wearable item, or grid
 * navigation. Most state is static, so it is shared by every instance and by callers of the static
 * helpers.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ItemSelectScreen extends GameScreen
{
	/**
	 * Created on the first getInstance call; the constructor is public, so other instances can
	 * exist but share the static state.
	 */
	public static ItemSelectScreen instance;
	/**
	 * Set to 5 when the active tab has a list and to 1 when it is null; the row and column
	 * arithmetic in handleInput divides by it.
	 */
	private static int columns = 5;
	/**
	 * The total number of grid rows for the active tab, rounded up and never below visibleRows;
	 * updateLayout sets it.
	 */
	private static int rowCount;
	/**
	 * Either 5 or 2, chosen by updateLayout; paint's clip height and the choice between tooltip
	 * styles depend on it.
	 */
	private static int visibleRows = 5;

	public static ItemSelectScreen getInstance()
	{
		if (instance == null)
		{

			instance = new ItemSelectScreen();
		}

		return instance;
	}

	
	/**
	 * Remembers the screen underneath, because update and paint call it first. The panel then
	 * starts 50 px below the bottom edge, so with a 320 px screen scrollOffset begins at 370 and
	 * update slides it up to 0.
	 */
	public void onShow()
	{
		parentScreen = GameCanvas.currentScreen;
		
		
		scrollOffset  = GameCanvas.screenHeight+50;
		lastChangeSec = (int) (System.currentTimeMillis() / 1000);
		needsRedraw   = true;

		super.onShow();
	}

	/**
	 * With 24 px cells the panel is 131 px wide (24*5+11) and 154 px tall (24*6+10). The sizes
	 * must be set before centerPanel, which reads them.
	 */
	public ItemSelectScreen()
	{
		cellSize    = 24;
		panelWidth  = cellSize * 5 + 11;
		panelHeight = cellSize * 6 + 10;
		centerPanel();
		rightCommand  = new MenuItem("\u0110\u00F3ng", new ItemSelectBackAction(this));
		centerCommand = new MenuItem("Ch\u1ECDn", new ItemSelectChooseAction(this));
	}

	/**
	 * Static and dependent on panelWidth and panelHeight, so it is only meaningful after the
	 * constructor has set them.
	 */
	public static void centerPanel()
	{
		originX = GameCanvas.centerX - panelWidth / 2;
		originY = GameCanvas.centerY - panelHeight / 2;
	}

	public static int getQuantity()
	{
		return quantity;
	}

	public static void openQuantity()
	{
		// Switches handleInput and paint into quantity-dialog mode. quantity is not reset, so the
		// last value carries over.
		quantityOpen = true;
	}

	public static boolean isQuantityOpen()
	{
		return quantityOpen;
	}

	/**
	 * Stores the label with its textFont pixel width; paint scrolls labels wider than their box
	 * using Oscillator.step.
	 */
	public static void addTooltip(String label)
	{
		tooltips.addElement(new Oscillator(label, Fonts.textFont.stringWidth(label)));
	}

	/**
	 * Setting pickerIndex from -1 to 0 puts handleInput and paint into picker mode. slots must
	 * hold at least one WearableItem and owner must be non-null, because syncSelected reads
	 * element 0 and the owner's inventory at once.
	 */
	public static void setItems(Vector slots, PlayerAvatar owner)
	{
      
		pickerIndex = 0;
		slotList = slots;
		ItemSelectScreen.owner = owner;
		syncSelected();


	}

	// Copies the selected slot's item code into the owner's matching inventory record, creating one if missing
	private static void syncSelected()
	{
		WearableItem frame = (WearableItem) slotList.elementAt(pickerIndex);
		// Looks up the inventory record for the frame's slot; when none exists, a new record is
		// appended and the owner is refreshed.
		ItemRecord item = Assets.find(frame.slot, owner.inventory);

		if (null != item)
		{
			item.code = frame.id;
		}
		else
		{
			ItemRecord newItem;
			newItem = new ItemRecord();
			newItem.code = frame.id;
			owner.inventory.addElement(newItem);
			owner.refresh();
		}

	}

	/**
	 * Each call returns to the first tab, gives extraLists a fresh all-null array of the same
	 * length as itemGroups, and closes the quantity dialog. labels needs an entry for every group.
	 * pickerIndex is left untouched.
	 */
	public void setup(String[] labels, Vector[] itemGroups, Vector activeItems)
	{

		listIndex = 0;
		this.itemLists = itemGroups;
		this.extraLists = new Vector[itemGroups.length];
		this.defaultItems = activeItems;
		listLabels = labels;
		listCount = this.itemLists.length;
		quantityOpen = false;

		updateLayout();
		TabbedFramePanel.getInstance().open(listLabels[listIndex], panelWidth, panelHeight, listCount);
	}

	/**
	 * Example: with 12 items, 12/5 gives 2 full rows, which is under 3, so visibleRows is 2; the
	 * remainder raises rowCount to 3. With 17 items there are 3 full rows, so visibleRows is 5
	 * (unless fixedLayout is set), and rowCount rises to 4 and is then padded to 5. visibleRows is
	 * chosen before rounding up, so 11–14 items get 2 visible rows.
	 */
	public void updateLayout()
	{

		slotIndex = 0;

		if (this.itemLists[listIndex] != null)
		{
			rowCount = this.itemLists[listIndex].size() / 5;

			if (rowCount >= 3 && !fixedLayout)
			{
				visibleRows = 5;
			}
			else
			{
				visibleRows = 2;
			}

			if (this.itemLists[listIndex].size() % 5 != 0)
			{
				rowCount++;
			}

			if (rowCount < visibleRows)
			{
				rowCount = visibleRows;
			}
		}

		// A null list hands the camera a single entry instead of a size.
		int totalLength = 1;

		if (this.itemLists[listIndex] == null)
		{
			columns = 1;
		}
		else
		{
			totalLength = this.itemLists[listIndex].size();
			columns = 5;
		}

		// The 5, 22 offset from the panel origin matches the translate in paint and the hit test
		// in handleInput. The viewport is half a cell taller than the visible rows.
		GameCanvas.camera.setup(originX + 5, originY + 12 + 10, cellSize, cellSize, cellSize * 5, cellSize * rowCount, cellSize * 5, visibleRows * cellSize + cellSize / 2, totalLength);
		updateSelected();

		TabbedFramePanel.getInstance().setSelected(listLabels[listIndex], listIndex);
	}

	public void update()
	{
		// The screen underneath keeps updating while this one is open.
		parentScreen.update();

		if (scrollOffset != 0)
		{
			// Moves the offset halfway to 0 each frame: 370, 185, 92, 46, 23, 11, 5, 2, 1, 0. A
			// negative offset stops at -1, because -1 + (1>>1) stays -1, which is why the next
			// check snaps it to 0.
			scrollOffset += -scrollOffset >> 1;
		}

		if (scrollOffset == -1)
		{
			scrollOffset = 0;
		}

		if (this.itemLists[listIndex] != null)
		{
			// select() is called on every item of the active tab on every frame.
			int count = this.itemLists[listIndex].size();

			for (int i = 0; i < count; i++)
			{
				((MenuItem) this.itemLists[listIndex].elementAt(i)).select();
			}
		}

		// Extra lists run parallel to the item lists, so the left command is the extra entry at
		// the same index as the selected cell, or null.
		if ((this.extraLists[listIndex] != null) && (slotIndex < this.extraLists[listIndex].size()))
		{
			leftCommand = (MenuItem) this.extraLists[listIndex].elementAt(slotIndex);
		}
		else
		{
			leftCommand = null;
		}
	}

	/**
	 * listId must be below the number of groups given to setup. setup replaces the whole array, so
	 * calls made before it are lost.
	 */
	public void setExtraList(Vector vector, int listId)
	{
		this.extraLists[listId] = vector;
	}

	public void handleInput()
	{
		int width;
		// Three modes: quantity dialog, slot picker (pickerIndex != -1), or grid navigation.
		if (quantityOpen)
		{
			if (GameCanvas.keys[4])
			{
				// Each handled key is cleared, so holding it acts once rather than on every frame.
				GameCanvas.keys[4] = false;
				changeQuantity(-1);
			}
			else if (GameCanvas.keys[6])
			{
				GameCanvas.keys[6] = false;
				changeQuantity(1);
			}

			if (GameCanvas.pointerDown)
			{
				// Rebuilds the dialog's screen position from the grid origin so a tap can be
				// matched against what paint draws.
				int column = slotIndex % columns;
				int row    = slotIndex / columns;
				int cellLeft = column * cellSize + originX + 5;
				int cellTop = row * cellSize + originY + 12 + 10;
				int dialogWidth  = 86;  
				int dialogHeight = 50;  
				int dialogLeft   = cellLeft + cellSize / 2 - dialogWidth / 2;
				// paint draws the text below the grid, and the dialog with it, half a cell lower
				int dialogTop    = cellTop + cellSize + cellSize / 2;

				if (GameCanvas.isPointerInside(dialogLeft, dialogTop, dialogWidth, dialogHeight))
				{
					// Measured from 5 px right of the cell center. A tap 20 px to the right lowers
					// the quantity by 1, one 20 px to the left raises it, and one within ±15 px
					// runs the center command.
					int relativeX = GameCanvas.pointerX - (cellLeft + cellSize / 2 + 5);
					
					if (relativeX > 15)
					{
						changeQuantity(-1);
					}
					else if (relativeX < -15)
					{
						changeQuantity(1);
					}
					else if (this.centerCommand != null)
					{
						this.centerCommand.action.run();
					}
				}
			}
		}
		else if (pickerIndex != -1)
		{
			if (GameCanvas.keys[4])
			{
				GameCanvas.keys[4] = false;
				scrollSelection(-1);
			}
			else if (GameCanvas.keys[6])
			{
				GameCanvas.keys[6] = false;
				scrollSelection(1);
			}

			if (GameCanvas.pointerDown)
			{
				// The 60 px square centered on the screen matches the frame paint draws for the
				// picker; the same ±15 px zones step or confirm.
				width = 60;

				if (GameCanvas.isPointerInside(GameCanvas.centerX - width / 2, GameCanvas.centerY - width / 2, width, width))
				{
					int relativeX = GameCanvas.pointerX - GameCanvas.centerX;

					if (relativeX > 15)
					{
						scrollSelection(-1);
					}
					else if (relativeX < -15)
					{
						scrollSelection(1);
					}
					else if (this.centerCommand != null)
					{
						this.centerCommand.action.run();
					}
				}
			}
		}
		else
		{
			if (GameCanvas.keys[2])
			{
				// Up moves one row only when not already on the top row. The camera gets the index
				// even when it did not change.
				if ((this.itemLists[listIndex] != null) && (this.itemLists[listIndex].size() > 0) && (slotIndex / columns > 0))
				{
					slotIndex -= columns;
				}

				GameCanvas.camera.setIndex(slotIndex);
				updateSelected();
				GameCanvas.keys[2] = false;
			}
			else if (GameCanvas.keys[4])
			{
				// In the leftmost column, or when the tab has no grid (columns 1), left switches
				// to the previous tab instead.
				if ((slotIndex % columns != 0) && (columns != 1))
				{
					slotIndex--;
				}
				else
				{
					changeItemList(-1);
				}

				updateSelected();
				GameCanvas.keys[4] = false;
			}
			else if (GameCanvas.keys[6])
			{
				// Column 4 is the right edge of the five-wide grid, so right there moves to the
				// next tab.
				if ((slotIndex % columns != 4) && (columns != 1))
				{
					slotIndex++;
				}
				else
				{
					changeItemList(1);
				}

				updateSelected();
				GameCanvas.keys[6] = false;
			}
			else if (GameCanvas.keys[8])
			{
				// Down is allowed into padded empty rows below rowCount. On an empty cell,
				// updateSelected falls back to the tab's default item.
				if ((columns == 5) && ((slotIndex / 5) + 1 < rowCount))
				{
					slotIndex += columns;
				}

				GameCanvas.camera.setIndex(slotIndex);
				updateSelected();
				GameCanvas.keys[8] = false;
			}

			// Tapping left or right of the current tab title switches lists
			if (GameCanvas.pointerDown && GameCanvas.isPointerInside(0, originY, GameCanvas.screenWidth, 22))
			{
				width = Fonts.textFont.stringWidth(listLabels[listIndex]) + 10;
				// Places the current title at originX+5 plus 10 px per tab index. A tap more than
				// half a title width beyond its center on either side switches tab.
				int pointerOffset = GameCanvas.pointerX - (originX + 5 + listIndex * 10 + width / 2);

				if (pointerOffset < -width / 2)
				{
					changeItemList(-1);
				}
				else if (pointerOffset > width / 2)
				{
					changeItemList(1);
				}
			}
		}

		super.handleInput();
	}

	/**
	 * Wraps in both directions: with 3 slots, +1 from index 2 gives 0 and -1 from 0 gives 2. The
	 * new choice is then written into the owner's inventory.
	 */
	private static void scrollSelection(int offset)
	{
		pickerIndex += offset;

		if (pickerIndex >= slotList.size())
		{
			pickerIndex = 0;
		}

		if (pickerIndex < 0)
		{
			pickerIndex = slotList.size() - 1;
		}

		syncSelected();
	}

	/**
	 * Wraps within 0–99: 0 minus 1 gives 99 and 99 plus 1 gives 0. updateSelected flags a redraw.
	 */
	private void changeQuantity(int delta)
	{
		quantity += delta;

		if (quantity < 0)
		{
			quantity = 99;
		}

		if (quantity > 99)
		{
			quantity = 0;
		}

		updateSelected();
	}

	/**
	 * Works only in grid mode. Selecting the slot that is already selected runs its command first,
	 * so a second tap confirms.
	 */
	public void setIndex(int slot)
	{
		if (!quantityOpen && pickerIndex == -1)
		{
			if ((slotIndex == slot) && (this.centerCommand != null))
			{
				this.centerCommand.action.run();
			}

			slotIndex = slot;
			updateSelected();
		}
	}

	/**
	 * Wrapping checks equality with listCount, so it assumes steps of ±1.
	 */
	private void changeItemList(int offset)
	{
		listIndex += offset;

		if (listIndex == listCount)
		{
			listIndex = 0;
		}

		if (listIndex < 0)
		{
			listIndex = listCount - 1;
		}

		updateLayout();
	}

	/**
	 * Uses the cell's item when one exists; otherwise it uses the tab's default item. If that
	 * default entry is null, centerCommand keeps its previous value. Resetting lastChangeSec
	 * restarts paint's one-second tooltip delay.
	 */
	private void updateSelected()
	{
		MenuItem nextCommand;

		if ((this.itemLists[listIndex] != null) && (slotIndex < this.itemLists[listIndex].size()))
		{
			centerCommand = (MenuItem) this.itemLists[listIndex].elementAt(slotIndex);
		}
		else if ((this.defaultItems != null) && (listIndex < this.defaultItems.size()))
		{
			nextCommand = (MenuItem) this.defaultItems.elementAt(listIndex);

			if (null != nextCommand)
			{
				centerCommand = nextCommand;
			}
		}
		else
		{
			centerCommand = null;
		}

		needsRedraw = true;
		lastChangeSec = (int) (System.currentTimeMillis() / 1000);
	}

	public void removeSelected()
	{
		// The current list must be non-null and slotIndex in range. The extra list loses the same
		// index so the two stay aligned; slotIndex is not moved, so removing the last item leaves
		// it past the end.
		this.itemLists[listIndex].removeElementAt(slotIndex);

		if ((this.extraLists != null) && (this.extraLists[listIndex] != null))
		{
			this.extraLists[listIndex].removeElementAt(slotIndex);
		}

		needsRedraw = true;
		updateSelected();
	}

	public void paint(Graphics g)
	{
		try
		{
			// The screen underneath is painted first, and this panel is drawn over it.
			this.parentScreen.paint(g);
			// Clears the translation left by the screen underneath, so the slide offset and panel
			// origin are applied from screen (0,0).
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			g.translate(0, scrollOffset);

			TabbedFramePanel.getInstance().paint(g);

			g.translate(originX + 5, originY + 12 + 10);

			if (this.itemLists[listIndex] != null)
			{
				// The clip is half a cell taller than the visible rows, matching the camera
				// viewport from updateLayout.
				g.setClip(0, 0, columns * cellSize, visibleRows * cellSize + cellSize / 2);
				// ScrollController.scrollY is used as the vertical scroll of the grid.
				g.translate(0, -ScrollController.scrollY);

				// A swatch is drawn for every cell of rowCount rows, including empty padding
				// cells.
				for (int i = 0; i < rowCount * 5; i++)
				{
					TabbedFramePanel.drawSwatch(g, cellSize * (i % 5), cellSize * (i / 5), cellSize);
				}

				g.setColor(0x22FF77);
				// The highlight is inset 3 px and is 19 px square with 24 px cells.
				g.fillRect(3 + slotIndex % columns * cellSize, (slotIndex / columns) * cellSize + 3, cellSize - 5, cellSize - 5);

				// Example: with scrollY 50 and 24 px cells, drawing starts at row 2 (index 10) and
				// covers 6 rows with 5 visible rows, so indices 10–39, capped at count.
				int count = this.itemLists[listIndex].size();

				// Only draw the rows currently scrolled into view
				for (int i = (ScrollController.scrollY / cellSize) * 5; (i < (ScrollController.scrollY / cellSize) * 5 + (visibleRows + 1) * 5) && (i < count); i++)
				{
					((MenuItem) this.itemLists[listIndex].elementAt(i)).draw(g, cellSize * (i % 5), cellSize * (i / 5));
				}

				// Cancels the scroll and steps down half a cell; the clip below spans the panel
				// for the tooltip text.
				g.translate(0, ScrollController.scrollY + cellSize / 2);
				g.setClip(0, 0, panelWidth - 9, panelHeight);

				// The two-row layout lists tooltips as fixed lines starting 52 px down, instead of
				// as a floating box.
				if (visibleRows == 2)
				{
					if ((tooltips != null) && (slotIndex < this.itemLists[listIndex].size()))
					{
						for (int i = 0; i < tooltips.size(); i++)
						{
							Oscillator tt = (Oscillator) tooltips.elementAt(i);

							if (tt.width > panelWidth + 5)
							{
								tt.step(panelWidth + 5);
							}

							Fonts.listFont.draw(g, tt.label, 2 + tt.value, 52 + i * 15, 0);
						}
					}
				}
				else if (((System.currentTimeMillis() / 1000) - lastChangeSec >= 1) && !quantityOpen && (pickerIndex == -1) && (tooltips != null) && (slotIndex < this.itemLists[listIndex].size()))
				{
					// Floating tooltip under the selected cell, kept on screen
					int tooltipX = slotIndex % columns * cellSize - tooltipWidth / 2 + cellSize / 2;
					// The box opens one second after the last selection change, and only in grid
					// mode, just under the selected cell.
					int tooltipY = (slotIndex / columns + 1) * cellSize - ScrollController.scrollY + 5;
					int tooltipHeight = tooltips.size() * 15 + 10;

					// Flips the box above the cell when it would pass the bottom edge, then clamps
					// it to the top, right and left edges.
					if ((tooltipY + tooltipHeight + (originY + 12) > GameCanvas.screenHeight))
					{
						tooltipY -= tooltipHeight + cellSize + 10;
					}

					if ((tooltipY + originY < 0))
					{
						tooltipY = -originY;
					}

					if ((tooltipX + originX + 5 + tooltipWidth) > GameCanvas.screenWidth)
					{
						tooltipX = GameCanvas.screenWidth - (originX + 5 + tooltipWidth);
					}
					else if ((tooltipX + originX) < 0)
					{
						tooltipX = -originX;
					}

					// Clipping to the box keeps scrolling labels inside it.
					g.setClip(tooltipX, tooltipY, tooltipWidth, tooltipHeight);
					TabbedFramePanel.drawPanel(g, tooltipX, tooltipY, tooltipWidth, tooltipHeight, TabbedFramePanel.palette[2], TabbedFramePanel.palette[3], 1);

					for (int i = 0; i < tooltips.size(); i++)
					{
						Oscillator tt = (Oscillator) tooltips.elementAt(i);

						if (tt.width > tooltipWidth + 5)
						{
							tt.step(tooltipWidth);
						}

						Fonts.listFont.draw(g, tt.label, tooltipX + 3 + tt.value, tooltipY + 5 + i * 15, 0);
					}
				}

				// Picker mode draws over everything in screen coordinates: a 60×100 frame, the
				// owner's avatar showing the chosen item, and arrows only when there is more than
				// one choice.
				if (pickerIndex != -1)
				{
					if (null != owner)
					{
						g.translate(-g.getTranslateX(), -g.getTranslateY());
						g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
						TabbedFramePanel.drawFrame(g, GameCanvas.centerX - 30, GameCanvas.centerY - 50, 60 , 100);
						owner.draw(g, GameCanvas.centerX, GameCanvas.centerY + 15, false);
						if (slotList.size() > 1)
						{
							TabbedFramePanel.drawAnimatedArrows(g, 1, GameCanvas.centerX - 20, GameCanvas.centerY, 37);
						}
					}

				}

				// Example: in column 0 with originX 10, dialogLeft is 0+12-43 = -31, which is off
				// screen by 16 px. cellLeft becomes -12+43-15 = 16, so the dialog starts at screen
				// x 0.
				if (quantityOpen)
				{
					int column = slotIndex % columns;
					int row = slotIndex / columns;

					int cellLeft = column * cellSize;
					int cellTop = (row + 1) * cellSize;

					int dialogWidth = 86;
					int dialogHeight = 50;

					int dialogLeft = cellLeft + cellSize / 2 - dialogWidth / 2;

					if (dialogLeft + originX + 5 < 0)
					{
						cellLeft = -cellSize / 2 + dialogWidth / 2 - originX - 5;
					}
					else if (dialogLeft + originX + 5 + dialogWidth > GameCanvas.screenWidth)
					{
						cellLeft = GameCanvas.screenWidth - dialogWidth - cellSize / 2 + dialogWidth / 2 - originX - 5;
					}

					g.setClip(cellLeft + cellSize / 2 - dialogWidth / 2, cellTop, dialogWidth, dialogHeight);
					TabbedFramePanel.drawFrame(g, cellLeft + cellSize / 2 - dialogWidth / 2, cellTop, dialogWidth, dialogHeight);
					Fonts.textFont.draw(g, "S\u1ED1 l\u01B0\u1EE3ng: ", cellLeft + cellSize / 2, cellTop + 4, 2);
					Fonts.valueFont.draw(g, String.valueOf(quantity), cellLeft + cellSize / 2 + 5, cellTop + 17, 2);

					TabbedFramePanel.drawAnimatedArrows(g, 1, cellLeft + cellSize / 2 - 7, cellTop + 22, 22);

					// Tab 1 prices by the tool catalogue entry slotIndex+101 and the other tabs by
					// crops[slotIndex]. Both multiply the unit price by quantity, so 5 × 12 shows
					// 60.
					if (listIndex == 1)
					{
						FarmScreen.productIcon.drawFrame(slotIndex, cellLeft - 10, cellTop + 25, 0, 3, g);

						ShopItemData shopItem = FarmCatalogue.getToolItem(slotIndex + 101);
						Fonts.textFont.draw(g, "Gi\u00E1: " + shopItem.prices[0] * quantity + "xu", cellLeft + cellSize / 2 + 5, cellTop + 32, 2);
					}
					else
					{
						FarmCatalogue.crops[slotIndex].drawFrame(g, 7, cellLeft - 10, cellTop + 25, 3);
						Fonts.textFont.draw(g, FarmCatalogue.crops[slotIndex].offsets[0] * quantity + "xu", cellLeft + cellSize / 2 + 5, cellTop + 32, 2);
					}
				}
			}
			else
			{
				// A tab without a grid draws its default item, so defaultItems needs an entry at
				// listIndex.
				g.setClip(0, 0, panelWidth - 10, panelHeight);
				((MenuItem) this.defaultItems.elementAt(listIndex)).draw(g, 0, 0);
			}

			super.paint(g);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void clearTooltips()
	{
		// Also clears needsRedraw.
		needsRedraw = false;
		tooltips.removeAllElements();
	}

	static void setOwner(PlayerAvatar owner)
	{
		ItemSelectScreen.owner = owner;
	}

	static void setExtraLists(ItemSelectScreen instance, Vector[] vector)
	{
		// Replaces every tab's extra list at once, unlike setExtraList.
		instance.extraLists = vector;
	}

	static void activateSelected(ItemSelectScreen instance)
	{
		// Reads the static slotIndex and listIndex against the given instance; out-of-range slots
		// are ignored. The center command is recomputed after the action runs.
		if (slotIndex < instance.itemLists[listIndex].size())
		{
			((MenuItem) instance.itemLists[listIndex].elementAt(slotIndex)).action.run();
			instance.updateSelected();
		}
	}

	/**
	 * The active tab, shared statically with callers.
	 */
	public static int listIndex;
	/**
	 * One Vector of MenuItem per tab; a null entry makes that tab show its default item in place
	 * of a grid.
	 */
	public Vector[] itemLists;
	private Vector defaultItems;
	private Vector[] extraLists;
	/**
	 * The WearableItem choices the picker cycles through.
	 */
	public static Vector slotList;
	private static PlayerAvatar owner;
	public static int slotIndex = 0;
	public static boolean quantityOpen = false;
	private static int quantity = 0;
	/**
	 * -1 means the picker is closed; setItems opens it at 0.
	 */
	public static int pickerIndex = -1;
	private static Vector tooltips = new Vector();
	public static GameScreen parentScreen;
	private static int originX;
	private static int originY;
	private static int panelWidth;
	private static int panelHeight;
	private static int cellSize;
	/**
	 * The vertical slide offset applied in paint; update eases it to 0.
	 */
	private int scrollOffset;
	private static String[] listLabels;
	private static int listCount;
	/**
	 * Whole seconds since the epoch at the last selection change.
	 */
	private int lastChangeSec = 0;
	/**
	 * Forces the two-row layout whatever the list size.
	 */
	public boolean fixedLayout = false;
	/**
	 * Set on every selection change or removal; clearTooltips resets it.
	 */
	public static boolean needsRedraw = false;
	private int tooltipWidth = 80;
}
