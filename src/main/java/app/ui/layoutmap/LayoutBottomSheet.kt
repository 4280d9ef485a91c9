/*
 * Shows a caller-chosen layout in a themed bottom sheet and hands the inflated view to a
 * SheetListener. newInstance stores the layout id in the arguments, onCreate reads it back, and
 * onCreateView inflates it. The listener comes from the host context in onAttach when that context
 * implements SheetListener, or it can be assigned directly. After view creation the listener
 * receives the view and the sheet, and cancelling the sheet triggers onSheetCancelled.
 */
package app.ui.layoutmap

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.uisdk.R

class LayoutBottomSheet : BottomSheetDialogFragment() {
    var listener: SheetListener? = null
    var layoutId: Int? = null

    /**
     * onViewReady lets the host bind the inflated layout, and onSheetCancelled follows a cancel of
     * the dialog.
     */
    interface SheetListener {
        fun onViewReady(v: View, sheet: LayoutBottomSheet)

        fun onSheetCancelled()
    }


    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that implements SheetListener replaces any listener set before attachment.
        // Otherwise the existing listener is kept.
        if (context is SheetListener) {
            listener = context
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            layoutId = it.getInt("layoutId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Requires the layout id from newInstance. Without arguments layoutId is null, and this
        // line throws.
        return inflater.inflate(layoutId!!, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener?.onViewReady(view, this)

    }

    /**
     * Runs on cancel, such as a back press or an outside tap, and then notifies the listener.
     */
    override fun onCancel(sheet: DialogInterface) {
        super.onCancel(sheet)

        listener?.onSheetCancelled()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewCache?.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(layoutId: Int): LayoutBottomSheet {

            val frag = LayoutBottomSheet()

            val args = Bundle()
            args.putInt("layoutId", layoutId)
            frag.arguments = args

            return frag
        }
    }

    private var viewCache: HashMap<Any, Any>? = null


}
