/*
 * One shared observer that fires the event dispatcher on each true value and ignores false.
 */
package app.ui.binding

import androidx.lifecycle.Observer

import app.ui.layoutmap.EventDispatcher

class StaticTriggerObserver : Observer<Boolean> {

    companion object {
        /**
         * Gives Java callers a static getter for the shared instance.
         */
        @JvmStatic
        val instance: StaticTriggerObserver = StaticTriggerObserver()
    }


    override fun onChanged(it: Boolean) {

        if (it)
            EventDispatcher.instance.dispatch()
    }
}
