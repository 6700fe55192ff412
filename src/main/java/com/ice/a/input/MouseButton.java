/*
 * Mouse buttons with codes 0 to 3, which MouseInput uses to index its pressed-button flags.
 */
package com.ice.a.input;

public enum MouseButton {
    ButtonLeft(1),
    ButtonMiddle(2),
    ButtonRight(3),
    NoButton(0);
    
    private int code = 0;

    private MouseButton(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
