/*
 * Base activity for tabbed screens: subclasses fill actionBar and viewPager, and the shared
 * tabListener switches pages between them. initReader obtains the reader from c_2.b(), hands it
 * AppState.uartPort and stores the boolean from its c() call in readerReady; onDestroy calls d()
 * on the reader when one is present.
 */
package com.daltavel.uhf.UHF6;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.rscja.deviceapi.c_2;
import com.daltavel.uhf.UHF6.widget.NoScrollViewPager;
import com.daltavel.uhf.protocol.AppState;

import java.util.ArrayList;
import java.util.List;

public class BaseTabFragmentActivity extends FragmentActivity {
    protected NoScrollViewPager viewPager;
    protected ActionBar actionBar;
    /**
     * The listener reads actionBar, viewPager and currentTab from this activity, so a subclass
     * must set the first two before any tab is selected.
     */
    protected ActionBar.TabListener tabListener = new TabSelectListener(BaseTabFragmentActivity.this);
    private final int tabLimit = 2;
    protected List<String> tabTitles = new ArrayList<String>();
    /**
     * Static, so every instance shares one reader and the latest initReader call replaces it.
     */
    public static c_2 reader;
    public boolean readerReady = false;
    int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true whenever nothing throws, even if readerReady ends up false; an exception is
     * shown as a toast and gives false.
     */
    public boolean initReader() {
        Log.d("UHF", "CW_initUHF_come");
        try {
            reader = c_2.b();
            reader.a(AppState.uartPort);
            Log.d("UHF", "setUart");

            if (reader != null) {
                Log.d("UHF", "mReader != null");
                readerReady = reader.c();
                Log.d("UHF", "mReader.init();");
            }
        } catch (Exception e) {
            showToast(e.getMessage());
            Log.d("UHF", String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (actionBar.getSelectedTab().getText().equals(item.getTitle())) {
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (reader != null) {
            reader.d();
        }
        super.onDestroy();
    }

}
