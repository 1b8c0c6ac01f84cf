/*
 * Routes integer command codes with a string parameter from callFun to small handlers: requesting
 * or cancelling the exit dialog, ending the process, deleting a resource path recursively,
 * logging, setting the error collect API, and turning off video removal on resume. The exit dialog
 * uses two flags. The per-instance isOpenExitDialog stops repeat requests until a cancel arrives,
 * and the static callExitDialog is read and reset elsewhere through the static accessors.
 * setContext must run before showExitGameDialog or exitGame, because both use the stored activity.
 */
package com.zensatra.dnd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.zensatra.dnd.error.ErrorHelper;

import java.io.File;

public class AndroidHelper {

	//响应Android返回键按钮添加的两个动作 EXITGAME_DIALOG_SHOW显示对话框，EXITGAME_DIALOG_CANCEL 点击取消时回调取消对话框显示标志。
	public static final int EXITGAME_DIALOG_SHOW = 10000;
	/**
	 * Finishes the activity and then kills the whole process.
	 */
	public static final int EXITGAME = 10001;
	public static final int EXITGAME_DIALOG_CANCEL = 10002;

	
	
	/**
	 * Codes 10003 to 10006 each map to one case in callFun, which reads the parameters string for
	 * them.
	 */
	public static final int DELETE_OLD_RESOURCE = 10003;
	public static final int SHOW_LOG = 10004;
	public static final int SET_ERROR_COLLECT_API = 10005;
	public static final int SET_REMOVE_VIDEO_ON_RESUME = 10006;
	/**
	 * Starts true. The only change in this code is to false, when SET_REMOVE_VIDEO_ON_RESUME
	 * receives "NOT_REMOVE", and nothing here sets it back to true.
	 */
	private static boolean removeVideoView = true;
	/**
	 * Set when a dialog is requested and cleared only by exitGameDialogCancel, so back presses in
	 * between request nothing new.
	 */
	private boolean isOpenExitDialog = false;
	/**
	 * Static so other classes can poll it through isCallExitDialog and clear it with
	 * setCallExitDialog.
	 */
	private static boolean callExitDialog = false;
	
	private Context context;
	private Activity activity;

	public void setContext(Context context) {
		this.context = context;
		// The cast fails with ClassCastException if the context is not an Activity.
		this.activity = (Activity) this.context;
		this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//添加该句后，屏幕永不休眠
	}

	
	public void showExitGameDialog(){
		// Requires the activity to be a dnd instance.
		boolean isWebViewOpen = ((dnd)activity).webViewIsVisable();
		// A request is made only when no web view is shown and no dialog is already open, and both
		// flags are raised together.
		if (!isWebViewOpen && !isOpenExitDialog ){
			isOpenExitDialog = true;
			callExitDialog = true;
		}
	}
	
	public void exitGame(){
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());  
	}
	
	public void exitGameDialogCancel(){
		Log.d("SDKTEST", "exitGameDialogCancel");
		// Clears only the instance guard; callExitDialog is left for its reader to reset.
		isOpenExitDialog = false;
	}
	
	public void showLog(String logStr){
		Log.d("SHOW_LOG", logStr);
	}
	
	public void deleteOldResource(String path){
		Log.d("SHOW_LOG", "deleteOldResource path : " + path);
		File file = new File(path);
		if (file.exists()){
			Log.d("SHOW_LOG", "deleteOldResource file Exist ! ");
			boolean success = delete(file);
			if (success){
				Log.d("SHOW_LOG", "deleteOldResource file delete success  ! ");
			}else{
				Log.d("SHOW_LOG", "deleteOldResource file delete fail  ! ");
			}
		}else{
			Log.d("SHOW_LOG", "deleteOldResource file not Exist ! ");
		}
		
	}
	
	 /**
	  * Files inside a directory are deleted first and their results are ignored. The value
	  * returned is whether the top path itself was deleted, so a child that stays behind makes the
	  * final delete of its non-empty directory return false.
	  */
	 private boolean delete(File file) {

	        // 要删除的文件夹不存在或空，直接返回
	        if (file == null || !file.exists()) {
	            return false;
	        }

	        boolean success = false;

	        // 如果文件夹里有文件或者文件夹
	        if (file.isDirectory()) {
	            for (File subFile : file.listFiles()) {
	                if (subFile.isFile()) {
	                    // 删除文件
	                    subFile.delete();
	                } else if (subFile.isDirectory()) {
	                    // 递归删除
	                    delete(subFile);
	                }
	            }
	        }

	        // 删除文件夹自己
	        success = file.delete();

	        return success;
	 }

	
	/**
	 * Codes not listed fall to default and are ignored.
	 */
	public void callFun(int type, String parameters){
		Log.d("SDKTEST", "AndroidHelper type = " + type);
		switch (type) {
		case EXITGAME_DIALOG_SHOW:
			showExitGameDialog();
			break;
		case EXITGAME:
			exitGame();
			break;
		case EXITGAME_DIALOG_CANCEL:
			exitGameDialogCancel();
			break;
		case DELETE_OLD_RESOURCE:
			deleteOldResource(parameters);
			break;
		case SHOW_LOG:
			showLog(parameters);
			break;
		case SET_ERROR_COLLECT_API:
			ErrorHelper.setErrorCollectApi(parameters);
			break;
		case SET_REMOVE_VIDEO_ON_RESUME:
			// Any value other than "NOT_REMOVE", after trimming, leaves the flag unchanged.
			if (parameters.trim().equals("NOT_REMOVE")){
				removeVideoView = false;
			}
			break;
		default:
			break;
		}
		
	}


	public static boolean isCallExitDialog() {
		return callExitDialog;
	}


	public static void setCallExitDialog(boolean callExitDialog) {
		AndroidHelper.callExitDialog = callExitDialog;
	}


	public static boolean isRemoveVideoView() {
		return removeVideoView;
	}
	
}
