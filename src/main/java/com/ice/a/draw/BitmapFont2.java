/*
 * Draws text with a fixed-width bitmap font: each character maps to a cell of a glyph sheet,
 * font.png or the double-size font_x2.png, and is drawn through the canvas region call, with an
 * optional drop shadow and accent overlay. The sheets and the accent table are static and filled
 * by the first instance built, which is the static INSTANCE. The public style sets size, scale,
 * tint and shadow for measure and every draw call. drawText keeps its working values in instance
 * fields, so one instance cannot draw two texts at once.
 */
package com.ice.a.draw;

import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.game.error.GameException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapFont2 {
	/**
	 * Maps each accented letter to its plain letter plus the sheet index of the accent drawn over
	 * it.
	 */
	private static final HashMap<Character, GlyphInfo> GLYPHS = new HashMap<>();

	private static Bitmap smallFont = null;
	private static Bitmap largeFont = null;
	public static BitmapFont2 INSTANCE = new BitmapFont2();

	Bitmap currentFont;
	int length, cellWidth, cellHeight, srcX, srcY, i;
	char c;
	int accentIndex, accentShift;
	int baseY;

	public FontStyle style = new FontStyle();

	public BitmapFont2() {
		c = 0;
		accentIndex = 0;
		accentShift = 0;
		length = 0;
		cellWidth = 5;
		cellHeight = 7;
		srcX = 0;
		srcY = 0;

		if (smallFont == null) {
			loadFonts();
			initGlyphs();
		}
	}

	/**
	 * Each newline-separated part is cut while it has plen or more characters. A cut goes at the
	 * last space before index plen that is at plen - 1 or followed by a letter or digit; with no
	 * such space the cut is hard at plen. For example, "hello world foo" with plen 8 gives
	 * "hello", "world", "foo", and "abcdefghij" with plen 4 gives "abcd", "efgh", "ij".
	 */
	public static ArrayList<String> wrapText(String jtext, int plen) {
		String[] split = jtext.split("\n");
		String text;
		ArrayList<String> resl = new ArrayList<String>();

		for (int ii = 0; ii < split.length; ii++) {
			text = split[ii];
			while (text.length() >= plen) {
				int lastSpace = plen - 1;
				while (lastSpace > 0
						&& !(text.charAt(lastSpace) == ' '
								&& (lastSpace == plen - 1 || new String(""
										+ text.charAt(lastSpace + 1))
										.matches("^[a-zA-Z0-9]$")))) {
					lastSpace--;
				}
				if (lastSpace <= 0) {
					lastSpace = plen;
				}
				resl.add(text.substring(0, lastSpace).trim());
				// The space at a break is dropped; a hard cut at plen keeps every character.
				text = text.substring(lastSpace + (lastSpace != plen ? 1 : 0),
						text.length());
			}
			resl.add(text);
		}
		return resl;
	}

	/**
	 * The second value is a character index placed by the same grid math as letters in drawText.
	 */
	private void initGlyphs() {
		GLYPHS.put(Character.valueOf('è'), new GlyphInfo('e', 31));
		GLYPHS.put(Character.valueOf('é'), new GlyphInfo('e', 30));
		GLYPHS.put(Character.valueOf('ê'), new GlyphInfo('e', 29));
		GLYPHS.put(Character.valueOf('ë'), new GlyphInfo('e', 28));
		GLYPHS.put(Character.valueOf('î'), new GlyphInfo('i', 29));
		GLYPHS.put(Character.valueOf('ï'), new GlyphInfo('i', 28));
		GLYPHS.put(Character.valueOf('à'), new GlyphInfo('a', 31));
		GLYPHS.put(Character.valueOf('ù'), new GlyphInfo('u', 31));
		GLYPHS.put(Character.valueOf('û'), new GlyphInfo('u', 29));
		GLYPHS.put(Character.valueOf('ô'), new GlyphInfo('o', 29));
		GLYPHS.put(Character.valueOf('â'), new GlyphInfo('a', 29));
	}

	private void loadFonts() {
		try {
			InputStream stream = GameEngine.instance.resourceFactory.open(
					"global", "ui", "font.png");
			ImageLoader temp = ImageLoader.create().load(stream);
			smallFont = Bitmap.createFrom(temp);
			smallFont.filtering = false;

			InputStream stream2 = GameEngine.instance.resourceFactory.open(
					"global", "ui", "font_x2.png");
			temp = ImageLoader.create().load(stream2);
			largeFont = Bitmap.createFrom(temp);
		} catch (Exception exc) {
			throw new GameException(exc);
		}
	}

	/**
	 * 7 pixels, doubled when large, then scaled and rounded up: large at scale 1.5 gives ceil(14 *
	 * 1.5) = 21.
	 */
	public int getCellHeight() {
		int result = 7;
		if (style.large) {
			result = 7 * 2;
		}
		if (style.scale != 1.0f) {
			result = (int) Math.ceil(result * style.scale);
		}
		return result;
	}

	/**
	 * Width counts one pixel of spacing after every character, so 4 characters at width 5 give 4 *
	 * 6 = 24. Height is one cell and ignores the descender shift.
	 */
	public Size measure(String text) {

		Size s;

		if (text.length() == 0) {
			s = new Size(0, 0);
		} else {
			int cellWidth = getCellWidth();
			int cellHeight = getCellHeight();
			s = new Size(text.length() * (cellWidth + 1),
					cellHeight);
		}

		return s;
	}

	public void drawText(String textIn, int destX, int destY, Canvas batch) {
		if (textIn.length() == 0) {
			return;
		}
		c = 0;
		accentIndex = 0;
		accentShift = 0;
		length = textIn.length();
		baseY = 0;
		cellWidth = 5;
		cellHeight = 7;
		// charWidth is the scaled advance used for placement; cellWidth and cellHeight stay
		// unscaled because they address pixels in the sheet, and the canvas scale does the
		// enlarging.
		int charWidth = getCellWidth();
		getCellHeight();
		srcX = 0;
		srcY = 0;
		try {
			currentFont = smallFont;
			if (style.large) {
				cellWidth *= 2;
				cellHeight *= 2;
				currentFont = largeFont;
			}
			// The reset clears scale and centering left by earlier drawing before this style
			// applies; the reset after the loop restores defaults for the next caller.
			batch.reset();
			batch.setColor(style.tint);
			if (style.scale != 1.0f) {
				batch.setCentered(true);
				batch.setScale(style.scale);
			}

			for (i = 0; i < length; i++) {
				c = textIn.charAt(i);
				// Control characters, newlines included, draw as spaces.
				if (c < 0x20) {
					c = 0x20;
				}
				baseY = destY;

				// Descenders move down by two shadow offsets so their tails drop below the line.
				if (c == 'y' || c == 'p' || c == 'q' || c == 'g' || c == 'j'
						|| c == 'ç') {
					baseY += (getShadowOffset() * 2);
				}

				if (c == 'ç') {
					c = 27;
				}
				accentIndex = 0;
				accentShift = 0;

				// An accented letter draws its base letter, then the accent glyph one shadow
				// offset higher.
				if (GLYPHS.containsKey(c)) {
					accentIndex = GLYPHS.get(c).accentIndex;
					c = GLYPHS.get(c).baseChar;
					accentShift = -getShadowOffset();
				}

				if (c < 0 || c > 128) {
					c = ' ';
				}

				// glyphs sit in a grid of 12 per row starting at character 27,
				// each cell framed by xSkip pixels on every side
				int xSkip = 1;
				if (style.large) {
					xSkip = 2;
				}
				// For 'A' (65) in the small font: (65 - 27) % 12 = 2 gives srcX = 2 * (5 + 2) + 1
				// = 15, and (65 - 27) / 12 = 3 gives srcY = 3 * (7 + 2) + 1 = 28.
				srcX = ((c - 27) % 12) * (cellWidth + xSkip * 2) + xSkip;
				srcY = ((c - 27) / 12) * (cellHeight + xSkip * 2) + xSkip;

				// The drop shadow is the same glyph in black, one shadow offset down and right.
				if (style.shadowEnabled) {
					batch.setColor(ArgbColor.BLACK);
					batch.drawImageRegion(currentFont, destX + i * (charWidth + 1) + getShadowOffset(),
							baseY + getShadowOffset(), srcX, srcY, srcX + cellWidth, srcY + cellHeight);
					batch.setColor(style.tint);
				}

				batch.drawImageRegion(currentFont,
						destX + i * (charWidth + 1), baseY, srcX, srcY, srcX
								+ cellWidth, srcY + cellHeight);

				if (accentIndex > 0) {
					srcX = ((accentIndex - 27) % 12) * (cellWidth + xSkip * 2)
							+ xSkip;
					srcY = ((accentIndex - 27) / 12) * (cellHeight + xSkip * 2)
							+ xSkip;

					batch.drawImageRegion(currentFont, destX + i
							* (charWidth + 1), baseY + accentShift, srcX, srcY,
							srcX + cellWidth, srcY + cellHeight);
				}
			}
			batch.reset();
		} catch (Exception exc) {
			Log2.logDebug("Font text: " + textIn);
			Log2.logDebug("Font text length: " + textIn.length());
			Log2.logDebug("size: " + length);
			Log2.logDebug("Font char: " + ((int) c));
			Log2.logDebug("Font char: " + c);
			throw new GameException(exc);
		}
	}

	public int getCellWidth() {
		int result = 5;
		if (style.large) {
			result = 5 * 2;
		}
		if (style.scale != 1.0f) {
			result = (int) Math.ceil(result * style.scale);
		}
		return result;
	}

	public void drawTextCentered(String text, int centerX, int destY,
			Canvas batch) {
		if (text == null || text.length() == 0) {
			return;
		}
		Size s = measure(text);
		// The text starts half its measured width left of centerX, e.g. 24 wide centered at 100
		// starts at 88.
		int x = centerX - (s.getWidth() / 2);
		drawText(text, x, destY, batch);
	}

	/**
	 * 1 pixel, 2 when large, then scaled and rounded up, so any positive scale gives at least 1.
	 */
	public int getShadowOffset() {
		int result = 1;
		if (style.large) {
			result = 1 * 2;
		}
		if (style.scale != 1.0f) {
			result = (int) Math.ceil(result * style.scale);
		}
		return result;
	}

	public void drawTextRight(String text, int rightX, int destY, Canvas batch) {
		if (batch == null || text.length() == 0) {
			return;
		}
		Size s = measure(text);
		int x = rightX - s.getWidth();
		drawText(text, x, destY, batch);
	}
}
