/*
 * Application subclass that, at process start, stores itself as a static singleton, checks the
 * network, initialises BMapManager with strKey, fills two gift-token tables, may fetch a
 * CountryList on a background thread, and configures the shared ImageLoader. MyGeneralListener
 * writes the map key permission result back into m_bKeyRight through getInstance(), so the
 * singleton must exist before initEngineManager runs.
 */
package com.fentavel.map;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.fentavel.Entity.CountryList;
import com.fentavel.R;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class BMapApiApp extends Application {
	private static BMapApiApp mInstance = null;
	/**
	 * Starts true; onGetPermissionState sets it true for code zero and false for any other code.
	 */
	public boolean m_bKeyRight = true;
	/**
	 * Null until initEngineManager runs; a second call reuses the existing manager instead of
	 * creating another.
	 */
	public BMapManager mBMapManager = null;
	/**
	 * Static so getContryList needs no instance; null until the onCreate fetch returns a value or
	 * setContryList is called.
	 */
	private static CountryList mCountryList = null;
	/**
	 * Maps a bracketed token such as "[gift3]" to a drawable id; LinkedHashMap keeps gift1 to
	 * gift8 in insertion order.
	 */
	private Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();
	/**
	 * Maps a bare name to the bracketed token mFaceMap is keyed by, so "gift3" leads to "[gift3]"
	 * and then to icon_default_gift3.
	 */
	private Map<String,String> mFaceMapFromServer = new LinkedHashMap<String, String>();	
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";      //自己的百度申请key
	
	private Bitmap bitmap;
	public static String liveSex = "";
	public static String liveposition = "";
	
	private android.content.SharedPreferences sharepreferences;     
	private android.content.SharedPreferences.Editor editor;  
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because the network check receives it, and both the listener toasts and
		// initEngineManager's failure toast reach the context through getInstance().
		mInstance = this;
		
		WeiYuanCommon.verifyNetwork(mInstance);  //检测网络状态
		initEngineManager(this);
		initFaceMap();
		initFaceMapFromServer();
		//get Contry&City
		if (WeiYuanCommon.getUserId(mInstance)!=null && !WeiYuanCommon.getUserId(mInstance).equals("")){
			// Runs only when the stored user id is non-null and non-empty; a WeiYuanException is
			// just printed, leaving mCountryList as it was.
			new Thread() {
				@Override
				public void run() {
					try {
						mCountryList = WeiYuanCommon.getWeiYuanInfo().getCityAndContryUser();
					} catch (WeiYuanException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		initImageLoader(getApplicationContext());	
	}
	
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// init runs on every call, even with a reused manager; a false result only shows a long
		// toast and startup continues.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(
					BMapApiApp.getInstance().getApplicationContext(), 
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static BMapApiApp getInstance() {
		return mInstance;
	}
	public static CountryList getContryList() {
		return mCountryList;
	}

	public static void setContryList(CountryList mCountryList) {
		BMapApiApp.mCountryList = mCountryList;
	}

	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// 2: network connection error, 3: network data error
			if (iError == 2) {
				Toast.makeText(
								BMapApiApp.getInstance()
										.getApplicationContext(), "您的网络出错啦！",
								Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(
								BMapApiApp.getInstance()
										.getApplicationContext(),
								"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				BMapApiApp.getInstance().m_bKeyRight = false;
			} else {
				BMapApiApp.getInstance().m_bKeyRight = true;
			}
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"/fentavel/cache/imageloader");
		// NORM_PRIORITY - 2 gives priority 3; LIFO loads the most recently queued image first,
		// memory keeps one size per image URI, and disc files get MD5 names under cacheDir with no
		// size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	private void initFaceMap() {
		mFaceMap.put("[gift1]", R.drawable.icon_default_gift1);
		mFaceMap.put("[gift2]", R.drawable.icon_default_gift2);
		mFaceMap.put("[gift3]", R.drawable.icon_default_gift3);
		mFaceMap.put("[gift4]", R.drawable.icon_default_gift4);
		mFaceMap.put("[gift5]", R.drawable.icon_default_gift5);
		mFaceMap.put("[gift6]", R.drawable.icon_default_gift6);
		mFaceMap.put("[gift7]", R.drawable.icon_default_gift7);
		mFaceMap.put("[gift8]", R.drawable.icon_default_gift8);
	}
	private void initFaceMapFromServer() {
		mFaceMapFromServer.put("gift1", "[gift1]");
		mFaceMapFromServer.put("gift2", "[gift2]");
		mFaceMapFromServer.put("gift3", "[gift3]");
		mFaceMapFromServer.put("gift4", "[gift4]");
		mFaceMapFromServer.put("gift5", "[gift5]");
		mFaceMapFromServer.put("gift6", "[gift6]");
		mFaceMapFromServer.put("gift7", "[gift7]");
		mFaceMapFromServer.put("gift8", "[gift8]");
	}
}
