package com.payu.ui.model.listeners

/**
 * Takes the hashes back from the merchant's generateHash callback.
 */
interface PayUHashGenerationListener {

    fun onHashGenerated(map: HashMap<String, String>)
}
