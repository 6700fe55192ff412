package com.ice.a.draw;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Canvas that draws straight into a {@link Pixmap}.
 */
public class PixmapCanvas extends Canvas {

    /**
     * The tint starts white, so until a colour is applied drawBlended falls through to a plain
     * drawPixmap.
     */
    private final ArgbColor tint = ArgbColor.obtain().setFrom(ArgbColor.WHITE);

	private int mode = 1;
	
	public boolean blending = false;

	private float scale = 1.0f;

	private boolean centered = true;
	
	private final ArgbColor savedTint = new ArgbColor();

	public Pixmap pixmap;
	
	private Bitmap bitmap;
	
	private PixmapCanvas() { }

	public PixmapCanvas(int width, int height) {
	    this(Bitmap.create(width, height));
	}
	
	public PixmapCanvas(final Bitmap target) {
	    this();
	    final int width = target.getWidth();
	    final int height = target.getHeight();
        pixmap = target.getPixmap();
        this.bitmap = target;
	}
	
	/**
	 * Pixmap.drawPixmap that, when blending is on and the tint is not plain
	 * white, tints the upper three channels of each source pixel and mixes them
	 * into the target by the tint's alpha.
	 */
    private void drawBlended(final Pixmap target, final Pixmap source, int drawX, int drawY, int srcX, int srcY, int srcWidth, int srcHeight, final Color tint) {
        // A plain copy is used when blending is off, there is no tint, or it is opaque white; only
        // the remaining cases pay for the per-pixel loop, where a fully transparent tint leaves the
        // target as it is.
        if (!blending || tint == null || !(tint.a < 1 || tint.r < 1 || tint.g < 1 || tint.b < 1)) {
            target.drawPixmap(source, drawX, drawY, srcX, srcY, srcWidth, srcHeight);
        } else {
            for (int x = 0; x < srcWidth; x++) {
                for (int y = 0; y < srcHeight; y++) {
                    final int srcColor = source.getPixel(x + srcX, y + srcY);
                    final int destColor = target.getPixel(x + drawX, y + drawY);
                    // The source's upper three channels are scaled by tint r, g and b in turn, and
                    // its lowest byte is passed through unchanged.
                    final int a = (int)((srcColor >> 24 & 0xff) * tint.r);
                    final int r = (int)((srcColor >> 16 & 0xff) * tint.g);
                    final int g = (int)((srcColor >> 8 & 0xff) * tint.b);
                    final int b = (srcColor & 0xff);
                    // The clamp keeps each product within 0..255 so the shifts below cannot spill
                    // into the neighbouring channel.
                    final int c = Math.max(Math.min(a, 255), 0);
                    final int d = Math.max(Math.min(r, 255), 0);
                    final int e = Math.max(Math.min(g, 255), 0);
                    // Linear mix by tint alpha. For example, with alpha 0.25, a target byte of 200
                    // and a tinted source byte of 100, the result is 200*0.75 + 100*0.25 = 175.
                    final int n = (int) ((destColor >> 24 & 0xff) * (1 - tint.a) + c * tint.a);
                    final int n2 = (int) ((destColor >> 16 & 0xff) * (1 - tint.a) + d * tint.a);
                    final int n3 = (int) ((destColor >> 8 & 0xff) * (1 - tint.a) + e * tint.a);
                    target.setColor(b + (n3 << 8) + ((n << 24) + (n2 << 16)));
                    target.drawPixel(x + drawX, y + drawY);
                }
            }
        }
    }

	@Override
	public ArgbColor getColor() {
	    // This returns a copy, so callers can change it without altering the canvas tint.
	    return ArgbColor.copyOf(tint);
	}

	@Override
	public void setScale(final float a) {
	    // This only stores the scale factor that drawImageRegion uses. The tint alpha is left as
	    // it is.
	    scale = a;
	}

	@Override
	public void drawLine(final int x1, final int y1, final int x2, final int y2) {
		pixmap.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void applyColor(final ArgbColor color, final boolean returnToPool) {
		tint.setFrom(color);
		pixmap.setColor(color.packArgb());
		if (returnToPool) {
		    color.returnToPool();
		}
	}
	
	@Override
    public void drawImageRegion(final Bitmap image, final int x, final int y, 
					final int x1, final int y1, 
					final int x2, final int y2) {
		// When the scale is not 1, the region is resized through drawPixmap and the tint blending
		// is skipped.
		if (scale != 1) {
			int width = (int) ((x2 - x1) * scale);
			int height = (int) ((y2 - y1) * scale);
			int newX = x;
			int newY = y;
			if (centered) {
				// Centring splits the size difference evenly. For example, a width of 40 at scale
				// 0.5 gives 20, and x moves by (40-20)/2 = 10.
				newX += (x2 - x1 - width) / 2;
				newY += (y2 - y1 - height) / 2;
			}
			pixmap.drawPixmap(image.getPixmap(), x1, y1, x2 - x1, y2 - y1, newX, newY, width, height);
		} else {
		    // Only the unscaled path goes through drawBlended, so the tint applies only here.
		    drawBlended(pixmap, image.getPixmap(), x, y, x1, y1, x2 - x1, y2 - y1, tint.toLibColor());
		}
	}
	
	@Override
    public void drawImageScaled(final Bitmap image, final int x, final int y, final int destW, final int destH, int x1, int y1, final int x2, final int y2) {
		// The region is resized to destW by destH at x, y.
		pixmap.drawPixmap(image.getPixmap(), x1, y1, x2 - x1, y2 - y1, x, y, destW, destH);
	}

	@Override
    public void setCentered(boolean b) {
		this.centered = b;
	}

	@Override
	public Bitmap getImage() {
		return bitmap;
	}

	/** Sets the alpha of the canvas tint, clamped to 0..1. 0 is transparent. */
	@Override
	public void setAlpha(float alpha) {
		// The value is clamped to 0..1 before it becomes a 0..255 alpha. For example, 0.5 becomes
		// 127.
		float n = alpha < 0 ? 0 : alpha;
		if (n > 1) n = 1;
		if (this.tint != null) {
			this.tint.setAlpha((int)(n*255));
			this.setColor(this.tint);
		}
	}
	
	public void drawPixel(int x, int y) {
		pixmap.drawPixel(x, y);
	}

    @Override
    public void drawTiled(int x, int y, int width, int height) {
        pixmap.drawCircle(x, y, width);
    }

	@Override
	public float getAlpha() {
		// This reads back the tint alpha that setAlpha writes, not the scale field that setScale
		// writes.
		return this.tint.getAlphaFloat();
	}

	public ArgbColor getPixelColor(int x, int y) {
	    return ArgbColor.fromArgb(pixmap.getPixel(x, y));
	}

    @Override
    public void drawRect(int x, int y, int width, int height) {
        pixmap.drawRectangle(x, y, width, height);
    }

	@Override
	public void reset() {
		// reset does not touch the blending flag.
		setColor(ArgbColor.WHITE);
		mode = 1;
		scale = 1.0f;
		centered = true;
	}

    @Override
    public void drawPanel(int x, int y, int width, int height) {
        pixmap.fillCircle(x, y, height);
    }

    public int getHeight() {
        return pixmap.getHeight();
    }
    
    @Override
    public void drawBorder(int x, int y, int width, int height) {
        pixmap.fillRectangle(x, y, width, height);
    }

    public int getWidth() {
        return pixmap.getWidth();
    }

}
