/*
 * Stand-in for the MOGA device SDK (com.bda.controller), which no package registry serves.
 * It holds only the members the game calls. No MOGA service exists here, so the controller is
 * never connected: the connection state reads 0 (disconnected), every key 1 (up), every axis 0.
 */
package com.bda.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class Controller {
	private ControllerListener listener = null;
	private Handler handler = null;

	private Controller() {
	}

	public static Controller getInstance(Context context) {
		return new Controller();
	}

	/** Binds to the MOGA service; there is none, so it says so in the log and reports false. */
	public boolean init() {
		Log.i("MOGA", "stand-in: no MOGA service, the controller stays disconnected");
		return false;
	}

	public void setListener(ControllerListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	public int getState(int state) {
		return 0;
	}

	public int getKeyCode(int keyCode) {
		return 1;
	}

	public float getAxisValue(int axis) {
		return 0f;
	}

	public void exit() {
		this.listener = null;
		this.handler = null;
	}
}
