/*
 * Wraps one TCP socket, which the constructor connects with a five-second timeout. sendRequest
 * writes a message and returns what a single read of up to 1024 bytes delivers. buildPacket frames
 * a command as <id|length|info|encrypted>, where length is ten zero-padded digits counting the
 * whole packet.
 */
package com.ralridex.cd99dna.android.chy.net;

import com.ralridex.cd99dna.android.chy.security.CryptoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketClient {
	private String host;
	private int port;
	private Socket socket;
	private boolean connected = false;

	public SocketClient(String host, int port) throws IOException {
		this.host = host;
		this.port = port;
		
		connect();
	}

	// 连接socket服务器
	public void connect() throws IOException {
		// 创建Socket对象
		socket = new Socket();

		// 根据输入的IP地址和端口号
		SocketAddress remoteAddr = new InetSocketAddress(host, port);
		// 连接
		socket.connect(remoteAddr, 5 * 1000);
	}

	// 断开socket的连接
	public void close() {
		try {
			// 断开连接
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 通过socket连接发送消息
	public String sendRequest(OutputStream outs, InputStream ins, String msg) {
		// Returns null for a null message. Returns an empty string when the read gets no bytes or
		// an IOException occurs. A reply longer than 1024 bytes, or one split across reads, is cut
		// short.
		String resultStr = null;
		OutputStream os;

		if (null == msg)
			return null;
	
			try {
				// 获取输出流
				os = socket.getOutputStream();
				os.write(msg.getBytes());
				// 向服务器发送信息
				os.flush();

				// =========以下是读取服务器信息部分=========
				
				// 创建输入流
				InputStream inputStream = socket.getInputStream();

				// 输入流的缓冲读取
				byte curData[] = new byte[1024];

				// 读取服务器的信息
				int readLen = inputStream.read(curData);
				resultStr = readLen > 0 ? new String(curData, 0, readLen) : "";

			} catch (IOException e) {
				e.printStackTrace();
				resultStr = "";
			}
		return resultStr;
	}

	public String buildPacket(String commandID, String info) {
		String retStr = null;

		if (null == commandID || null == info || 0 == info.length())
			return null;

		// Only the first five characters of info go to CryptoUtil.encrypt; the full info still
		// goes into the packet.
		String plainToEnc = info;
		if (info.length() > 5) {
			plainToEnc = info.substring(0, 5);
		}

		if (null != commandID) {
			String encryptedPart = CryptoUtil.encrypt(plainToEnc);
			// Length example: id "A1", an 11-character info and an encrypted part of length E give
			// 2+1+1+10+1+11+1+E+1 = 28+E. This matches the finished packet's characters, including
			// the angle brackets.
			retStr = "<" + commandID
					+ "|"
					+ zeroPadLength(String.valueOf(commandID.length()
							+ 1 // | lenght
							+ 1 // | length
							+ 10 // length|
							+ 1 // |info
							+ info.length() + 1 // | info
							+ encryptedPart.length() + 1)) + "|" + info + "|"
					+ encryptedPart.toLowerCase() + ">";
		}
		return retStr;
	}

	private String zeroPadLength(String info) {
		// Left-pads a decimal string to exactly ten digits. An empty string, or one longer than
		// ten digits, yields null.
		switch (info.length()) {
		case 0:
			info = null;
			break;
		case 1:
			info = "000000000" + info;
			break;
		case 2:
			info = "00000000" + info;
			break;
		case 3:
			info = "0000000" + info;
			break;
		case 4:
			info = "000000" + info;
			break;
		case 5:
			info = "00000" + info;
			break;
		case 6:
			info = "0000" + info;
			break;
		case 7:
			info = "000" + info;
			break;
		case 8:
			info = "00" + info;
			break;
		case 9:
			info = "0" + info;
			break;
		case 10:
			break;
		default:
			info = null;
		}

		return info;
	}
}
