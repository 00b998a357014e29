/*
 * Input method choices, each with the int code that getValue returns, where -1 marks invalid.
 */
package com.dalviza.cstreamingsdk.api;

public enum CSInputMethodType {

    CS_INPUT_METHOD_TYPE_INVALID(-1),
    CS_INPUT_METHOD_TYPE_DEFAULT(1),
    CS_INPUT_METHOD_TYPE_CSTREAMING(2);

    public final int value;

    CSInputMethodType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
