/*
 * Builds the settings screen and wires its rows: onCreateView inflates or reuses the layout, and
 * onResume attaches click handlers plus right-side widgets for the image-loading switch, the cache
 * size and the app version. The cache size is filled in later by CacheSizeRunnable and
 * CacheSizeTask, which call back into calculateCacheSize off the main thread. When
 * DebugFlags.enabled is set, three quick taps on the image-loading row open an API host picker.
 * Its listener classes read and write this fragment's package-private dialog fields, and a new
 * host is only stored after a ping whose result arrives in onEvent, which writes the list to
 * preferences.
 */
package com.calrofen.customer.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomLinearItem;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.SwitchView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.DebugFlags;
import com.calrofen.customer.util.PrefUtils;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.manager.AppUpdateManager;
import com.calrofen.manager.ImageLoaderManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private CustomLinearItem clearCacheItem;
    private CustomLinearItem loadImageItem;
    private CustomLinearItem aboutItem;
    private CustomLinearItem checkVersionItem;
    private View changePasswordView;
    private View inviteFriendsView;
    private View adviseView;


    /**
     * Tap counter for handleDebugTap: 3 means idle, 2 means one tap seen, 1 means two quick taps
     * seen; a third quick tap returns it to 3.
     */
    private int tapState = 3;// 初始状 态为 3
    // tap1.tap2.节点的时间差值
    private long lastTapTime = 0;
    /**
     * Time of the current tap; it is compared with lastTapTime against a 1500 ms window.
     */
    private long currentTime = 0;// tap2.tap3 节点 的时间差值

    private AlertDialog.Builder dialogBuilder = null;
    /**
     * Package-private so the host dialog listeners can reach them; all are null until
     * showHostDialog has run once.
     */
    AlertDialog hostDialog = null;
    EditText hostInput = null;
    List<String> hostList = null;
    private View pickHostView = null;

    /**
     * Host currently chosen; it is set from preferences in loadHostList and by HostPickListener.
     */
    String selectedHost = null;

    private ArrayAdapter<String> hostAdapter = null;
    ProgressDialog progressDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //必须添加下面一段，这样就不需要每次都重新load布局了
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else {
            // A view kept from earlier but no longer attached to a parent is dropped and inflated
            // again; reuse only happens while the old view is still attached, after detaching it.
            rootView = null;
        }
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_setting, container, false);
        }

        // Makes sure the view is not a child of container before it is returned for the framework
        // to attach.
        container.removeView(rootView);

        clearCacheItem = ((CustomLinearItem) rootView.findViewById(R.id.bt_setting_clear_cache));
        loadImageItem = ((CustomLinearItem) rootView.findViewById(R.id.bt_setting_is_allow_load_image));
        checkVersionItem = (CustomLinearItem) rootView.findViewById(R.id.setting_check_version);
        aboutItem = (CustomLinearItem) rootView.findViewById(R.id.setting_about);
        // Only the About row gets its click handler here; the other rows are wired in onResume.
        aboutItem.setOnClickListener(this);

        changePasswordView=rootView.findViewById(R.id.setting_change_login_password);
        inviteFriendsView=rootView.findViewById(R.id.setting_invite_friends);
        adviseView=rootView.findViewById(R.id.setting_advise);

        return rootView;
    }

    /**
     * Called from CacheSizeTask on a background thread; returns 0 when the image loader's disk
     * cache directory is missing or cannot be listed.
     */
    public long calculateCacheSize(){
        long cacheSize= 0L;
        final File cacheDir= ImageLoaderManager.getInstance().getImageLoader().getDiskCache().getDirectory();
        if (cacheDir!=null&&cacheDir.isDirectory()){
            final File[] cacheFiles=cacheDir.listFiles();
            if (null!=cacheFiles){
                for (int i=0;i<cacheFiles.length;i++){
                    cacheSize= sumFileSize(cacheFiles[i],cacheSize);
                }
            }
        }
        return cacheSize;
    }

    /**
     * Recursive accumulator that returns totalSize plus the byte length of every file under
     * rootFile. For a folder holding files of 100 and 200 bytes and a subfolder with a 50-byte
     * file, a start of 0 yields 350; null input or a folder that cannot be listed leaves the total
     * unchanged.
     */
    public long sumFileSize(File rootFile,long totalSize){
        if (null==rootFile){
            return totalSize;
        }
        if (rootFile.isDirectory()){
            final File[]cacheFiles=rootFile.listFiles();
            if (null!=cacheFiles){
                for (int i=0;i<cacheFiles.length;i++){
                    totalSize= sumFileSize(cacheFiles[i],totalSize);
                }
            }
        }else if (rootFile.isFile()){
            totalSize+=rootFile.length();
        }
        return totalSize;
    }

    @Override
    public void onResume() {

        super.onResume();

        clearCacheItem.setOnClickListener(this);
        loadImageItem.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        checkVersionItem.setOnClickListener(this);
        adviseView.setOnClickListener(this);

        SwitchView allowLoadImgSwitch=new SwitchView(getActivity());
        // The switch starts from the process-wide flag that SwitchStateListener updates.
        if(ImageLoaderManager.delayLoadEnabled){
                        allowLoadImgSwitch.setState(true);
        }else{
            allowLoadImgSwitch.setState(false);
        }
        allowLoadImgSwitch.setOnSwitchChangeListener(new SwitchStateListener(this));
        // Each resume builds a new switch and passes it to addRightAreaView.
        loadImageItem.addRightAreaView(allowLoadImgSwitch);


        final TextView cacheSizeView=new TextView(getActivity());
        // The runnable runs no sooner than 400 ms later, after this method has styled and attached
        // the label it writes into.
        mainHandler.postDelayed(new CacheSizeRunnable(this,cacheSizeView),400);
        cacheSizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cacheSizeView.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_setting));
        clearCacheItem.addRightAreaView(cacheSizeView);

        // Replaces the fragment-level listener set above, so a tap on this row clears the cache
        // rather than reaching onClick; the listener gets the same label so it can reset it.
        clearCacheItem.setOnClickListener(new ClearCacheListener(this,cacheSizeView));
        //邀请好友
        inviteFriendsView.setOnClickListener(new InviteFriendsListener(this));

        String versionName = "";
        // If the package lookup fails, versionName stays empty and no version label is shown; a
        // name of one character is also skipped by the length check.
        try {
            versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionName != null && versionName.length() > 1) {
            TextView versionLabel = new TextView(getActivity());
            versionLabel.setText("当前版本：v" + versionName);
            versionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            versionLabel.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_setting));
            checkVersionItem.addRightAreaView(versionLabel);
        }

    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Returns -1 when the stored host is not in the list, which leaves no item checked in the
     * dialog.
     */
    private int getSelectedHostIndex() {
        return hostList.indexOf(selectedHost);
    }

    private void loadHostList() {
        selectedHost = PrefUtils.getString(getActivity(),
                "PREF_HOSTCHOOSE", "KEY_ENVPREF_CUR");
        // A fresh list on each call, so the dialog reflects the stored JSON.
        hostList = new ArrayList<String>();

        JsonArray jArray;
        String hostName;
        try {
            jArray = new JsonArray(PrefUtils.getString(getActivity(),
                    "PREF_HOSTCHOOSE", "KEY_HOSTCHOOSE_LIST"));
            for (int i = 0; i < jArray.length(); i++) {
                // Each element is an object whose KEY_JSONHOST value is a host; onEvent writes the
                // list back in the same shape.
                hostName = jArray.getObject(i).getString("KEY_JSONHOST");
                hostList.add(hostName);
            }
        } catch (JsonException e) {
            // On a parse error the list keeps whatever entries were added before it, possibly
            // none.
            e.printStackTrace();
        }
        // The adapter wraps hostList itself, so onEvent can add to the list and call
        // notifyDataSetChanged to show the new entry.
        hostAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, hostList);
    }

    /**
     * 选择API地址弹窗
     */
    private void showHostDialog() {

        // The list, dialog view and input field are rebuilt on every call, replacing the fields
        // the listeners use.
        loadHostList();
        dialogBuilder = new AlertDialog.Builder(getActivity());
        pickHostView = LayoutInflater.from(getActivity()).inflate(
                R.layout.customdialog_pickhost, null);
        hostInput = (EditText) pickHostView.findViewById(R.id.edt_host);

        dialogBuilder.setTitle("选择API地址:");
        dialogBuilder.setView(pickHostView);
        // 选中
        dialogBuilder.setSingleChoiceItems(hostAdapter, getSelectedHostIndex(),
                new HostPickListener(this));
        // Item picks go to HostPickListener with the index into hostList; the two buttons cancel
        // or start the add-and-ping flow.
        dialogBuilder.setNegativeButton("取消", new HostDialogCancelListener(this));
        dialogBuilder.setPositiveButton("添加", new HostAddListener(this));

        hostDialog = dialogBuilder.create();
        hostDialog.show();
    }

    /**
     * 设置弹出层显示（通过反射修改mShowing，控制按钮点击后弹出层是否关闭）
     */
    void setDialogShowing(AlertDialog dialog, boolean show) {
        try {
            // getSuperclass steps from the dialog's class to its parent, where the lookup expects
            // mShowing to be declared. When the flag is false, the dismiss that follows a button
            // press leaves the dialog open, and true restores normal closing. Any reflection
            // failure is printed and the flag is left as it was.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理用户的3次Tap事件（仅用于debug模式）。
     */
    private void handleDebugTap() {
        // 仅在debug模式下有效。
        if (!DebugFlags.enabled) {
            return;
        }

        currentTime = System.currentTimeMillis();

        // Example with the 1500 ms window: taps at 0, 800 and 1500 ms move the state from 3 to 2,
        // from 2 to 1, then from 1 to 3, and the last one opens the host dialog. If the third tap
        // came at 3000 ms instead, the state would become 2 and that tap would count as a new
        // first tap.
        switch (tapState) {
            case 1:
                // 第二次向第三次tap过渡
                if (Math.abs(lastTapTime - currentTime) <= 1500) {
                    tapState = 3;

                    showHostDialog();
                } else {
                    tapState = 2;
                }
                lastTapTime = currentTime;
                break;
            case 2:
                // 第一次向第二次tap过渡
                if (Math.abs(lastTapTime - currentTime) > 1500) {
                    // A slow second tap keeps the state at 2 and restarts the window from this
                    // tap.
                    tapState = 2;
                } else {
                    tapState = 1;
                }
                lastTapTime = currentTime;
                break;
            case 3:
                // 第三次向第一次tap过渡
                tapState = 2;
                lastTapTime = currentTime;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // The row's own click feeds the debug tap counter; the image-loading setting itself is
            // changed through the switch added in onResume.
            case R.id.bt_setting_is_allow_load_image:
                handleDebugTap();
                break;
            case R.id.setting_about:
                openActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.setting_change_login_password:
                // A user who is not logged in sees a toast and is sent to the login screen instead
                // of the password screen.
                if (DeviceInfo.getInstance(getActivity()).isLoggedIn()){
                    openActivity(getActivity(), ModifyLoginPasswordActivity.class);
                }else{
                    CustomToast.makeText(getActivity(),"您没有登录,请登录",Toast.LENGTH_SHORT).show();
                    final Intent intent=new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.setting_check_version:
                // On Wi-Fi the forced update check starts at once; otherwise the user is asked
                // first.
                if(DeviceInfo.getInstance(getActivity()).isWifiConnected()){
                    new AppUpdateManager(getActivity()).checkUpdateForce(true);
                }else{
                    // The positive slot carries the cancel label and UpdateCancelListener, and the
                    // negative slot carries the confirm label and UpdateConfirmListener, so each
                    // label still matches its action.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("更新")
                            .setMessage("您现在使用的是手机流量，是否继续下载？")
                            .setPositiveButton("取消", new UpdateCancelListener(this))
                            .setNegativeButton("确定", new UpdateConfirmListener(this))
                            .show();
                }
                break;
            case R.id.setting_advise:
                openActivity(getActivity(), FeedbackActivity.class);
                break;
        }
    }

    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
        switch (event.requestType) {
            // Finishes the add flow started by HostAddListener and relies on showHostDialog having
            // set hostList, hostInput and hostAdapter.
            case 5889:
                // Code 0 counts as a reachable server; only then is the typed host stored.
                if (event.code == 0) {

                    CustomToast.makeText(getActivity(), "连接服务器成功~", Toast.LENGTH_SHORT)
                            .show();
                    // 执行操作
                    hostList.add(hostInput.getText().toString());

                    // Rebuilds the whole stored list as JSON text with single quotes; for hosts A
                    // and B it produces [{'KEY_JSONHOST':'A'},{'KEY_JSONHOST':'B'}], which
                    // loadHostList reads back.
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    for (String host : hostList) {
                        sb.append("{'").append("KEY_JSONHOST").append("':'")
                                .append(host).append("'},");
                    }
                    // Drops the trailing comma after the last object; with an empty list there is
                    // no comma to remove and the result is [].
                    if (hostList.size() != 0)
                        sb.deleteCharAt(sb.length() - 1);
                    sb.append("]");
                    PrefUtils.putString(getActivity(), "PREF_HOSTCHOOSE",
                            "KEY_HOSTCHOOSE_LIST", sb.toString());

                    hostInput.setText("");

                    hostAdapter.notifyDataSetChanged();

                    CustomToast.makeText(getActivity(), "添加成功~", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    CustomToast.makeText(getActivity(), "连接服务器失败~",
                            Toast.LENGTH_SHORT).show();
                }
                // Runs on success and failure alike: the progress dialog closes, and the host
                // dialog's flag is restored so its next button or pick closes it normally.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                setDialogShowing(hostDialog, true);
                break;

            default:
                break;
        }
    }


}
