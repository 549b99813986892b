/*
 * Enrols ann with two pending sessions, opens the bell's list from the launcher and waits for both
 * rows. It checks the first row's subtitle and that tapping the row starts the approve screen. It
 * then sets an outage on the accounts status call and sends the local approve broadcast. After the
 * failed reload, both approvals must still be in the view model's state.
 */
package com.alrenix.mobileapp.ui.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import push.Pushes;
import start.BackendTest;
import start.Screens;

/** Job J23: the toolbar's bell lists the pending approvals; a tap opens the approve screen. */
public class NotificationsActivityTest extends BackendTest {

  @Test
  public void j23_theBellListsThePendingApprovals() throws Throwable {
    Pushes.enroll(backend, "ann");
    Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"extra_info\":[{\"key\":\"Amount\",\"value\":\"100 EUR\"}]}");
    // The two sessions are identical, and the list has to show them as two separate rows.
    Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"extra_info\":[{\"key\":\"Amount\",\"value\":\"100 EUR\"}]}");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    home.findViewById(R.id.notificationsIcon).performClick();
    Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class, opened).setup().get();
    RecyclerView rows = list.binding.notificationsList;
    // Allows up to 200 rounds of 50 ms for the list to load both sessions from the backend.
    for (int i = 0; i < 200 && rows.getAdapter().getItemCount() < 2; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(2, rows.getAdapter().getItemCount());

    ShadowLooper.idleMainLooper();
    // Measures and lays out the RecyclerView at exactly 1000 by 2000 px; without a layout pass it
    // has no child views to read or click.
    rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1000, 2000);
    // each row shows its session's details
    assertEquals("Amount 100 EUR", ((TextView) rows.getChildAt(0).findViewById(R.id.notificationSubtitle)).getText().toString());
    rows.getChildAt(0).performClick();
    assertEquals(ApproveActivity.class.getName(),
        Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());

    // a new approval's broadcast while the server fails its status call keeps the list shown
    Pushes.admin(backend, "outage", "{\"call\":\"accounts_status_v2\"}");
    LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("com.efgbank.digitalkey.action.APPROVE_MESSAGE"));
    ShadowLooper.idleMainLooper();
    // Waits until the reload started by the broadcast stops loading; the error must not clear the
    // two earlier approvals.
    Screens.idleUntil("the failed refresh ends", () -> !list.getViewModel().uiState.getValue().isLoading);
    assertEquals(2, list.getViewModel().uiState.getValue().notifications.size());
  }
}
