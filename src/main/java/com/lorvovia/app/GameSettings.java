/*
 * Empty settings type; MicroGame holds a reference to it in its settings field.
 */
package com.lorvovia.app;

public class GameSettings {

    public GameSettings() {

    }

}
