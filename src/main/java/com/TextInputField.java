package com;

import javax.microedition.lcdui.Graphics;

/**
 * Single-line text field typed with the phone keys (multi-tap: pressing a digit key again within
 * a second cycles through the letters written on it). Text that is wider than the box scrolls so
 * the end stays visible.
 */
public final class TextInputField {
  /** Input modes: free text, digits only, masked password, account name. */
  public static final int MODE_TEXT = 0;
  
  public static final int MODE_NUMBER = 1;
  
  public static final int MODE_PASSWORD = 2;
  
  public static final int MODE_ACCOUNT = 3;
  
  /** Letters of keys 0..9 for text (same order as the on-screen keypad). */
  private static final String[] TEXT_KEYS = new String[] { " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
  
  /** Letters of keys 0..9 for account names and passwords (no spaces or punctuation). */
  private static final String[] NAME_KEYS = new String[] { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
  
  /** Time after which a pending multi-tap letter is accepted (ms). */
  private static final long TAP_TIMEOUT = 1000L;
  
  public int x;
  
  public int y;
  
  public int width;
  
  public int height;
  
  /** The field has the keyboard focus (caret and highlighted border). */
  public boolean editable;
  
  /** The field is always active (the chat box), focused or not. */
  public boolean enabled;
  
  public String text = "";
  
  /** Soft-key item "Xóa" that deletes the last character. */
  public MenuItem focusItem = new MenuItem("Xóa", new TextInputBackspaceAction(this));
  
  private int maxLength = 50;
  
  private int inputMode = MODE_TEXT;
  
  private int lastKey = -1;
  
  private int tapIndex;
  
  private long lastTapTime;
  
  private int caretTick;
  
  public final void setText(String s) {
    this.text = (s == null) ? "" : s;
    this.lastKey = -1;
  }
  
  public final String getText() {
    return (this.text == null) ? "" : this.text;
  }
  
  public final void setMaxLength(int n) {
    this.maxLength = n;
  }
  
  public final void setInputMode(int mode) {
    this.inputMode = mode;
  }
  
  /** Removes the last character (a pending multi-tap letter first). */
  public final void backspace() {
    String s = getText();
    if (s.length() > 0)
      this.text = s.substring(0, s.length() - 1); 
    this.lastKey = -1;
  }
  
  /** Called every frame: accepts a pending multi-tap letter after the timeout, blinks the caret. */
  public final void update() {
    this.caretTick++;
    if (this.lastKey != -1 && System.currentTimeMillis() - this.lastTapTime > TAP_TIMEOUT)
      this.lastKey = -1; 
  }
  
  /**
   * Types the raw key code: digits '0'..'9' (multi-tap outside the numeric mode), and the letters
   * (and the space and the '*' of the chat's mood codes in free text) that phones with a full
   * keyboard send as their character codes.
   */
  public final void onKey(int keyCode) {
    String s = getText();
    if (this.inputMode != MODE_NUMBER && ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z') || ((keyCode == ' ' || keyCode == '*') && this.inputMode == MODE_TEXT))) {
      if (s.length() < this.maxLength)
        this.text = s + (char)keyCode; 
      this.lastKey = -1;
      return;
    } 
    if (keyCode < 48 || keyCode > 57)
      return; 
    int digit = keyCode - 48;
    long now = System.currentTimeMillis();
    if (this.inputMode == MODE_NUMBER) {
      if (s.length() < this.maxLength)
        this.text = s + (char)keyCode; 
      return;
    } 
    String letters = (this.inputMode == MODE_TEXT) ? TEXT_KEYS[digit] : NAME_KEYS[digit];
    if (keyCode == this.lastKey && now - this.lastTapTime <= TAP_TIMEOUT && s.length() > 0) {
      // same key again in time: replace the pending letter with the next one on the key
      this.tapIndex = (this.tapIndex + 1) % letters.length();
      this.text = s.substring(0, s.length() - 1) + letters.charAt(this.tapIndex);
    } else {
      if (s.length() >= this.maxLength) {
        this.lastKey = -1;
        return;
      } 
      this.tapIndex = 0;
      this.text = s + letters.charAt(0);
    } 
    this.lastKey = keyCode;
    this.lastTapTime = now;
  }
  
  public final void paint(Graphics g) {
    boolean focused = this.editable || this.enabled;
    g.setClip(this.x, this.y, this.width + 1, this.height + 1);
    g.setColor(0xFFFFFF);
    g.fillRect(this.x, this.y, this.width, this.height);
    g.setColor(focused ? 0xCC760F : 0x652A04);
    g.drawRect(this.x, this.y, this.width, this.height);
    if (focused)
      g.drawRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2); 
    String shown = getText();
    if (this.inputMode == MODE_PASSWORD) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < shown.length(); i++)
        sb.append((i == shown.length() - 1 && this.lastKey != -1) ? shown.charAt(i) : '*'); 
      shown = sb.toString();
    } 
    g.setClip(this.x + 2, this.y + 1, this.width - 4, this.height - 1);
    int textWidth = Fonts.normal.stringWidth(shown);
    int textX = this.x + 3;
    if (textWidth > this.width - 8)
      textX = this.x + this.width - 5 - textWidth; 
    int textY = this.y + (this.height - Fonts.normal.getHeight()) / 2;
    Fonts.normal.drawString(g, shown, textX, textY, 0);
    if (focused && this.caretTick / 5 % 2 == 0) {
      g.setColor(0x000000);
      g.drawLine(textX + textWidth + 1, textY + 1, textX + textWidth + 1, textY + Fonts.normal.getHeight() - 2);
    } 
  }
}
