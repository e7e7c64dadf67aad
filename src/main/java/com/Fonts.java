package com;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's text fonts. The game's own bitmap font sheets are not part of the sources, so each
 * font draws with a device font in a fixed colour (optionally with a 1-px outline for text that
 * sits on the map or on dark wood). The many names the screens use are names of the same few
 * font objects.
 *
 * Alignment of the draw methods: 0 left, 1 right, 2 centred on x; y is the top of the text.
 */
public final class Fonts {
  /** Glyph sheet shared by the fonts; holds the arrow glyphs at (0, 1885, 9, 13) and (0, 300, 9, 15). */
  private static Image glyphSheet = createGlyphSheet();
  
  /** Plain dark text on light panels. */
  public static final Fonts normal = new Fonts(Font.STYLE_PLAIN, 0x000000, -1);
  
  /** Bold dark text: titles and names on light panels. */
  public static final Fonts boldFont = new Fonts(Font.STYLE_BOLD, 0x000000, -1);
  
  /** White outlined text: soft-key labels, tickers and text over the map or wood. */
  public static final Fonts medium = new Fonts(Font.STYLE_BOLD, 0xFFFFFF, 0x000000);
  
  /** Yellow outlined text: money and counters. */
  public static final Fonts moneyFont = new Fonts(Font.STYLE_BOLD, 0xFFF200, 0x000000);
  
  /** Red text: warnings and highlighted values. */
  public static final Fonts highlight = new Fonts(Font.STYLE_BOLD, 0xC80000, -1);
  
  public static final Fonts normalFont = normal;
  
  public static final Fonts text = normal;
  
  public static final Fonts textFont = normal;
  
  public static final Fonts regular = normal;
  
  public static final Fonts plainFont = normal;
  
  public static final Fonts font = normal;
  
  public static final Fonts label = normal;
  
  public static final Fonts listFont = normal;
  
  public static final Fonts chat = normal;
  
  public static final Fonts small = normal;
  
  public static final Fonts smallFont = normal;
  
  public static final Fonts secondary = normal;
  
  public static final Fonts primary = normal;
  
  public static final Fonts symbols = normal;
  
  public static final Fonts titleFont = boldFont;
  
  public static final Fonts nameFont = boldFont;
  
  public static final Fonts largeFont = boldFont;
  
  public static final Fonts mediumFont = medium;
  
  public static final Fonts softKeyFont = medium;
  
  public static final Fonts large = medium;
  
  public static final Fonts tickerFont = medium;
  
  public static final Fonts notice = medium;
  
  public static final Fonts timer = medium;
  
  public static final Fonts timerFont = medium;
  
  public static final Fonts number = moneyFont;
  
  public static final Fonts valueFont = highlight;
  
  /** The font's glyph sheet (screens cut single glyphs out of it with drawRegion). */
  public Image image;
  
  private Font face;
  
  private int color;
  
  private int outline;
  
  private Fonts(int style, int color, int outline) {
    this.face = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
    this.color = color;
    this.outline = outline;
    this.image = glyphSheet;
  }
  
  private static Image createGlyphSheet() {
    Image sheet = Image.createImage(9, 1898);
    Graphics g = sheet.getGraphics();
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, 9, 1898);
    g.setColor(0x000000);
    // left-pointing arrows; callers rotate them with a Sprite transform
    g.fillTriangle(0, 1891, 8, 1885, 8, 1897);
    g.fillTriangle(0, 307, 8, 300, 8, 314);
    return sheet;
  }
  
  public final int getHeight() {
    return this.face.getHeight();
  }
  
  public final int stringWidth(String s) {
    return this.face.stringWidth(s);
  }
  
  public final int getWidth(String s) {
    return stringWidth(s);
  }
  
  public final int textWidth(String s) {
    return stringWidth(s);
  }
  
  public final int width(String s) {
    return stringWidth(s);
  }
  
  public final void drawString(Graphics g, String s, int x, int y, int align) {
    int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : (align == 2 ? Graphics.HCENTER : Graphics.LEFT));
    int oldColor = g.getColor();
    Font oldFont = g.getFont();
    g.setFont(this.face);
    if (this.outline != -1) {
      g.setColor(this.outline);
      g.drawString(s, x - 1, y, anchor);
      g.drawString(s, x + 1, y, anchor);
      g.drawString(s, x, y - 1, anchor);
      g.drawString(s, x, y + 1, anchor);
    } 
    g.setColor(this.color);
    g.drawString(s, x, y, anchor);
    g.setColor(oldColor);
    g.setFont(oldFont);
  }
  
  public final void drawText(Graphics g, String s, int x, int y, int align) {
    drawString(g, s, x, y, align);
  }
  
  public final void draw(Graphics g, String s, int x, int y, int align) {
    drawString(g, s, x, y, align);
  }
  
  /**
   * Breaks s into lines no wider than maxWidth, at spaces where possible and at '\n'.
   */
  public final Vector splitLines(String s, int maxWidth) {
    Vector lines = new Vector();
    int start = 0;
    int n = s.length();
    while (start < n) {
      int end = start;
      int lastSpace = -1;
      while (end < n && s.charAt(end) != '\n') {
        if (s.charAt(end) == ' ')
          lastSpace = end; 
        if (this.face.substringWidth(s, start, end - start + 1) > maxWidth && end > start)
          break; 
        end++;
      } 
      if (end < n && s.charAt(end) != '\n' && lastSpace > start) {
        lines.addElement(s.substring(start, lastSpace));
        start = lastSpace + 1;
      } else {
        lines.addElement(s.substring(start, end));
        start = (end < n && s.charAt(end) == '\n') ? end + 1 : end;
      } 
    } 
    if (lines.size() == 0)
      lines.addElement(""); 
    return lines;
  }
  
  public final String[] wrap(String s, int maxWidth) {
    Vector lines = splitLines(s, maxWidth);
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
  
  /**
   * Returns src with every occurrence of find replaced by repl.
   */
  public static String replace(String src, String find, String repl) {
    StringBuffer sb = new StringBuffer();
    int from = 0;
    int i;
    while ((i = src.indexOf(find, from)) >= 0) {
      sb.append(src.substring(from, i)).append(repl);
      from = i + find.length();
    } 
    sb.append(src.substring(from));
    return sb.toString();
  }
}
