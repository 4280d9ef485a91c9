/*
 * Observer that runs each emitted string through the filter of the base payment fragment's
 * filterable adapter, so the list contents follow the query.
 */
package app.ui.binding;

import androidx.lifecycle.Observer;

import app.payment.options.adapter.FilterableAdapter;

public final class FilterObserver implements Observer<String> {
    public final BasePaymentFragment holder;

    public FilterObserver(BasePaymentFragment fragment) {
        this.holder = fragment;
    }

    public void onChanged(String it) {
        FilterableAdapter filterableAdapter = this.holder.getFilterableAdapter();
        if (filterableAdapter != null) {
            // Filter.filter works asynchronously, so the filtered results arrive after this call
            // returns.
            filterableAdapter.getFilter().filter(it);
        }
    }
}
