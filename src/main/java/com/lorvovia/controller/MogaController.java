/*
 * Adapts the MOGA Controller library to the engine's InputController. Each query first calls init,
 * which lazily fetches the Controller for MainActivity.instance, starts it and registers a
 * MogaListener once. While no controller is connected, buttons report released and axes report 0.
 */
package com.lorvovia.controller;

import android.os.Handler;
import android.util.Log;

import com.bda.controller.Controller;
import com.ice.controller.InputController;
import com.ice.core.Log2;
import com.lorvovia.alienblitzfull.MainActivity;

public class MogaController extends InputController {
    private boolean initialized = false;
    private Controller controller = null;
    
    @Override
    public boolean isConnected() {
    	init();
		if (this.controller != null) {
			// connection state (1) must be "connected" (1)
			return this.controller.getState(1) == 1;
		} else {
			return false;
		}
	}
    @Override
    public boolean isPressed(int button) {
    	// key state 0 means pressed down
    	return this.isConnected() && this.controller.getKeyCode(button) == 0;
    }
    @Override
    public float getAxis(int axis) {
    	return this.isConnected() ? this.controller.getAxisValue(axis) : 0;
    }
    @Override
    public void init() {
    	// The initialized flag keeps repeated calls cheap, since every isConnected passes through
    	// here.
    	if (!initialized) {
	        Log2.logDebug("Moga init");
	        this.controller = Controller.getInstance(MainActivity.instance);
	        this.controller.init();
	        this.controller.setListener(new MogaListener(this), new Handler());
	        initialized = true;
    	}
    }
    @Override
    public void destroy() {
    	Log.v("controller", "destroy");
    	// exit runs only if init got as far as marking the controller initialized.
    	if (controller != null && initialized)
	        this.controller.exit();
    }
	@Override
	public String getHelpId() {
		return "help_moga";
	}}
