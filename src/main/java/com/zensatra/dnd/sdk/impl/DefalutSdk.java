/*
 * Implements every AbstractSdk hook as a no-op: init and all the String-taking methods have empty
 * bodies, so each call returns at once, ignores its params and has no effect.
 */
package com.zensatra.dnd.sdk.impl;

import com.zensatra.dnd.sdk.AbstractSdk;

/**
 * Can stand wherever an AbstractSdk is expected when no SDK work should happen, since nothing here
 * touches activity, context or native code.
 */
public class DefalutSdk extends AbstractSdk {

	@Override
	public void init() {
	}

	@Override
	public void doLogin(String params) {
	}

	@Override
	public void showUserCenter(String params) {
	}

	@Override
	public void showWidget(String params) {
	}

	@Override
	public void hideWidget(String params) {
	}

	@Override
	public void doLogout(String params) {
	}

	@Override
	public void doPayment(String params) {
	}

	@Override
	public void selectServer(String params) {
	}

	@Override
	public void share(String params) {
	}

	@Override
	public void giftCode(String params) {
	}

	@Override
	public void activityOnPause(String params) {
	}

	@Override
	public void activityOnResume(String params) {
	}

	@Override
	public void activityOnStop(String params) {
	}

	@Override
	public void exitGame(String params) {
	}

	@Override
	public void activityOnDestory(String params) {
	}

	@Override
	public void downloadSuccess(String params) {
	}

	@Override
	public void downloadFail(String params) {
	}

}
