/*
 * Applies single selection when an item of LinearItemAdapter is clicked, then notifies the
 * adapter's listener.
 */
package com.calrofen.cmn.adapter;

import android.view.View;
import android.widget.TextView;

class LinearItemClickListener implements View.OnClickListener {

	final LinearItemAdapter adapter;

	LinearItemClickListener(LinearItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		TextView view = (TextView) v; 
		int index = Integer.parseInt(v.getTag().toString());
		int selectedPos = adapter.getSelectedPos();
		// Clicking the item that is already selected does nothing, so it cannot be unselected and
		// the callback is not repeated.
		if (index != selectedPos) { 
			adapter.selectedStates[index] = true;
			adapter.setItemSelected(view, true);
			// -1 means nothing was selected yet, so there is no old item to clear.
			if (selectedPos != -1) { 
				adapter.selectedStates[selectedPos] = false;
				if (adapter.itemViews != null) {
					TextView text = (TextView) adapter.itemViews[selectedPos];
					adapter.setItemSelected(text, false);
				}
			}

			if (adapter.listener != null) {
				adapter.listener.onItemClick(v);
			}

		}
	}
}
