/*
 * Static Android helpers for device and network queries, manifest meta-data and version lookups,
 * SharedPreferences string storage, alarm-based local notifications sent to AlarmReceiver, share
 * and browser intents, DNS lookups and process exit. Alarm scheduling and cancelling both build
 * their identity from the id: it is used as the intent action and as the PendingIntent request
 * code. So stopLocalPush matches an alarm from startLocalPush only when given the same id. restart
 * schedules an alarm and then calls exitApp, which finishes the activity and kills the process
 * after a short pause on a background thread. Many methods catch exceptions, print the stack trace
 * and return null or false.
 */
package com.hb.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.hb.db.AlarmReceiver;
import com.hb.db.HBDefine;
import com.hb.log.LogOut;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.TimeZone;
import java.util.UUID;

public class Utility {
	/**
	 * The fully qualified class name, used as the log tag for every LogOut call in this class.
	 */
	private final static String TAG = Utility.class.getName();

	/**
	 * A new DisplayMetrics is filled from the activity's default display. If the lookup throws,
	 * for example for a null activity, the object has already been created, so it is still
	 * returned with its default field values.
	 */
	public static DisplayMetrics getDisplaySize(final Activity activity){
		LogOut.debug(TAG, "getDisplaySize() start");
		DisplayMetrics metrics = null;
		try {
			metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogOut.debug(TAG, "getDisplaySize() end");
		return metrics;
	}
	
	/**
	 * Returns true if either the mobile or the Wi-Fi network reports connected. Each type is
	 * queried in its own try, so a failure on one still lets the other count. The do/while(false)
	 * lets a missing ConnectivityManager break straight to the logging and return false. Other
	 * network types are not queried.
	 */
	public static boolean getConnectState(final Context context) {
		LogOut.debug(TAG, "getConnectState() start");
		boolean connectState = false;
		do {
			
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == conMgr) {
				break;
			}
			
			boolean is3G = false;
			try {
				NetworkInfo netInfo3g = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(null != netInfo3g) {
					is3G = netInfo3g.isConnected();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isWiFi = false;
			try {
				NetworkInfo netInfoWiFi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(null != netInfoWiFi) {
					isWiFi = netInfoWiFi.isConnected();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(is3G || isWiFi) {
				connectState = true;
			}
		} while(false);
		
		
		LogOut.debug(TAG, "connectState: " + connectState);
		LogOut.debug(TAG, "getConnectState() end");
		return connectState;
	}
	
	/**
	 * Reads the "channel" manifest meta-data entry and falls back to "unknow" when it is absent or
	 * empty, so the result is never null.
	 */
	public static String getChannel(final Context context) {
		LogOut.debug(TAG, "getChannel() start");
		String channel = getMetaData(context, "channel");
		if (channel == null || channel.length() <= 0) {
			channel = "unknow";
		}
		LogOut.debug(TAG, "channel: " + channel);
		LogOut.debug(TAG, "getChannel() end");
		return channel;
	}
	
	/**
	 * Looks up a string in the application's manifest meta-data. It returns null for a null
	 * context, a null or empty key, a missing entry, or any lookup failure. If the app declares no
	 * meta-data, ai.metaData is null and the resulting exception is caught, which also yields
	 * null. Bundle.getString also returns null for a value stored under another type.
	 */
	public static String getMetaData(final Context context, final String key) {
		LogOut.debug(TAG, "getMetaData() start");
		LogOut.debug(TAG, "key: " + key);
		String data = null;
		do {
			if (context == null || key == null || key.length() <= 0) {
				break;
			}
			
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				data = ai.metaData.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} while(false);
		LogOut.debug(TAG, "data: " + data);
		LogOut.debug(TAG, "getMetaData() end");
		return data;
	}

	/**
	 * Returns the app's versionName through the application context's PackageManager. The break on
	 * failure skips the read of packInfo, which would still be null, so the method returns null
	 * instead.
	 */
	public static String getAppVerName(final Context context) {
		LogOut.debug(TAG, "getAppVerName() start");
    	String name = null;
    	do {
    		PackageInfo packInfo = null;
    		try {
    			// 获取packagemanager的实例
    			PackageManager packageManager = context.getApplicationContext().getPackageManager();
				packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
    		name = packInfo.versionName;
    	} while (false);
    	LogOut.debug(TAG, "getAppVerName() end");
    	return name;
	}
	
	/**
	 * Schedules AlarmReceiver with the ID HBDefine.SignalID.RESTART to fire one second from now,
	 * then ends this process. context must be an Activity, because the cast fails otherwise.
	 */
	public static void restart(final Context context) {
		LogOut.debug(TAG, "restart() start");
		
		// The id serves as the intent action, the "ID" extra and the request code, in the same way
		// startLocalPush builds its alarms, so AlarmReceiver receives it in the same form.
		int id = HBDefine.SignalID.RESTART;
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(String.valueOf(id));
		intent.putExtra("ID", id);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);

		AlarmManager alarmMg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm is registered before exitApp ends the process, so it is still pending with
		// AlarmManager when the process is gone and fires about one second later.
		alarmMg.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ONE_SECOND_MILLISECOND, 0, sender);

		Utility.exitApp((Activity)context, null);
		LogOut.debug(TAG, "restart() end");
	}
	
	/**
	 * Stores value under key in the named private preferences file. apply() commits to memory at
	 * once, so a following getLocalData sees the value, and writes to disk asynchronously.
	 */
	public static void setLocalData(final Context context, final String storageName, final String key, final String value) {
		SharedPreferences sp = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
	}

	/**
	 * Returns null when key has no entry in the named preferences file.
	 */
	public static String getLocalData(final Context context, final String storageName, final String key) {
		SharedPreferences sp = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
        return sp.getString(key, null);
	}
	
	/**
	 * Schedules a repeating broadcast to AlarmReceiver that carries id and message and first fires
	 * time seconds from now. The type argument picks the repeat interval. For example, 6 gives 60
	 * * 1000 = 60000 ms, and 8 gives 24 * 60 * 60 * 1000 * 7 = 604800000 ms, which still fits in
	 * an int.
	 */
	public static void startLocalPush(final Context context, final int time, final String message, final int id, final int type) {
		LogOut.debug(TAG, "startLocalPush() start");
		LogOut.debug(TAG, "id: " + id);
		LogOut.debug(TAG, "time: " + time);
		LogOut.debug(TAG, "message: " + message);
		LogOut.debug(TAG, "type: " + type);

		int interval = 0;
		do {
			switch (type) {
			case PUSH_INTERVAL_TYPE_NONE:
				interval = 0;
				break;

			case PUSH_INTERVAL_TYPE_SECOND:
				interval = ONE_SECOND_MILLISECOND;
				break;

			case PUSH_INTERVAL_TYPE_MINUTE:
				interval = 60 * ONE_SECOND_MILLISECOND;
				break;

			case PUSH_INTERVAL_TYPE_HOUR:
				interval = 60 * 60 * ONE_SECOND_MILLISECOND;
				break;

			case PUSH_INTERVAL_TYPE_DAY:
				interval = 24 * 60 * 60 * ONE_SECOND_MILLISECOND;
				break;
				
			case PUSH_INTERVAL_TYPE_WEEK:
				interval = 24 * 60 * 60 * ONE_SECOND_MILLISECOND * 7;
				break;
				
			default:
				break;
			}
		} while(false);
		
		// The action and the request code both equal id, so a later stopLocalPush with the same id
		// rebuilds a PendingIntent that matches this one.
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(String.valueOf(id));
		intent.putExtra("ID", id);
		intent.putExtra("MESSAGE", message);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);

		AlarmManager alarmMg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// time is in seconds; compute in long to avoid int overflow
		alarmMg.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) time * ONE_SECOND_MILLISECOND, interval, sender);

		LogOut.debug(TAG, "startLocalPush() end");
	}

	/**
	 * Cancels the alarm scheduled under id by rebuilding an intent with the same component, action
	 * and request code. Extras are left out because PendingIntent matching ignores them.
	 */
	public static void stopLocalPush(final Context context, final int id) {
		LogOut.debug(TAG, "stopLocalPush() start");
		LogOut.debug(TAG, "id: " + id);
		AlarmManager alarmMg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(String.valueOf(id));
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
		alarmMg.cancel(sender);
		LogOut.debug(TAG, "stopLocalPush() end");

	}
	
	/**
	 * Returns a new random UUID string, so each call gives a different value.
	 */
	public static String getUUID() {
		LogOut.debug(TAG, "getUUID() start");
		String uuidStr = UUID.randomUUID().toString();
		LogOut.debug(TAG, "getUUID() end");
		return uuidStr; 
	}
	
	/**
	 * Codes accepted as the type argument of startLocalPush. Only NONE, SECOND, MINUTE, HOUR, DAY
	 * and WEEK have switch cases; the other codes reach default and keep an interval of 0.
	 */
	private static final int PUSH_INTERVAL_TYPE_NONE = 0;
	private static final int PUSH_INTERVAL_TYPE_ERA = 1;
	private static final int PUSH_INTERVAL_TYPE_YEAR = 2;
	private static final int PUSH_INTERVAL_TYPE_MONTH = 3;
	private static final int PUSH_INTERVAL_TYPE_DAY = 4;
	private static final int PUSH_INTERVAL_TYPE_HOUR = 5;
	private static final int PUSH_INTERVAL_TYPE_MINUTE = 6;
	private static final int PUSH_INTERVAL_TYPE_SECOND = 7;
	private static final int PUSH_INTERVAL_TYPE_WEEK = 8;
	private static final int PUSH_INTERVAL_TYPE_WEEKDAY = 9;

	/**
	 * Factor that converts seconds to the milliseconds AlarmManager expects.
	 */
	private static final int ONE_SECOND_MILLISECOND = 1000;
	
	/**
	 * Does the exit on a new thread. The callback's onExitBefore runs there first, if a callback
	 * is given, then the thread sleeps 200 ms, then finish and killProcess are posted to the UI
	 * thread. The method returns before any of this runs, so callers cannot assume the process has
	 * ended when it returns.
	 */
	public static void exitApp(final Activity activity, final ExitAppCallback callback){
		LogOut.debug(TAG, "exitApp() start");
		new Thread( ()->{
			LogOut.debug(TAG, "exitbefore...");			
			if(callback != null){
				callback.onExitBefore();
			}

			LogOut.debug(TAG, "sleep...");
			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			LogOut.debug(TAG, "exit...");

			// Within one UI-thread task, the activity is finished first and then the current
			// process is killed using its own pid.
			activity.runOnUiThread(()->{
				if(activity != null){
					activity.finish();
				}
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);	
			});

		}).start();		

		LogOut.debug(TAG, "exitApp() end");
	}
	
	/**
	 * Opens a text/plain share chooser titled title, adding the subject and text extras only when
	 * they are non-null. The work is posted to the UI thread, and any failure there, such as no
	 * activity that can receive the intent, is only printed. A null activity makes the method
	 * return without doing anything.
	 */
	public static void share(final Activity activity, final String title, final String subject, final String text) {
		LogOut.debug(TAG, "share() start");
		LogOut.debug(TAG, "title: " + title);
		LogOut.debug(TAG, "subject: " + subject);
		LogOut.debug(TAG, "text: " + text);

		do {

			if (activity == null) {
				break;
			}
			
			activity.runOnUiThread(()-> {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);

					if (subject != null) {
						intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					}
					if (text != null) {
						intent.putExtra(Intent.EXTRA_TEXT, text);
					}

					intent.setType("text/plain");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					activity.startActivity(Intent.createChooser(intent, title));
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			});
			
		} while (false);


		LogOut.debug(TAG, "share() end");
	}

	/**
	 * Returns true once startActivity accepts an ACTION_VIEW intent for url. It returns false for
	 * a null context or url, or when no activity can handle the intent. FLAG_ACTIVITY_NEW_TASK
	 * lets a non-activity context start it. Only NullPointerException and
	 * ActivityNotFoundException are caught, so any other runtime exception reaches the caller.
	 */
	public static boolean startBrowser(final Context context, final String url) {

		LogOut.debug(TAG, "startBrowser() start");
		LogOut.debug(TAG, "url: " + url);
		boolean result = false;
		do {

			if (context == null) {
				LogOut.error(TAG, "startBrowser(): context is null.");
				break;
			}

			if (url == null) {
				LogOut.error(TAG, "startBrowser(): url is null.");
				break;
			}

			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		} while (false);

		LogOut.debug(TAG, "startBrowser() end");
		return result;
	}
	
	/**
	 * Joins each available identifier, with a prefix, in the order device ID, Android ID, IMSI,
	 * serial. For example, if only the Android ID "abc" and the serial "xyz" are available, the
	 * result is "android_abc_serial_xyz". An empty string means none was available.
	 */
	public static String getPid(Context context) {
		LogOut.debug(TAG, "getPid() start");
		String pid = "";
		do {
			String devId = Utility.getDeviceId(context);
			if (devId != null) {
				pid += "dev_" + devId;
			}

			String androidID = Utility.getAndroidID(context);
			if (androidID != null) {
				// A separator is added only when something comes before it, so the result never
				// starts with "_".
				if (pid.length() > 0) {
					pid += "_";
				}
				pid += "android_" + androidID;
			}

			String imsi = Utility.getIMSI(context);
			if (imsi != null) {
				if (pid.length() > 0) {
					pid += "_";
				}
				pid += "imsi_" + imsi;
			}
			
			String serial = Utility.getSerialNumber();
			if (serial != null) {
				if (pid.length() > 0) {
					pid += "_";
				}
				pid += "serial_" + serial;
			}
		} while (false);

		LogOut.debug(TAG, "pid: " + pid);
		LogOut.debug(TAG, "getPid() end");
		return pid;
	}
	
	@SuppressLint("HardwareIds")
	public static String getDeviceId(final Context context) {
		LogOut.debug(TAG, "getDeviceId() start");
		String deviceId = null;
		do {

			if (null != context) {
				try {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = tm.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			} else {
				LogOut.error(TAG, "getDeviceId(): context is null.");
			}
		} while (false);

		LogOut.debug(TAG, "deviceId: " + deviceId);
		LogOut.debug(TAG, "getDeviceId() end");

		return deviceId;
	}
	
	/**
	 * Returns the short, standard-time display name of the default time zone, for example "PST".
	 * The text depends on the default locale.
	 */
	public static String getTimeZone() {
		LogOut.debug(TAG, "getTimeZone() start");

		TimeZone timeZone = TimeZone.getDefault();// 获得当前的TimeZone
		String zone = timeZone.getDisplayName(false, TimeZone.SHORT); // 获得表示当前TimeZone的字符串
		LogOut.debug(TAG, "zone: " + zone);
		LogOut.debug(TAG, "getTimeZone() end");
		return zone;
	}
	
	/**
	 * Returns the default time zone's ID, for example "America/Los_Angeles".
	 */
	public static String getTimeZoneID() {
		LogOut.debug(TAG, "getTimeZoneID() start");

		TimeZone timeZone = TimeZone.getDefault();// 获得当前的TimeZone
		String timeZoneID = timeZone.getID();// 获得当前TimeZone的ID
		
		LogOut.debug(TAG, "getTimeZoneID() end");
		return timeZoneID;
	}

	/**
	 * Result callback for getIPByDomainAsync. Each lookup calls exactly one of the two methods, on
	 * the lookup's background thread.
	 */
	public interface GetIPByDomainAsyncCallback{
		void onGet(final String ip);
		void onError(final int errorCode);
	}
	
	/**
	 * Resolves domain on a new thread and reports through callback from that thread, not the
	 * caller's. onGet receives the textual form of the resolved address, and any failure calls
	 * onError(-1). A null domain or callback returns at once, with no thread started and no
	 * callback made.
	 */
	public static void getIPByDomainAsync(final String domain, final GetIPByDomainAsyncCallback callback){
		LogOut.debug(TAG, "getIPByDomainAsync() start");

		do {
			if(null == domain || callback == null ){
				break;
			}
			
			new Thread(()->{
				do {
					try {
						InetAddress ipAddr = InetAddress.getByName(domain);
						String ip = ipAddr.getHostAddress();
						LogOut.debug(TAG, "ip: " + ip);
						if(null != ip){
							callback.onGet(ip);
						}else{
							callback.onError(-1);
						}

					} catch (Exception e) {
						e.printStackTrace();
						callback.onError(-1);
					}
				}while (false);

			}).start();
			
		} while (false);
		
		LogOut.debug(TAG, "getIPByDomainAsync() end");
	}
	
	/**
	 * Resolves domain on the calling thread and blocks until the lookup finishes. It returns null
	 * for a null domain or when resolution throws.
	 */
	public static String getIPByDomain(final String domain) {
		LogOut.debug(TAG, "getIPByDomain() start");

		String domainIP = null;
		do {
			if(null == domain){
				break;
			}
			
			try {
				InetAddress ipAddr = InetAddress.getByName(domain);
				domainIP = ipAddr.getHostAddress();
			} catch (UnknownHostException e){
				e.printStackTrace();
				break;
			}catch (Exception e) {
				e.printStackTrace();
				break;
			}
			
		} while (false);

		LogOut.debug(TAG, "ip: " + domainIP);
		LogOut.debug(TAG, "getIPByDomain() end");
		return domainIP;
	}
	
	@SuppressLint("HardwareIds")
	public static String getAndroidID(Context context) {
		LogOut.debug(TAG, "getAndroidID() start");
		String androidID = null;
		do {
			if(context != null){
				androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);		
				if (androidID != null) {
					LogOut.info(TAG, "getAndroidID(): androidID = " + androidID);
				} else {
					LogOut.info(TAG, "getAndroidID(): androidID = null");
				}
			}else{
				LogOut.error(TAG, "getAndroidID(): context is null!");
			}
		} while (false);

		LogOut.error(TAG, "androidID: " + androidID);
		LogOut.debug(TAG, "getAndroidID() end");
		return androidID;
	}
	
	@SuppressLint("HardwareIds")  
	public static String getIMSI(final Context context) {
		LogOut.debug(TAG, "getIMSI() start");
		String imsi = null;

		do {
			if(null != context){
				try {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						imsi = tm.getSubscriberId();
					} else {
						LogOut.error(TAG, "getIMSI(): tm is null.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}else{
				LogOut.error(TAG, "getIMSI(): context is null.");
			}

		} while (false);

		LogOut.error(TAG, "imsi: " + imsi);
		LogOut.debug(TAG, "getIMSI() end");
		return imsi;
	}
	
    @SuppressLint("HardwareIds")  
    public static String getSerialNumber() {
        LogOut.debug(TAG, "getSerialNumber() start");
    	String serialno = null;
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {  
	        serialno = android.os.Build.SERIAL;
	    } else {  
	    	do {
				try {
					Class<?> c = Class.forName("android.os.Build");
					Method get = c.getMethod("getSerial");
					serialno = (String) get.invoke(c);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
	    	} while(false);	        
	    }
	    LogOut.error(TAG, "serial: " + serialno);
	    LogOut.debug(TAG, "getSerialNumber() end");
	    return serialno; 
    }
	
	/**
	 * Same versionName lookup as getAppVerName, but through the context's own PackageManager. It
	 * returns null on any failure, including a null context.
	 */
	public static String getAppVer(final Context context) {
		LogOut.debug(TAG, "getAppVer() start");

		String appVer = null;
		do {
			try {
				PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVer = packInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} while (false);
		LogOut.debug(TAG, "getAppVer() end");
		LogOut.debug(TAG, "appVer: " + appVer);

		return appVer;
	}
	
	/**
	 * Returns the user-visible OS release string, for example "13".
	 */
	public static String getAndroidVer() {
		LogOut.debug(TAG, "getAndroidVer() start");
		String sdkDesc = Build.VERSION.RELEASE;
		LogOut.debug(TAG, "androidVer: " + sdkDesc);
		LogOut.debug(TAG, "getAndroidVer() end");
		return sdkDesc;
	}
	
	public static String getModel() {
		LogOut.debug(TAG, "getModel() start");
		String model = android.os.Build.MODEL;// 手机型号;
		LogOut.debug(TAG, "model: " + model);
		LogOut.debug(TAG, "getModel() end");
		return model;
	}
	
	public static boolean isLimitGoogleAdTrackingEnabled(Context context) {
		LogOut.debug(TAG, "isLimitGoogleAdTrackingEnabled() start");
		boolean reps = false;
		do {
		if(context == null){
	        LogOut.error(TAG, "isLimitGoogleAdTrackingEnabled(): context is null!");
	        break;
		}
		} while(false);
		LogOut.debug(TAG, "isLimitGoogleAdTrackingEnabled() end");
		return reps;
    }
	
	public static String getGoogleAdvertisingID(Context context) {
		LogOut.debug(TAG, "getGoogleAdvertisingID() start");
		String id = null;
		do {
		if(context == null){
	        LogOut.error(TAG, "getGoogleAdvertisingID(): context is null!");
	        break;
		}
		} while(false);
		LogOut.debug(TAG, "getGoogleAdvertisingID() end");
		return id;
    }

	@SuppressLint("HardwareIds")
	public static String getMacAddr(Context context) {
		LogOut.debug(TAG, "getMacAddr() start");
		String macAddress = null;
		String mac = null;

		do {
			if(context != null){
				do {
					WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);	
					if(wm == null){
				        LogOut.error(TAG, "getMacAddr(): wm is null!");
				        break;
					}
					
			        WifiInfo wi = wm.getConnectionInfo();
			        mac = wi.getMacAddress();	
			        if(mac != null){
			        	mac = mac.replaceAll("\\.|:", "");
			        }
			        if (mac != null) {
						LogOut.info(TAG, "getMacAddr(): MacAddress = " + mac);
					} else {
						LogOut.info(TAG, "getMacAddr(): MacAddress = null");
					}

				}while(false);
			}else{
		        LogOut.error(TAG, "getMacAddr(): context is null!");
			}
		} while(false);
		
		// placeholder MAC returned by newer Android versions is treated as unavailable
		if(!"020000000000".equalsIgnoreCase(mac)){
			macAddress = mac;
		}
		
		LogOut.debug(TAG, "mac: " + macAddress);
		LogOut.debug(TAG, "getMacAddr() end");
		return macAddress;
    }
    
    public static void getAdvertisingId(Context context, GetAdvertisingIdCallback callback) {
    	LogOut.debug(TAG, "getAdvertisingId() start");
    	LogOut.debug(TAG, "getAdvertisingId() end");
	}
    public interface GetAdvertisingIdCallback{
    	void onResult(final boolean isLimit, final boolean isSupport, final String advertisingId);
    }
	
	

	/**
	 * Hook passed to exitApp. Its onExitBefore runs on exitApp's background thread before the 200
	 * ms pause and the process kill, so any UI work inside it must be posted to the UI thread.
	 */
	public interface ExitAppCallback {
		void onExitBefore();
	}

}
