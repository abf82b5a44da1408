// Stand-in for the support library's Fragment under its obfuscated name g. The framework calls
// the real lifecycle names; each one here hands on to its obfuscated name, and the obfuscated
// base version runs the framework's own implementation (super.onX), so a subclass may override
// either name and call super without a loop.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {

    // onAttach
    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // onActivityCreated
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // onViewStateRestored
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        e(savedInstanceState);
    }

    public void e(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    // onSaveInstanceState
    @Override
    public void onSaveInstanceState(Bundle outState) {
        f(outState);
    }

    public void f(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // onStart
    @Override
    public void onStart() {
        i();
    }

    public void i() {
        super.onStart();
    }

    // onResume
    @Override
    public void onResume() {
        j();
    }

    public void j() {
        super.onResume();
    }

    // onDestroy
    @Override
    public void onDestroy() {
        n();
    }

    public void n() {
        super.onDestroy();
    }

    // onDetach
    @Override
    public void onDetach() {
        p();
    }

    public void p() {
        super.onDetach();
    }

    // getActivity
    public final Activity b() {
        return getActivity();
    }

    // getResources
    public final Resources c() {
        return getResources();
    }
}
