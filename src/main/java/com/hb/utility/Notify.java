/*
 * Posts and removes status-bar notifications through the system NotificationManager using static
 * calls that each take a Context. There are two posting paths: notify fills a bare Notification's
 * public fields and extras directly, while notifyBuilder assembles the same content with
 * Notification.Builder from a Bitmap already decoded by the caller. Each method logs its start and
 * end through LogOut. It returns false when the context is null or any exception is caught,
 * printing the stack trace instead of rethrowing. The int id links a posted notification to a
 * later cancel call with the same id.
 */
package com.hb.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hb.log.LogOut;

public class Notify {
	private static final String TAG = Notify.class.getName();

	/**
	 * 通知生成のユーティリティメソッドです。<br>
	 * @param context Context
	 * @param id id
	 * @param smalliconResId smallicon
	 * @param largeIconResId largeIcon
	 * @param ticker tickerText
	 * @param title title
	 * @param message messageText
	 * @param intent intent
	 * @return 実行結果(true:ok, false:ng)
	 */
	public static boolean notify(
			Context context,
			int id,
			int smalliconResId,
			int largeIconResId,
			String ticker,
			String title,
			String message,
			Intent intent) {
		LogOut.debug(TAG, "notify() start");
		LogOut.debug(TAG, "id: " + id);
		LogOut.debug(TAG, "smallIcon: " + smalliconResId);
		LogOut.debug(TAG, "largeIcon: " + largeIconResId);
		LogOut.debug(TAG, "ticker: " + ticker);
		LogOut.debug(TAG, "title: " + title);
		LogOut.debug(TAG, "message: " + message);
		boolean result = true;
		if (context != null) {
			try {
				// NotificationManagerの取得
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// Notificationのインスタンス生成
				Notification notify = new Notification();
				
				// SmallIcon
				if (smalliconResId > 0) {
					// A zero resource ID is never valid, so zero or negative arguments leave the
					// icon field at its default.
					notify.icon = smalliconResId;
				}
				
				// LargeIcon
				if (largeIconResId > 0) {
					// The resource is decoded into a new Bitmap on every call. If decoding fails,
					// decodeResource yields null and no large icon is shown.
					notify.largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
				}
				
				// Ticker
				notify.tickerText = ticker;
				
				// 通知の生成
				notify.defaults = Notification.DEFAULT_SOUND;
				// The |= adds auto-cancel, so a tap dismisses the notification, without clearing
				// flag bits already set.
				notify.flags |= Notification.FLAG_AUTO_CANCEL;
				
				// PendingIntentの生成
				int requestCode = 0;
				// Every call uses request code 0 and flags 0. Two intents that differ only in
				// extras therefore share one PendingIntent, which keeps the first intent's extras.
				notify.contentIntent = PendingIntent.getActivity(context, requestCode, intent, 0);
				// Title and text are stored under the standard extras keys, which the system reads
				// when it renders the notification.
				notify.extras.putCharSequence(Notification.EXTRA_TITLE, title);
				notify.extras.putCharSequence(Notification.EXTRA_TEXT, message);
				
				// Posting with an id that is already showing replaces that notification rather
				// than adding a second one.
				notificationManager.notify(id, notify);
			}
			catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		else {
			// A null context returns false without touching the notification manager.
			LogOut.error(TAG, "notify(): context is null.");
			result = false;
		}
		LogOut.debug(TAG, "notify() end");
		return result;
	}
	public static boolean notifyBuilder(
			Context context,
			int id,
			int smalliconResId,
			Bitmap bitmap,
			String ticker,
			String title,
			String message,
			Intent intent) {
		// These log lines reuse the notify() labels, so both posting paths look the same in the
		// log.
		LogOut.debug(TAG, "notify() start");
		LogOut.debug(TAG, "id: " + id);
		LogOut.debug(TAG, "smallIcon: " + smalliconResId);
		LogOut.debug(TAG, "largeIcon: " + bitmap);
		LogOut.debug(TAG, "ticker: " + ticker);
		LogOut.debug(TAG, "title: " + title);
		LogOut.debug(TAG, "message: " + message);
		boolean result = true;
		if (context != null) {
			try {
				// NotificationManagerの取得
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// PendingIntentの生成
				int requestCode = 0;
				PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, 0);
				Notification.Builder builder = new Notification.Builder(context);
				// Unlike notify, the small icon ID is passed through without a positive check.
				builder.setSmallIcon(smalliconResId);	// アイコン
				// The caller supplies the bitmap directly, so no resource decoding happens here.
				builder.setLargeIcon(bitmap);		// 大きいアイコン
				builder.setAutoCancel(true);			// タップ時に通知を消すか否かの設定
				builder.setContentText(message);
				builder.setContentTitle(title);
				builder.setTicker(ticker);						// 通知直後に画面上部に表示される通知のみに表示される文字列
				builder.setDefaults(Notification.DEFAULT_SOUND);  // サウンド
				builder.setContentIntent(contentIntent);		// 通知済みの通知をタップした際に呼び出されるPendingIntentを設定
				// getNotification builds the Notification from the builder's current settings at
				// this point.
				notificationManager.notify(id, builder.getNotification());
			}
			catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		else {
			LogOut.error(TAG, "notify(): context is null.");
			result = false;
		}
		LogOut.debug(TAG, "notify() end");
		return result;
	}

	/**
	 * 通知のキャンセル
	 * @param context Context
	 * @param id id
	 * @return 実行結果(true:ok, false:ng)
	 */
	public static boolean cancel(Context context, int id) {
		LogOut.debug(TAG, "cancel() start");
		LogOut.debug(TAG, "id: " + id);
		boolean result = true;
		if (context != null) {
			try {
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes only this app's notification with the given id, whether it was posted by
				// notify or notifyBuilder.
				notificationManager.cancel(id);
			}
			catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		else {
			LogOut.error(TAG, "cancel(): context is null.");
			result = false;
		}
		LogOut.debug(TAG, "cancel() end");
		return result;
	}

	/**
	 * 通知のキャンセル
	 * @param context Context
	 * @return 実行結果(true:ok, false:ng)
	 */
	public static boolean cancelAll(Context context) {
		LogOut.debug(TAG, "cancelAll() start");
		boolean result = true;
		if (context != null) {
			try {
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes every notification this app has posted, not only those created through
				// this class.
				notificationManager.cancelAll();
			}
			catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		else {
			LogOut.error(TAG, "cancelAll(): context is null.");
			result = false;
		}
		LogOut.debug(TAG, "cancelAll() end");
		return result;
	}
}
