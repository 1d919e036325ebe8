/*
 * A process-wide publish/subscribe hub that routes each EventMessage to the listeners registered
 * for its exact source string and integer code. Registrations are kept as weak references in a map
 * from source to a SparseArray of code to listener list. Registering therefore does not keep a
 * listener alive; cleared references are skipped but never removed. All map access happens under
 * one lock, while post calls listeners outside it on the caller's thread.
 */
package com.calrofen.cmn.event;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EventBus {

	/**
	 * volatile makes the double-checked lazy creation in getInstance publish a fully built
	 * instance to other threads.
	 */
	private static volatile EventBus instance;

	public static EventBus getInstance() {

		if (instance == null) {
			synchronized (EventBus.class) {
				if (instance == null) {
					instance = new EventBus();
				}
			}
		}
		return instance;
	}

	HashMap<String, SparseArray<ArrayList<WeakReference<EventListener>>>> listeners = new HashMap<String, SparseArray<ArrayList<WeakReference<EventListener>>>>();

	private final Object lock = new Object();

	/**
	 * 注册一个监听器
	 * 
	 * @param eventListener
	 *            监听器
	 * @param eventSource
	 *            监听的消息源
	 * @param eventCodes
	 *            监听的code
	 */
	public void register(EventListener eventListener, String eventSource,
			int... eventCodes) {
		// A null or empty code list registers nothing.
		if (eventCodes != null)
			for (int i = 0; i < eventCodes.length; i++) {
				register(eventListener, eventSource, eventCodes[i]);
			}
	}

	public void register(EventListener eventListener, String eventSource,
			int eventCode) {

		if (eventSource == null || eventListener == null) {
			throw new NullPointerException(
					"the arg of eventSource And eventListener can not be null");
		}

		synchronized (lock) {

			SparseArray<ArrayList<WeakReference<EventListener>>> sources = listeners
					.get(eventSource);
			if (sources == null) {
				sources = new SparseArray<ArrayList<WeakReference<EventListener>>>();
				listeners.put(eventSource, sources);
			}

			ArrayList<WeakReference<EventListener>> codes = sources
					.get(eventCode);
			if (codes == null) {
				codes = new ArrayList<WeakReference<EventListener>>();
				sources.put(eventCode, codes);
			}

			// skip if already registered
			int length = codes.size();
			// The duplicate check is by identity, so the same listener is stored at most once per
			// source and code.
			for (int i = 0; i < length; i++) {
				EventListener listener = codes.get(i) == null ? null : codes
						.get(i).get();
				if (listener != null && listener == eventListener) {
					return;
				}
			}

			codes.add(new WeakReference<EventListener>(eventListener));

		}
	}

	public void unregister(EventListener eventListener, String eventSource,
			int... eventCodes) {
		if (eventCodes != null)
			for (int i = 0; i < eventCodes.length; i++) {
				unregister(eventListener, eventSource, eventCodes[i]);
			}
	}

	public void unregister(EventListener eventListener, String eventSource,
			int eventCode) {

		if (eventSource == null || eventListener == null) {
			throw new NullPointerException(
					"the arg of eventSource And eventListener can not be null");
		}

		synchronized (lock) {

			SparseArray<ArrayList<WeakReference<EventListener>>> sources = listeners
					.get(eventSource);
			if (sources == null) {
				return;
			}

			ArrayList<WeakReference<EventListener>> codes = sources
					.get(eventCode);
			if (codes == null) {
				return;
			}

			int length = codes.size();
			for (int i = 0; i < length; i++) {
				EventListener listener = codes.get(i) == null ? null : codes
						.get(i).get();
				if (listener != null && listener == eventListener) {
					// Only the first match is removed, which is enough because register never
					// stores the same listener twice under one key.
					codes.remove(i);
					break;
				}
			}
		}
	}

	public void post(EventMessage msg) {
		// Listeners are copied out under the lock and called after it is released. This lets a
		// listener register or unregister from onEvent without a ConcurrentModificationException,
		// and without holding the lock.
		ArrayList<EventListener> eventListeners = new ArrayList<EventListener>();
		synchronized (lock) {

			SparseArray<ArrayList<WeakReference<EventListener>>> sources = listeners
					.get(msg.eventSource);
			// With no entry for the source or the code, the message is dropped silently.
			if (sources == null) {
				return;
			}

			ArrayList<WeakReference<EventListener>> codes = sources
					.get(msg.eventCode);
			if (codes == null) {
				return;
			}

			for (WeakReference<EventListener> weakReference : codes) {
				if (weakReference != null) {
					EventListener listener = weakReference.get();
					if (listener != null) {
						eventListeners.add(listener);
					}
				}
			}
		}

		for (EventListener listener : eventListeners) {
			listener.onEvent(msg);
		}

	}
}
