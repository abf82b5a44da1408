// Stand-in for the support library's FragmentTransaction under its obfuscated name n: hands on
// to the framework android.app.FragmentTransaction.
package android.support.v4.app;

public class n {
    private final android.app.FragmentTransaction transaction;

    n(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // add
    public n a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    // commit
    public int a() {
        return transaction.commit();
    }
}
