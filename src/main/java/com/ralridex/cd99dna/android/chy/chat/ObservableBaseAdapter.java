/*
 * Keeps a lazily created list of data-set observers for ViewAdapter implementations, and supplies
 * a getView that returns null unless overridden.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableBaseAdapter implements ViewAdapter {

	private List<DataSetObserver> dataSetObservers;

	@Override
	public void registerObserver(DataSetObserver observer) {
		// The list is allocated only on the first registration. Duplicate registrations are kept.
		if (dataSetObservers == null)
			dataSetObservers = new LinkedList<DataSetObserver>();
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		// Unregistering before any registration does nothing, and remove drops only the first
		// matching entry.
		if (dataSetObservers != null) {
			dataSetObservers.remove(observer);
		}
	}

	@Override
	public View getView(View currentView, ViewGroup parent) {
		return null;
	}

}
