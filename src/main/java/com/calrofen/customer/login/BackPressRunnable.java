package com.calrofen.customer.login;

class BackPressRunnable implements Runnable {
	final ForgetPasswordFragment owner;

    BackPressRunnable(ForgetPasswordFragment owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		// Posted after a successful reset to leave the screen, if the fragment still has one.
		if (owner.getActivity() != null) {
			owner.getActivity().onBackPressed();
		}
	}
}
