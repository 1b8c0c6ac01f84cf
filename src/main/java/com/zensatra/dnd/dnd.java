/*
 * Hosts the game as a Cocos2d-x activity and loads the native library when the class is
 * initialised. onCreate stores the activity in the static sContext, and the static helpers the
 * native side can call (paths, package name, device id, URL opening, video) all read it, so they
 * work only after onCreate. A full-screen LinearLayout is laid over the GL view to hold an
 * optional WebView, which is created and removed on the UI thread. A non-null _webView means a web
 * view is shown; that blocks the back key here and the exit dialog request in AndroidHelper. Pause
 * and resume are forwarded to the native side as call codes.
 */
package com.zensatra.dnd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zensatra.dnd.error.ErrorHelper;
import com.zensatra.dnd.sdk.AbstractSdk;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class dnd extends Cocos2dxActivity {
	
	static {
		// Runs once when the class loads, before any activity instance exists.
		System.loadLibrary("cocos2dcpp");
	}
	
    /**
     * Assigned in onCreate; every static helper below dereferences it.
     */
    private static Context sContext = null;
    public static String m_strWriteablePath = new String();
    
    private WebView _webView;
    
    private LinearLayout _webLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Must come after sContext is assigned, because GetWriteablePath reads it.
        initWriteablePath();
        
        // Added through addContentView so it sits on top of the GL view and fills the screen.
        _webLayout = new LinearLayout(this);
        addContentView(_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // dnd should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
    public static Object GetWriteablePath()
    {
    	// Returns the app's internal files directory, typed as Object for the caller.
    	return sContext.getFilesDir().getPath();
    }
    
    
    public static void initWriteablePath()
    {
    	m_strWriteablePath = (String) GetWriteablePath();
		// Makes sure a "cache" subdirectory exists under the writable path; the mkdirs result is
		// not checked.
		File cacheDir = new File(m_strWriteablePath + "/cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
    }

    public static Object getMacAddr(){
    	WifiManager wifi = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE); 
    	WifiInfo info = wifi.getConnectionInfo();   
    	return info.getMacAddress();
    }
    
    public static void onNativeCrashed(String dumpPath) {
        // Passes the dump path together with the device id, converted from char array to String.
        ErrorHelper.sendErrorToGMServer(dumpPath, new String(getUUID()));
    }
    
    
    public static void ASynBrowUrl(String url)
    {
    	Uri uri = Uri.parse(url);
    	Intent updateIntent = new Intent(Intent.ACTION_VIEW,uri);
    	// Uses an ACTION_VIEW intent, so the system picks which app opens the URL.
    	sContext.startActivity(updateIntent);
    }
    
    
    public static char[] getUUID() {    
        final TelephonyManager tm = (TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE);    
        final String tmDevice, tmSerial, androidId;    
        // Concatenating with "" turns a null result into the text "null", so the hashCode calls
        // below always have a string.
        tmDevice = "" + tm.getDeviceId();    
        tmSerial = "" + tm.getSimSerialNumber();    
        androidId = "" + Settings.Secure.getString(sContext.getContentResolver(),     
        Settings.Secure.ANDROID_ID);    
        // The high 64 bits come from the Android ID hash. The low 64 bits are the device ID hash
        // shifted 40 bits left, ORed with the SIM serial hash taken as unsigned 32 bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 40) | (tmSerial.hashCode() & 0xffffffffL));    
        String uniqueId = deviceUuid.toString();    
        // UUID.toString gives 36 characters, so the loop runs cc from 3 down to 0 and appends four
        // "0"s, giving 40 characters.
        if(uniqueId.length() < 40) {
        	for(int cc = 39 - uniqueId.length();cc > -1;cc--) {
        		uniqueId += "0";
        	}
        }
        
        return uniqueId.toCharArray();
    }
    
    public static void playVideo(){
    	// The activity is set before playback starts; the video path is relative.
    	PlayVideo.SetActivity((dnd) sContext);
    	PlayVideo.playVideo("ppyzres/startmv.mp4");
    	
    }
    
    public static Object getPackName(){
    	Log.d("UC_SDK", "getPackName");
    	Log.d("UC_SDK", sContext.getPackageName());
    	return sContext.getPackageName();
    }
    
    

    public static Object GetExternalFilesDir(){
    	return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    public static Object getDevice(){
    	// Always returns an empty string.
    	return "";
    }
    
    public static Object getJavaActivity(){
    	return sContext;
    }
    
    public void updateURL(final String url) {
	   // Runs loadUrl on the UI thread; _webView must already exist from displayWebView.
	   runOnUiThread(new Runnable(){
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
    }
    
	public void removeWebView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The null check makes repeated calls do nothing. Resetting the field to null
				// re-enables the exit dialog path for the back key.
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}

		});
	}

    //WebView显示时屏蔽返回键，否则通知弹出退出游戏对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.d("SDKTEST","onKeyDown");
		
        // Back is consumed without calling super while a web view exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && _webView != null) {
            return false;
        }  else if (keyCode == KeyEvent.KEYCODE_BACK){
        	// Without a web view, back only sends the dialog code to the native side; super is
        	// skipped here too.
        	Cocos2dxHelper.nativeCallJava("SHOW_EXITGAME_DIALOG", AndroidHelper.EXITGAME_DIALOG_SHOW);
        	
        	return false;
        } 
        return super.onKeyDown(keyCode, event);
        
        
    }
	
    public void displayWebView(final int x, final int y, final int width,
			final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new WebView is created and added on every call.
				_webView = new WebView(sContext);
				_webLayout.addView(_webView);

				// After addView the params belong to the LinearLayout, so the cast holds; the
				// margins place the view at x, y.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView.getLayoutParams();
				
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;
				_webView.setLayoutParams(linearParams);

				_webView.setBackgroundColor(Color.TRANSPARENT);
				_webView.setHorizontalScrollBarEnabled(false);
				_webView.setVerticalScrollBarEnabled(false);
				
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存数据
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);
				CookieManager.getInstance().setAcceptCookie(true);

				_webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Returning false lets links load inside this WebView instead of another
						// app.
						return false;
					}

				});
			}

		});
	}
    
    //判断当前是否显示WebView
    public boolean webViewIsVisable(){
    	// Visibility here means only that the field is non-null.
    	if (_webView != null){
    		return true;
    	}
    	return false;
    }

    
    
	@Override
	protected void onPause() {
		// The SDK pause code is sent before super.onPause and the tracking code after it.
		Cocos2dxHelper.nativeCallJava("sdkOnPause", AbstractSdk.ACTIVITY_ONPAUSE);
		super.onPause();
		Cocos2dxHelper.nativeCallJava("trackingSdkOnPause", 114);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cocos2dxHelper.nativeCallJava("onResume", AbstractSdk.ACTIVITY_ONRESUME);
		Cocos2dxHelper.nativeCallJava("trackingSdkOnResume", 113);
		// If a video view exists and removal is still allowed, the video is finished and the
		// native side is told to go to the main scene.
		if ((!PlayVideo.shareInstance().videoViewIsNull()) && AndroidHelper.isRemoveVideoView()){
			PlayVideo.shareInstance().onVideoFinish();
			Cocos2dxHelper.nativeCallCFunc("GOTO_MAIN_SCENE");
		}
	}
    

}
