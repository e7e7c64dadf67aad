/*
 * Draws one frame of a wearable piece: it looks up the frame's source rectangle and draws that
 * region at the given position plus a per-frame offset. When groupId is not -1, the image comes
 * from paletteIndex instead of the frame's own image.
 */
package com;

import javax.microedition.lcdui.Graphics;

public final class WearableItem extends ItemSprite {
	
	public byte slot;
	public byte requiredLevel;
	public short paletteIndex;
	public short[] frameIds;
	public byte gender;
	public byte[] offsetX;
	public byte[] offsetY;
	
	public final void drawFrame(Graphics graphics, int index, int x, int y, int direction) {
		FrameData frame = Assets.frames[frameIds[index]];
		short imageId = frame.imageIndex;
		if (this.groupId != -1) {
			imageId = paletteIndex;
		}
		int clipX = frame.srcX;
		int clipY = frame.srcY;
		int clipW = frame.width;
		int clipH = frame.height;
		int drawX = x + offsetX[index];
		int drawY = y + offsetY[index];
		// When mirrored, the region is flipped about x: with x 100, offset 3 and width 10, a
		// normal draw covers 103 to 113 and a mirrored one covers 87 to 97.
		graphics.drawRegion(
				Assets.getImageSet(imageId).image, 
				clipX, clipY, 
				clipW, clipH, 
				direction, 
				drawX - (direction != javax.microedition.lcdui.game.Sprite.TRANS_MIRROR ? 0 : (offsetX[index] << 1) + clipW), 
				drawY, 
				0);
	}
}
