/*
 * Builds a vertical list of text lines in code and then adds more lines when a request returns.
 * onCreateView adds one line per header argument and stores the layout in a field. onViewCreated
 * starts the history request, and both of its callbacks append lines through addLine. The stored
 * layout is the state these steps share, so addLine works only after onCreateView has run. Both
 * callback paths check isAdded before they touch the context.
 */
package fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.efgbank.digitalkey.R;

import java.util.Date;
import java.util.List;

import account.UserDeviceRequest;
import app.accounts2.AccountHistoryItem;
import app.callback.ValueCallback;
import app.client.SdkManager;
import app.security.LocalizedDateFormatter;
import app.security.StringResources;
import util.PermissionUtils;

/**
 * The account info screen's body: the account's service name, user name and user id, from the
 * arguments service_name, username and user_id that AccountInfoActivity passes, then the account's
 * history as the SDK's account_history request gives it (one line per entry). Views are built in
 * code.
 */
public class AccountInfoFragment extends Fragment {

    /**
     * Set in onCreateView and null until then; addLine appends to it.
     */
    public LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 24 dp to pixels, so at density 2.0 the padding is 48 px on each side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        Bundle arguments = getArguments();
        // The order of these keys is the order of the header lines. When there are no arguments or
        // a key is missing, the line is set to null and shows as empty instead of failing.
        String[] keys = {"service_name", "username", "user_id"};
        for (String key : keys) {
            TextView text = new TextView(requireContext());
            text.setText(arguments == null ? null : arguments.getString(key));
            layout.addView(text);
        }
        this.layout = layout;
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike onCreateView, requireArguments throws IllegalStateException when the fragment has
        // no arguments. The user_id value it returns may still be null.
        PermissionUtils.asFuture(new UserDeviceRequest(SdkManager.createClient().accountApi,
                requireArguments().getString("user_id"))).execute(new ValueCallback<List<AccountHistoryItem>>() {
            @Override
            public void onValue(List<AccountHistoryItem> items) {
                showHistory(items);
            }

            @Override
            public void onError(Throwable error) {
                // The request can finish after the fragment is detached, and getString would then
                // throw, so the error line is dropped.
                if (isAdded()) {
                    addLine(getString(R.string.error_something_went_wrong));
                }
            }
        });
    }

    /** Each entry as its type (account_history_type_<type>, else as sent), result and time. */
    public void showHistory(List<AccountHistoryItem> items) {
        // Same guard as onError: a late result after detach is ignored, because requireContext
        // would throw.
        if (!isAdded()) {
            return;
        }
        // One formatter is built for the whole list and not once per entry.
        LocalizedDateFormatter dates = new LocalizedDateFormatter(requireContext());
        for (AccountHistoryItem item : items) {
            // Looks up a resource name such as account_history_type_login. A null or empty result
            // falls back to the type text as sent.
            String type = StringResources.getStringByName(requireContext(), "account_history_type_" + item.details.type);
            // timestamp is taken as seconds and multiplied by 1000 for Date's milliseconds, so 60
            // becomes 60000 ms.
            addLine((TextUtils.isEmpty(type) ? item.details.type : type) + " · " + item.details.result
                    + " · " + dates.formatDateTimeLocalized(new Date(item.timestamp * 1000)));
        }
    }

    /**
     * Appends below every earlier line. It needs layout from onCreateView and an attached fragment
     * for requireContext.
     */
    public void addLine(String line) {
        TextView text = new TextView(requireContext());
        text.setText(line);
        layout.addView(text);
    }
}
