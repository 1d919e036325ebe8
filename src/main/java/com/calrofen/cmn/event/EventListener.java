/*
 * Callback that EventBus invokes, outside its lock, for each posted message matching a
 * registration.
 */
package com.calrofen.cmn.event;

public interface EventListener {
	void onEvent(EventMessage msg);
}
