package app.ui.observers

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class KeyboardHideObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(hide: Boolean) {
        // Skipped while the activity is finishing or destroyed, when its window may no longer be
        // usable.
        if (hide && !activity.isFinishing && !activity.isDestroyed) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // A fresh view has no window token, so this call then hides nothing.
                view = View(activity)
            }

            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
