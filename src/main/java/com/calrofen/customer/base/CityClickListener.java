/*
 * Click handler for one city button. It stores the chosen list item in the application as the
 * secondary config, posts event 260 on "index_eventsource" with no payload, then presses back to
 * close the picker.
 */
package com.calrofen.customer.base;

import android.view.View;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ListItem;

import java.util.List;

class CityClickListener implements View.OnClickListener {
    final ChooseCityFragment fragment;
    /**
     * Index into the list captured when the buttons were built; the list must not shrink
     * afterwards.
     */
    private final int index;
    private final List cities;

    CityClickListener(ChooseCityFragment fragment, List cities, int index) {
        this.fragment = fragment;
        this.cities = cities;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // fragment.app is set in onCreateView, so this needs the view to have been created.
        fragment.app.setSecondaryConfig((ListItem) cities.get(index) );
        EventBus.getInstance().post(
                new EventMessage("index_eventsource",
                        260, null));
        // Closes through the activity's back handling, which also plays BaseActivity's zoom-out on
        // finish.
        fragment.getActivity().onBackPressed();
    }
}
