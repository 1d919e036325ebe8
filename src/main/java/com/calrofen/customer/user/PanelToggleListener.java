/*
 * Toggles the collection fragment's edit mode on click and refreshes the list so its rows redraw
 * for the new mode.
 */
package com.calrofen.customer.user;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.cyratec.customer.R;

class PanelToggleListener implements View.OnClickListener {
    final CollectionFragment fragment;

    PanelToggleListener(CollectionFragment collectionFragment) {
        this.fragment = collectionFragment;
    }

    public void onClick(View view) {
        // Both slide animations are reloaded on every click and stored on the fragment; only
        // showAnimation is started here.
        this.fragment.showAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.slide_in_from_bottom);
        this.fragment.hideAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.slide_out_to_bottom);
        // Leaving edit mode goes through resetEditState; entering it sets the button text, the
        // flag and a sliding-in bottom bar.
        if (this.fragment.isEditMode) {
            this.fragment.resetEditState();
        } else {
            this.fragment.activity.editButton.setText("取消");
            this.fragment.isEditMode = true;
            this.fragment.bottomBar.setVisibility(View.VISIBLE);
            this.fragment.bottomBar.startAnimation(this.fragment.showAnimation);
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
