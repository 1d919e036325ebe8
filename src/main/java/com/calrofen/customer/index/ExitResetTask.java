/*
 * Clears MainActivity's exiting flag, which ends the double-press back window.
 */
package com.calrofen.customer.index;

class ExitResetTask implements Runnable
{
    final MainActivity activity;

    ExitResetTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.exiting = false;

    }
}
