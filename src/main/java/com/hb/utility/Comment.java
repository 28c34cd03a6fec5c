package com.hb.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.hb.log.LogOut;

/**
 * Reviews and mail. Each call returns true only when startActivity did not throw.
 */
public class Comment {
	private final static String TAG = Comment.class.getName();

	/**
	 * Opens the store page of packageName.
	 */
	public static boolean startGooglePlayComment(final Activity activity, final String packageName) {
		LogOut.debug(TAG, "startGooglePlayComment() start");
		LogOut.debug(TAG, "packageName: " + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		boolean result = start(activity, intent);
		LogOut.debug(TAG, "startGooglePlayComment() end");
		return result;
	}

	/**
	 * Opens a mail app with the addresses, the subject and the body filled in.
	 */
	public static boolean sendMail(final Activity activity, final String[] addresses, final String subject, final String body) {
		LogOut.debug(TAG, "sendMail() start");
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		boolean result = start(activity, intent);
		LogOut.debug(TAG, "sendMail() end");
		return result;
	}

	private static boolean start(final Activity activity, final Intent intent) {
		if (activity == null) {
			LogOut.error(TAG, "activity is null.");
			return false;
		}
		try {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
