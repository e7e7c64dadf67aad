package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Text-input dialog: a titled panel with one text field, shown as the overlay in
 * GameCanvas.softKeyBar. Left soft key / fire run the OK action; the right soft key deletes the
 * last character, and closes (runs the cancel action) once the field is empty.
 */
public final class TextInputDialog extends SoftKeyBar {
  public TextInputField textField = new TextInputField();
  
  private String title = "";
  
  private MenuItem cancelItem;
  
  private int x;
  
  private int y;
  
  private int width;
  
  private int height;
  
  public TextInputDialog() {
    this.textField.enabled = true;
    layoutPanel();
  }
  
  /** Centres the panel on the screen (called again when the screen size changes). */
  public final void layoutPanel() {
    this.width = GameCanvas.screenWidth - 20;
    if (this.width > 200)
      this.width = 200; 
    this.height = 2 * GameScreen.menuBarHeight + 24;
    this.x = GameCanvas.centerX - this.width / 2;
    this.y = GameCanvas.centerY - this.height / 2;
    this.textField.x = this.x + 8;
    this.textField.y = this.y + GameScreen.menuBarHeight + 12;
    this.textField.width = this.width - 16;
    this.textField.height = GameScreen.menuBarHeight + 2;
  }
  
  /**
   * Sets the dialog up with an empty field; mode is the TextInputField input mode (0 text, 1 digits,
   * 2 password, 3 account name). Cancelling only closes it.
   */
  public final void show(String title, Action onOk, int mode) {
    setup(title, onOk, mode, new CloseInputDialogAction(this));
  }
  
  /** As show, for the trial registration code: cancelling brings the trial notice back. */
  public final void showRegCode(String title, Action onOk, int mode) {
    setup(title, onOk, mode, new ShowRegAlertAgainListener(this));
  }
  
  private void setup(String title, Action onOk, int mode, Action onCancel) {
    this.title = title;
    this.textField.setText("");
    this.textField.setInputMode(mode);
    this.leftButton = new MenuItem("OK", onOk);
    this.middleButton = this.leftButton;
    this.cancelItem = new MenuItem("Đóng", onCancel);
    this.rightButton = this.cancelItem;
  }
  
  public final void onKeyPress(int keyCode) {
    this.textField.onKey(keyCode);
  }
  
  public final void handleSoftKeys() {
    this.textField.update();
    this.rightButton = this.textField.getText().equals("") ? this.cancelItem : this.textField.focusItem;
    super.handleSoftKeys();
  }
  
  public final void drawSoftKeys(Graphics g) {
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    TabbedFramePanel.drawPanel(g, this.x, this.y, this.width, this.height, TabbedFramePanel.palette[0], TabbedFramePanel.palette[1], 0);
    Fonts.boldFont.drawString(g, this.title, this.x + 8, this.y + 8, 0);
    this.textField.paint(g);
    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    super.drawSoftKeys(g);
  }
}
