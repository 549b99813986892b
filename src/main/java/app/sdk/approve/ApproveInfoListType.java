package app.sdk.approve;

import com.alrenix.sdk.model.ApproveInfoBody;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Type holder for a list of ApproveInfoBody
public final class ApproveInfoListType extends TypeToken<List<? extends ApproveInfoBody>> {
}
