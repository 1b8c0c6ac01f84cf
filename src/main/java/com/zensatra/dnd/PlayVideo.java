/*
 * Plays an asset video in a full-screen surface over the game through one shared instance, whose
 * player and view fields hold the current playback. SetActivity must run before playVideo, which
 * hands play to the UI thread. play builds the MediaPlayer, adds the view and starts playback.
 * When playback completes, onVideoFinish releases the player and removes the view, and only then
 * is the native game sent to its main scene. onVideoFinish can also be called from outside and is
 * a no-op once both fields are null.
 */
package com.zensatra.dnd;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Plays a clip from the app's assets in a full-screen video view over the game. When the clip
 * completes, the view is removed and the game goes to its main scene.
 */
public class PlayVideo {

	private static final PlayVideo instance = new PlayVideo();
	/**
	 * Static and unset until SetActivity runs; playVideo dereferences it at once, so it needs this
	 * first.
	 */
	private static dnd activity;

	private SurfaceView videoView;
	private MediaPlayer player;

	public static PlayVideo shareInstance() {
		return instance;
	}

	public static void SetActivity(dnd act) {
		activity = act;
	}

	public static void playVideo(final String path) {
		// Views may only be added or removed on the UI thread, and from the UI thread
		// runOnUiThread runs the task at once.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.play(path);
			}
		});
	}

	private void play(String path) {
		try {
			// openFd throws an IOException for an asset stored compressed; the catch below only
			// prints it, so nothing plays.
			AssetFileDescriptor afd = activity.getAssets().openFd(path);
			player = new MediaPlayer();
			// The offset and length select the asset's bytes inside the package file behind the
			// descriptor.
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					onVideoFinish();
					Cocos2dxHelper.nativeCallCFunc("GOTO_MAIN_SCENE");
				}
			});
			videoView = new SurfaceView(activity);
			// The player draws into the view once its surface exists.
			videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					player.setDisplay(holder);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
			});
			// Added as a further child of the content view, so it sits above the game's existing
			// views.
			activity.addContentView(videoView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// prepare blocks the UI thread until the clip is ready; start must follow it.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean videoViewIsNull() {
		return videoView == null;
	}

	public void onVideoFinish() {
		// Each part is nulled after cleanup, so a second call does nothing.
		if (player != null) {
			player.release();
			player = null;
		}
		if (videoView != null) {
			((ViewGroup) videoView.getParent()).removeView(videoView);
			videoView = null;
		}
	}
}
