/*
 * Shows a waiting notice, then asks MessageSender to send the create-character request.
 */
package com;

final class CreateCharacterAction implements Action {
	
	private CharacterCreator creator;
	
	CreateCharacterAction(CharacterCreator characterCreator) {
		this.creator = characterCreator;
	}
	
	public final void run() {
		main.GameCanvas.showWaiting("Tạo nhân vật...");
		MessageSender.getInstance().sendCreateCharacter();
	}
}
