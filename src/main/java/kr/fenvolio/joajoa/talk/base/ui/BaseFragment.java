/*
 * Base fragment that sets app in onCreate from the host activity's application, and in
 * onDestroyView detaches rootView from its parent so that a kept rootView can be added to a new
 * container later.
 */
package kr.fenvolio.joajoa.talk.base.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kr.fenvolio.joajoa.talk.base.BaseApplication;

public class BaseFragment extends Fragment {

    protected BaseApplication app;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getActivity().getApplication();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

}
