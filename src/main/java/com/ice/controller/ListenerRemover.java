package com.ice.controller;

import com.badlogic.gdx.controllers.Controllers;

/**
 * Техническая вспомогательная парадигма для удаления контроллера из общей очереди событий
 */
class ListenerRemover implements Runnable {

    private final GdxListener l;

    /**
     * Создание экземпляра данного класса-владельца события
     *
     * @param l слушатель, который будет удалён из списка событий
     */
    ListenerRemover(GdxListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        // Runs on the application thread posted by unregister.
        Controllers.removeListener(l);
    }
}
