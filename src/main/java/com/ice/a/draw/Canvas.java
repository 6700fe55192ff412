package com.ice.a.draw;

/**
 * Drawing surface with a current color, an alpha fraction and an image scale. Coordinates are
 * given from the top-left, with y growing downward.
 */
public abstract class Canvas {

	/**
	 * When disposeSource is true, the color passed in goes back to its pool after use, so the
	 * caller must not touch it again.
	 */
	public abstract void applyColor(ArgbColor color, boolean disposeSource);

	public abstract void drawBorder(int x, int y, int width, int height);

	public abstract void drawImageRegion(Bitmap image, int x, int y, int srcX,
			int srcY, int srcRight, int srcBottom);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawPanel(int x, int y, int width, int height);

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawTiled(int x, int y, int width, int height);

	public abstract float getAlpha();

	public abstract Bitmap getImage();

	public abstract void reset();

	public abstract void setAlpha(float alphaAmount);

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void setCentered(boolean centered) {
	}

	public void setScale(float scaleAmount) {
	}

	public static PixmapCanvas createImage(int width,
			int height) {
		return new PixmapCanvas(width, height);
	}

	public static PixmapCanvas createImageFrom(Bitmap source) {
		return new PixmapCanvas(source);
	}

	public abstract ArgbColor getColor();

	/**
	 * Never hands the color back to the pool, so shared constants such as ArgbColor.WHITE are fine
	 * to pass here.
	 */
	public void setColor(ArgbColor color) {
		applyColor(color, false);
	}

	/**
	 * Draws this image at the specified location.
	 * 
	 * @param img
	 *            The Image object to be drawn onto the canvas.
	 * @param x
	 *            The horizontal position of the upper left corner of the
	 *            projected image.
	 * @param y
	 *            The vertical position of the upper left corner of the
	 *            projected image.
	 */
	public void drawImage(Bitmap img, int x, int y) {
		// A null image draws nothing instead of throwing.
		if (img != null) {
			drawImageRegion(img, x, y, 0, 0, img.getWidth(),
					img.getHeight());
		}
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void drawImageScaled(Bitmap img, int dstX1, int dstY1,
			int dstX2, int dstY2, int srcX1, int srcY1, int srcX2,
			int srcY2) {
	}

}
