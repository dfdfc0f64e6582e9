/*
 * Checks each frame received from the reader (0xBB start, 0x7E end, type 0x01 or 0x02, big-endian
 * length in bytes 3–4, additive checksum) and routes its parameter bytes by command code into a
 * ByteArrayMap of named results. Many commands also post an Android Message to
 * AppState.settingsHandler or AppState.resultHandler. Error frames are read against
 * AppState.operateType. For read, write and lock they resend the command built by PacketBuilder
 * from request state kept in SerialReader, counting attempts in retryCount; the read, write and
 * lock result handlers reset that count to zero. Inventory frames update ReaderDevice.config's tag
 * list and index map, then post delayedTask on SerialReader.uiHandler.
 */
package com.daltavel.uhf.b.a.decode;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.daltavel.uhf.session.ReaderDevice;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.HexUtil;
import com.daltavel.uhf.protocol.ReaderConfig;
import com.daltavel.uhf.serial.SerialReader;
import com.daltavel.uhf.b.a.encode.PacketBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PacketParser {

    int sessionIndex = 0;
    int readMode = 0;
    int writeMode = 0;
    int qValue = 0;
    /**
     * Incremented once for every tag frame accepted while AppState.isReading is set, whether the
     * tag is new or repeated.
     */
    int inventoryCount;
    /**
     * Shared attempt counter for the read, write and lock retry paths in handleError; any
     * successful read, write or lock reply sets it back to zero.
     */
    int retryCount = 0;
    /**
     * delayed task
     */
    public Runnable delayedTask = new FrameReadCountTask(this);

    /**
     * Frame layout is 0xBB, type, command, length high, length low, parameters, checksum, 0x7E.
     * The seven fixed bytes are why the length field must equal packet.length − 7: a 10-byte frame
     * carries 3 parameter bytes and a length of 0x0003. Any mismatch, or a null or shorter-than-7
     * input, throws IllegalArgumentException.
     */
    public ByteArrayMap parse(byte[] packet) {
        if(packet == null || packet.length < 7)
            throw new IllegalArgumentException("packet error");
        if(packet[0] != (byte) 0xBB || packet[packet.length - 1] != 0x7E ||
                (packet[1] != 0x01 && packet[1] != 0x02) ||
                ((((packet[3] << 8) & 0xFF00) | (packet[4] & 0xFF)) != packet.length - 7))
            throw new IllegalArgumentException("packet error");
        // The checksum covers type through the last parameter (indices 1 to length−3), the same
        // span wrapFrame sums when building.
        if(PacketBuilder.checksum(Arrays.copyOfRange(packet, 1, packet.length-2)) != packet[packet.length-2])
            throw new IllegalArgumentException("packet error");
        // Parameters are indices 5 through length−3, passed on with the command byte.
        return dispatch(packet[2], Arrays.copyOfRange(packet, 5, packet.length - 2));
    }

    /**
     * dispatching data frame
     * @param type command code of the frame
     * @param params parameters of the frame
     */
    private ByteArrayMap dispatch(byte type, byte[] params) {
        // Each case is wrapped in its own try/catch that only prints the stack trace. A params
        // array too short for the indexes used therefore still returns rtn, holding only what was
        // stored before the failure. Command codes with no case return rtn with nothing added. msg
        // and bld are shared by the cases that post a message.
        ByteArrayMap rtn = new ByteArrayMap(type);
        Message msg = new Message();
        Bundle bld = new Bundle();
        Boolean isOpSuccess = false;
        // A result byte of 0x00 counts as success in the Q and lock cases.
        byte[] successFlag = new byte[]{(byte) 0x00};
        switch (type) {
            case (byte) 0xFF :
                //handle error
                try {
                    handleError(rtn, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x03 :
                //get version
                try {
                    handleVersion(rtn, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0xAB :
                //set channel
                try {
                    rtn.put("set_channel_result_code", new byte[] { params[0] });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0xAD :
                //set fhss
                try {
                    rtn.put("set_fhss_result_code", new byte[] { params[0] });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0xAA :
                //get current channel
                try {
                    rtn.put("channel_index", new byte[] { params[0] });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both command codes carry tag data and go through the same parser.
            case (byte) 0x22 :
            case (byte) 0x27 :
                //inventory data
                //start inventory
                try {
                    handleInventory(rtn, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0x28 :
                //stop inventory
                try {
                    rtn.put("stop_read_result_code", new byte[] { params[0] });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0x49 :
                //write data
                try {
                    handleWriteResult(rtn, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0x39 :
                //read data 读取标签数据
                try {
                    handleReadData(rtn, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0x7 :
                //设置工作区域
                try {
                    rtn.put("set_region_result_code", new byte[] { params[0] });
                    // The posted flag is true without looking at params[0]; a failed region set
                    // arrives as an 0xFF error frame, for which handleError posts false.
                    boolean returnType = true;//判断返回成功或失败
                    bld.putBoolean("isSetReg", returnType);
                    msg.setData(bld);
                    if (AppState.settingsHandler != null) AppState.settingsHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0xB7 :
                //获得天线功率
                try {
                    // The whole parameter array is stored, and handleAntennaPower posts its own
                    // message with the decoded level.
                    rtn.put("pow", params);

                    handleAntennaPower(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0xB6 :
                //设置天线功率
                try {
                    rtn.put("set_pow_result_code", new byte[] { params[0] });
                    // As with the region case, success is posted without checking the stored
                    // result byte.
                    isOpSuccess = true;
                    bld.putBoolean("isSetPower", isOpSuccess);
                    msg.setData(bld);
                    if (AppState.settingsHandler != null) AppState.settingsHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte) 0x0D :
                //获得Session和Q值
                try {
                    // Only the first two parameter bytes are kept; handleSessionAndFlag decodes
                    // the same bytes into AppState.
                    rtn.put("para", new byte[] { params[0], params[1] });
                    handleSessionAndFlag(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case (byte)0x0E:
                //设置Q
                try {
                    rtn.put("set_q_result_code", new byte[] { params[0] });
                    // Success is judged by the last parameter byte, while the stored result code
                    // is the first; with a one-byte reply they are the same byte.
                    if (Arrays.equals(new byte[]{params[params.length - 1]}, successFlag)) {
                        bld.putInt("", 1);
                        bld.putBoolean("", true);
                    } else {
                        bld.putInt("", 0);
                        bld.putBoolean("", false);
                    }
                    msg.setData(bld);
                    AppState.settingsHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case (byte)0x0C:
                //select
                try {
                    rtn.put("set_select_result_code", new byte[] { params[0] });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case (byte)0x82:
                //lock or unlock
                try {
                    //地址区域
                    parseAddressRange(rtn, params);
                    // The result code is the byte after the length-prefixed range that
                    // parseAddressRange reads from the front of params.
                    rtn.put("lock_result_code", new byte[] { params[params.length-1] });
                    if(Arrays.equals(new byte[]{params[params.length - 1]}, successFlag))
                        bld.putBoolean("isLockSucceed", true);
                    else
                        bld.putBoolean("isLockSucceed", false);
                    msg.setData(bld);
                    AppState.resultHandler.sendMessage(msg);
                    // A lock reply ends the lock retry sequence, so the shared counter is cleared
                    // for the next operation.
                    retryCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case (byte)0x65:
                try {
                    // Same layout as the lock reply, and the result is stored under the same key,
                    // but no message is posted.
                    parseAddressRange(rtn, params);
                    rtn.put("lock_result_code", new byte[] { params[params.length-1] });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return rtn;
    }

    /**
     * parsing error packet
     * @param rtn result container
     * @param params error params
     */
    private void handleError(ByteArrayMap rtn, byte[] params) throws InterruptedException {
        // The full error payload as a hex string is what goes into each "Err" entry below.
        String errCode = HexUtil.bytesToHexString(params, 0, params.length);
        rtn.put("err_code", new byte[] { params[0] });
        Message msg = new Message();
        Bundle bld = new Bundle();
        // A one-byte error payload carries only the code; longer ones have a length at params[1]
        // followed by more bytes.
        if(params.length != 1) {
            int len = params[1] & 0xFF;
            rtn.put("", Arrays.copyOfRange(params, 2, 4));
            rtn.put("", Arrays.copyOfRange(params, 4, len + 4 - 2));
        }
        // Setting operations only fill bld here and it is sent after the switch; read, write and
        // lock either resend or post their own failure.
        switch (AppState.operateType) {
            case setReg:
                //设置模块工作参数
                bld.putString("Err", errCode);
                bld.putBoolean("isSetReg", false);
                break;
            case getReg:
                //取得模块工作区域
                bld.putString("Err", errCode);
                bld.putInt("getReg", -1);
                break;
            case writeOpe:
                //写操作
                if (retryCount < 4) {
                    //判断标签是否已更改,是，重新发送select指令，否，继续写操作
                    if (!AppState.targetEpc.equals(AppState.selectedEpc)) {
                        // When the target tag differs from the last selected one, a select is sent
                        // first with the target EPC as mask from address 0. lastCommand is passed
                        // as the bank, and buildSelect keeps only its low two bits.
                        long startAddr = Long.valueOf("00000000", 16);
                        byte[] maskData = HexUtil.hexToBytes(AppState.targetEpc);
                        byte target = 0x00;
                        byte action = 0x00;
                        byte segmentBank = SerialReader.lastCommand;
                        boolean isTruncated = false;
                        AppState.reader.sendCommand(PacketBuilder.buildSelect(target, action, segmentBank, startAddr, isTruncated, maskData));
                    }
                    // These pauses block the thread that called parse, giving the reader time
                    // between select, command and the next reply.
                    Thread.sleep(50);
                    // The write is rebuilt from the request state kept in SerialReader: access
                    // password buffer, bank, start address, word count and data.
                    AppState.reader.sendCommand(PacketBuilder.buildWrite(SerialReader.frameBuffer, SerialReader.lastCommand,
                            SerialReader.readCount, SerialReader.writeCount, SerialReader.pendingBytes));
                    Thread.sleep(100);
                    retryCount++;
                } else {
                    bld.putString("Err", errCode);
                    bld.putBoolean("isWriteSucceed", false);
                    msg.setData(bld);
                    AppState.resultHandler.sendMessage(msg);
                    retryCount = 0;
                }
                break;
            case readOpe:
                //读操作
                //判断标签是否已更改,是，重新发送select指令，否，继续读操作
                if (retryCount < 4) {
                    if (!AppState.targetEpc.equals(AppState.selectedEpc)) {
                        long startAddr = Long.valueOf("00000000", 16);
                        byte[] maskData = HexUtil.hexToBytes(AppState.targetEpc);
                        byte target = 0x00;
                        byte action = 0x00;
                        byte segmentBank = SerialReader.lastCommand;
                        boolean isTruncated = false;
                        AppState.reader.sendCommand(PacketBuilder.buildSelect(target, action, segmentBank, startAddr, isTruncated, maskData));
                    }
                    Thread.sleep(50);
                    // Same stored fields as the write resend, without the data bytes.
                    AppState.reader.sendCommand(PacketBuilder.buildRead(SerialReader.frameBuffer, SerialReader.lastCommand,
                            SerialReader.readCount, SerialReader.writeCount));
                    Thread.sleep(100);
                    retryCount++;
                } else {
                    retryCount = 0;
                    bld.putString("Err", errCode);
                    msg.setData(bld);
                    AppState.resultHandler.sendMessage(msg);
                    retryCount = 0;
                }
                break;
            case getSession:
                bld.putString("Err", errCode);
                bld.putInt("session", -1);
                break;
            case setSession:
                bld.putString("Err", errCode);
                bld.putBoolean("", false);
                break;
            case getQ:
                bld.putString("Err", errCode);
                bld.putInt("", -1);
                break;
            case setQ:
                bld.putString("Err", errCode);
                bld.putBoolean("", false);
                break;
            case getPower:
                bld.putString("Err", errCode);
                break;
            case setPower:
                bld.putString("Err", errCode);
                bld.putBoolean("isSetPower", false);
                break;
            case lockOpe:
                //标签锁
                if (retryCount < 6) {
                    //重新发送锁指令
                    AppState.reader.sendCommand(PacketBuilder.buildLock(SerialReader.frameBuffer,SerialReader.errorCount));
                    Thread.sleep(100);
                    retryCount++;
                } else {
                    bld.putString("Err", errCode);
                    bld.putBoolean("isLockSucceed", false);
                    msg.setData(bld);
                    AppState.resultHandler.sendMessage(msg);
                    retryCount = 0;
                }
                break;
            default:
                break;
        }

        // Read, write, lock and nullOperate send nothing here. Every other operateType sends bld,
        // including an empty bundle when the switch added nothing for it.
        if (AppState.operateType == AppState.OperateType.readOpe || AppState.operateType == AppState.OperateType.writeOpe
                || AppState.operateType == AppState.OperateType.lockOpe
                || AppState.operateType == AppState.OperateType.nullOperate) {
        } else {
            msg.setData(bld);
            if (AppState.settingsHandler != null)
                AppState.settingsHandler.sendMessage(msg);
        }
    }

    /**
     * parsing version byte[]
     * @param rtn rtn container
     * @param params version params
     */
    private void handleVersion(ByteArrayMap rtn, byte[] params) {
        // The first byte selects the kind of version text; any other selector value stores
        // nothing.
        if(params[0] == 0x00) {
            rtn.put("firmware_version", Arrays.copyOfRange(params, 1, params.length));
        } else if(params[0] == 0x01) {
            rtn.put("software_version", Arrays.copyOfRange(params, 1, params.length));
        } else if(params[0] == 0x02) {
            rtn.put("manufacturers_info", Arrays.copyOfRange(params, 1, params.length));
        }
    }

    /**
     * parsing inventory packet
     * @param rtn rtn container({@code ByteArrayMap})
     * @param params inventory packet
     */
    private void handleInventory(ByteArrayMap rtn, byte[] params) {
        // Parameter layout is RSSI (byte 0), PC (bytes 1–2) and EPC (byte 3 up to the last two
        // bytes, which are dropped). A 17-byte array yields 1, 2 and 12 bytes.
        if (AppState.isReading) {
            // Because this starts at 0 on every call, the 50 ms test below compares against 0 and
            // passes each time.
            long timeRecoder = 0;
            //标签的字节数组
            byte[] rssi = Arrays.copyOfRange(params, 0, 1);
            byte[] pc = Arrays.copyOfRange(params, 1, 3);
            byte[] epc = Arrays.copyOfRange(params, 3, params.length - 2);

            String rssiString = HexUtil.bytesToHexString(rssi, 0, rssi.length);
            String pcString = HexUtil.bytesToHexString(pc, 0, pc.length);
            String epcString = HexUtil.bytesToHexString(epc, 0, epc.length);
            // tagCounts maps the EPC hex string to that tag's index in tagList, so a first
            // sighting appends and records the index, and a repeat updates the existing entry.
            Integer tag = ReaderDevice.config.tagCounts.get(epcString);
            if (tag == null) {
                final ReaderConfig.TagEntry e = new ReaderConfig.TagEntry();
                e.reserved = new byte[epc.length];
                e.reserved = epc;
                // The entry fields are filled as the code shows: epc gets the PC hex, userData the
                // EPC hex, antenna the RSSI hex, and reserved the raw EPC bytes.
                e.epc = pcString;
                e.userData = epcString;
                e.antenna = rssiString;
                e.count = 1;

                ReaderDevice.config.tagList.add(e);
                ReaderDevice.config.tagCounts.put(epcString, ReaderDevice.config.tagList.size() - 1);
                // New tags trigger a refresh only when refreshOnEveryRead is false; repeat
                // sightings trigger one only when it is true.
                if (!AppState.refreshOnEveryRead) {
                    if ((System.currentTimeMillis() - timeRecoder) > 50) {
                        AppState.refreshTagList();//标签数量变化
                        timeRecoder = System.currentTimeMillis();
                    }
                }
            } else {
                final ReaderConfig.TagEntry e = ReaderDevice.config.tagList.get(tag);
                e.antenna = rssiString;
                e.count = e.count + 1;
                if (AppState.refreshOnEveryRead) {
                    AppState.refreshTagList();
                }
            }

            inventoryCount++;
        }
        SerialReader.uiHandler.postDelayed(delayedTask, 0);
    }

    /**
     * parsing read tag data
     *
     * @param rtn result container
     * @param params read data packet
     */
    private void handleReadData(ByteArrayMap rtn, byte[] params) {
        // params[0] is a length L. Bytes 1–2 are skipped, bytes 3..L form the EPC, and everything
        // from L+1 on is tag data. With L = 14 the EPC is 12 bytes and the data starts at index
        // 15.
        int len = params[0] & 0xFF;
        byte[] removeLen = Arrays.copyOfRange(params, 1, 3);
        byte[] epc = Arrays.copyOfRange(params, 3, len + 3 - 2);
        byte[] removeRssi = Arrays.copyOfRange(params, len + 1, params.length);

        String removeLenString = HexUtil.bytesToHexString(removeLen, 0, removeLen.length);
        String epcString = HexUtil.bytesToHexString(epc, 0, epc.length);
        String removeRssiString = HexUtil.bytesToHexString(removeRssi, 0, removeRssi.length);
        //去掉16进制串中的空格
        String readDataString = removeRssiString.replace(" ", "");
        // With no data bytes the empty string is what gets posted.
        if (!(readDataString.equals(""))) {
            //byte型
            byte[] readDataByte = new byte[readDataString.length() / 2];
            HexUtil.writeHexBytes(readDataString, readDataString.length(), readDataByte);
            if(AppState.reader.antennaGroup == 1){
                //逐字节转换为字符
                char[] datas = new char[readDataByte.length];
                for (int i = 0; i < readDataByte.length; i++) {
                    datas[i] = (char) readDataByte[i];
                }
                readDataString = String.valueOf(datas);
            }else if(AppState.reader.antennaGroup == 2){
                String data2="";
                try {
                    data2 = new String(readDataByte, "");
                    readDataString = data2;
                } catch (UnsupportedEncodingException e4) {
                    Log.d(AppState.TAG, "readOP err:" +  e4.getMessage());
                    e4.printStackTrace();
                }
            }
        }
        Message msg = new Message();
        Bundle bld = new Bundle();
        // readOpe_byte posts the raw data bytes; any other operateType is switched to readOpe and
        // the text form is posted.
        if (AppState.operateType == AppState.OperateType.readOpe_byte) {
            //读原始数据
            bld.putByteArray("readData", removeRssi);
        } else {
            //其他读区
            AppState.operateType = AppState.OperateType.readOpe;
            bld.putString("readData", readDataString);
        }
        msg.setData(bld);
        AppState.resultHandler.sendMessage(msg);
        retryCount = 0;
    }

    /**
     * parsing write result
     *
     * @param rtn result container
     * @param params write result packet
     */
    private void handleWriteResult(ByteArrayMap rtn, byte[] params) {
        byte[] successFlag = new byte[]{(byte) 0x00};
        // Same leading length-prefixed range as parseAddressRange; the write result is the last
        // parameter byte, with 0x00 meaning success.
        int len = params[0] & 0xFF;
        rtn.put("", Arrays.copyOfRange(params, 1, 3));
        rtn.put("", Arrays.copyOfRange(params, 3, len + 3 - 2));
        //解析String行结果码，只解析一个字节
        rtn.put("write_data_result_code", new byte[]{params[params.length - 1]});
        byte[] resultByte = new byte[]{params[params.length - 1]};

        Message msg = new Message();
        Bundle bld = new Bundle();
        if (Arrays.equals(resultByte, successFlag)) {
            //写入成功
            boolean returnType = true;
            //返回结果
            bld.putBoolean("isWriteSucceed", returnType);
        } else {
            //写入失败
            boolean returnType = false;
            bld.putBoolean("isWriteSucceed", returnType);
        }
        msg.setData(bld);
        AppState.resultHandler.sendMessage(msg);
        retryCount = 0;
    }

    /**
     * 解析地址区域
     * @param rtn result container
     * @param params packet parameters
     */
    private void parseAddressRange(ByteArrayMap rtn, byte[] params) {
        // params[0] is a length L; bytes 1–2 are stored, then bytes 3..L. The caller reads its
        // result byte after this range.
        int len = params[0] & 0xFF;
        rtn.put("", Arrays.copyOfRange(params, 1, 3));
        rtn.put("", Arrays.copyOfRange(params, 3, len + 3 - 2));
    }

    /**
     * @title 获得天线功率显示
     * @param params 解析原始byte数据
     */
    public void handleAntennaPower(byte[] params){
        int power = 0;
        Message msg = new Message();
        Bundle bld = new Bundle();
        try {
            // All parameter bytes are read as one hex integer: bytes 07 D0 give "07D0", which is
            // 2000 and maps to level 5. Too many bytes or bad text raise NumberFormatException.
            // The exception text is then stored under the same key.
            String ante1Power = HexUtil.bytesToHexString(params, 0, params.length).replace(" ", "");
            int ant1Power = Integer.parseInt(ante1Power, 16);
            // Exact values 1500 to 2000 in steps of 100 map to levels 0–5; any other value also
            // becomes 5.
            switch (ant1Power) {
                case 1500:
                    power = 0;
                    break;
                case 1600:
                    power = 1;
                    break;
                case 1700:
                    power = 2;
                    break;
                case 1800:
                    power = 3;
                    break;
                case 1900:
                    power = 4;
                    break;
                case 2000:
                    power = 5;
                    break;
                default:
                    power = 5;
                    break;
            }
            bld.putInt("ant1Power", power);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            bld.putString("ant1Power", e.getMessage());
        }
        // Without a settings handler the decoded level is dropped, unlike in handleSessionAndFlag,
        // which still updates AppState.
        if (AppState.settingsHandler != null) {
            msg.setData(bld);
            AppState.settingsHandler.sendMessage(msg);
        }
    }

    public void handleSessionAndFlag(byte[] params) {
        Message msg = new Message();
        Bundle bld = new Bundle();
        // Needs at least two parameter bytes; otherwise substring throws, and the exception is
        // caught in dispatch.
        String session_Flag = HexUtil.bytesToHexString(params, 0, params.length).replace(" ", "");
        String para_session = session_Flag.substring(0, 2);
        String para_flag = session_Flag.substring(2, 4);
        // First byte 0x10–0x13 gives session 0–3 in both the bundle and AppState.session; any
        // other value leaves both untouched.
        switch (para_session) {
            case "10":
                bld.putInt("session", 0);
                AppState.session = 0;
                break;
            case "11":
                bld.putInt("session", 1);
                AppState.session = 1;
                break;
            case "12":
                bld.putInt("session", 2);
                AppState.session = 2;
                break;
            case "13":
                bld.putInt("session", 3);
                AppState.session = 3;
                break;
        }

        // The second byte is a multiple of 8 from 0x00 to 0x50, and the stored value is that byte
        // divided by 8 (0x28 gives 5). Other values leave AppState.reader.qValue unchanged.
        switch (para_flag) {
            case "00":
                bld.putInt("", 0);
                AppState.reader.qValue = 0;
                break;
            case "08":
                bld.putInt("", 1);
                AppState.reader.qValue = 1;
                break;
            case "10":
                bld.putInt("", 2);
                AppState.reader.qValue = 2;
                break;
            case "18":
                bld.putInt("", 3);
                AppState.reader.qValue = 3;
                break;
            case "20":
                bld.putInt("", 4);
                AppState.reader.qValue = 4;
                break;
            case "28":
                bld.putInt("", 5);
                AppState.reader.qValue = 5;
                break;
            case "30":
                bld.putInt("", 6);
                AppState.reader.qValue = 6;
                break;
            case "38":
                bld.putInt("", 7);
                AppState.reader.qValue = 7;
                break;
            case "40":
                bld.putInt("", 8);
                AppState.reader.qValue = 8;
                break;
            case "48":
                bld.putInt("", 9);
                AppState.reader.qValue = 9;
                break;
            case "50":
                bld.putInt("", 10);
                AppState.reader.qValue = 10;
                break;
        }
        msg.setData(bld);
        // A true channelIndex suppresses exactly one message, because the flag is cleared right
        // after, whether or not a message was sent.
        if (AppState.settingsHandler != null && !AppState.reader.channelIndex) {
            AppState.settingsHandler.sendMessage(msg);
        }
        AppState.reader.channelIndex = false;
    }
}
