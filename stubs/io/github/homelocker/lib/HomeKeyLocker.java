// Stand-in for the home-key locker library, which no registry serves. Holding the Home key is the
// device's system UI, which is not rebuilt: this keeps only which activity it holds locked.
package io.github.homelocker.lib;

import android.app.Activity;

public class HomeKeyLocker {

    private Activity lockedActivity;

    public void lock(Activity activity) {
        lockedActivity = activity;
    }

    public void unlock() {
        lockedActivity = null;
    }
}
