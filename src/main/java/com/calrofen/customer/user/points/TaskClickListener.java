/*
 * Handles a tap on a task row. It stores the task's package and id on the fragment and shows a
 * progress dialog, which onEvent closes when any response arrives. It then sends the installed-app
 * request or the task request, depending on isPackageInstalled, which also registers an install
 * receiver when the package is missing.
 */
package com.calrofen.customer.user.points;

import android.view.View;

import com.calrofen.cmn.model.account.TaskItem;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.manager.account.TaskApi;

class TaskClickListener implements View.OnClickListener {
    final TaskListFragment.TaskAdapter adapter;
    private final TaskItem item;

    TaskClickListener(TaskListFragment.TaskAdapter adapter, TaskItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // These are stored first so that PackageReceiver can match a later install broadcast
        // against the most recently tapped task.
        adapter.fragment.packageName = item.packageName;
        adapter.fragment.taskId = item.taskId;
        BaseDialogHelper.showProgress(adapter.fragment.getActivity(), null, "正在获取", false, true);
        if (adapter.fragment.isPackageInstalled(item.packageName)) {
            //点击item 已安装应用回调
            TaskApi.getInstance().requestInstallApp(adapter.fragment, item.taskId);
        }else{
            //点击item 未安装应用回调
            TaskApi.getInstance().requestTask(adapter.fragment, item.taskId);
        }

    }
}
