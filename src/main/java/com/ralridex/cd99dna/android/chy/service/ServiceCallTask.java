/*
 * Runs service.xmlDownloader.download(url, json, token) on whichever thread executes it. An
 * IOException is printed and otherwise dropped.
 */
package com.ralridex.cd99dna.android.chy.service;

import java.io.IOException;

class ServiceCallTask implements Runnable {
	final String url;
	final String json;
	final String token;
	final MyService service;
	
	ServiceCallTask(MyService service, String url, String json, String token) {
		this.service = service;
		this.url = url;
		this.json = json;
		this.token = token;
	}
	
	@Override
	public void run() {
		try {
			service.xmlDownloader.download(url, json, token);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
