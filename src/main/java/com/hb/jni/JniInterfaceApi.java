/*
 * Declares the events that Java reports to the native game code. JniInterface implements each one
 * by sending a JSON message whose "function" field carries the method name.
 */
package com.hb.jni;

public interface JniInterfaceApi {
	    void setOfferWallFlag(int flag);
	    void setOfferWallPoints(int result, String rewardType, int rewardPoints);
	    void setLanguage(String language);
	    void setDeviceInfo(String deviceId, String deviceMac, String androidId, String adid);
	    /**
	     * In the implementation, the boolean results mean only that the message was handed to
	     * native code without an exception.
	     */
	    boolean handleOnWindowFocusChanged(boolean hasFocus);
	    boolean facebookFeedResult(int result);
	    boolean facebookGetUserInfoResult(String fbId);
	    boolean facebookInviteResult(int result, String array);
	    boolean amazonPurchaseFailed();
	    boolean amazonPurchaseSuccess(String purchaseData, String realData);
	    boolean gpPurchaseFailed();
	    boolean gpPurchaseSuccess(String originalJson, String signature);
	    void gpUpdateSkuDetailsSuccess(String skuDetail);
	    void gpUpdateSkuDetailsFailed();
	    boolean googleplusGetUserInfoResult(String gpId);
	    boolean getIpByDomainSuccess(String ip);
	    boolean getIpByDomainFailed();
	    boolean setFastIp(String ip);
	}
