/*
 * Base for interstitial ad helpers that runs a caller's callback at most once per show, at a
 * moment set by the subclass's getCallbackTiming. show stores the callback and tries showIfReady,
 * and subclasses report ad events through notifyAdClosed and notifyOtherAdEvent. Each path that
 * runs the callback also calls InterstitialState.refresh.
 */
package com.mivorio.dev375438.app480526;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	/**
	 * These static fields are shared by all helpers and the receiver. savedAudioItem is set only
	 * while awaitingPausedItem is true, and the flag is then cleared.
	 */
	static AudioItem savedAudioItem;
	static boolean awaitingPausedItem;
	static Context appContext;
	static android.support.v4.content.c broadcastManager;
	static AudioServiceReceiver audioServiceReceiver;

	private Runnable onAdClosed;

	boolean enabled = true;

	// Runs the pending callback at most once.
	private void runOnAdClosed() {
		if (onAdClosed != null) {
			onAdClosed.run();
			onAdClosed = null;
		}
	}

	public String getDefaultTag() {
		return "developer_forgot_about_this_one";
	}

	protected abstract boolean showInterstitial(Activity activity);

	/**
	 * Overwrites any earlier pending callback that has not run yet. When showIfReady returns
	 * false, the callback runs at once whatever the timing. With BEFORE_SHOW it has already run
	 * and been cleared, so only refresh repeats.
	 */
	public final boolean show(Runnable onAdClosed) {
		this.onAdClosed = onAdClosed;
		if (getCallbackTiming() == CallbackTiming.BEFORE_SHOW) {
			runOnAdClosed();
			InterstitialState.refresh();
		}
		boolean shown = showIfReady();
		// With AFTER_SHOW, the callback runs right after a successful show. ON_CLOSE and
		// ON_ANY_EVENT leave it pending for the notify methods.
		if (!shown || getCallbackTiming() == CallbackTiming.AFTER_SHOW) {
			runOnAdClosed();
			InterstitialState.refresh();
		}
		return shown;
	}

	protected abstract boolean canShow();

	protected abstract int getCallbackTiming();

	protected abstract boolean isLoaded();

	protected abstract boolean showIfReady();

	protected abstract void loadAd();

	/**
	 * refresh runs even when the timing does not allow the callback to run here.
	 */
	protected final void notifyAdClosed() {
		if (getCallbackTiming() == CallbackTiming.ON_CLOSE || getCallbackTiming() == CallbackTiming.ON_ANY_EVENT) {
			runOnAdClosed();
		}
		InterstitialState.refresh();
	}

	/**
	 * Only ON_ANY_EVENT lets an event other than closing run the callback.
	 */
	protected final void notifyOtherAdEvent() {
		if (getCallbackTiming() == CallbackTiming.ON_ANY_EVENT) {
			runOnAdClosed();
		}
		InterstitialState.refresh();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String stringExtra = intent.getStringExtra("");
				// Enum.valueOf throws if the extra is null or names no PlaybackState constant.
				switch (AudioService.PlaybackState.valueOf(stringExtra)) {
					case Paused:
						// Only the first Paused broadcast after the flag is set stores its item.
						// Later ones leave savedAudioItem as it is.
						if (InterstitialHelperBase.awaitingPausedItem) {
							InterstitialHelperBase.savedAudioItem = (AudioItem) intent.getParcelableExtra("");
							InterstitialHelperBase.awaitingPausedItem = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}

}
