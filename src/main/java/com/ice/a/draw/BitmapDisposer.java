/*
 * Runnable posted by Bitmap.dispose that frees the texture and pixmap and nulls both fields,
 * skipping any already gone.
 */
package com.ice.a.draw;

class BitmapDisposer implements Runnable {

	final Bitmap bitmap;

	BitmapDisposer(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap.texture != null) {
			bitmap.texture.dispose();
			bitmap.texture = null;
		}
		if (bitmap.pixmap != null) {
			bitmap.pixmap.dispose();
			bitmap.pixmap = null;
		}
	}

}
