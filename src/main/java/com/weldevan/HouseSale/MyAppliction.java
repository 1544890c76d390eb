/*
 * Application subclass that stores itself in a static field for GetInstance, starts location
 * updates and sets up the shared image loader. It also polls notification counts: one handler
 * message starts a thread that calls getTipsData every second, which asks DataAccessFactory for
 * the member's notifications with TisLintener as callback. The callback parses the JSON reply into
 * the three change counters that MainActivity reads to show its red badges. Location results land
 * in the public City, Province, Adress, Latitude and Longitude fields.
 */
package com.weldevan.HouseSale;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.FileUtils;
import com.weldevan.HouseSale.util.LocalDataObj;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppliction extends Application {
	/**
	 * Null until onCreate runs, so GetInstance returns null before then.
	 */
	private static MyAppliction app;
	DataAccessFactory dataAccessFactory = new DataAccessFactory();
	private String data;
	public double Latitude;
	public double Longitude;
	public String City;
	public String Province;
	public String Adress;
	public LocationClient mLocClient;
	/**
	 * Written by getTipsData on the polling thread; 0 means no logged-in user.
	 */
	public volatile long uid;

	/**
	 * Written outside the main thread and read by MainActivity on the main thread, hence volatile.
	 */
	public volatile int CustomerChange;
	public volatile int ChildCustomerChange;
	public volatile int ChildChange;
	
	private static final String TAG = "MyApplication";

	public static MyAppliction GetInstance() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so code started below can already use GetInstance.
		app = this;
		SDKInitializer.initialize(this);
		getMyLocation();
		
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				FileUtils.SDPATH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.error_bg)
				.showImageForEmptyUri(R.drawable.error_bg)
				.showImageOnFail(R.drawable.error_bg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Three loader threads are used. The UnlimitedDiscCache set last takes the place of the
		// 50 MB and 100-file disc cache limits, so the disc cache has no limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir)).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		
		// Sent once, so exactly one polling thread is started per process start.
		handler.sendEmptyMessage(0);
	}


	// Starts a background thread that polls the notification counts once a second
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message handled here starts a further thread that never ends.
			new Thread(new Runnable() {
						@Override
						public void run() {
							Looper.prepare();
							// The loop has no exit; an interrupted sleep is printed and polling
							// goes on.
							while (true) {
								try {
									getTipsData();
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
        };
    };
    
    private void getTipsData() {
    	String id=LocalDataObj.GetUserLocalData("uid");
		// A missing, empty or "0" uid stores "0" and zeroes all three counters, so the badges hide
		// after logout.
		if (id!=null&&!id.equals("")&&!id.equals("0")) {
			uid = Long.parseLong(id);
		} else {
			uid = 0;
			LocalDataObj.SetUserLocalData("uid", String.valueOf(uid));
			setChildChange(0);
			setChildCustomerChange(0);
			setCustomerChange(0);
		}
		//判断长时间登陆后再次打开限制为未传送前为0登陆后才调用
		if (uid != 0) {
			uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
			dataAccessFactory.Get_Member_Notify(this, uid,
					"Get_Member_Notify", "", TisLintener);
		}
	}
    
	
	/**
	 * Handles the Get_Member_Notify reply, expected to look like
	 * {"Code":0,"Result":{"CustomerChange":..,"ChildChange":..,"ChildCustomerChange":..}}.
	 */
	private LoadDataListener TisLintener = new LoadDataListener() {

		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			// A null reply is ignored and the success flag is not checked.
			if (m_date != null) {
				data = m_date.getParams();
				JSONObject JSON = JsonUtils.Str2Json(data);
				try {
					int Code = JSON.getInt("Code");
					// Any nonzero Code leaves the counters unchanged.
					if (Code == 0) {
						JSON = JSON.getJSONObject("Result");
						// Fields are assigned one by one, so if "ChildChange" is missing the
						// JSONException comes after CustomerChange was already updated and the
						// other two keep their old values.
						CustomerChange = JSON.getInt("CustomerChange");
						ChildChange = JSON.getInt("ChildChange");
						ChildCustomerChange = JSON.getInt("ChildCustomerChange");
						
						setChildChange(ChildChange);
						setChildCustomerChange(ChildCustomerChange);
						setCustomerChange(CustomerChange);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};
	
	private void getMyLocation() {
		// The options are set before start, and the listener is registered after it.
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// 设置是否需要地址信息
		option.setAddrType("all");
		// A location update is requested every 30000 ms, that is every 30 seconds. "bd09ll" sets
		// the coordinate type, and address type "all" requests address information.
		option.setScanSpan(30000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null location is skipped, keeping the last known values.
				if (location != null) {
					Log.d("BaiduMapDemo", "onReceiveLocation address " + location.getCity());
					Log.d("BaiduMapDemo", "onReceiveLocation Latitude " + location.getLatitude());
					Log.d("BaiduMapDemo", "onReceiveLocation Longitude " + location.getLongitude());
					City = location.getCity();
					Latitude = location.getLatitude();
					Longitude = location.getLongitude();
					Province = location.getProvince();
					Adress = location.getAddrStr();
				}
			}
		});
	}

	public int getCustomerChange() {
		return CustomerChange;
	}

	public void setCustomerChange(int customerChange) {
		CustomerChange = customerChange;
	}

	public int getChildChange() {
		return ChildChange;
	}

	public void setChildChange(int childChange) {
		ChildChange = childChange;
	}

	public int getChildCustomerChange() {
		return ChildCustomerChange;
	}

	public void setChildCustomerChange(int childCustomerChange) {
		ChildCustomerChange = childCustomerChange;
	}

}
