// Stand-in for the support library's android.support.v4.app.Fragment: the framework
// android.app.Fragment under the support name, so the app's fragments run on the framework's
// own fragment manager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
