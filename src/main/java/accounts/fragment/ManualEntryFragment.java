package accounts.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.efgbank.digitalkey.R;

import app.overlay.OverlayMessageFragment;
import app.qrscan.QrScannerFragment;

/**
 * The Code tab (tab_manual_entry) of HomeActivity: an activation code or link typed in a field,
 * handed on by the button as the QR tab hands on a scanned one (QrCodeHandler.onQrCodeScanned).
 */
public final class ManualEntryFragment extends OverlayMessageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_entry, container, false);
        EditText field = view.findViewById(R.id.manual_entry_code);
        view.findViewById(R.id.manual_entry_button).setOnClickListener(v -> {
            String code = field.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                ((QrScannerFragment.QrCodeHandler) requireActivity()).onQrCodeScanned(code);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showMessageRes(R.string.manual_entry_title);
    }
}
