package app.sdk.approve;

import com.alrenix.sdk.model.ApproveInfoBody;

import java.util.List;

import reflect.TypeCapture;

// Type holder for a list of ApproveInfoBody
public final class ApproveInfoListType extends TypeCapture<List<? extends ApproveInfoBody>> {
}
