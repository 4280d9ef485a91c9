/*
 * Holds the mutable title and description text for one tooltip.
 */
package app.payment.model

data class ToolTipModel(
    var title: String,
    var description: String
)
