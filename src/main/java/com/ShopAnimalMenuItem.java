/*
 * Shop entry for one animal. It draws the animal's livestock icon by slot and, while its slot is
 * selected, shows as tooltips the name with grow hours, both prices, the description and the farm
 * coin balance.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class ShopAnimalMenuItem extends MenuItem {

	private final int index;
	private final AnimalInfo animal;

    ShopAnimalMenuItem(FarmScreen farm, String name, Action action, int slotIndex, AnimalInfo item) {
    	super(name, action);
    	this.index = slotIndex;
    	this.animal = item;
    }
	
	 public final void draw(Graphics g, int mpX, int mpY) {
		FarmScreen.livestockIcon.drawFrame(index, mpX + 12, mpY + 12, 0, 3, g);
	 }
	 
	 public final void select() {
		 // Animal slots follow the crop slots; for example, with 5 crops, selected slot 7 matches
		 // index 2.
		 if (ItemSelectScreen.needsRedraw && this.index == ItemSelectScreen.slotIndex - FarmCatalogue.crops.length) {
			 ItemSelectScreen.clearTooltips();
			 String name = animal.label + "(" + animal.growHours + " Giờ" + ")";
			 ItemSelectScreen.addTooltip(name);
			 ItemSelectScreen.addTooltip("Giá: " + GameCanvas.formatAmounts(animal.prices[0], animal.prices[1]));
			 ItemSelectScreen.addTooltip(animal.description);
			 // The balance shown is coin slot 1, the same slot the farm purchase checks use.
			 ItemSelectScreen.addTooltip("TK Nông trại: " + GameCanvas.formatMoney(GameMidlet.localPlayer.coins[1]));
		 }
	 }
}
