/*
 * Handles a tap on one row of a city list: it saves that row's item as the host app's secondary
 * config, posts code 260 on "index_eventsource" with no payload, then leaves the screen as if Back
 * was pressed.
 */
package com.calrofen.customer.base;

import android.view.View;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ListItem;

import java.util.List;

class ItemSelectListener implements View.OnClickListener {

	ItemSelectListener(ChooseCityFragment fragment, List items,
			int position) {
		this.host = fragment;
		this.items = items;
		this.position = position;
	}

	final ChooseCityFragment host;
	private final List items;
	private final int position;

	public void onClick(View v) {
		host.app.setSecondaryConfig((ListItem) this.items.get(this.position));
		EventBus.getInstance().post(new EventMessage("index_eventsource",
				260, null));

		this.host.getActivity().onBackPressed();
	}
}
