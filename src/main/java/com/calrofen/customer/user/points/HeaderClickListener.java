/*
 * Opens the target behind the task-center header when the header image is tapped, and chooses how
 * by the form of activityUrl from the TaskCenter response. A value starting with "http" opens in
 * BaseWebViewActivity. Any other value either posts its query string on EventBus and finishes the
 * host activity, or is treated as a class name and started as an activity.
 */
package com.calrofen.customer.user.points;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.account.TaskCenter;
import com.calrofen.customer.base.BaseWebViewActivity;

class HeaderClickListener implements View.OnClickListener {
    final TaskListFragment fragment;
    private final TaskCenter response;

    HeaderClickListener(TaskListFragment fragment, TaskCenter response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        // A null URL makes the tap do nothing.
        if (response.activityUrl != null) {
            if (response.activityUrl.startsWith("http")) {
                Intent intent = new Intent(fragment.getActivity(), BaseWebViewActivity.class);
                intent.putExtra("intent_title", "活动详情");
                intent.putExtra("intent_url", response.activityUrl);
                fragment.startActivity(intent);
            } else {
                String eventSource = "";
                // Only the text after the last "?" counts, and only when "?" is not the first
                // character; for "Home?from=task", paramIndex is 4 and eventSource becomes
                // "from=task".
                int paramIndex = response.activityUrl.lastIndexOf("?");
                if (paramIndex > 0) {
                    eventSource = response.activityUrl.substring(paramIndex + 1, response.activityUrl.length());
                }
                if (eventSource != null && !"".equals(eventSource)) {
                    EventBus.getInstance().post(new EventMessage("index_eventsource", 265, eventSource));
                    fragment.getActivity().finish();
                } else {
                    try {
                        // With no query, the whole value must be a fully qualified activity class
                        // name; if the class cannot be loaded, the tap only logs the stack trace.
                        Class<?> startClass = Class.forName(response.activityUrl);
                        Intent intent = new Intent(fragment.getActivity(), startClass);
                        fragment.getActivity().startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
