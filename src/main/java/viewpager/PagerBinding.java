/*
 * Holds either two u_2 values or a ViewPager2 with its adapter and inner RecyclerView. The fields
 * are typed Object so one class fits both forms, and recyclerView is null in the first form.
 */
package viewpager;

import androidx.fragment.app.u_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerBinding {

  public final Object first;
  public final Object recyclerView;
  public final Object second;

  public PagerBinding(u_2 tabsFragmentContainer, u_2 pagerFragmentContainer) {
    this.first = tabsFragmentContainer;
    this.second = pagerFragmentContainer;
    this.recyclerView = null;
  }

  public PagerBinding(ViewPager2 pager, androidx.viewpager2.widget.c_2 adapter, RecyclerView innerRecyclerView) {
    this.first = pager;
    this.second = adapter;
    this.recyclerView = innerRecyclerView;
  }
}
