/*
 * Captures List<? extends ApproveInfoBody> as a Gson type token for list deserialization.
 */
package app.client;

import com.alrenix.sdk.model.ApproveInfoBody;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ApproveInfoListType extends TypeToken<List<? extends ApproveInfoBody>> {
}
