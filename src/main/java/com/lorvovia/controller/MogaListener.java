/*
 * Receives MOGA library callbacks and swaps the engine's input sources when the connection
 * changes. On connect it installs the MogaController and a MogaGamepad; on disconnect it falls
 * back to GdxController and ControllerInput. Key events are only logged and motion events are
 * ignored, while the gamepad reads state by polling MogaController.
 */
package com.lorvovia.controller;

import android.util.Log;

import com.bda.controller.ControllerListener;
import com.bda.controller.KeyEvent;
import com.bda.controller.MotionEvent;
import com.bda.controller.StateEvent;
import com.ice.engine.GameEngine;
import com.ice.controller.GdxController;
import com.ice.core.Log2;
import com.ice.snorms.input.ControllerInput;

public class MogaListener implements ControllerListener {
	private final long createdAt = 0;
	public MogaController moga = null;
	
	public MogaListener(MogaController moga) {
		super();
		this.moga = moga;
	}

	@Override
	public void onKeyEvent(KeyEvent event) {
		Log.v("controller","onKeyEvent "+event.getKeyCode());
	}

	@Override
	public void onMotionEvent(MotionEvent event) {
	}

	@Override
	public void onStateEvent(StateEvent event) {
	    switch (event.getState()) {
	    // connection state
	    case 1: {
	        // Inner action 1 connects and 0 disconnects, while 2 is only logged; any other state
	        // or action does nothing.
	        switch (event.getAction()) {
	        // connected
	        case 1:
	        	Log2.logDebug("Got moga!");
	            GameEngine.engine = this.moga;
	            GameEngine.renderer = new MogaGamepad(moga);
	            break;
	        // connecting
	        case 2: {
	        	Log2.logDebug("Moga connecting");
	        	break;
	        }
	        // disconnected
	        case 0: {
	        	Log2.logDebug("Moga disconnected");
	        	GameEngine.engine = new GdxController();
                GameEngine.renderer = new ControllerInput();
	        	break;
	        }
	    	}
	        break;
	    }
	    }
	}

}
