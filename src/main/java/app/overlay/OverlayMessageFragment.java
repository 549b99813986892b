/*
 * Forwards messages from a fragment to its hosting BaseActivity: either an OK alert for an error
 * code and text, or a string resource shown as the toolbar title.
 */
package app.overlay;

import android.view.View;

import androidx.fragment.app.Fragment;

public class OverlayMessageFragment extends Fragment {

    public final void showErrorMessage(int code, String message) {
        // Does nothing when there is no activity; a host that is not a BaseActivity fails the
        // cast.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null) {
            return;
        }
        baseActivity.showOkAlert(code, message);
    }

    public final void showMessageRes(int titleRes) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.initToolbar();
        baseActivity.toolbarTitle.setText(titleRes);
        baseActivity.toolbarTitle.setVisibility(View.VISIBLE);
    }
}
