package app.ui.layoutmap

/**
 * One shared dispatcher; dispatching removes the tooltip bubble on screen, as LayoutOptions.reset
 * does.
 */
class EventDispatcher {
    fun dispatch() = LayoutOptions.reset()

    companion object {
        // Created once with the class; every dispatch acts on LayoutOptions.current.
        val instance = EventDispatcher()
    }
}
