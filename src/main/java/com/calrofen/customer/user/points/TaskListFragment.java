/*
 * Shows the user's task list below a header image in a pull-to-refresh list. onCreateView builds
 * the views and calls loadData, which asks TaskApi for tasks. TaskApi replies through onEvent,
 * switched on request type, and only there do the rows, header and load state change. Row taps go
 * through TaskClickListener, whose replies return to the same onEvent and open the task page in a
 * web view; a RESULT_OK from that page finishes the host activity. When a tapped task's package is
 * missing, PackageReceiver waits for its install and then sends the installed-app request.
 */
package com.calrofen.customer.user.points;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.account.TaskCenter;
import com.calrofen.cmn.model.account.TaskItem;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshBase;
import com.calrofen.cmn.ui.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.base.BaseWebViewActivity;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.TaskApi;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class TaskListFragment extends BaseFragment {
    /**
     * First page number; page is reset to it just before the initial load.
     */
    public static final int FIRST_PAGE = 1;
    private ListView taskListView;

    /**
     * Header row above the tasks; each successful task-list response sets its image and its click
     * target.
     */
    private ImageView headerImage; // header背景图片
    private TaskAdapter adapter;

    // 是否已经在进行刷新过程
    boolean refreshing = false;
    boolean loadingMore = false;
    // 当前请求的页码
    int page = FIRST_PAGE;

    float offset = 0;

    // 是否正在加载
    boolean loading = false;


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener clickListener;

    // 上拉下拉刷新数据
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new TaskRefreshListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建带头图的任务列表并开始加载
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_listview, null);
        headerImage = new ImageView(getActivity());
        // The header height is 5/18 of the screen width, with the integer division done first:
        // 1080 px gives 60 * 5 = 300, and 1000 px gives 55 * 5 = 275.
        int height = UiUtil.screenWidth / 18 * 5;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        headerImage.setLayoutParams(params);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setBackgroundResource(R.drawable.icon_image_default_little);

        listView = (PullToRefreshListView) view.findViewById(R.id.id_common_listview);
        // Only pulling down from the top triggers a refresh; pull-up loading is not enabled here.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        taskListView = listView.getRefreshableView();
        taskListView.setVerticalScrollBarEnabled(true);
        taskListView.setDivider(null);
        // The header is added before setAdapter, because before Android 4.4 adding a header after
        // the adapter throws.
        taskListView.addHeaderView(headerImage);
        registerForContextMenu(taskListView);
        adapter = new TaskAdapter(getActivity());
        taskListView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // The loading flag is set before the first request. This makes TaskRefreshListener ignore
        // pulls until ResetRefreshDone clears the flag.
        setLoadState(LoadState.LOADING);
        page = FIRST_PAGE;
        loading = true;
        loadData();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    // 加载网络数据
    final void loadData() {
        // With no network, no request is sent; the no-network state is shown and
        // OfflineRefreshDone runs 200 ms later on handler.
        if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            TaskApi.getInstance().requestUserTasks(this);
        } else {
            setLoadState(LoadState.LOAD_NO_NETWORK);
            handler.postDelayed(new OfflineRefreshDone(this), 200);
        }
    }

    String packageName;
    String taskId;

    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
        // The dialog shown by TaskClickListener is closed first, whatever the request type.
        BaseDialogHelper.closeProgress();
        switch (event.requestType) {
            case 4167:
                //任务列表回调
                TaskCenter response = (TaskCenter) event.data;
                // A null response or a nonzero code shows the no-result state but keeps the
                // current rows and header.
                if (response != null && response.code == 0) {
                    ImageLoaderManager.getInstance().displayImage(response.coverImage, headerImage);
                    headerImage.setOnClickListener(new HeaderClickListener(this, response));
                    if (response.tasks.size() > 0) {
                        // On refresh the old rows are replaced; otherwise the new tasks are
                        // appended, so 10 shown plus 5 received gives 15.
                        if (refreshing) {
                            adapter.items.clear();
                        }
                        adapter.items.addAll(response.tasks);
                        adapter.notifyDataSetChanged();
                        endOfList = false;
                    } else {
                        // An empty page leaves the existing rows in place, even during a refresh,
                        // and sets endOfList.
                        adapter.notifyDataSetChanged();
                        setLoadState(LoadState.LOAD_NO_RESULT);
                        endOfList = true;
                    }
                } else {
                    setLoadState(LoadState.LOAD_NO_RESULT);
                }
                // refreshing is cleared whatever the outcome, while loading is cleared 200 ms
                // later by ResetRefreshDone.
                refreshing = false;
                handler.postDelayed(new ResetRefreshDone(this), 200);
                break;
            // 4168 has no break, so it falls through and is handled exactly like 4169.
            case 4168:
                //点击某一个item回调
            case 4169:
                TaskItem task = (TaskItem) event.data;
                if (task != null) {
                    // Code 0 opens task.url with request code 1, which onActivityResult checks;
                    // any other code shows the server's message as a toast.
                    if (task.code == 0) {
                        Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                        intent.putExtra("intent_title", "任务详情");
                        intent.putExtra("intent_url", task.url);
                        startActivityForResult(intent, 1);
                    } else {
                        CustomToast.makeText(getActivity(), task.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToast.makeText(getActivity(), "获取收据失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity activity = getActivity();
        // Only RESULT_OK from the page opened with request code 1 closes the host activity; every
        // result still reaches the base handler.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            activity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is created and registered when a clicked task's package is not installed.
     */
    private PackageReceiver packageReceiver;
    /**
     * Set true by a task-list response with no tasks and false by one with tasks; a failed
     * response leaves it unchanged.
     */
    boolean endOfList = false;


    // item 适配器
    class TaskAdapter extends BaseAdapter {
        /**
         * Rows in display order; onEvent appends to or replaces them and then calls
         * notifyDataSetChanged.
         */
        public ArrayList<TaskItem> items = new ArrayList<>();

        private Context context;

        public TaskAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The ID is simply the position, so it does not stay with a task if the rows change.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows are reused, and every branch below sets both visibility and colors, so
            // a reused row keeps nothing from the task it showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_task_list, null);
            }
            ImageView iconView = (ImageView) convertView.findViewById(R.id.id_task_item_image);
            TextView titleView = (TextView) convertView.findViewById(R.id.id_task_item_title);
            TextView pointsView = (TextView) convertView.findViewById(R.id.id_task_points_desc);
            TextView typeFlagView = (TextView) convertView.findViewById(R.id.id_task_type_flag);

            TaskItem item = items.get(position);
            ImageLoaderManager.getInstance().displayImage(item.icon,iconView);
            titleView.setText(item.title);
            pointsView.setText(item.point);
            // isFirstEveryday wins when both flags are set; with neither, the flag view is set to
            // GONE and takes no space.
            if (item.isFirstEveryday) {
                typeFlagView.setVisibility(View.VISIBLE);
                typeFlagView.setText("每日任务");
            } else if (item.isFirstAdvance) {
                typeFlagView.setVisibility(View.VISIBLE);
                typeFlagView.setText("进阶任务");
            } else {
                typeFlagView.setVisibility(View.GONE);
            }
            // Status 1 uses the full-strength colors; any other status uses the 35 variants.
            if (item.status == 1) {
                titleView.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
                pointsView.setTextColor(getResources().getColor(R.color.color_common_red));
            } else {
                titleView.setTextColor(getResources().getColor(R.color.color_normal_text_color_35black));
                pointsView.setTextColor(getResources().getColor(R.color.color_common_35red));
            }
            // A new listener on each bind ties the row to the task now at this position, not the
            // one it showed before reuse.
            convertView.setOnClickListener(new TaskClickListener(this, item));
            return convertView;
        }

        /**
         * Reference to the outer fragment, which TaskClickListener uses to store the tapped task
         * and to receive TaskApi replies.
         */
        final TaskListFragment fragment = TaskListFragment.this;
    }

    /**
     * Reacts to package installs: when the installed package equals the stored packageName, it
     * sends the installed-app request for the stored taskId, so only the most recently tapped task
     * is matched.
     */
    class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // getDataString gives the package URI in the form "package:<name>", which is why
                // the prefix is added before comparing.
                String packageName = intent.getDataString();
                if (packageName != null && packageName.equals("package:" + TaskListFragment.this.packageName)) {
                    TaskApi.getInstance().requestInstallApp(TaskListFragment.this,taskId);
                }
            }
        }
    }

    public boolean isPackageInstalled(String packageName) {
        // Null or empty names return false without registering the receiver.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Flags 0 finds installed packages only; one uninstalled with its data kept is not found.
            getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // One PackageReceiver is created lazily and reused; it is registered with the activity
            // each time a package is not found.
            if (null == packageReceiver) {
                packageReceiver = new PackageReceiver();
            }
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // The "package" scheme is needed because ACTION_PACKAGE_ADDED broadcasts carry a
            // package: URI, and a filter with no scheme matches only intents that have no data.
            intentFilter.addDataScheme("package");
            getActivity().registerReceiver(packageReceiver, intentFilter);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // A registered receiver is unregistered whether or not the activity is finishing, and the
        // reference is dropped.
        if (null != packageReceiver) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(packageReceiver);
            }
            packageReceiver = null;
        }
        super.onDestroy();
    }
}
