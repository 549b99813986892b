package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The account info screen's body: the account's service name, user name and user id, from the
 * arguments service_name, username and user_id that AccountInfoActivity passes. Views are built
 * in code.
 */
public class AccountInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        Bundle arguments = getArguments();
        String[] keys = {"service_name", "username", "user_id"};
        for (String key : keys) {
            TextView text = new TextView(requireContext());
            text.setText(arguments == null ? null : arguments.getString(key));
            layout.addView(text);
        }
        return layout;
    }
}
