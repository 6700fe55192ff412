package com.lorvovia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bda.controller.StateEvent;
import com.ice.controller.GdxController;
import com.ice.engine.GameEngine;
import com.ice.snorms.input.ControllerInput;
import com.lorvovia.alienblitzfull.MainActivity;

/**
 * The MOGA bridge's hand-over on the SDK stand-in's connection-state events; the stand-in's
 * controller itself is never connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MogaControllerTest {
	private static final int STATE_CONNECTION = 1;

	@After
	public void tearDown() {
		MainActivity.instance = null;
		GameEngine.engine = null;
		GameEngine.renderer = null;
	}

	@Test
	public void connectedHandsOverToMogaAndDisconnectedGivesBack() {
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		MogaController moga = new MogaController();
		MogaListener listener = new MogaListener(moga);

		listener.onStateEvent(new StateEvent(STATE_CONNECTION, 1));
		assertSame(moga, GameEngine.engine);
		assertTrue(GameEngine.renderer instanceof MogaGamepad);
		assertFalse(GameEngine.renderer.isButtonA());
		assertEquals(0f, GameEngine.renderer.getAxisX(), 0f);

		listener.onStateEvent(new StateEvent(STATE_CONNECTION, 0));
		assertTrue(GameEngine.engine instanceof GdxController);
		assertTrue(GameEngine.renderer instanceof ControllerInput);
		moga.destroy();
	}
}
