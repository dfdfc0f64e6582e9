package com.ralridex.cd99dna.android.chy.ishare.media2;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.i;

public class SmbStreamServer extends Thread implements f {

	private i server = new i();
	private int port = 2222;
	private String basePath = null;

	public i getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public void run() {
		super.run();

		// Ports 2222 through 2322 are tried, 101 attempts in all. If none succeeds, run returns
		// without registering the handler or publishing a port.
		int headerval = getPort();
		int i = 0;

		i ss = getServer();

		// 端口被占用时依次尝试下一个端口，最多尝试100次
		while (!ss.b(headerval)) {
			i++;
			if (100 < i)
				return;

			headerval = getPort();
			headerval++;
			setPort(headerval);
		}

		ss.a(this);
		ss.c();

		ShareConfig.serverHost = ss.a(0).b();
		ShareConfig.serverPort = ss.a(0).c();
	}

	@Override
	public void a(e r) {
		String path = r.B();

		if (!path.startsWith("/smb")) {
			r.I();
			return;
		}

		try {
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String smbPath = "smb://" + path.substring("/smb/".length());

		int endflag = smbPath.indexOf("&");
		if (-1 != endflag)
			smbPath = smbPath.substring(0, endflag);

		try {
			SmbFile smbFile = new SmbFile(smbPath);

			long size = smbFile.length();
			String mime = ShareConfig.mimeTypeOf(smbPath);
			InputStream is = smbFile.getInputStream();

			if (0 < size && 0 < mime.length() && null != is) {
				g resp = new g();
				resp.g(mime);
				resp.c(200);
				resp.a(size);
				resp.b(is);

				r.a(resp);

				is.close();
			} else {
				r.I();
			}

		} catch (MalformedURLException e) {
			r.I();
		} catch (SmbException e) {
			r.I();
		} catch (IOException e) {
			r.I();
		}
	}
}
