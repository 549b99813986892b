package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for two layouts that the code builds by hand under this one name:
 * R.layout.fragment_qrcode (QrScannerFragment: the camera preview and the overlay drawn on it) and
 * R.layout.activity_usernameless_qr (UsernamelessQrActivity: the account list, the confirm button
 * and the large toolbar's binding). Fields are typed Object, as in MainScreenBinding, so that both
 * constructors can fill them; each field is null in the form that does not have it.
 */
public final class UsernamelessQrBinding implements ViewBinding {
    public final Object rootView;

    /** QR form: the GraphicOverlay. */
    public final Object qrcodeOverlay;

    /** QR form: the CameraSourcePreview. */
    public final Object qrcodePreview;

    /** QR form: the root FrameLayout again, as the container the fragment returns. */
    public final Object qrcodeLayout;

    /** Usernameless form: the RecyclerView of accounts. */
    public final Object accountsList;

    /** Usernameless form: the confirm button. */
    public final Object confirmationButton;

    /** Usernameless form: the binding of the included large toolbar. */
    public final Object toolbar;

    public UsernamelessQrBinding(FrameLayout rootView, View qrcodeOverlay, View qrcodePreview,
        FrameLayout qrcodeLayout) {
        this.rootView = rootView;
        this.qrcodeOverlay = qrcodeOverlay;
        this.qrcodePreview = qrcodePreview;
        this.qrcodeLayout = qrcodeLayout;
        this.accountsList = null;
        this.confirmationButton = null;
        this.toolbar = null;
    }

    public UsernamelessQrBinding(ConstraintLayout rootView, RecyclerView accountsList,
        LinearLayout confirmationButton, Object toolbar) {
        this.rootView = rootView;
        this.accountsList = accountsList;
        this.confirmationButton = confirmationButton;
        this.toolbar = toolbar;
        this.qrcodeOverlay = null;
        this.qrcodePreview = null;
        this.qrcodeLayout = null;
    }

    @Override
    public View getRoot() {
        return (View) rootView;
    }
}
