/*
 * Stores libGDX controller events in static arrays of button states and axis values, which the
 * controller driver reads by id. register adds one shared listener to libGDX. If a controller is
 * already attached, it also installs the controller driver and controller input; connected does
 * the same on every new connection. unregister drops the shared reference at once and leaves the
 * actual removal from libGDX to a runnable posted to the application thread.
 */
package com.ice.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.ice.core.Log2;
import com.ice.engine.GameEngine;
import com.ice.snorms.input.ControllerInput;

/**
 * Данный класс позволяет присоединить контроллер в игру
 */
public class GdxListener implements ControllerListener {

    // массив значений осей контроллера [20]
    public static float[] axisValues = new float[20];
    // массив состояния кнопок
    public static boolean[] buttonStates = new boolean[255];
    // последний контроллер, от которого пришло событие
    public static Controller lastController = null;
    // единственный экземпляр текущего класс
    public static GdxListener instance = null;

    /**
     * Вызывается при инициализации контроллера, никаких действий не выполняет
     */
    public static void prepare() {
    }

    /**
     * Производит добавление единственного экземпляра данного класса в список событий контроллера
     */
    public static void register() {
        // This guard makes repeat calls do nothing while a listener is registered.
        if (instance == null) {
            instance = new GdxListener();
            Controllers.addListener(
                    instance
            );
            Log2.logWarning("Controller initialized");
            if (Controllers.getControllers().size > 0) {
                GameEngine.engine = new GdxController();
                GameEngine.renderer = new ControllerInput();
            }
        }
    }

    /**
     * Производит удаление из списка событий контроллера текущего экземпляра класса
     */
    public static void unregister() {
        if (instance != null) {
            final GdxListener l = instance;
            // Clearing the reference before the removal runs lets register create a fresh listener
            // at once. The old one keeps receiving events until the posted runnable executes.
            instance = null;
            Gdx.app.postRunnable(new ListenerRemover(l));
        }
    }

    @Override
    public void connected(Controller controller) {
        Log2.logDebug("GdxController connected");
        GameEngine.engine = new GdxController();
        GameEngine.renderer = new ControllerInput();
    }

    @Override
    public void disconnected(Controller controller) {
        // При отключении контроллера ничего не делаем
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        lastController = controller;
        // buttonCode indexes a 255-entry array, so codes outside 0 to 254 throw
        // ArrayIndexOutOfBoundsException. The state stays set until the matching buttonUp.
        buttonStates[buttonCode] = true;
        // Returning false leaves the event marked as not handled for libGDX.
        return false;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        lastController = controller;
        buttonStates[buttonCode] = false;
        return false;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value) {
        lastController = controller;
        // Axis codes must be 0 to 19, and the last value sent stays stored until that axis moves
        // again.
        axisValues[axisCode] = value;
        return false;
    }

    @Override
    public boolean povMoved(Controller controller, int povCode, PovDirection value) {
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
        return false;
    }
}
