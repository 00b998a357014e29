/*
 * Keyboard input modes, text or keycode, with -1 for invalid, and getValue returns the code.
 */
package com.dalviza.cstreamingsdk.api;

public enum KeyboardInputMode {

    KEYBOARD_INPUT_MODE_INVALID(-1),
    KEYBOARD_INPUT_MODE_TEXT(1),
    KEYBOARD_INPUT_MODE_KEYCODE(2);

    public final int value;

    KeyboardInputMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
