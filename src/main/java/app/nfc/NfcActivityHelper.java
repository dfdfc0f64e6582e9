/*
 * Wraps an Activity's NFC handling so the activity only forwards lifecycle calls and received
 * Intents. setupForegroundDispatch fills a NfcDispatchConfig with the adapter, a PendingIntent
 * back to this activity, a tech-discovered filter and tech lists, and startForegroundDispatch and
 * stopForegroundDispatch read that config, so setup must run before either or config is still
 * null. The per-tag methods take the Intent the activity received, pull the Tag from EXTRA_TAG,
 * and pass it to MifareReader, MifareWriter or NfcVBlockReader. They return hex strings or null.
 */
package app.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;

import app.nfc.dispatch.NfcDispatchConfig;
import app.nfc.mifare.MifareReader;
import app.nfc.mifare.MifareWriter;
import com.ralridex.cd99dna.android.chy.HexUtil;
import nfc.nfcv.NfcVBlockReader;

/**
 * 在用于NFC读写操作的Activity里，Sdk将Activity级别的逻辑抽离出来，放在这里，简化开发。
 * 主要有setupForegroundDispatch，readMifareBlock，writeMifareBlock等方法。
 */
public class NfcActivityHelper {

	/**
	 * Supplies the application context and the class that the PendingIntent targets, and is the
	 * activity passed to enable and disable dispatch.
	 */
	private Activity activity;
	/**
	 * Null until setupForegroundDispatch runs. Each setup call replaces it with a new instance.
	 */
	private NfcDispatchConfig config;

	public NfcActivityHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 在开始执行startForegroundDispatch之前，
	 * 先设定调度器setupForegroundDispatch
	 * @return NFC可用时为true
	 */
	public boolean setupForegroundDispatch() {

		// Created before the availability check, so when NFC is missing or off the config exists
		// but holds a null adapter, and start and stop then do nothing.
		config = new NfcDispatchConfig();

		boolean enablenfc = false;
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity
				.getApplicationContext());
		if (nfcAdapter != null) {
			if (nfcAdapter.isEnabled()) {
				enablenfc = true;
			}
		}
		// getDefaultAdapter returns null on devices without NFC hardware, and isEnabled is false
		// when the user has turned NFC off. Either case returns false before any dispatch data is
		// built.
		if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
			return false;
		}

		// FLAG_ACTIVITY_SINGLE_TOP sends a tag seen while this activity is on top to the existing
		// instance through onNewIntent, instead of stacking a new copy.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity
				.getApplicationContext(), 0, new Intent(activity
				.getApplicationContext(), activity.getClass()).addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            // The wildcard MIME type lets the filter accept any data type. A failure here is only
            // logged, and the filter is still used.
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        IntentFilter[] filters = new IntentFilter[] {filter, };
        // Android matches a tag against an inner array only if the tag supports every tech in that
        // array. Each inner array here holds a single tech, so a tag with any one of the seven
        // matches.
        String[][] techLists = new String[][] { new String[] { NfcV.class.getName() },new String[] { MifareClassic.class.getName() },new String[] { MifareUltralight.class.getName() },new String[] { IsoDep.class.getName() },new String[] { NfcA.class.getName() },new String[] { NfcB.class.getName() },new String[] { NfcF.class.getName() }};

		config.setActivity(activity);
		config.setContext(activity.getApplicationContext());
		config.setFilters(filters);
		config.setAdapter(nfcAdapter);
		config.setPendingIntent(pendingIntent);
		config.setFilter(filter);
		config.setTechLists(techLists);

		// Always true at this point, because the disabled and missing cases returned earlier.
		return enablenfc;
	}

	/**
	 * Enabling foreground dispatch is only allowed while the activity is in the foreground, so
	 * this belongs in onResume, paired with stopForegroundDispatch in onPause.
	 */
	public void startForegroundDispatch() {
		NfcAdapter adapter = config.getAdapter();
		// Rechecks isEnabled because the user may switch NFC off after setup. The null check
		// covers a setup that found no adapter.
		if (adapter != null && adapter.isEnabled()) {
			adapter.enableForegroundDispatch(config.getActivity(), config
					.getPendingIntent(), config.getFilters(), config
					.getTechLists());
		}
	}

	public void stopForegroundDispatch() {
		NfcAdapter adapter = config.getAdapter();
		if (adapter != null && adapter.isEnabled()) {
			config.getAdapter().disableForegroundDispatch(config.getActivity());
		}
	}
	/**
	 * @param intent
	 */
	public boolean hasNfcVTech(Intent intent){
		boolean found = false ;
		String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromIntent.getTechList();
            for(String s : techList){
                if(s.equals("android.nfc.tech.NfcV")){
                    return true;
                }
            }
        } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Tag tagFromParcel = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromParcel.getTechList();
            for(String s : techList){
                if(s.equals("android.nfc.tech.NfcV")){
                    return true;
                }
            }
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tagFromParcel = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromParcel.getTechList();
            for(String s : techList){
                if(s.equals("android.nfc.tech.NfcV")){
                    return true;
                }
            }
        }
		return found;
	}
	/**
	 * @param intent
	 */
	public boolean hasMifareClassicTech(Intent intent){
		// Same check as hasNfcVTech, but for the MifareClassic class name. The tech list holds
		// fully qualified class names, so an exact string comparison is enough.
		boolean found = false ;
		
		String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromIntent.getTechList();
            for(int i =0;i <techList.length;i++){
                if(techList[i].equals("android.nfc.tech.MifareClassic")){
            		return true ;
                }
            }
            
        } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Tag tagFromParcel = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromParcel.getTechList();
            for(int i =0;i <techList.length;i++){
                if(techList[i].equals("android.nfc.tech.MifareClassic")){
            		return true ;
                }
            }
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tagFromParcel = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tagFromParcel.getTechList();
            
            for(int i =0;i <techList.length;i++){
                if(techList[i].equals("android.nfc.tech.MifareClassic")){
                	return true ;
                }
            }
        }
        return found ;
	}

	/**
	 * Only ACTION_TECH_DISCOVERED intents are read. NfcV.get returns null for a tag without NfcV,
	 * and in that case the method returns null without reading.
	 */
	public String readNfcVBlock(Intent intent, int blockIndex) {
		String data = null;
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			tag.getTechList();
			NfcV nfcv = NfcV.get(tag);
			if (nfcv != null) {
				System.out.println("最大长度 是　：\t"+nfcv.getMaxTransceiveLength());
				data = NfcVBlockReader.readBlock(nfcv, blockIndex);
			}
		}
		return data;
	}

	public String readMifareBlock(Intent intent, int blockIndex, String keya,
			String keyb, String middle, boolean sector) {

		String data = null;
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			MifareClassic mfc = MifareClassic.get(tag);
			if (mfc != null) {
				// When sector is true, the read uses the default key A and ignores keya, keyb and
				// middle. Otherwise both keya and keyb must be non-null. Besides hex data, the
				// keyed path can return "-1" or "-2" from MifareReader.
				if (sector) {
					data = MifareReader.readBlockWithKeyA(blockIndex, mfc);
				} else if (keya != null && keyb != null) {
					data = MifareReader.readBlockWithKeys(blockIndex, keya,
							keyb, middle, mfc);
					System.out.println("blockdata is :"+data) ;
				} else {
					data = null;
					System.out
							.println("keya or keyb is null,please enter the right key");
				}
			}
		}
		return data;
	}

	/**
	 * Hex-encodes the full UID byte array returned by Tag.getId. Intents with any other action
	 * return null.
	 */
	public String readTagId(Intent intent) {
		String id = null;
		byte[] tagId = new byte[0];
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			tagId = tag.getId();
			id = HexUtil.bytesToHex(tagId, 0, tagId.length);
		}
		return id;
	}

	public void writeMifareBlock(Intent intent, String blockData,
			int blockIndex, String keya, String keyb, String middle,
			boolean sector) {
		// Intents with other actions return without doing anything, and so does a tag without
		// MifareClassic.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			MifareClassic mfc = MifareClassic.get(tag);
			if (mfc == null) {
				return;
			}
			// When sector is true the default-key path is used; otherwise keya, keyb and middle must
			// all be set, as the writer parses each. Nothing is returned, so a failed write shows only
			// in the log.
			if (sector) {
				MifareWriter.writeBlockWithDefaultKey(intent, blockIndex,
						blockData, mfc);
			} else if (keya != null && keyb != null && middle != null) {
				MifareWriter.writeBlockWithKeys(intent, blockIndex, blockData,
						keya, keyb, middle, mfc);
			} else {
				System.out
						.println("the data cannot be written because keya, keyb or middle is null,please enter the right keys");
			}
		}
	}

}
