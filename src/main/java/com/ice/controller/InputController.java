package com.ice.controller;

/**
 * Реализация данного общего интерфейса в игре
 */
public abstract class InputController {

    /**
     * Проверка, подключён ли контроллер или не входит
     *
     * @return true, если игровой контроллер подключён
     */
    public abstract boolean isConnected();

    /**
     * Проверка, нажата ли кнопка на контроллере с указанным идентификатором
     *
     * @param id идентификатор кнопки
     * @return true, если кнопка контроллера нажата
     */
    public abstract boolean isPressed(int id);

    /**
     * Получение значения определённой оси управления контроллером
     *
     * @param id идентификатор оси
     * @return значение с плавающей запятой
     */
    public abstract float getAxis(int id);

    /**
     * Процедура подключения соответствующего драйвера к игре
     */
    public abstract void init();

    /**
     * Процедура деактивации и освобождения ресурсов драйвера связи с контроллером
     */
    public abstract void destroy();

    /**
     * Получение локализации справки
     *
     * @return Константа, служащая для получения ссылки на локальную строку
     */
    public abstract String getHelpId();

    /**
     * Brings the driver up again after the controller settings changed.
     */
    public void refresh() {
        init();
    }
}
