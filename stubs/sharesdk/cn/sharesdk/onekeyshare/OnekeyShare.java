/*
 * Stand-in for the outside sharing service ShareSDK (cn.sharesdk.onekeyshare.OnekeyShare), which
 * no registry serves. Only the members the app calls are here. show() hands the title, text, link
 * and image on to Android's own share chooser (Intent.ACTION_SEND in Intent.createChooser).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;

	/** The system chooser never signs in to a platform, so there is nothing to disable. */
	public void disableSSOWhenAuthorize() {
	}

	/** The system chooser posts no notification of its own. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The comment, site and site link have no field in a plain share. */
	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/**
	 * Opens the share chooser: the title as subject, the text followed by the link (and the
	 * picture's link for a picture on the net) as text, and a local picture as an attachment.
	 */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		String link = url != null ? url : titleUrl;
		StringBuilder body = new StringBuilder(text == null ? "" : text);
		if (link != null && body.indexOf(link) < 0) {
			body.append('\n').append(link);
		}
		Uri image = null;
		if (imagePath != null) {
			try {
				// A file: link may not leave the app, so the picture goes through the media store.
				String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
						imagePath, title, null);
				image = uri == null ? null : Uri.parse(uri);
			} catch (Exception e) {
				image = null;
			}
		} else if (imageUrl != null) {
			body.append('\n').append(imageUrl);
		}
		send.setType(image != null ? "image/*" : "text/plain");
		if (image != null) {
			send.putExtra(Intent.EXTRA_STREAM, image);
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TITLE, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
