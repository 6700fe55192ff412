/*
 * Callback that MouseInput invokes with every mouse event whose type is not null.
 */
package com.ice.a.input;

public abstract class InputListener2 {
    public abstract void onInput(MouseEvent mouseEvent);
}
