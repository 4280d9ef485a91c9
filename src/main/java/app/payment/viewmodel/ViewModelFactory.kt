/*
 * Builds this package's view models for a ViewModelProvider, giving each the shared Application
 * and the parameter map only to PaymentOptionViewModel and PaymentOptionsViewModel.
 */
package app.payment.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    mApplication: Application,
    mParam: Map<String, Any>) : ViewModelProvider.Factory {

    private val application : Application
    private val paramMap : Map<String, Any>

    init {
        application = mApplication
        paramMap = mParam
    }

    /**
     * The first listed class that modelClass can be assigned from wins, so asking for a shared
     * supertype returns the earliest match; the result is cast unchecked to T, and an unmatched
     * class throws IllegalArgumentException.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        when {

            modelClass.isAssignableFrom(PaymentViewModel::class.java) -> {
                return PaymentViewModel(application) as T
            }

            modelClass.isAssignableFrom(SavedCardsViewModel::class.java) -> {
                return SavedCardsViewModel(application) as T
            }

            modelClass.isAssignableFrom(PaymentOptionViewModel::class.java) -> {
                return PaymentOptionViewModel(application, paramMap) as T
            }

            modelClass.isAssignableFrom(PaymentOptionsViewModel::class.java) -> {
                return PaymentOptionsViewModel(application, paramMap) as T
            }

            modelClass.isAssignableFrom(CardViewModel::class.java) -> {
                return CardViewModel(application) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
