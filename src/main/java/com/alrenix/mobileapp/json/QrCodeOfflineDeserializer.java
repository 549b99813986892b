/*
 * Turns the JSON array of an offline QR code into a QrCodeOffline that holds an encoding version,
 * a user id, a session token and a list of key/value approval details. Entries 0 to 2 are read as
 * strings, and entry 3 decides the path. If entry 3 is a nested JSON array, it is split into
 * alternating keys and values. If it is a string, it is parsed again with org.json, either as a
 * bracketed plain key/value list or, when not bracketed, decrypted with the QR code's user id and
 * read as a list of ApproveInfoBody. Any failure leaves deserialize through rethrow, unwrapped.
 */
package com.alrenix.mobileapp.json;

import account.SessionAsyncFactory;

import app.approval.KeyValuePair;
import app.auth2.EncryptedDataDecryptor;
import app.client.ApproveInfoListType;
import app.di.SdkComponent;
import app.client.SdkManager;

import com.alrenix.mobileapp.model.QrCodeOffline;
import com.alrenix.sdk.model.ApproveInfoBody;
import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import extra.ExtraInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.di.SdkInitializer;

public final class QrCodeOfflineDeserializer implements JsonDeserializer<QrCodeOffline> {

    @Override
    public final QrCodeOffline deserialize(JsonElement element,
                                           Type type,
                                           JsonDeserializationContext context) {
        try {
            String encodingVersion;
            String userId;
            String sessionToken;
            List<KeyValuePair> approveInfo;

            // Entries 0 to 2 must exist and be string-like; a shorter array or a non-array element
            // fails here, and the outer catch rethrows the error as is.
            JsonArray qrCodeArray = element.getAsJsonArray();
            encodingVersion = qrCodeArray.get(0).getAsString();
            userId          = qrCodeArray.get(1).getAsString();
            sessionToken    = qrCodeArray.get(2).getAsString();

            JsonElement parsedQrcode = qrCodeArray.get(3);
            // Example: ["1","u42","t",["amount","10","currency","EUR"]] gives keys amount and
            // currency and values 10 and EUR, paired by position.
            if(parsedQrcode instanceof JsonArray) {
                // Unencrypted case: keys and values alternate.
                JsonArray approveInfoArray = (JsonArray) parsedQrcode;
                List<JsonElement> keys   = elementsAtParity(approveInfoArray,true);
                List<JsonElement> values = elementsAtParity(approveInfoArray,false);
                // An odd count, say three entries, leaves two keys and one value, so the list is
                // rejected instead of being paired partly.
                if (keys.size()!=values.size()) throw new IllegalStateException("Offline QR code keys and values length don't match");

                List<KeyValuePair> keyValuePairs = new ArrayList<>(keys.size());
                for (int i = 0; i < keys.size(); i++) {
                    keyValuePairs.add(new KeyValuePair(keys.get(i).getAsString(), values.get(i).getAsString()) );
                }
                approveInfo = keyValuePairs;
            } else {
                // Extra information given as a string, either a plain array or encrypted.
                SdkComponent processor = SdkInitializer.getDiProvider();
                List<ExtraInfo> pairs;
                // FTException instances pass through unchanged; every other failure in this block,
                // including JSON and runtime errors, is wrapped in FTMalformedQRCodeException.
                try {
                    // Re-reads the whole outer array with org.json so that entry 3 comes out as a
                    // raw string; entry 1 is read again here to pass to the decryptor.
                    JSONArray qrCodeJson = new JSONArray(element.toString());
                    String qrUserId = qrCodeJson.getString(1);
                    String extraInfoString = qrCodeJson.getString(3);
                    // Only a string that both starts with [ and ends with ] counts as plain;
                    // anything else goes to decryption.
                    if (extraInfoString.startsWith("[") && extraInfoString.endsWith("]")) {
                        JSONArray extraInfo = new JSONArray(extraInfoString);
                        pairs = new ArrayList<>();
                        int i = 0;
                        while (i < extraInfo.length()) {
                            try {
                                String key = extraInfo.getString(i);
                                // Reads i + 1 before adding, so an odd-length list fails on its
                                // last key and no half pair is stored.
                                String value = extraInfo.getString(i + 1);
                                pairs.add(new ExtraInfo(key, value));
                                i += 2;
                            } catch (JSONException e) {
                                throw new FTMalformedQRCodeException("AlrenixKit could not process the extra information contained in the scanned QR-Code.",
                                        e);
                            }
                        }
                    } else {
                        EncryptedDataDecryptor decryptor = processor.encryptedExtrasHelper;
                        // Passes the QR code's own user id along with the cipher text.
                        String decrypted = decryptor.decrypt(extraInfoString, qrUserId);
                        Type listType = new ApproveInfoListType().getType();
                        List<ApproveInfoBody> bodies = (List<ApproveInfoBody>) processor.gson.fromJson(decrypted, listType);
                        // A decrypted payload that Gson reads as null, such as the literal null,
                        // gives an empty list instead of failing.
                        if (bodies != null) {
                            pairs = new ArrayList<>(bodies.size());
                            for (ApproveInfoBody body : bodies) {
                                pairs.add(new ExtraInfo(body.getKey(), body.getValue()));
                            }
                        } else {
                            pairs = Collections.emptyList();
                        }
                    }
                } catch (FTException e) {
                    throw e;
                } catch (Throwable e) {
                    throw new FTMalformedQRCodeException("Unable to extract QROffline ", e);
                }
                // Converts the ExtraInfo list into KeyValuePair so both branches give
                // QrCodeOffline the same type.
                List<KeyValuePair> keyValuePairs = new ArrayList<>(pairs.size());
                for (ExtraInfo pair : pairs) {
                    keyValuePairs.add(new KeyValuePair(pair.key, pair.value));
                }
                approveInfo = keyValuePairs;
            }

            return new QrCodeOffline(encodingVersion, userId, sessionToken, approveInfo);
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler that the method
            // ends here.
            throw rethrow(thrown);
        }
    }

    // Returns the elements at even (keys) or odd (values) positions.
    private static List<JsonElement> elementsAtParity(JsonArray array, boolean even) {
        List<JsonElement> result = new ArrayList<>();
        int index = 0;
        for (JsonElement item : array) {
            // True when the index is even and even was asked for, or odd and odd was asked for;
            // for five elements, even gives indexes 0, 2 and 4 and odd gives 1 and 3.
            if ((index % 2 == 0) == even) {
                result.add(item);
            }
            index++;
        }
        return result;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call site, lets checked
        // exceptions leave deserialize without being declared or wrapped.
        throw (T) thrown;
    }

}
