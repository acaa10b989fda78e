/*
 * Holds one notice's id, type, content and image URL, set by setAll, plus a bitmap attached later
 * with setBitmap. getText and getUrl both return content, so one field is read as text or as a
 * link depending on the type.
 */
package com.sylemex.bianlitong.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Server notice. Type "1" is text, "2" an image whose tap opens the content as a link, any other
 * type is shown as a toast.
 */
public class Notice implements Serializable {
	private String id;
	private String type;
	private String content;
	private String imageUrl;
	/**
	 * transient keeps the bitmap out of serialization, so a deserialized notice has a null image
	 * until setBitmap runs again.
	 */
	private transient Bitmap image;

	public void setAll(String id, String type, String content, String imageUrl) {
		this.id = id;
		this.type = type;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return content;
	}

	public String getUrl() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setBitmap(Bitmap bitmap) {
		this.image = bitmap;
	}

	public Bitmap getImage() {
		return image;
	}
}
