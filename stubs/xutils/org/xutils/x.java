package org.xutils;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

/**
 * Stand-in for xUtils' entry point, which is not served here: only image().bind, which decodes
 * the bound local file into the view with the options' image scale type.
 */
public final class x {
	private static final Image image = new Image();

	public static Image image() {
		return image;
	}

	public static final class Image {
		public void bind(ImageView view, String uri, ImageOptions options) {
			view.setScaleType(options.getImageScaleType());
			// Decodes synchronously on the calling thread, unlike xUtils, which loads images in
			// the background.
			view.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(uri).getPath()));
		}
	}
}
