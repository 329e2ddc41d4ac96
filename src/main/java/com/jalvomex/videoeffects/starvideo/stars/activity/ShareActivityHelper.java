/*
 * Keeps the ShareActivity passed to its constructor and defines no other behaviour.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

public final class ShareActivityHelper {
	private final ShareActivity shareActivity;

	public ShareActivityHelper(ShareActivity shareActivity){
		this.shareActivity = shareActivity;
	}
}
