/*
 * Application subclass that stores its application context statically in onCreate and reads
 * manifest meta-data by key through it, for callers that have no context of their own.
 */
package com.garrania.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.snowfish.cn.ganga.helper.SFOnlineApplication;

public class App  extends SFOnlineApplication{
	
	static Context sContext;
	public static Context getContext(){
		return sContext;
	}
	
	/**
	 * Returns an empty string when the lookup throws, for example when it is called before
	 * onCreate sets sContext or when the manifest has no meta-data block.
	 */
	public static String getMetaStr(String metaKey)
	{
		String tmp = "";
		try{
			PackageManager mPackageManager = sContext.getPackageManager();
			ApplicationInfo ai = mPackageManager.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			
			tmp = ai.metaData.getString(metaKey) ;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return tmp;
	}
	
	/**
	 * -1 marks only a failed lookup; a key absent from existing meta-data gives the Bundle default
	 * of 0.
	 */
	public static int getMetaInt(String metaKey)
	{
		int tmp = -1;
		try{
			PackageManager mPackageManager = sContext.getPackageManager();
			ApplicationInfo ai = mPackageManager.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			
			tmp = ai.metaData.getInt(metaKey) ;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return tmp;
	}

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
}
