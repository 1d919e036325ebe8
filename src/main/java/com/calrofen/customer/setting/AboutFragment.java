/*
 * Shows the app version and two contact entries whose click listeners share one bottom dialog
 * owned by this fragment. The fields stay package-private because the listener classes in this
 * package read and rewrite the dialog's text and buttons directly, and each listener calls
 * ensureDialog before touching them.
 */
package com.calrofen.customer.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomDialog;
import com.calrofen.customer.base.BaseFragment;

public class AboutFragment extends BaseFragment {

	TextView versionText;
	View phoneView;
	View qqView;

	View dialogView;
	TextView dialogTextView;
	Button dialogConfirmButton;
	Button dialogCancelButton;

	CustomDialog customDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_about, container, false);
		versionText = (TextView) contentView.findViewById(R.id.version_name);

		phoneView = contentView.findViewById(R.id.about_phone);
		qqView = contentView.findViewById(R.id.about_qq);

		phoneView.setOnClickListener(new AboutPhoneClickListener(this));
		qqView.setOnClickListener(new AboutQqClickListener(this));

		// Stays empty if the package lookup fails, which leaves the layout's own version text in
		// place.
		String versionName = "";
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Needs at least two characters: "1.0" has length 3 and shows as v1.0, while null, empty
		// or one-character names are skipped.
		if (versionName != null && versionName.length() > 1) {
			versionText.setText("示例  v" + versionName);
		}

		return contentView;
	}

	// Lazily builds the shared bottom dialog used by the phone and QQ entries
	final void ensureDialog() {
		// Both parts are built once and reused, so each listener reconfigures the same view every
		// time before showing it.
		if (dialogView == null) {
			dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about_layout,
					null);
			dialogTextView = (TextView) dialogView.findViewById(R.id.about_dialog_text);
			dialogConfirmButton = (Button) dialogView.findViewById(R.id.about_dialog_button1);
			dialogCancelButton = (Button) dialogView.findViewById(R.id.about_dialog_button2);
		}

		if (customDialog == null) {
			customDialog = new CustomDialog(getActivity(),Gravity.BOTTOM,R.style.CustomDialogBottomAnim);
		}
	}

}
