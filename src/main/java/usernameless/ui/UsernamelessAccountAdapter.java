/*
 * RecyclerView list adapter that shows UsernamelessAccount rows with a service name, an optional
 * username and a radio-style selection mark. Rows are diffed by UsernamelessAccountDiffCallback,
 * so submitting a new list rebinds only rows whose account or selection changed. Each view holder
 * wraps a ToolbarBinding built from the inflated row. Taps on the whole row go to a
 * ClickDispatcher given this adapter and the holder.
 */
package usernameless.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import adaptive.availability.ClickDispatcher;

import app.ui.ToolbarBinding;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class UsernamelessAccountAdapter
extends ListAdapter<UsernamelessAccount, UsernamelessAccountAdapter.AccountViewHolder> {

    public final Function2<Account, ImageView, Unit> onServiceImageRequested;
    public final Function1<UsernamelessAccount, Unit> onAccountSelected;

    /**
     * The casts narrow the wildcard function types to exact ones for the fields. This only narrows
     * what the functions are handed, since they are called with these exact types.
     */
    public UsernamelessAccountAdapter(
            Function1<? super UsernamelessAccount, Unit> onAccountSelected,
            Function2<? super Account, ? super ImageView, Unit> onServiceImageRequested) {
        super(new UsernamelessAccountDiffCallback());
        this.onAccountSelected = (Function1<UsernamelessAccount, Unit>) onAccountSelected;
        this.onServiceImageRequested = (Function2<Account, ImageView, Unit>) onServiceImageRequested;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_usernameless_list, parent, false);
        // missingId holds the id of the view looked up last, for the error message
        int missingId = R.id.cell_listing_service_image;
        // The five views are looked up in a fixed order, and the first one missing ends the chain.
        // missingId then names that view in the thrown message. For example, a missing username
        // view leaves missingId at cell_listing_username.
        if ((ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cell_listing_service_image) != null) {
            missingId = R.id.cell_listing_service_image_cardview;
            MaterialCardView cardView = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cell_listing_service_image_cardview);
            if (cardView != null) {
                missingId = R.id.cell_listing_service_name;
                TextView serviceName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cell_listing_service_name);
                if (serviceName != null) {
                    missingId = R.id.cell_listing_username;
                    TextView username = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cell_listing_username);
                    if (username != null) {
                        missingId = R.id.selectionIndicator;
                        ImageView selectionIndicator = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.selectionIndicator);
                        if (selectionIndicator != null) {
                            // The inflated root is cast to ConstraintLayout, so the row layout's
                            // root must be one.
                            ConstraintLayout root = (ConstraintLayout) view;
                            // The binding takes root, image card, service name, username and
                            // selection mark in this order. onBindViewHolder reaches them through
                            // the fields toolbarTitle, toolbarContainer, notificationsIconDot and
                            // toolbarBackButton.
                            final ToolbarBinding binding = new ToolbarBinding(root, cardView, serviceName,
                                    username, selectionIndicator);

                            final AccountViewHolder holder = new AccountViewHolder(binding);
                            // The listener is set once per holder, not per bind. It gets the
                            // holder rather than an item, because a recycled holder shows
                            // different items over time.
                            root.setOnClickListener(new ClickDispatcher(this, holder, 3));

                            return holder;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into its full
        // resource name for the message.
        String missingName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // getItem returns the entry at this position in the list last submitted.
        final UsernamelessAccount usernamelessAccount = getItem(position);
        Intrinsics.checkNotNullExpressionValue(usernamelessAccount, "getItem(position)");

        final ToolbarBinding binding = holder.binding;
        binding.toolbarTitle.setText(usernamelessAccount.account.getServiceName());
        ((TextView) binding.toolbarContainer).setText(usernamelessAccount.account.getUsername());
        View usernameView = (TextView) binding.toolbarContainer;
        Intrinsics.checkNotNullExpressionValue(usernameView, "cellListingUsername");
        String username = usernamelessAccount.account.getUsername();
        // A null or empty username hides the view with GONE so it takes no space; any non-empty
        // text shows it.
        boolean isUsernameVisible = !((username == null || username.length() == 0));
        usernameView.setVisibility((isUsernameVisible ^ true) ? View.GONE : View.VISIBLE);
        ((MaterialCardView) binding.notificationsIconDot).setVisibility(View.GONE);

        // The indicator, the card and the username visibility are all set on every bind. Holders
        // are reused, and a skipped setting would keep the previous row's state.
        if (usernamelessAccount.isSelected) {
            binding.toolbarBackButton.setImageResource(R.drawable.radio_button_on);
        } else {
            binding.toolbarBackButton.setImageResource(R.drawable.radio_button_off);
        }

    }

    /**
     * Inner holder that keeps the binding made in onCreateViewHolder, with the binding's root as
     * its item view.
     */
    public final class AccountViewHolder extends RecyclerView.ViewHolder {

        public final ToolbarBinding binding;

        public AccountViewHolder(ToolbarBinding binding) {
            super((ConstraintLayout) binding.rootView);
            this.binding = binding;
        }

    }

}
