/*
 * Runs a swipeable walkthrough of two or three pages, timing how long the user stays on each page
 * and saving those totals when the screen closes. onCreate binds the layout and installs the pager
 * adapter, the dots indicator and the slide transformer. It then picks one of two button setups
 * from the intent's EXTRA_HAS_EXIT flag. A page-change callback adds the previous page's time
 * through recordPageDuration and restarts the clock, so currentPage, pageStartSeconds and
 * analyticsMap are shared by that callback, recordPageDuration and finish. finish writes
 * analyticsMap to preferences as JSON through Gson and queues an upload worker.
 */
package adaptive.availability;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.security.PreferenceStore;
import app.ui.ActivityAdaptiveWalkthroughBinding;
import kotlin.collections.CollectionsKt;
import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.adaptive.workmanager.UploadAnalyticsWorker;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import kotlin.Lazy;
import kotlin.LazyKt;
import errorreporting.Logger2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import runtime.Checks;
import common.ScanResultFilter;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AdaptiveWalkthroughActivity extends Constants {
  public static final AdaptiveWalkthroughActivity.Companion COMPANION = new AdaptiveWalkthroughActivity.Companion();
  /**
   * Set once in onCreate; every later read re-checks it and throws through
   * Checks.throwUninitialized if it is still null.
   */
  public ActivityAdaptiveWalkthroughBinding binding;
  /**
   * Epoch seconds at which the current page was selected; recordPageDuration subtracts it from the
   * current time.
   */
  public long pageStartSeconds;
  /**
   * Not assigned in this class; it must be set before finish runs or the view model is first
   * built, because the getter throws while it is null.
   */
  public PreferenceStore storageHelper;
  /**
   * Also not assigned here; finish throws through Checks.throwUninitialized when it is still null.
   */
  public Gson gson;
  /**
   * Built on the first getAdapter call, which onCreate makes, so EXTRA_HAS_EXIT is read once and
   * the page count stays fixed for the adapter's life.
   */
  public final Lazy adapterLazy;
  /**
   * Index of the page being timed; -1 until the pager reports its first selection, which tells
   * onPageSelected there is no earlier page to close.
   */
  public int currentPage;
  /**
   * Maps a page name to the total whole seconds spent on it across visits; as a LinkedHashMap it
   * keeps pages in first-visit order, which is also the order Gson writes them.
   */
  public LinkedHashMap analyticsMap;
  /**
   * Builds an AdaptiveAvailability from this activity and getStorageHelper, so storageHelper must
   * be set before the first access.
   */
  public final Lazy viewModelLazy;

  public AdaptiveWalkthroughActivity() {
    final class AdapterInitializer extends Lambda implements Function0 {
      @Override
      public final Object invoke() {
        // A missing intent counts as no exit flag, which gives the three-page walkthrough that
        // includes the permissions page.
        AdaptiveWalkthroughActivity activity;
        Intent intent;
        // Two pages when the walkthrough can be closed, three otherwise
        return new AdaptiveWalkthroughActivity.WalkthroughPagerAdapter(activity = AdaptiveWalkthroughActivity.this,
            ((intent = activity.getIntent()) != null ? intent.getBooleanExtra("EXTRA_HAS_EXIT", false) : false)
            ? 2 : 3);
      }

      public AdapterInitializer() {
        super(0);
      }
    }
    adapterLazy = LazyKt.lazy(new AdapterInitializer());
    currentPage = -1;
    analyticsMap = new LinkedHashMap<>();
    final class ViewModelInitializer extends Lambda implements Function0 {
      public ViewModelInitializer() {
        super(0);
      }

      @Override
      public final Object invoke() {
        AdaptiveWalkthroughActivity activity;
        return new AdaptiveAvailability(activity = AdaptiveWalkthroughActivity.this, activity.getStorageHelper());
      }
    }
    viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
  }

  /**
   * Closes the screen, then adds the open page's time to analyticsMap and stores the whole map as
   * JSON under PREF_ADAPTIVE_WALKTHROUGH_SESSION before queuing UploadAnalyticsWorker. Example: 12
   * seconds on the intro and 30 on privacy give {"walkthrough_intro":12,"walkthrough_privacy":30}.
   */
  @Override
  public final void finish() {
    super.finish();
    // Requires currentPage to be 0, 1 or 2, that is, the pager must already have reported a
    // selection; otherwise recordPageDuration throws.
    recordPageDuration();

    try {
      PreferenceStore store = getStorageHelper();
      Gson gson = this.gson;
      if (gson == null) {
        Checks.throwUninitialized("gson");
        throw null;
      }
      String session = gson.toJson(analyticsMap);
      Checks.checkValueNotNull(session, "gson.toJson(analyticsMap)");
      store.putString("PREF_ADAPTIVE_WALKTHROUGH_SESSION", session);
      UploadAnalyticsWorker.Companion.enqueue(this);
    } catch (JsonParseException e) {
      Logger2.DEFAULT.error(e);
    }
  }

  // Adds the seconds spent on the current page to its running total
  public final void recordPageDuration() {
    String pageName;
    // Page indices map to fixed analytics keys; index 2 exists only in the three-page walkthrough,
    // and any other value, including the initial -1, throws IllegalStateException.
    switch (this.currentPage) {
      case 0:
        pageName = "walkthrough_intro";
        break;
      case 1:
        pageName = "walkthrough_privacy";
        break;
      case 2:
        pageName = "walkthrough_permissions";
        break;
      default:
        throw new IllegalStateException("Unrecognized index: " + this.currentPage);
    }

    // A page visited for the first time has no entry and starts from 0.
    Integer storedSeconds = (Integer) this.analyticsMap.get(pageName);
    int totalTime = storedSeconds != null ? storedSeconds.intValue() : 0;
    long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime());
    // Example: pageStartSeconds 100, now 130 and a stored 20 give 30 + 20 = 50 seconds. The
    // difference is cast to int before adding, and only Integer values are ever stored, which the
    // cast on read depends on.
    this.analyticsMap.put(pageName, (int) (nowSeconds - this.pageStartSeconds) + totalTime);
  }

  /**
   * Inflates the layout and looks up each required view in turn; missingId is advanced before each
   * lookup so that, when one is absent, the exception after the nested ifs names exactly that
   * view. Example: if nextButton is missing, missingId is R.id.nextButton when the chain stops.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = getLayoutInflater().inflate(R.layout.activity_adaptive_walkthrough, null, false);
    int missingId = R.id.closeIcon;
    ImageView closeIcon = (ImageView) ScanResultFilter.findChildViewById(view, R.id.closeIcon);
    if (closeIcon != null) {
      missingId = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = (DotsIndicator) ScanResultFilter.findChildViewById(view, R.id.dotsIndicator);
      if (dotsIndicator != null) {
        missingId = R.id.finishButton;
        MaterialButton finishButton = (MaterialButton) ScanResultFilter.findChildViewById(view, R.id.finishButton);
        if (finishButton != null) {
          missingId = R.id.nextButton;
          MaterialButton nextButton = (MaterialButton) ScanResultFilter.findChildViewById(view, R.id.nextButton);
          if (nextButton != null) {
            missingId = R.id.skipIntroButton;
            MaterialButton skipIntroButton = (MaterialButton) ScanResultFilter.findChildViewById(view,
                R.id.skipIntroButton);
            if (skipIntroButton != null) {
              missingId = R.id.viewPager;
              ViewPager2 viewPager = (ViewPager2) ScanResultFilter.findChildViewById(view, R.id.viewPager);
              if (viewPager != null) {
                // Only when all six views are found is the binding built and set as the content
                // view; everything below depends on it.
                setContentView((binding = new ActivityAdaptiveWalkthroughBinding((ConstraintLayout) view, closeIcon, dotsIndicator,
                    finishButton, nextButton, skipIntroButton, viewPager)).getRoot());
                ActivityAdaptiveWalkthroughBinding current = binding;
                if (current == null) {
                  Checks.throwUninitialized("binding");
                  throw null;
                }
                ((ViewPager2) current.viewPager).setAdapter(getAdapter());
                current = binding;
                if (current == null) {
                  Checks.throwUninitialized("binding");
                  throw null;
                }
                DotsIndicator boundIndicator = (DotsIndicator) current.dotsIndicator;
                ViewPager2 boundPager = (ViewPager2) current.viewPager;
                Checks.checkValueNotNull(boundPager, "binding.viewPager");
                boundIndicator.setViewPager2(boundPager);
                Intent intent = getIntent();
                // In exit mode the close icon is shown and gets the only listener wired here,
                // while skip, next and finish are hidden; otherwise those three buttons get
                // listeners and the close icon keeps its layout visibility.
                if (intent != null ? intent.getBooleanExtra("EXTRA_HAS_EXIT", false) : false) {
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  View boundCloseIcon = (ImageView) current.closeIcon;
                  Checks.checkValueNotNull(boundCloseIcon, "binding.closeIcon");
                  // 0 is View.VISIBLE; the buttons below use 4, View.INVISIBLE, which hides them
                  // but keeps their layout space.
                  boundCloseIcon.setVisibility(0);
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((ImageView) current.closeIcon).setOnClickListener(new ViewActionClickListener(this, 0));
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((MaterialButton) current.skipIntroButton).setVisibility(4);
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((MaterialButton) current.nextButton).setVisibility(4);
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((MaterialButton) current.finishButton).setVisibility(4);
                } else {
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((MaterialButton) current.skipIntroButton).setOnClickListener(new NavigationClickListener(this, 0));
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((MaterialButton) current.nextButton).setOnClickListener(new ActionClickListener(this, 0));
                  current = binding;
                  if (current == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                  }
                  ((MaterialButton) current.finishButton).setOnClickListener(new SwitchClickListener(this, 1));
                }
                current = binding;
                if (current == null) {
                  Checks.throwUninitialized("binding");
                  throw null;
                }
                ((ViewPager2) current.viewPager).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                  @Override
                  public final void onPageSelected(int position) {
                    AdaptiveWalkthroughActivity activity = AdaptiveWalkthroughActivity.this;
                    if (activity.currentPage != -1) {
                      activity.recordPageDuration();
                    }
                    activity.currentPage = position;
                    activity.pageStartSeconds = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime());
                    Intent pageIntent = activity.getIntent();
                    // In exit mode the buttons stay hidden on every page, so the visibility switch
                    // below is skipped.
                    if (pageIntent != null ? pageIntent.getBooleanExtra("EXTRA_HAS_EXIT", false) : false) {
                      return;
                    }
                    ActivityAdaptiveWalkthroughBinding pageBinding;
                    // Past the early return the walkthrough always has three pages, so this is
                    // index 2: only finish is shown there, and on pages 0 and 1 skip and next are
                    // shown with finish hidden.
                    if (activity.currentPage == activity.getAdapter().pageCount - 1) {
                      pageBinding = activity.binding;
                      if (pageBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                      }
                      ((MaterialButton) pageBinding.finishButton).setVisibility(0);
                      pageBinding = activity.binding;
                      if (pageBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                      }
                      ((MaterialButton) pageBinding.skipIntroButton).setVisibility(4);
                      pageBinding = activity.binding;
                      if (pageBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                      }
                      ((MaterialButton) pageBinding.nextButton).setVisibility(4);
                    } else {
                      pageBinding = activity.binding;
                      if (pageBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                      }
                      ((MaterialButton) pageBinding.skipIntroButton).setVisibility(0);
                      pageBinding = activity.binding;
                      if (pageBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                      }
                      ((MaterialButton) pageBinding.nextButton).setVisibility(0);
                      pageBinding = activity.binding;
                      if (pageBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                      }
                      ((MaterialButton) pageBinding.finishButton).setVisibility(4);
                    }
                  }
                });
                current = binding;
                if (current == null) {
                  Checks.throwUninitialized("binding");
                  throw null;
                }
                ((ViewPager2) current.viewPager).setPageTransformer(new SlidePageTransformer());
                OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
                // Created with false, so while disabled the dispatcher passes back presses to the
                // default handling; when enabled it only sets result 0, RESULT_CANCELED, and does
                // not finish the activity.
                OnBackPressedCallback callback = new OnBackPressedCallback(false) {
                  @Override
                  public final void handleOnBackPressed() {
                    AdaptiveWalkthroughActivity.this.setResult(0);
                  }
                };
                Objects.requireNonNull(dispatcher);
                dispatcher.addCallback(callback);
                return;
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup failed; the message carries the resource name stored in
    // missingId.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Returns the same lazily built adapter on every call.
   */
  public final AdaptiveWalkthroughActivity.WalkthroughPagerAdapter getAdapter() {
    return (AdaptiveWalkthroughActivity.WalkthroughPagerAdapter) adapterLazy.getValue();
  }

  /**
   * Throws through Checks.throwUninitialized when storageHelper was never assigned, rather than
   * returning null.
   */
  public final PreferenceStore getStorageHelper() {
    PreferenceStore store = this.storageHelper;
    if (store == null) {
      Checks.throwUninitialized("storageHelper");
      throw null;
    }
    return store;
  }

  public static final class Companion {}

  // Slides the image, title and message at different speeds and fades them while swiping
  public final class SlidePageTransformer implements ViewPager2.PageTransformer {
    @Override
    public final void transformPage(View page, float position) {
      View icon = page.findViewById(R.id.slideImage);
      View title = page.findViewById(R.id.slideTitle);
      View message = page.findViewById(R.id.slideMessage);
      View[] views = new View[3];
      Checks.checkValueNotNull(icon, "icon");
      views[0] = icon;
      Checks.checkValueNotNull(title, "title");
      views[1] = title;
      Checks.checkValueNotNull(message, "message");
      views[2] = message;
      Iterable slideViews = CollectionsKt.listOf(views);
      // position is the page's offset from the centre in page widths: 0 is centred, -1 and 1 are
      // one full page to either side. Pages farther out have their alpha reset to 1, while their
      // translation is left as last set.
      if (position < -1.0F) {
        for (View slideView : (Iterable<View>) slideViews) {
          slideView.setAlpha(1.0F);
        }
      } else if (position <= 1.0F) {
        // Example: width 1000 and position 0.5 shift the icon 50, the title 150 and the message
        // 250 px and set alpha to 0.5; at position 0 every offset is 0 and alpha is 1.
        double offset = position;
        icon.setTranslationX((float) (page.getWidth() * 0.1 * offset));
        float fullAlpha = 1;
        icon.setAlpha(fullAlpha - Math.abs(position));
        title.setTranslationX((float) (page.getWidth() * 0.3 * offset));
        title.setAlpha(fullAlpha - Math.abs(position));
        message.setTranslationX((float) (page.getWidth() * 0.5 * offset));
        message.setAlpha(fullAlpha - Math.abs(position));
      } else {
        for (View slideView : (Iterable<View>) slideViews) {
          slideView.setAlpha(1.0F);
        }
      }
    }
  }

  /**
   * Creates pages on demand; pageCount is fixed at construction, so with 2 pages position 2, the
   * permissions fragment, is never requested.
   */
  public final class WalkthroughPagerAdapter extends FragmentStateAdapter {
    public final int pageCount;

    public WalkthroughPagerAdapter(FragmentActivity fa, int pageCount) {
      super(fa);
      this.pageCount = pageCount;
    }

    @Override
    public final int getItemCount() {
      return pageCount;
    }

    // Pages 0 and 1 are guide slides (intro, privacy), page 2 the permission checks.
    @Override
    public final Fragment createFragment(int position) {
      if (position == 2) {
        return new PermissionsFragment();
      }
      AdaptiveGuideSlideFragment slide = new AdaptiveGuideSlideFragment();
      Bundle arguments = new Bundle();
      // Passes the page index, 0 or 1 here, to the slide fragment.
      arguments.putInt("EXTRA_POSITION", position);
      slide.setArguments(arguments);
      return slide;
    }
  }
}
