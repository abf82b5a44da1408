// Stand-in for the support library's android.support.v4.app.FragmentActivity: a framework
// Activity whose support fragment manager (getSupportFragmentManager) wraps the
// framework's own getFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
