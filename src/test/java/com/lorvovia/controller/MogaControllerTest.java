package com.lorvovia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lorvovia.alienblitzfull.MainActivity;

/**
 * The MOGA bridge against the SDK stand-in, where no controller is ever connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MogaControllerTest {
	@After
	public void tearDown() {
		MainActivity.instance = null;
	}

	@Test
	public void startsAndReportsNoController() {
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		MogaController moga = new MogaController();

		assertFalse(moga.isConnected());
		assertFalse(moga.isPressed(KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(0f, moga.getAxis(MotionEvent.AXIS_X), 0f);
		moga.destroy();
	}
}
