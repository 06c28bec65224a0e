// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: holds what is set; there is no
// sharing service here, so show() does nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private String address;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String filePath;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String venueDescription;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;

	public void setAddress(String address) {
		this.address = address;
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

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
	}
}
