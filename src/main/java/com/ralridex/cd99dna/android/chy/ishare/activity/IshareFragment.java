/*
 * Fragment whose whole view is one of three layouts, picked by a flag string that newInstance
 * stores in the arguments and onCreate reads back before onCreateView runs.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralridex.cd99dna.android.chy.R;

public class IshareFragment extends Fragment{
	private String flag;
	/**
	 * Fallback flag when the fragment has no arguments; it equals none of the three layout names,
	 * so onCreateView then returns null.
	 */
	private String defaultFlag="defaultFlag";
	
    /**
     * The flag is stored in the arguments Bundle under "flag" and read back in onCreate, so it survives
     * fragment recreation.
     */
    static IshareFragment newInstance(String flag){
	   	 IshareFragment f=new IshareFragment();
	   	 Bundle args = new Bundle();
         args.putString("flag", flag);
         f.setArguments(args);
         return f;
	 }
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       Bundle args = getArguments();
       flag = args != null ? args.getString("flag") : defaultFlag;
	}
    @Override
    public void onResume() {
            super.onResume();
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	      // Stays null when flag is not "ishare", "phone" or "clouds"; inflate is passed false
	      // because the fragment manager attaches the returned view to container itself.
	      View view = null;
	      if(flag.equals("ishare")){
	    	   view = inflater.inflate(R.layout.ishare_isharelayout, container, false);
	    	   
	      }
	      else if(flag.equals("phone")){
	          view = inflater.inflate(R.layout.ishare_phonelayout, container, false);
	          
	      }
	      else if(flag.equals("clouds")){
	          view = inflater.inflate(R.layout.ishare_cloudslayout, container, false);
	      }
	        return view;
	}

}
