/*
 * Runnable posted by Bitmap.disposeTexture; it frees only the texture and leaves the pixmap for a
 * later rebuild.
 */
package com.ice.a.draw;

class TextureDisposer implements Runnable {

	final Bitmap bitmap;

	TextureDisposer(final Bitmap texArray) {
		this.bitmap = texArray;
	}

	@Override
	public void run() {
		if (this.bitmap.texture != null) {
			this.bitmap.texture.dispose();
			this.bitmap.texture = null;
		}
	}

}
