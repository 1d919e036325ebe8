/*
 * Opens the game test list screen from whichever view it is set on. GameTabFragment sets one on
 * every child of its recommendation flipper.
 */
package com.calrofen.customer.index.game;

import android.content.Intent;
import android.view.View;

class GameTestEntryClickListener implements View.OnClickListener {

    final GameTabFragment fragment;

    GameTestEntryClickListener(GameTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GameTestListActivity.class);
        fragment.startActivity(intent);
    }

}
