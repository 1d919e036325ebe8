/*
 * Toggles one list row's check box on click and keeps the fragment's selectedPositions in step
 * with it. The row position is stored as its decimal string, and the selection itself is held on
 * the adapter's fragment.
 */
package com.calrofen.customer.user;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final CollectionAdapter owner;
    private final CheckBox checkBox;
    private final int position;

    CheckBoxClickListener(CollectionAdapter collectionAdapter, CheckBox checkBox, int position) {
        this.owner = collectionAdapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    public void onClick(View view) {
        // A checked row is unchecked and its position string removed; an unchecked row is checked
        // and added, so position 3 adds "3".
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            if (owner.fragment.selectedPositions.contains(String.valueOf(position))) {
                owner.fragment.selectedPositions.remove(String.valueOf(position));
                return;
            }
            return;
        }
        checkBox.setChecked(true);
        owner.fragment.selectedPositions.add(String.valueOf(position));
    }
}
