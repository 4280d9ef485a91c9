/*
 * Observer that puts each emitted bitmap into the wallet fragment's walletImage view.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

public final class BitmapImageBinder implements Observer<Bitmap> {
    public final WalletFragment holder;

    public BitmapImageBinder(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(Bitmap it) {
        // The field is read on every emission rather than cached, so a view assigned later is
        // still reached, and a null one skips the update.
        ImageView walletImage = this.holder.walletImage;
        if (walletImage != null) {
            walletImage.setImageBitmap(it);
        }
    }
}
