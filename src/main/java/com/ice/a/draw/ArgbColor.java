package com.ice.a.draw;

import com.badlogic.gdx.graphics.Color;
import com.ice.core.Poolable2;
import com.ice.engine.GameEngine;

/**
 * Pooled RGBA color. Channels are kept as ints and are not clamped, so values outside 0..255 pass
 * straight through.
 */
public class ArgbColor extends Poolable2 {

	/**
	 * These constants come from the pool. Returning one to the pool, or changing it, would change
	 * the shared value.
	 */
	public static final ArgbColor BLACK = fromRgb(0, 0, 0);

	public static final ArgbColor BLUE = fromRgb(0, 0, 255);

	public static final ArgbColor SOFT_BLUE = fromRgb(64, 64, 255);

	public static final ArgbColor CYAN = fromRgb(0, 255, 255);

	public static final ArgbColor DARK_GREY = fromRgb(64, 64, 64);

	public static final ArgbColor GREY = fromRgb(128, 128, 128);

	public static final ArgbColor GREEN = fromRgb(0, 255, 0);

	public static final ArgbColor LIGHT_GREY = fromRgb(192, 192, 192);

	public static final ArgbColor MAGENTA = fromRgb(255, 0, 255);

	public static final ArgbColor ORANGE = fromRgb(255, 200, 0);

	public static final ArgbColor PINK = fromRgb(255, 175, 175);

	public static final ArgbColor RED = fromRgb(255, 0, 0);

	public static final ArgbColor WHITE = fromRgb(255, 255, 255);

	public static final ArgbColor YELLOW = fromRgb(255, 255, 0);

	/**
	 * Moves the low byte to the top, which turns RGBA into ARGB. For example, 0x11223344 becomes
	 * 0x44112233.
	 */
	public static int rotateArgb(int x) {
		return (x & 255) << 24 | x >>> 8;
	}

	public static ArgbColor obtain() {
		return GameEngine.drawPool.obtain();
	}

	public static ArgbColor fromRgbFloat(float r, float g, float b) {
		ArgbColor result = GameEngine.drawPool.obtain();
		result.setRgbFloat(r, g, b);
		return result;
	}

	public static ArgbColor fromRgbaFloat(float r, float g, float b,
			float alpha) {
		ArgbColor result = GameEngine.drawPool.obtain();
		result.setRgbaFloat(r, g, b, alpha);
		return result;
	}

	public static ArgbColor fromRgb(int r, int g, int b) {
		ArgbColor result = GameEngine.drawPool.obtain();
		result.setRgb(r, g, b);
		return result;
	}

	public static ArgbColor fromRgba(int r, int g, int b, int a) {
		ArgbColor result = GameEngine.drawPool.obtain();
		result.setRgba(r, g, b, a);
		return result;
	}

	public static ArgbColor copyOf(ArgbColor color) {
		ArgbColor result = GameEngine.drawPool.obtain();
		result.setFrom(color);
		return result;
	}

	/**
	 * Returns a color object based on an RGBA encoded color.
	 */
	public static ArgbColor fromArgb(int color) {
		return fromRgba(color >> 24 & 0xFF, color >> 16 & 0xFF,
				color >> 8 & 0xFF, color & 0xFF);
	}

	@Override
	public Poolable2 set(Poolable2 other) {
		return setFrom((ArgbColor) other);
	}

	public ArgbColor brighten(float factor) {

		int r = getRedChannel();
		int g = getGreenValue();
		int b = getBlueValue();

		// With factor 0.7 the step is 3, which matches the minimum used in darken. A factor of 1
		// divides by zero and gives a huge step.
		int step = (int) (1.0 / (1.0 - factor));

		// Black becomes a small grey, because dividing zero by the factor would leave it black.
		if (r == 0 && g == 0 && b == 0) {
			return fromRgb(step, step, step);
		}

		// Small nonzero channels are raised to the step first so that dividing by the factor
		// actually changes them.
		if (g > 0 && g < step) {
			g = step;
		}

		if (b > 0 && b < step) {
			b = step;
		}

		if (r > 0 && r < step) {
			r = step;
		}

		// Dividing by a factor below 1 makes the channel larger. For example, 100 with factor 0.7
		// gives 142.
		return fromRgb(Math.min((int) (r / factor), 255),
				Math.min((int) (g / factor), 255),
				Math.min((int) (b / factor), 255));
	}

	/**
	 * Expects "r/g/b". Any other number of parts leaves the color as it is, and a parse error is
	 * logged, which can leave the channels partly set.
	 */
	public ArgbColor parseRgb(String value) {
		try {
			String[] spl = value.split("/");
			if (spl.length == 3) {
				red = Integer.parseInt(spl[0]);
				green = Integer.parseInt(spl[1]);
				blue = Integer.parseInt(spl[2]);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return this;
	}

	/**
	 * Calculates equality of the color channels, comparing the
	 * alpha/transparency value only if includeAlpha is set.
	 */
	public boolean equalsColor(Object obj, boolean includeAlpha) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Subclasses never compare equal to an ArgbColor, even with the same channels.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ArgbColor other = (ArgbColor) obj;
		if (includeAlpha && alpha != other.alpha) {
			return false;
		}
		if (blue != other.blue) {
			return false;
		}
		if (green != other.green) {
			return false;
		}
		if (red != other.red) {
			return false;
		}
		return true;
	}

	/**
	 * Despite the name, this makes the color brighter by the same rule as brighten(0.7). For
	 * example, red 100 becomes 142.
	 */
	public ArgbColor darken() {

		int r = getRedChannel();
		int g = getGreenValue();
		int b = getBlueValue();

		if (r == 0 && g == 0 && b == 0) {
			return fromRgb(3, 3, 3);
		}

		if (g > 0 && g < 3) {
			g = 3;
		}

		if (b > 0 && b < 3) {
			b = 3;
		}

		if (r > 0 && r < 3) {
			r = 3;
		}

		return fromRgb(Math.min((int) (r / 0.7), 255),
				Math.min((int) (g / 0.7), 255),
				Math.min((int) (b / 0.7), 255));
	}

	public ArgbColor setRgbFloat(
			float r, float g, float b) {
		// Inputs are fractions from 0 to 1, and the result is truncated. For example, 0.5 gives
		// 127.
		this.red = (int) (r * 255.0f);
		this.green = (int) (g * 255.0f);
		this.blue = (int) (b * 255.0f);
		return this;
	}

	public ArgbColor setRgbaFloat(
			float r, float g, float b, float a) {
		this.red = (int) (r * 255.0f);
		this.green = (int) (g * 255.0f);
		this.blue = (int) (b * 255.0f);
		this.alpha = (int) (a * 255.0f);
		return this;
	}

	public ArgbColor setRgb(int r, int g, int b) {
		this.red = r;
		this.green = g;
		this.blue = b;
		return this;
	}

	public ArgbColor setRgba(int r, int g, int b, int a) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
		return this;
	}

	public ArgbColor setFrom(ArgbColor other) {
		this.alpha = other.alpha;
		this.red = other.red;
		this.green = other.green;
		this.blue = other.blue;
		return this;
	}

	public void setAlphaFraction(float alpha) {
		this.alpha = (int) (255.0f * alpha);
	}

	public ArgbColor copyColor() {
		return copyOf(this);
	}

	public ArgbColor setArgb(int argb) {
		red = (argb >> 24) & 0xFF;
		green = (argb >> 16) & 0xFF;
		blue = (argb >> 8) & 0xFF;
		alpha = (argb) & 0xFF;
		return this;
	}

	/**
	 * Scales each channel by 0.7 and truncates, so 100 becomes 70. The Math.max calls matter only
	 * for negative channels.
	 */
	public ArgbColor shade() {

		int r = getRedChannel();
		int g = getGreenValue();
		int b = getBlueValue();

		r *= 0.7;
		r = Math.max(r, 0);
		g *= 0.7;
		g = Math.max(g, 0);
		b *= 0.7;
		b = Math.max(b, 0);

		return fromRgb(r, g, b);
	}

	/**
	 * Same layout as setArgb: red in the high byte and alpha in the low byte.
	 */
	public ArgbColor loadArgb(int argb) {
		red = (argb >> 24) & 0xFF;
		green = (argb >> 16) & 0xFF;
		blue = (argb >> 8) & 0xFF;
		alpha = (argb) & 0xFF;
		return this;
	}

	/**
	 * The amount of red in the color, where 0 is black and 255 is full red.
	 */
	private int red = 0;

	/**
	 * The amount of green in the color, where 0 is black and 255 is full green.
	 */
	private int green = 0;

	/**
	 * The amount of blue in the color, where 0 is black and 255 is full blue.
	 */
	private int blue = 0;

	/**
	 * The alpha value (transparency) of the color. 0 means completely
	 * transparent and 255 means completely opaque.
	 */
	private int alpha = 255;

	/**
	 * Creates a new fully opaque black color.
	 */
	public ArgbColor() {
	}

	/**
	 * Calculates the hashcode of this object.
	 * 
	 * @return The hashcode.
	 */
	@Override
	public int hashCode() {
		// Ordered alpha, blue, green, red to match equals(), which always includes alpha.
		int result = 1;
		result = result * 31 + alpha;
		result = result * 31 + blue;
		result = result * 31 + green;
		result = result * 31 + red;
		return result;
	}

	/**
	 * Pooled objects come back as opaque black.
	 */
	@Override
	public void onObtain() {
		super.onObtain();
		alpha = 255;
		red = green = blue = 0;
	}

	/**
	 * The alpha value (transparency) of the color. 0 means completely
	 * transparent and 255 means completely opaque.
	 * 
	 * @param i
	 *            The alpha value.
	 */
	public void setAlpha(int i) {
		alpha = i;
	}

	@Override
	public boolean equals(Object obj) {
		return equalsColor(obj, true);
	}

	@Override
	public void reset() {
		alpha = 255;
		red = green = blue = 0;
	}

	/**
	 * The amount of blue in the color, where 0 is black and 255 is full blue.
	 * 
	 * @param i
	 *            The new blue value.
	 */
	public void setBlue(int i) {
		blue = i;
	}

	/**
	 * Do not use this object after calling this.
	 */
	public void returnToPool() {
		GameEngine.drawPool.free(this);
	}

	/**
	 * The amount of green in the color, where 0 is black and 255 is full green.
	 * 
	 * @param i
	 *            The new green value.
	 */
	public void setGreen(int i) {
		green = i;
	}

	/**
	 * The amount of red in the color, where 0 is black and 255 is full red.
	 * 
	 * @param i
	 *            The new red value.
	 */
	public void setRed(int i) {
		red = i;
	}

	@Override
	public Poolable2 copy() {
		return copyColor();
	}

	/**
	 * Returns the blue color value.
	 * 
	 * @return The blue color component.
	 */
	public int getBlue() {
		return blue;
	}

	/**
	 * Returns the blue color value.
	 * 
	 * @return The blue color component.
	 */
	public int getBlueValue() {
		return blue;
	}

	/**
	 * Returns the green color value.
	 * 
	 * @return The green color component.
	 */
	public int getGreen() {
		return green;
	}

	/**
	 * Returns the green color value.
	 * 
	 * @return The green color component.
	 */
	public int getGreenValue() {
		return green;
	}

	/**
	 * Returns the red color value.
	 * 
	 * @return The red color component.
	 */
	public int getRed() {
		return red;
	}

	/**
	 * Returns the red color value.
	 * 
	 * @return The red color component.
	 */
	public float getRedFloat() {
		return ((float) red) / 255.0f;
	}

	/**
	 * Returns the green color value.
	 * 
	 * @return The green color component.
	 */
	public float getGreenFloat() {
		return ((float) green) / 255.0f;
	}

	/**
	 * Returns the blue color value.
	 * 
	 * @return The blue color component.
	 */
	public float getBlueFloat() {
		return ((float) blue) / 255.0f;
	}

	/**
	 * Returns the alpha color value.
	 * 
	 * @return The alpha color component.
	 */
	public float getAlphaFloat() {
		return ((float) alpha) / 255.0f;
	}

	/**
	 * Returns the red color value.
	 * 
	 * @return The red color component.
	 */
	public int getRedChannel() {
		return red;
	}

	/**
	 * Shared per instance, so each toLibColor call overwrites the values returned by the last one.
	 */
	private final Color glColor = new Color();

	/**
	 * Returns this color as a libGDX color; the same instance is reused on
	 * every call.
	 * 
	 * @return The Color object.
	 */
	public Color toLibColor() {
		glColor.a = alpha / 255.0f;
		glColor.r = red / 255.0f;
		glColor.g = green / 255.0f;
		glColor.b = blue / 255.0f;
		return glColor;
	}

	/**
	 * Turns the color into an RGBA encoded integer.
	 */
	public int packArgb() {
		// Red in the top byte can make the result negative. fromArgb reverses it because every
		// field is masked.
		return (red << 24) + (green << 16) + (blue << 8) + alpha;
	}

	@Override
	public String toString() {
		return "Color [a=" + alpha + ", r=" + red + ", g=" + green + ", b="
				+ blue + "]";
	}
}
