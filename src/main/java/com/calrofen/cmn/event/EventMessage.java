/*
 * Plain holder posted through EventBus; the bus routes it by eventSource and eventCode only and
 * never reads priority or flags.
 */
package com.calrofen.cmn.event;

public class EventMessage {
    public EventMessage() {
    }

    public EventMessage(String eventSource, int eventCode, Object data) {
        this.eventCode = eventCode;
        this.eventSource = eventSource;
        this.data = data;
    }

    public int priority;
    public String eventSource;
    public int eventCode;
    public int flags;

    public Object data;
}
