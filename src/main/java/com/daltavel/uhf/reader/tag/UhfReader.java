package com.daltavel.uhf.reader.tag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.daltavel.uhf.protocol.AppState;
import device.uart.AckResult;
import device.uart.ConfigCommand;
import device.uart.HexCodec;
import device.uart.UartConfig;
import device.uart.WordCommand;

/**
 * Send and receive tag data through a serial port
 */
public class UhfReader implements AckResult {

	/**
	 * Handler processing timer and label data
	 */
	static Handler handler = new Handler();

	/**
	 * The count of inventoried tags
	 */
	int readCount = 0;

	private int pendingCount = 0;

	private int retryCount = 0;

	/**
	 * Asynchronous task reporting the read count
	 */
	public Runnable countTask= new ReadCountTask(this);
	
	/**
	 * Check hardware version
	 */
	public boolean checkVersion() {
		boolean success;
		try {
			success = true;
			// 0x0B: get version
			UartConfig configCommand = new UartConfig(0x0B, 0x00,0x00,0x00);
			// Makes up to five attempts 20 ms apart. Only a reply of length 1, command 0 to 3 and
			// value 0 to 9 is accepted, and an interruption returns false.
			int count = 0;
			while (true) {
				if (ReaderHolder.getInstance() != null && ReaderHolder.driver
						.sendCommand((char) 0x0B, configCommand)) {
					Log.e("TAG", "Ver." + configCommand.length + "." + configCommand.command
							+ "." + configCommand.value);
					if (configCommand.length == 1 
							&& ((configCommand.command == 0) || (configCommand.command == 1) ||
									(configCommand.command == 2) || (configCommand.command == 3) )
							&& ((configCommand.value == 0x00) ||
							(configCommand.value == 0x01) || (configCommand.value == 0x02)
							|| (configCommand.value == 0x03) || (configCommand.value == 0x04)
							|| (configCommand.value == 0x05)|| (configCommand.value == 0x06) 
							|| (configCommand.value == 0x07)|| (configCommand.value == 0x08)
							|| (configCommand.value == 0x09)))
					{
						return success;
					}
				}
				// The check comes after the attempt, so counts 0 to 4 give five tries.
				if (count > 3) {
					return false;
				}
				count++;
				Thread.sleep(20);
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Inventory label data
	 */
	public void startInventory() {
		WordCommand wordCommand = new WordCommand();
		wordCommand.address = 0x00;

		if (ReaderHolder.getInstance() != null) {
			// Registered before the start command is sent, so no early result is missed.
			ReaderHolder.driver.forwardResult(this);

			// 0x17: start inventory
			ReaderHolder.driver.sendCommand((char) 0x17, wordCommand);
			AppState.refreshDisplay();
		}
	}

	/**
	 * To stop inventory label data
	 * 
	 * @return The result of execution，true means that the command was
	 *         successfully sent to the port，characterizing the results can
	 *         be successfully applied to the label; false means the port is
	 *         closed or exceptions，the command fails to send
	 */
	public Boolean stopInventory() {

		// Removed first, so read count reports stop even if the stop command cannot be sent.
		UhfReader.handler.removeCallbacks(this.countTask);
		if (ReaderHolder.getInstance() != null) {
			// 0x18: stop inventory
			if (ReaderHolder.driver.sendCommand((char) 0x18, null))
				return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	/**
	 * To read the port antenna power
	 */
	public void readPower() {
		Message msg = new Message();
		Bundle bd = new Bundle();
		ConfigCommand uartResponse = new ConfigCommand();
		uartResponse.command = 0x0C;
		uartResponse.flag = 0;
		uartResponse.power = 0;
		uartResponse.status = 0;

		if (ReaderHolder.getInstance() != null) {
			if (ReaderHolder.driver.sendCommand((char) 0x0C,
					uartResponse)) {
				// The reported value is the returned power minus 5.
				bd.putInt("ant1Power", uartResponse.power - 5);
			} else {
				String sr = "Get fail";
				// On failure the same key holds a string. If the port cannot be opened, the bundle
				// is sent empty.
				bd.putString("ant1Power", sr);
			}
		}
		msg.setData(bd);
		AppState.displayHandler.sendMessage(msg);
	}

	// 返回结果
	@Override
	public void onResult(char[] result) {
		// Expects a 2-byte PC, the EPC bytes, then a 2-byte RSSI, so at least epcBanksLen * 2 + 4
		// entries.
		if (result.length >= 2) {
			// 获取PC数值
			int pc = ((0x000000ff & result[0]) << 8) | (0x000000ff & result[1]);
			// 提取EPCBanks长度
			int epcBanksLen = (pc & 0x0000f800) >> 11;
			if (result.length < epcBanksLen * 2 + 4) {
				return;
			}
			char[] epc = new char[epcBanksLen * 2];
			// 对EPC复制
			System.arraycopy(result, 2, epc, 0, epc.length);
			// 对RSSI赋值
			String senScal = "";
			senScal += decodeValue((result[epcBanksLen * 2 + 2]), (result[epcBanksLen * 2 + 2 + 1]));
			// 转换EPC
			String epcTemp = HexCodec.encode(epc, epc.length);
			String m230epc = epcTemp.replace(" ", "");
			enqueueTag(m230epc, senScal, false);
		}
	}

	// 标签入队列，并开始任务
	private void enqueueTag(String m230epc, String param2, Boolean blocking) {
		// 保存数据 (one record at a time, on handler's thread: the records share the tag list)
		handler.post(new TagRecordTask(this, m230epc, param2));
	}

	/**
	 * Reads the two bytes as a signed 16-bit value in tenths: 0xFF, 0x38 gives -200, so -20.0.
	 */
	private double decodeValue(char char1, char char2) {
		int temp = (char1 << 8) + char2;
		double disVal = ((short) temp) / 10.0;
		return disVal;
	}

}
