/*
 * Function object bound to a UsernamelessQrActivity that loads an account's service logo into an
 * ImageView using the Coil image loader. Each call builds one request and enqueues it, so the call
 * returns at once and the image arrives later.
 */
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

import coil.ImageLoader;

public final class ServiceImageHandler extends FunctionReferenceImpl implements Function2 {

    @Override
    public final Object invoke(Object account, Object imageView) {
        return invoke((Account) account, (ImageView) imageView);
    }

    /**
     * Disk and memory caching are both on, so a logo fetched once can be served from cache on
     * later binds.
     */
    public final Unit invoke(Account account, ImageView imageView) {
        UsernamelessQrActivity activity = (UsernamelessQrActivity) this.receiver;

        // A null receiver throws here, before any request is built.
        Objects.requireNonNull(activity);
        ImageLoader imageLoader = coil.Coil.imageLoader(activity);
        coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(activity);
        builder.data(account.getServiceLogo());
        builder.diskCachePolicy(coil.request.CachePolicy.ENABLED);
        builder.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
        builder.target(new ImageViewTarget(imageView));
        // The one default logo id is the placeholder and is reused for the error image, so
        // changing it here changes both.
        int placeholder = R.drawable.default_service_logo;
        builder.placeholder(placeholder);
        builder.error(placeholder);
        // enqueue does not block. The ImageViewTarget shows the placeholder first, then the loaded
        // image or the error image.
        imageLoader.enqueue(builder.build());

        return Unit.INSTANCE;
    }

    /**
     * Arity 2 plus the setServiceImage name and signature describe this bound reference. invoke
     * casts the receiver to UsernamelessQrActivity.
     */
    public ServiceImageHandler(Object receiver) {
        super(2, receiver, UsernamelessQrActivity.class, "setServiceImage",
                "setServiceImage(Lcom/alrenix/mobileapp/model/Account;Landroid/widget/ImageView;)V", 0);
    }

}
