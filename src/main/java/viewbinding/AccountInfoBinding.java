package viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.activity_account_info and for the toolbar it includes (R.layout.toolbar).
 * AccountInfoActivity builds both by hand: one instance for the included toolbar, which then goes
 * in the header field of the instance for the whole screen. Fields are typed Object, as in
 * MainScreenBinding, so that both constructors can fill them; a reader casts each field to match
 * the constructor that built the instance.
 */
public final class AccountInfoBinding implements ViewBinding {
    public final Object rootView;

    /** Toolbar form: the Toolbar itself. */
    public final Object toolbarWrapper;

    /** Toolbar form: the subtitle line. */
    public final Object toolbarSubtitle;

    /** Toolbar form: the title line. */
    public final Object toolbarTitle;

    /** Screen form: the frame that holds the account info fragment. */
    public final Object accountInfoFragmentContainer;

    /** Screen form: the binding of the regular toolbar. */
    public final Object header;

    /** Screen form: the binding of the large toolbar. */
    public final Object headerLarge;

    public AccountInfoBinding(Toolbar rootView, Toolbar toolbarWrapper, TextView toolbarSubtitle,
        TextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbarWrapper = toolbarWrapper;
        this.toolbarSubtitle = toolbarSubtitle;
        this.toolbarTitle = toolbarTitle;
        this.accountInfoFragmentContainer = null;
        this.header = null;
        this.headerLarge = null;
    }

    public AccountInfoBinding(FrameLayout rootView, FrameLayout accountInfoFragmentContainer,
        AccountInfoBinding header, Object headerLarge) {
        this.rootView = rootView;
        this.accountInfoFragmentContainer = accountInfoFragmentContainer;
        this.header = header;
        this.headerLarge = headerLarge;
        this.toolbarWrapper = null;
        this.toolbarSubtitle = null;
        this.toolbarTitle = null;
    }

    @Override
    public View getRoot() {
        return (View) rootView;
    }
}
