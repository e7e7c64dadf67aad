/*
 * Base for drawable objects. register appends the entity to GameCanvas.renderables, and update
 * does nothing unless overridden.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public abstract class RenderableEntity {
	
	public abstract void paint(Graphics graphics);

	public void update() {
		
	}

	public void register() {
		GameCanvas.renderables.addElement(this);
	}
}
