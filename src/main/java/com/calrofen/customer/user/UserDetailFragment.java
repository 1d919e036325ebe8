/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex, area, birthday, phone) and
 * offers logout. Creating the view asks UserInfoApi for the profile; the reply arrives in onEvent,
 * which stores it in userProfile and calls bindUserInfo to sync the session user, replace the
 * stored user row and fill each row's right-hand view. Row taps launch editor activities with
 * request codes, and onActivityResult writes the returned values back into userProfile and the
 * views. Avatar changes run album or camera, then a reduced PNG file, then uploadHead, then
 * updateAvatar, with both server replies handled in onEvent and the URL held in avatarUrl between
 * them.
 */
package com.calrofen.customer.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.AvatarResult;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.model.account.UserProfile;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CircleImageView;
import com.calrofen.cmn.ui.CustomLinearItem;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.UserInfoApi;
import com.calrofen.manager.account.UserSession;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class UserDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the values are only
     * distinct, not bit flags, since 0x06 equals 0x02 | 0x04.
     */
    public static final int REQUEST_SEX = 0x01;
    public static final int REQUEST_NAME = 0x02;
    public static final int REQUEST_PHONE = 0x04;
    public static final int REQUEST_BIRTHDAY = 0x06;
    public static final int REQUEST_ALBUM = 0x08;
    public static final int REQUEST_CAMERA = 0x09;

    /**
     * Rebuilt by showPhotoDialog on each avatar tap; its buttons report to onClick, which cancels
     * it.
     */
    private Dialog photoDialog;
    /**
     * Set in onClick just before the capture intent is sent and compressed in onActivityResult
     * when the shot returns, so those two steps must run in that order on the same fragment
     * instance.
     */
    private String photoPath;
    /**
     * Taken from the upload reply and kept until the avatar update reply, which writes it into the
     * session user and broadcasts it.
     */
    private String avatarUrl;
    /**
     * Created in onCreateView, sized and attached to the avatar row in bindUserInfo, and redrawn
     * after a camera shot or upload reply.
     */
    private CircleImageView headerImage;
    private TextView nickNameText;
    private TextView sexText;
    private TextView areaText;
    private TextView birthdayText;
    private TextView phoneText;
    private CustomLinearItem headerIconItem;
    private CustomLinearItem nickNameItem;
    private CustomLinearItem sexItem;
    private CustomLinearItem areaItem;
    private CustomLinearItem birthdayItem;
    private CustomLinearItem phoneItem;
    private Button logoutButton;
    /**
     * Null until the profile reply reaches onEvent; bindUserInfo, the row taps and
     * onActivityResult all read its fields, so they rely on that reply having arrived.
     */
    private UserProfile userProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_detail, container, false);
        headerIconItem = (CustomLinearItem) view.findViewById(R.id.info_headerIcon);
        nickNameItem = (CustomLinearItem) view.findViewById(R.id.info_nickName);
        sexItem = (CustomLinearItem) view.findViewById(R.id.info_sex);
        areaItem = (CustomLinearItem) view.findViewById(R.id.info_area);
        birthdayItem = (CustomLinearItem) view.findViewById(R.id.info_birthday);
        phoneItem = (CustomLinearItem) view.findViewById(R.id.info_phoneNumber);
        logoutButton = (Button) view.findViewById(R.id.bt_login_out);
        // Only logout is clickable at first; the profile rows get this listener in bindUserInfo
        // once the profile has loaded.
        logoutButton.setOnClickListener(this);
        headerImage = new CircleImageView(getActivity());
        // The reply comes later through onEvent, which fills userProfile and binds the rows.
        UserInfoApi.getInstance().requestUserInfo(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the button follows the login state after returning from
        // another screen.
        if (DeviceInfo.getInstance(getActivity()).isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes a freshly loaded userProfile into the session and the screen: the session's
     * LoginResponse is edited in place, a changed avatar or nickname is broadcast, the stored user
     * row is replaced, and a text view is built for each row.
     */
    public void bindUserInfo() {
        //头像
        int headerWidth = getResources().getDimensionPixelSize(R.dimen.user_detail_user_header);
        headerImage.setLayoutParams(new FrameLayout.LayoutParams(headerWidth, headerWidth));
        headerImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.user_detail_user_header_border_width));
        headerImage.setBorderColor(getResources().getColor(R.color.color_white_and_little_red));
        headerIconItem.addRightAreaView(headerImage);
        headerIconItem.setOnClickListener(this);


        LoginResponse response = UserSession.getInstance().getUserInfo();
        // Only a non-null avatar that differs from the session copy updates it and posts a 258
        // user event with the new value; an unchanged avatar posts nothing.
        if (userProfile.avatar != null && !userProfile.avatar.equals(response.avatar)) {
            response.avatar = userProfile.avatar;
            EventMessage message = new EventMessage("user_eventsource", 258, userProfile.avatar);
            EventBus.getInstance().post(message);
        }
        // Same for the nickname, except an empty nick is also ignored, so a blank server value
        // never clears the session name; the event code here is 257.
        if (userProfile.nick != null && userProfile.nick.length() > 0 && !userProfile.nick.equals(response.nickname)) {
            response.nickname = userProfile.nick;
            EventMessage message = new EventMessage("user_eventsource", 257, userProfile.nick);
            EventBus.getInstance().post(message);
        }
        // Runs even when nothing changed: the user table is cleared, the session user reinserted
        // and passed to cacheLogin, keeping database and cache in step.
        SqliteDao<TableUser> dao = new SqliteDao<>(getActivity(), getDatabaseHelper(), TableUser.class);
        dao.delete();
        dao.insert(new TableUser(response));
        cacheLogin(response);
        if (userProfile.avatar != null) {
            ImageLoaderManager.getInstance().displayImageWithResId(userProfile.avatar, headerImage, R.drawable.icon_default_head);
        }
        //姓名
        nickNameText = new TextView(getActivity());
        nickNameText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nickNameText.setText(userProfile.nick);
        nickNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nickNameText.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_user_info));
        nickNameItem.addRightAreaView(nickNameText);
        nickNameItem.setOnClickListener(this);
        //性别
        sexText = new TextView(getActivity());
        sexText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (userProfile.isFemale) {
            sexText.setText("女");
        } else {
            sexText.setText("男");
        }
        sexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sexText.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_user_info));
        sexItem.addRightAreaView(sexText);
        sexItem.setOnClickListener(this);
        //地区
        areaText = new TextView(getActivity());
        areaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        areaText.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_user_info));
        areaText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Area, birthday and phone are shown as the server sent them; a null value leaves the view
        // empty.
        areaText.setText(userProfile.city);

        areaItem.addRightAreaView(areaText);
        areaItem.setOnClickListener(this);
        //生日
        birthdayText = new TextView(getActivity());
        birthdayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        birthdayText.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_user_info));
        birthdayText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        birthdayText.setText(userProfile.birthday);

        birthdayItem.addRightAreaView(birthdayText);
        birthdayItem.setOnClickListener(this);
        //手机号
        phoneText = new TextView(getActivity());
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        phoneText.setTextColor(getResources().getColor(R.color.color_custom_linear_item_right_text_user_info));
        phoneText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        phoneText.setText(userProfile.phone);

        phoneItem.addRightAreaView(phoneText);
        phoneItem.setOnClickListener(this);
    }

    /**
     * Builds a new untitled, cancelable chooser each time, so photoDialog refers to the latest
     * one; its three buttons share this fragment's onClick.
     */
    private void showPhotoDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_choose_photo, null);
        Button lookButton = (Button) view.findViewById(R.id.choose_photo_look);
        Button albumButton = (Button) view.findViewById(R.id.choose_photo_album);
        Button cameraButton = (Button) view.findViewById(R.id.choose_photo_camera);
        lookButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        photoDialog = new Dialog(getActivity());
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoDialog.setContentView(view);
        photoDialog.setCancelable(true);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tap, including logout and the chooser buttons, is dropped when no network is
        // available, so nothing below runs offline.
        if (NetworkUtil.isNetworkAvailable(getActivity(), true)) {
            Intent intent;
            switch (v.getId()) {
                case R.id.info_headerIcon://头像
                    showPhotoDialog();
                    break;
                case R.id.info_nickName://名称
                    intent = new Intent(getActivity(), ChangeNameActivity.class);
                    intent.putExtra("intent_arg_name", userProfile.nick);
                    startActivityForResult(intent, REQUEST_NAME);
                    break;
                case R.id.info_sex://性别
                    intent = new Intent(getActivity(), ChangeSexActivity.class);
                    intent.putExtra("INTENT_FLAG_IS_GIRL", userProfile.isFemale);
                    startActivityForResult(intent, REQUEST_SEX);
                    break;
                case R.id.info_birthday://生日
                    // A birthday longer than four characters counts as already set and only shows
                    // a toast; "1990-01-01" (10 chars) is blocked, while null or "" opens the
                    // editor.
                    if (userProfile.birthday != null && userProfile.birthday.length() > 4) {
                        CustomToast.makeText(getActivity(), "生日设置之后将不能被修改", Toast.LENGTH_LONG).show();
                    } else {
                        intent = new Intent(getActivity(), ChangeBirthdayActivity.class);
                        intent.putExtra(ChangeBirthdayActivity.BIRTHDAY_INFO_EXTRA, userProfile.birthday);
                        startActivityForResult(intent, REQUEST_BIRTHDAY);
                    }
                    break;
                case R.id.info_phoneNumber://手机号
                    // A non-empty phone opens the rebind screen with the current number; an empty
                    // or null one opens first-time binding. Both return under REQUEST_PHONE.
                    if (userProfile.phone != null && userProfile.phone.length() >= 1) {
                        intent = new Intent(getActivity(), ChangeBindPhoneActivity.class);
                        intent.putExtra("phone_number", userProfile.phone);
                        startActivityForResult(intent, REQUEST_PHONE);
                    } else {
                        intent = new Intent(getActivity(), BindPhoneActivity.class);
                        startActivityForResult(intent, REQUEST_PHONE);
                    }
                    break;
                case R.id.bt_login_out:
                    // The positive button just dismisses; the negative one runs LogoutListener,
                    // which clears the stored user and leaves the screen.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提醒")
                            .setMessage("客官不要走～")
                            .setPositiveButton("再逛一下", new DismissDialogListener(this))
                            .setNegativeButton("狠心离开", new LogoutListener(this))
                            .show();
                    break;
                case R.id.choose_photo_look:
                    photoDialog.cancel();
                    break;
                case R.id.choose_photo_album:
                    photoDialog.cancel();
                    // Any app offering images can answer; the chosen Uri comes back in the result
                    // data.
                    intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQUEST_ALBUM);
                    break;
                case R.id.choose_photo_camera:
                    photoDialog.cancel();
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String filename = null;
                    Uri imageUri = null;
                    try {
                        DateFormat dateFormat = new DateFormat();
                        // Names the shot by the current time to the second, using the 12-hour hh
                        // field, plus a .png suffix.
                        filename = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
                        String dirPath = UserFragment.PICTURE_DIR;
                        File dir = new File(dirPath);
                        if (!dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        // Ensures a separator before the file name, so a directory given without a
                        // trailing slash still yields dir/name.
                        if (!dirPath.endsWith("/")) {
                            dirPath += "/";
                        }
                        photoPath = dirPath + filename;
                        imageUri = Uri.fromFile(new File(photoPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sex results are handled before the switch, which has no REQUEST_SEX case; any non-null
        // data applies, and a missing flag reads as male.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEX && data != null) {
            userProfile.isFemale = data.getBooleanExtra("INTENT_FLAG_IS_GIRL", false);
            if (userProfile.isFemale) {
                sexText.setText("女");
            } else {
                sexText.setText("男");
            }
        }
        switch (requestCode) {
            case REQUEST_NAME:
                if (data != null) {
                    // The new nickname goes to the view and the session user, the stored row is
                    // replaced and a 257 user event posted, the same steps bindUserInfo takes for
                    // a changed nick.
                    userProfile.nick = data.getStringExtra("intent_arg_name");
                    nickNameText.setText(userProfile.nick);
                    LoginResponse user = UserSession.getInstance().getUserInfo();
                    user.nickname = userProfile.nick;
                    SqliteDao<TableUser> dao = new SqliteDao<>(getActivity(), getDatabaseHelper(), TableUser.class);
                    dao.delete();
                    dao.insert(new TableUser(user));
                    cacheLogin(user);
                    EventMessage message = new EventMessage("user_eventsource", 257, userProfile.nick);
                    EventBus.getInstance().post(message);
                }
                break;
            case REQUEST_PHONE:
                if (data != null) {
                    // Phone changes only update the profile and view; nothing is stored or
                    // broadcast here.
                    userProfile.phone = data.getStringExtra("phone_number");
                    phoneText.setText(userProfile.phone);
                }
                break;
            case REQUEST_BIRTHDAY:
                if (data != null) {
                    userProfile.birthday = data.getStringExtra(ChangeBirthdayActivity.BIRTHDAY_INFO_EXTRA);
                    // Sent to the server at once and shown without waiting for a reply; once
                    // longer than four characters, the check in onClick blocks further edits.
                    UserInfoApi.getInstance().updateBirthday(this, userProfile.birthday);
                    birthdayText.setText(userProfile.birthday);
                }
                break;
            case REQUEST_CAMERA:
            case REQUEST_ALBUM:
                // Album picks need RESULT_OK and data. The pick is reduced to a 150x150 PNG, and a
                // path is uploaded only if that file exists; a pick that cannot be read gives no file.
                if (requestCode == REQUEST_ALBUM && data != null && resultCode == Activity.RESULT_OK) {
                    // The upload reply returns through onEvent, which then asks the server to set
                    // the new avatar URL.
                    Uri uri = data.getData();
                    Bitmap thumbnail = loadThumbnail(uri, 150, 150);
                    String avatarPath = thumbnail == null ? "" : saveBitmapToFile(thumbnail);
                    if (avatarPath != null) {
                        File file = new File(avatarPath);
                        if (file.exists()) {
                            UserInfoApi.getInstance().uploadHead(this, avatarPath);
                        } else {
                            CustomToast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Leaves the switch; a result matching neither branch, such as a cancelled
                    // pick, reaches the break below and is ignored.
                    break;
                } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                    // Without mounted external storage the shot is only logged and otherwise
                    // ignored.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile",
                                "SD card is not avaiable/writeable right now.");
                        break;
                    }
                    // Relies on photoPath still holding the path set when the camera was launched;
                    // the compressed copy is shown at once and uploaded.
                    String picPath = compressPhoto(photoPath);
                    ImageLoaderManager.getInstance().displayImage(picPath, headerImage);
                    UserInfoApi.getInstance().uploadHead(this, picPath);
                }
                break;
        }
    }

    /**
     * Reduces a photo file and saves it as a new PNG, returning its path; a bounds-only decode
     * reads the size, then the photo is decoded again and cropped by extractThumbnail.
     */
    public String compressPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Each side is compared with 79dp. Taking 79dp as 158px, a 3000x4000 photo gives ratioh 25
        // and ratiow 18; ratio starts as 25/1.5 = 16, but since ratioh is larger it becomes 18/1.5
        // = 12.
        int ratioh = options.outHeight / UiUtil.dipToPx(79.0F);
        int ratiow = options.outWidth / UiUtil.dipToPx(79.0F);
        int ratio = (int) (ratioh / 1.5);
        if (ratioh > ratiow) {
            ratio = (int) (ratiow / 1.5);
        }
        // Photos smaller than about 1.5 times 79dp give 0 here, clamped to 1 so the divisions keep
        // the full size.
        ratio = ratio < 1 ? 1 : ratio;
        options.inJustDecodeBounds = false;
        // No inSampleSize is set, so this decode loads the full-size photo; with ratio 12 the
        // example crop is 250x333.
        Bitmap zoomBitmap = BitmapFactory.decodeFile(path, options);
        zoomBitmap = ThumbnailUtils.extractThumbnail(zoomBitmap, options.outWidth / ratio, options.outHeight / ratio);
        return saveBitmapToFile(zoomBitmap);
    }

    /**
     * Writes the bitmap as a lossless PNG into PICTURE_DIR, named by the current time, creating
     * the directory if needed; returns the path, or "" when the file cannot be opened.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        FileOutputStream out = null;
        DateFormat dateFormat = new DateFormat();
        String filename = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
        String dirPath = UserFragment.PICTURE_DIR;
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        try {
            filename = dirPath + filename;
            out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The finally block still runs after this return, so the stream is flushed and closed
            // before the caller gets the path.
            return filename;
        } catch (FileNotFoundException e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into IMAGE_DIR and records that path under HEAD_ICON_KEY in a
     * private preferences file; commit writes synchronously.
     */
    private void saveBitmapToPrefs(Bitmap bitmap) {
        FileOutputStream out = null;
        DateFormat dateFormat = new DateFormat();
        String filename = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
        String dirPath = UserFragment.IMAGE_DIR;
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        try {
            out = new FileOutputStream(dirPath + filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
                    UserFragment.HEAD_ICON_PATH_FILE_PREF, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(UserFragment.HEAD_ICON_KEY, dirPath + filename);
            editor.commit();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the image at uri to exactly width x height: a bounds-only pass reads its size, a
     * second pass decodes it subsampled, and extractThumbnail center-crops the result.
     */
    private Bitmap loadThumbnail(Uri uri, int width, int height) {
        Bitmap bitmap = null;
        int ratio;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ContentResolver cr = getActivity().getContentResolver();
        if (cr != null) {
            // With inJustDecodeBounds set, this pass returns no bitmap and only fills outWidth and
            // outHeight.
            try (InputStream in = cr.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(
                        in,
                        null, options);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        options.inJustDecodeBounds = false;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int rate1 = imageWidth / width;
        int rate2 = imageHeight / height;
        // The smaller rate keeps both sides at or above the target. Example: 1200x900 to 150x150
        // gives rates 8 and 6, so ratio 6; the decoder rounds it down to 4, yielding 300x225
        // before the crop.
        ratio = rate1 >= rate2 ? rate2 : rate1;
        // If no size was read, the rates are 0 and sampling falls back to 1.
        options.inSampleSize = ratio > 0 ? ratio : 1;
        // A second stream is opened because the bounds pass consumed the first.
        try (InputStream in = cr.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(
                    in,
                    null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // OPTIONS_RECYCLE_INPUT frees the larger decoded bitmap once the thumbnail exists.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
        switch (event.requestType) {
            case 4161: // user info loaded
                // Must be set before bindUserInfo, which reads every field of this profile.
                userProfile = (UserProfile) event.data;
                bindUserInfo();
                break;

            case 4163: // head image uploaded
                if (event.code == 0) {
                    AvatarResult result = (AvatarResult) event.data;
                    // Kept for case 4164, which reads the URL from this field, not from its own
                    // event.
                    avatarUrl = result.avatar;
                    ImageLoaderManager.getInstance().displayImage(avatarUrl, headerImage);
                    UserInfoApi.getInstance().updateAvatar(this, result.avatar);
                } else {
                    // On failure the server message is shown and avatarUrl keeps its old value.
                    CustomToast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
                }
                break;

            case 4164: // avatar updated
                if (event.code == 0) {
                    // Mirrors bindUserInfo's avatar branch: the session user takes avatarUrl, the
                    // stored row is replaced, the login is cached and a 258 user event is posted;
                    // a non-zero code does nothing.
                    LoginResponse user = UserSession.getInstance().getUserInfo();
                    user.avatar = avatarUrl;
                    SqliteDao<TableUser> dao = new SqliteDao<>(getActivity(), getDatabaseHelper(), TableUser.class);
                    dao.delete();
                    dao.insert(new TableUser(user));
                    cacheLogin(user);
                    EventMessage message = new EventMessage("user_eventsource", 258, avatarUrl);
                    EventBus.getInstance().post(message);
                }
                break;
        }
    }
}
