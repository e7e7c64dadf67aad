/*
 * Single chat input bar 2 px from each side edge and above the bottom menu bar, holding at most 40
 * characters, with close, chat and delete commands bound to it. typeKey sends each key to the
 * field, and once the text is not empty it stores the listener and marks chat as active.
 */
package com;

import main.GameCanvas;

public final class ChatDialog
{
    private static ChatDialog instance;
    public TextInputField panel;
    public boolean chatActive = false;
    TextListener chatListener;
    long timestamp;
    public MenuItem closeCommand = new MenuItem("Đóng", new ChatDialogCloseAction(this));
    public MenuItem chatCommand = new MenuItem("Chat", new ChatAction(this));
    public MenuItem deleteCommand = new MenuItem("Xóa", new ChatBackspaceAction(this));

    public static ChatDialog getInstance()
    {
        if (instance == null)
        {
            instance = new ChatDialog();
            return instance;
        }
        return instance;
    }

    protected ChatDialog()
    {
        panel = new TextInputField();
        panel.x = 2;
        panel.y = GameCanvas.screenHeight - GameScreen.menuBarHeight - 20;
        panel.width = GameCanvas.screenWidth - 4;
        panel.height = GameScreen.menuBarHeight + 2;
        panel.enabled = true;
        panel.setMaxLength(40);
    }

    public final void typeKey(int keyCode, TextListener listener)
    {
        this.panel.onKey(keyCode);
        if (!this.panel.getText().equals(""))
        {
            chatListener = listener;
            chatActive = true;
        }
    }
}
