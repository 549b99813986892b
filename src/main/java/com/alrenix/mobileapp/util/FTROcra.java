package com.alrenix.mobileapp.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.QrCodeOffline;
import com.efgbank.digitalkey.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import account.AccountsRepository;
import accounts.Account2;
import app.client.SdkManager;
import app.overlay.BaseActivity;
import app.security.PendingRequests;
import di.AlrenixClient;

/**
 * The response code of an approved offline QR code: OCRA, the OATH challenge-response algorithm
 * (RFC 6287), with the suite {@link #SUITE}, keyed with the account's secret (its TOTP seed's
 * UTF-8 bytes, as the SDK's TotpGenerator reads a seed) over the code's challenge (its session
 * token; the raw code is not logged). There
 * is no backend call: the user types the response where the offline login asks for it, so it is
 * shown in {@link ResponseCodeActivity}, which stays when the approve screen closes. Each step is
 * logged in PendingRequests.items, which the home screen sends as the "Offline QR code flow" log.
 */
public final class FTROcra {

    public static final String SUITE = "OCRA-1:HOTP-SHA1-6:QA64";

    public static void generate(Activity activity, QrCodeOffline qrCodeOffline, Account account, String qrCodeRaw) {
        PendingRequests.items.add("Offline QR code approved (encoding " + qrCodeOffline.getEncodingVersion() + ")");
        String response;
        try {
            AlrenixClient client = ((AccountsRepository) SdkManager.INSTANCE.createClient().database).sdk;
            Account2 stored = client.database.findByUserId(account.getUserId(), client.databaseHelper);
            response = generateOcra(SUITE, stored.totpSeed.getBytes(StandardCharsets.UTF_8), qrCodeOffline.getSessionToken());
        } catch (Exception e) {
            PendingRequests.items.add("Offline QR code response not generated: " + e);
            return;
        }
        PendingRequests.items.add("Offline QR code response generated");
        activity.startActivity(new Intent(activity, ResponseCodeActivity.class).putExtra("ocra_response", response));
    }

    /**
     * RFC 6287 for a suite "OCRA-1:HOTP-SHA{1,256,512}-{digits}:QA{length}": the HMAC of the suite,
     * a zero byte and the challenge's characters padded with zeros to 128 bytes, truncated as HOTP
     * does (RFC 4226) to the suite's number of digits.
     */
    public static String generateOcra(String suite, byte[] key, String challenge) throws Exception {
        String[] parts = suite.split(":");
        String[] crypto = parts[1].split("-");
        if (!parts[2].startsWith("QA") || challenge.length() > Integer.parseInt(parts[2].substring(2))) {
            throw new IllegalArgumentException("Challenge does not fit " + parts[2]);
        }
        byte[] suiteBytes = suite.getBytes(StandardCharsets.US_ASCII);
        byte[] message = new byte[suiteBytes.length + 1 + 128];
        System.arraycopy(suiteBytes, 0, message, 0, suiteBytes.length);
        byte[] question = challenge.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(question, 0, message, suiteBytes.length + 1, question.length);
        String algorithm = "Hmac" + crypto[1];
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        byte[] hash = mac.doFinal(message);
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int digits = Integer.parseInt(crypto[2]);
        StringBuilder code = new StringBuilder(Integer.toString(binary % (int) Math.pow(10, digits)));
        while (code.length() < digits) {
            code.insert(0, '0');
        }
        return code.toString();
    }

    /** Shows the response code with OK, which closes it. */
    public static class ResponseCodeActivity extends BaseActivity {

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(this);
            title.setText(R.string.offline_qrcode_response_title);
            title.setTextSize(22);
            layout.addView(title);
            TextView code = new TextView(this);
            code.setId(R.id.offline_qrcode_response);
            code.setText(getIntent().getStringExtra("ocra_response"));
            code.setTextSize(34);
            layout.addView(code);
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(view -> finish());
            layout.addView(ok);
            setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
