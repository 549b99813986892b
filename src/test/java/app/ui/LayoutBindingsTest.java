package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.efgbank.digitalkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.flags.FlagStore;
import app.holder.ServiceHolder;
import app.spacer.MoreSpacerBinding;
import databinding.AdaptiveGuideSlideBinding;
import helpers.WifiHelper;
import moredata.ItemMoreDataBinding;
import morepreference.ItemMorePreferenceBinding;
import spacer.ItemSpacerBinding;
import ui.HomeBinding;

/**
 * The layouts inflate under the app theme and the view bindings find every view they need in
 * them. Layouts that name a view class the build does not have yet are left out here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    private final FrameLayout parent = new FrameLayout(inflater.getContext());

    @Test
    public void homeBindsItsToolbarAndTabs() {
        HomeBinding home = HomeBinding.inflate(inflater);
        assertEquals(R.id.tab_accounts, home.bottomNavView.getMenu().getItem(0).getItemId());
        assertEquals(R.id.tab_qr, home.bottomNavView.getMenu().getItem(1).getItemId());
        assertEquals(R.id.tab_manual_entry, home.bottomNavView.getMenu().getItem(2).getItemId());
        assertEquals(R.id.tab_more, home.bottomNavView.getMenu().getItem(3).getItemId());
        assertSame(home.toolbarBinding.toolbar, home.toolbarBinding.toolbarContainer);
        assertNotNull(home.getRoot().findViewById(R.id.fragment_container));
    }

    @Test
    public void screenBindingsFindTheirViews() {
        assertNotNull(NotificationsBinding.inflate(inflater).toolbar.toolbarTitle);
        assertNotNull(ActivityRecyclerviewBinding.inflate(inflater).toolbarLayout.toolbarBackButton);
        assertNotNull(FragmentMoreAdaptivePermissionsBinding.inflate(inflater).statusText);
        assertNotNull(ListingBinding.inflate(inflater, parent).listingProgress);
        assertNotNull(AdaptiveGuideSlideBinding.inflate(inflater, parent, false).image);
        assertNotNull(FlagStore.inflate(inflater).container);
    }

    @Test
    public void rowBindingsFindTheirViews() {
        assertNotNull(ItemServiceStatusBinding.inflate(inflater, parent, false).serviceIcon);
        assertNotNull(ItemMoreDataBinding.inflate(inflater).statusIcon);
        assertNotNull(ItemMorePreferenceBinding.inflate(inflater).preferenceSwitch);
        assertNotNull(MoreActionBinding.inflate(inflater).icon);
        assertNotNull(ItemSpacerBinding.inflate(inflater, parent).root);
        assertNotNull(MoreSpacerBinding.inflate(inflater, parent).root);
        assertNotNull(ServiceHolder.inflate(inflater, parent).title);
        assertNotNull(WifiHelper.inflate(inflater).approveDate);
    }

    @Test
    public void otherLayoutsInflate() {
        int[] layouts = {
            R.layout.activity_account_info, R.layout.activity_account_setting,
            R.layout.activity_usernameless_qr,
            R.layout.item_usernameless_list, R.layout.view_notification_item,
            R.layout.dialog_adaptive_setup_incomplete, R.layout.dialog_adaptive_setup_success,
            R.layout.fingerprint_dialog_container, R.layout.main_content_approve_info,
            R.layout.transaction_3ds_header_approve_info, R.layout.transaction_3ds_content_approve_info,
            R.layout.transaction_3ds_card_approve_info, R.layout.item_more_action_negative,
            R.layout.item_more_action_simple, R.layout.item_more_adaptive_enable,
        };
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, parent, false));
        }
    }

    @Test
    public void accountInfoHasBothToolbarsAsToolbars() {
        View info = inflater.inflate(R.layout.activity_account_info, parent, false);
        assertTrue(info.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(info.findViewById(R.id.toolbar_large) instanceof Toolbar);
        assertNotNull(info.findViewById(R.id.back_button));
    }

    @Test
    public void moreHeaderHasItsCollapsedState() {
        View more = inflater.inflate(R.layout.fragment_more, parent, false);
        MotionLayout motionLayout = more.findViewById(R.id.motionLayout);
        assertNotNull(motionLayout.getConstraintSet(R.id.collapsed));
    }
}
