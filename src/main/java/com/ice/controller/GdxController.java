package com.ice.controller;

import com.badlogic.gdx.controllers.Controllers;
import com.ice.core.Log2;

/**
 * Контроллер, который действует на основе последнего подключённого контроллера или устройства
 */
public class GdxController extends InputController {

    public int index = 0;
    public int count = 1; //1 контроллер на устройство

    /**
     * Если в списке контроллеров более 0, текущий контроллер считается действующим
     *
     * @return true, если контроллер подключён
     */
    @Override
    public boolean isConnected() {
        // Connection is reported whenever any controller is attached, not only the one at index.
        return Controllers.getControllers().size > 0;
    }

    /**
     * Получение состояния кнопки контроллера
     *
     * @param id идентификатор кнопка
     * @return true, если текущая кнопка нажата на подключённом устройстве
     */
    @Override
    public boolean isPressed(int id) {
        // Button state is read from the shared static array, so all instances see the same
        // buttons; ids must be below 255.
        return (GdxListener.buttonStates[id]);
    }

    /**
     * Получение значения определённой оси контроллера
     *
     * @param id идентификатор оси
     * @return Значение этой оси в виде число с плавающей запятой
     */
    @Override
    public float getAxis(int id) {
        // Axis ids must be below 20, the size of the shared axis array.
        return GdxListener.axisValues[id];
    }

    /**
     * Подготовка контроллера к работе
     */
    @Override
    public void init() {
        Log2.logDebug("GdxController > init");
        // prepare does nothing, so init does not register the listener.
        GdxListener.prepare();
    }

    /**
     * Деактивация и освобождение ресурсов от повторяющейся регистрации драйвера контроллера
     */
    @Override
    public void destroy() {
        Log2.logDebug("GdxController > destroy");
        // Unregistering is deferred to the application thread through ListenerRemover.
        GdxListener.unregister();
    }

    @Override
    public String getHelpId() {
        return "help_controller";
    }
}
