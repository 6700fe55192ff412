/*
 * Implements Canvas on a libGDX SpriteBatch for images and a ShapeRenderer for lines and
 * rectangles, flipping every top-left y into bottom-up space against screenHeight. Image calls
 * begin the batch lazily; shape calls end it first, and flushAll ends it so pending sprites are
 * drawn. Panels, tiles and borders stretch small white bitmaps built once in the static block,
 * tinted by the current color.
 */
package com.ice.a.draw;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class BatchCanvas extends Canvas {

	private static Bitmap panelSmall = null;
	private static Bitmap frameImage = null;
	private static Bitmap panelBorder = null;
	public static OrthographicCamera camera = null;
	
	static {
		// The templates are drawn in white so the color applied later tints them to any color.
		panelSmall = Bitmap.create(7, 7);
		PixmapCanvas gg = new PixmapCanvas(panelSmall);
		gg.setColor(ArgbColor.WHITE);
		gg.drawPanel(3, 3, 3, 3);

		panelBorder = Bitmap.create(7, 7);
		gg = new PixmapCanvas(panelBorder);
		gg.setColor(ArgbColor.WHITE);
		gg.drawTiled(3, 3, 3, 3);

		frameImage = Bitmap.create(8, 8);
		frameImage.filtering = false;
		gg = new PixmapCanvas(frameImage);
		gg.setColor(ArgbColor.WHITE);
		gg.drawBorder(0, 0, frameImage.getWidth(), frameImage.getHeight());
	}

	private float alpha = 1.0f;
	private float scaleFactor = 1;
	private boolean centered = true;
	private int lineWidth = 1;
	private int screenHeight;

	private boolean shapeActive = false;
	private boolean batchActive = false;

	private final ShapeRenderer shapes;
	public final SpriteBatch batch;

	/**
	 * getColor copies currentColor into scratchColor, so callers cannot change the canvas color
	 * through the result, but each call overwrites the previous one.
	 */
	private final ArgbColor scratchColor = ArgbColor.obtain();
	private final ArgbColor currentColor = ArgbColor.obtain();
	private final ArgbColor lastColor = new ArgbColor();

	private BatchCanvas() {
		shapes = new ShapeRenderer();
		batch = new SpriteBatch();
		
		if (camera!=null){
			batch.setProjectionMatrix(camera.combined);
		}
	}
	
	public BatchCanvas(int width, int screenHeight) {
		this();
		// screenHeight is the height every y coordinate is flipped against.
		this.screenHeight = screenHeight;
	}

	private void endBatch() {
		if (batchActive) {
			batch.end();
			batchActive = false;
		}
	}

	@Override
	public ArgbColor getColor() {
		scratchColor.setFrom(currentColor);
		return scratchColor;
	}

	/**
	 * Sets the image scale; the alpha is set through setAlpha.
	 */
	@Override
	public void setScale(float scaleAmount) {
		this.scaleFactor = scaleAmount;
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		endBatch();
		shapes.begin(ShapeType.Line);
		// For example, y = 10 on a 600-high screen becomes 590.
		shapes.line(x1, screenHeight - y1, x2, screenHeight - y2);
		shapes.end();
	}

	@Override
	public void applyColor(ArgbColor color, boolean disposeSource) {
		currentColor.setFrom(color);
		shapes.setColor(color.toLibColor());
		batch.setColor(color.toLibColor());
		if (disposeSource) {
			color.returnToPool();
		}
	}

	@Override
	public void drawImage(Bitmap img, int x, int y) {
		if (img != null) {
			if (scaleFactor != 1) {
				drawImageRegion(img, x, y, 0, 0, img.getWidth(),
						img.getHeight());
			} else {
				beginBatch();
				// The image's bottom edge lands at screenHeight - height - y.
				batch.draw(img.getTexture(), x, screenHeight
						- img.getTexture().getHeight() - y);
			}
		}
	}

	@Override
	public void drawImageRegion(Bitmap img, int x, int y, int srcX,
			int srcY, int srcRight, int srcBottom) {
		if (img != null) {
			beginBatch();
			if (scaleFactor != 1) {
				int newWidth = (int) ((srcRight - srcX) * scaleFactor);
				int newHeight = (int) ((srcBottom - srcY) * scaleFactor);

				if (centered) {
					// Centering shifts by half the size change: a 10-wide region at scale 0.5
					// becomes 5 wide and moves right by (10 - 5) / 2 = 2.
					x += ((srcRight - srcX) - newWidth) / 2;
					y += ((srcBottom - srcY) - newHeight) / 2;
				}

				batch.draw(img.getTexture(), x, screenHeight - newHeight - y,
						newWidth, newHeight, srcX, srcY, srcRight - srcX,
						srcBottom - srcY, false, false);
			} else {
				batch.draw(img.getTexture(), x, screenHeight
						- (srcBottom - srcY) - y, srcX, srcY, srcRight - srcX,
						srcBottom - srcY);
			}
		}
	}

	@Override
	public void drawImageScaled(Bitmap img, int dstX1, int dstY1, int dstX2,
			int dstY2, int srcX1, int srcY1, int srcX2, int srcY2) {
		if (img != null) {
			beginBatch();
			// dstX2 and dstY2 are used as width and height, not as corners; the panel, tile and
			// border helpers pass width and height in them.
			batch.draw(img.getTexture(), dstX1, screenHeight - dstY2 - dstY1,
					dstX2, dstY2, srcX1, srcY1, srcX2 - srcX1,
					srcY2 - srcY1, false, false);
		}
	}

	@Override
	public void setCentered(boolean centered) {
		this.centered = centered;
	}

	@Override
	public Bitmap getImage() {
		return null;
	}

	@Override
	public void setAlpha(float alphaAmount) {
		if (alphaAmount < 0) {
			alphaAmount = 0;
		}
		if (alphaAmount > 1) {
			alphaAmount = 1;
		}
		// The clamped fraction goes into the current color's alpha and is reapplied, so both
		// renderers draw with it.
		alpha = alphaAmount;
		currentColor.setAlphaFraction(alpha);
		applyColor(currentColor, false);
	}

	@Override
	public void drawTiled(int x, int y, int width, int height) {
		drawImageScaled(panelBorder, x, y, width, height, 0, 0,
				panelBorder.getWidth(), panelBorder.getHeight());
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		endBatch();
		shapes.begin(ShapeType.Line);
		shapes.rect(x, screenHeight - height - y, width, height);
		shapes.end();
	}

	@Override
	public void reset() {
		alpha = 1;
		lineWidth = 1;
		scaleFactor = 1;
		centered = true;
		currentColor.setFrom(ArgbColor.WHITE);
		batch.setColor(Color.WHITE);
		shapes.setColor(Color.WHITE);
	}

	@Override
	public void drawPanel(int x, int y, int width, int height) {
		drawImageScaled(panelSmall, x, y, width, height, 0, 0,
				panelSmall.getWidth(), panelSmall.getHeight());
	}

	@Override
	public void drawBorder(int x, int y, int width, int height) {
		drawImageScaled(frameImage, x, y, width, height, 0, 0,
				frameImage.getWidth(), frameImage.getHeight());
	}

	/**
	 * setProjectionMatrix copies the matrix, so camera changes reach the renderers only through
	 * this call; nothing happens while camera is null.
	 */
	public void updateProjection() {
		
		if (camera!=null){
			batch.setProjectionMatrix(camera.combined);
			shapes.setProjectionMatrix(BatchCanvas.camera.combined);
		}
	}

	/**
	 * batchActive prevents a second begin, which SpriteBatch rejects.
	 */
	public void beginBatch() {
		if (batchActive == false) {
			batch.begin();
			batchActive = true;
		}
	}

	/**
	 * Ends whichever renderer is open and clears both flags.
	 */
	public void flushAll() {
		if (batchActive) {
			batch.end();
		}
		if (shapeActive) {

			shapes.end();
		}
		batchActive = false;
		shapeActive = false;
	}
}
