/*
 * Holds application-wide state shared by every screen. onCreate configures the singleton image
 * loader once per process. The fields hold session values such as phone number, session token,
 * registration ID and cached price-list JSON, which screens read through getters and Logout resets
 * to null. The static md5 helper produces the hashed PIN sent in request forms.
 */
package com.callevia.callevia;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Globals extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Images are cached both in memory and on disk, scaled exactly to their target view, and
        // faded in over 300 ms.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
		
    	final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(displayOptions)
		.memoryCache(new WeakMemoryCache())
		.discCacheSize(100 * 1024 * 1024)
		.build();

		// ImageLoader is a process-wide singleton, so it is initialised here, before any screen
		// can display an image.
		ImageLoader.getInstance().init(config);
    }
	
	private String userName;
	private String sessionId;
	private String sessionToken;
	/**
	 * Phone number, price list JSON, session token and registration ID are the values Logout sets
	 * back to null; the other session fields keep theirs.
	 */
	private String phoneNumber;
	private String userPin;
	private String pricelistJson;
	private String regId;
	private String gamesPriceList;
	private String plnPriceList;
	private String soapNamespace = "http://tempuri.org/";
	private String serverEndpoint = "http://203.0.113.5:8083/Andro/test.asmx";
	private String baseUrl = "http://app.example/";
	/**
	 * appName, supportPhone and currencyPrefix have only getters, so they keep these values for
	 * the life of the process; baseUrl alone can be replaced through its setter.
	 */
	private String supportPhone = "000-0000000";
	private String currencyPrefix = "RM.";
	private String appName = "SAMPLE SHOP";
	
	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getGamesPriceList() {
		return gamesPriceList;
	}

	public void setGamesPriceList(String gamesPriceList) {
		this.gamesPriceList = gamesPriceList;
	}

	public String getPlnPriceList() {
		return plnPriceList;
	}

	public void setPlnPriceList(String plnPriceList) {
		this.plnPriceList = plnPriceList;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public String getRegId() {
    	return this.regId;
    }
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCurrencyPrefix() {
		return currencyPrefix;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
 
	public String getSupportPhone() {
		return supportPhone;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
    public String getAppName() {
    	return this.appName;
    }

	public void setPricelistJson(String pricelistJson) {
		this.pricelistJson = pricelistJson;
	}
	
	public String getPhoneNumber(){
        return this.phoneNumber;
    }
	
	public void setPhoneNumber(String phoneNumber){
		this.phoneNumber = phoneNumber;
    }

	public String getSessionId() {
		return sessionId;
	}
	
	public void setUserPin(String userPin){
		this.userPin = userPin;
    }

	public String getUserName() {
		return userName;
	}
	
	public String getPricelistJson() {
		return pricelistJson;
	}
	
	public String  getUserPin(){
        return this.userPin;
    }
	
    /**
     * Hex-encodes the 16-byte MD5 digest of the string's bytes, taken in the platform default
     * charset, into 32 lowercase characters. It returns an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	 
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // Masking with 0xFF makes negative bytes positive: byte -1 gives "ff" rather than
	            // "ffffffff".
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            // Pads single-digit values so every byte takes two characters: 0x0A gives "a",
	            // which is padded to "0a".
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	 
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
    
    public static int instanceCount = 0;
}
