/*
 * An EventBus event made of a string type code and an untyped payload.
 */
package com.obneno.upai.bean;

public class BaseMessageEvent {

    public String type;
    public Object data;

    public BaseMessageEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
