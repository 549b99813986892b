package usernameless.ui;

import android.widget.ImageView;

import coil.target.ImageViewTarget;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.usernameless.UsernamelessQrActivity;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.Objects;

import kotlin.Unit;

import s2.g_2;

/**
 * Loads an account's service logo into a given ImageView, on behalf of setServiceImage on
 * UsernamelessQrActivity.
 */
public final class ServiceImageHandler extends FunctionReferenceImpl implements Function2 {

    @Override
    public final Object invoke(Object account, Object imageView) {
        return invoke((Account) account, (ImageView) imageView);
    }

    public final Unit invoke(Account account, ImageView imageView) {
        UsernamelessQrActivity activity = (UsernamelessQrActivity) this.receiver;

        // Throws NullPointerException at this point when there is no receiver, before any loading
        // starts.
        Objects.requireNonNull(activity);
        g_2 imageLoader = coil.Coil.imageLoader(activity);
        b3.f_2.a_2 builder = new b3.f_2.a_2(activity);
        builder.c = account.getServiceLogo();
        builder.v = 1;
        builder.u = 1;
        builder.d = new ImageViewTarget(imageView);
        builder.M = null;
        builder.N = null;
        builder.O = 0;
        // The one default logo id is stored in builder.D and reused for builder.F, so changing it
        // here changes both.
        Integer placeholder = (Integer) (builder.D = R.drawable.default_service_logo);
        builder.E = null;
        builder.F = placeholder;
        builder.G = null;
        imageLoader.a(builder.a());

        return Unit.INSTANCE;
    }

    public ServiceImageHandler(Object receiver) {
        super(2, receiver, UsernamelessQrActivity.class, "setServiceImage",
                "setServiceImage(Lcom/alrenix/mobileapp/model/Account;Landroid/widget/ImageView;)V", 0);
    }

}
