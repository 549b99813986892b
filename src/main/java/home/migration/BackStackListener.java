/*
 * On every back stack change, calls loadData on each MoreFragment among all fragments the
 * activity's support fragment manager holds, without checking whether that fragment is visible.
 */
package home.migration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrenix.mobileapp.ui.home.HomeActivity;

import java.util.List;

import app.more.MoreFragment;

/**
 * Back stack listener. Reloads every shown More fragment when the back stack changes.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
  public final HomeActivity activity;

  public BackStackListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBackStackChanged() {
    List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
    for (Fragment frag : fragmentList) {
      if (frag instanceof MoreFragment) {
        ((MoreFragment) frag).loadData();
      }
    }
  }
}
