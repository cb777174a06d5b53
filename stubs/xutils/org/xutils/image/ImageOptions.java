/*
 * Holds one scale type, which the builder sets and x.image().bind applies to the view.
 */
package org.xutils.image;

import android.widget.ImageView;

/**
 * Stand-in for xUtils' image options (see org.xutils.x): only the builder calls the app makes.
 * The stand-in neither crops, caches, animates gifs nor shows placeholders, so those settings
 * change nothing.
 */
public class ImageOptions {
	private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;

	public ImageView.ScaleType getImageScaleType() {
		return imageScaleType;
	}

	public static class Builder {
		private final ImageOptions options = new ImageOptions();

		public Builder setCrop(boolean crop) {
			return this;
		}

		public Builder setPlaceholderScaleType(ImageView.ScaleType scaleType) {
			return this;
		}

		public Builder setImageScaleType(ImageView.ScaleType scaleType) {
			options.imageScaleType = scaleType;
			return this;
		}

		public Builder setIgnoreGif(boolean ignoreGif) {
			return this;
		}

		public Builder setUseMemCache(boolean useMemCache) {
			return this;
		}

		public ImageOptions build() {
			return options;
		}
	}
}
