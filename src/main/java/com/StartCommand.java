package com;

/**
 * The owner's "Bat dau" (start) command. The argument is unused; startGame checks the seats of
 * the current table.
 */
final class StartCommand implements Action {
    StartCommand(TableScene table) {}
    
    public final void run() {
        TableScene.startGame();
    }
}
