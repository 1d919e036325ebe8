package com.calrofen.customer.login;

class BackPressRunnable implements Runnable {
	final ForgetPasswordFragment owner;

    BackPressRunnable(ForgetPasswordFragment owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		// Posted after a successful reset to leave the screen.
		owner.getActivity().onBackPressed();
	}
}
