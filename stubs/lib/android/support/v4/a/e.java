// Stand-in for the support library's Fragment under its shrunk name: hands on to support-v4's Fragment.
package android.support.v4.a;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        b(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        h();
    }

    /** onCreateView hook. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onAttach hook. */
    public void a(Activity activity) {
    }

    /** onSaveInstanceState hook. */
    public void b(Bundle outState) {
    }

    /** onResume hook. */
    public void h() {
    }

    public final FragmentActivity b() {
        return getActivity();
    }

    public final Resources c() {
        return getResources();
    }

    public final Bundle a() {
        return getArguments();
    }

    public final void a(Bundle args) {
        setArguments(args);
    }
}
