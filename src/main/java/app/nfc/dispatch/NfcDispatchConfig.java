/*
 * Holds the values built in setupForegroundDispatch so that NfcActivityHelper's start and stop
 * calls pass NfcAdapter the same activity, PendingIntent, filter array and tech lists. Setters
 * store the reference as given, and getters return what was last stored, or null before that.
 */
package app.nfc.dispatch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

public class NfcDispatchConfig{
	private Context context;
	private Activity activity;
	/**
	 * Set only after setup has confirmed that NFC is present and enabled. A null value tells the
	 * start and stop methods to skip.
	 */
	private NfcAdapter adapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] filters;
	private IntentFilter filter;
	private String[][] techLists;

	
	public void setContext(Context context){
		this.context = context;
	}
	
	public NfcAdapter getAdapter() {
		return adapter;
	}
	public void setAdapter(NfcAdapter adapter) {
		this.adapter = adapter;
	}
	public PendingIntent getPendingIntent() {
		return this.pendingIntent;
	}
	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
	
	public IntentFilter[] getFilters() {
		return filters;
	}
	public void setFilters(IntentFilter[] filters) {
		this.filters = filters;
	}
	
	public void setFilter(IntentFilter filter) {
		this.filter = filter;
	}
	
	public String[][] getTechLists() {
		return techLists;
	}
	public void setTechLists(String[][] techLists) {
		this.techLists = techLists;
	}
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
