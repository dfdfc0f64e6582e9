package device.uart;

import android.util.Log;

import jni.Linuxc;

public class UartSender {
    public  int fd;
    public  String devicePath;
    public  int baudRate;
    public  int dataBits;
    public  int stopBits;
    public  SendTask sendTask;
    public  Object o;

    public UartSender() {
    }

    public UartSender(String devicePath, int baudRate, int dataBits, int stopBits) {
        this.devicePath = devicePath;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
    }

    /**
     * 初始化串口
     * @return 串口文件描述符
     */
    public int openPort(UartSender uart){
        uart.fd = Linuxc.openUart(uart.devicePath);
        if(uart.fd > 0) {
            Linuxc.setUart(uart.fd, uart.baudRate, uart.dataBits, uart.stopBits);
            sendTask = new SendTask(uart);
            sendTask.execute(0, 0, 0);
        }
        return uart.fd;
    }

    //发送指令
    public  void sendFrame(int fd, char[] frame, int frameLen)
    {
        char[] cBuf = new char[frameLen];
        System.arraycopy(frame, 0, cBuf, 0, frameLen);
        for (int i = 0; i < cBuf[2] + 6; i++) {
            Log.e("", padHex(Integer.toHexString(cBuf[i]))+" ");
        }
        String sBuf = String.valueOf(cBuf);
        Linuxc.sendMsgUartHex(fd, sBuf, sBuf.length());
    }
    //左边补零
    private static String padHex(String s) {
        if (s.length() < 2) {
            return "0" + s;
        }else{
            return s;
        }
    }

    //向电路板发指令
    public boolean sendCommand(char MCU_MUITI_CMD, Object o) {
        this.o = o;
        //设置标志位
        commandState.code = MCU_MUITI_CMD;
        commandState.received = false;
        char[] frame = new char[128];
        //帧头
        frame[0] = '\u00bb';
        //命令码
        frame[1] = MCU_MUITI_CMD;
        switch (MCU_MUITI_CMD) {
/******************************************************************************/
            case '\u0002':
                frame[2] = (char) (((ValuesCommand) o).count * 3 + 1);//数据长度N+1
                frame[3] = (char) (((ValuesCommand) o).count);//次数
                int temp;
                for(int i=0;i<((ValuesCommand) o).count;i++){
                    temp = (int)(((ValuesCommand) o).values[i] * 1000);//下位机保留3位小数
                    frame[4 + i * 3] = (char) (temp >> 16);
                    frame[4 + i * 3 + 1] = (char) (temp >> 8);;
                    frame[4 + i * 3 + 2] = (char) (temp & 0xff);
                }
                addChecksum(1, frame, frame[2] + 2);
                frame[frame[2] + 4] = '\r';
                frame[frame[2] + 5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\u0007':
                frame[2] = 4;//数据长度N
                frame[3] = (char) ((ModeCommand)o).register;
                frame[4] = (char) ((((ModeCommand)o).high << 4) | ((ModeCommand)o).low);
                frame[5] = (char) (((ModeCommand)o).scale << 4);
                frame[6] = 0x00;
                addChecksum(1, frame, frame[2] + 2);
                frame[8] = '\r';
                frame[9] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\t':
                frame[2] = 2;//数据长度N
                frame[3] = (char) ((PairCommand)o).first;
                frame[4] = (char) ((PairCommand)o).second;
                addChecksum(1, frame, frame[2] + 2);
                frame[6] = '\r';
                frame[7] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\n':
            case '\u000b':
            case '\f':
            case '\r':
            case '\u0011':
            case '\u0012':
            case '\u0014':
            case '\u0016':
            case '\u0018':
            case '\u001e':
            case '"':
                frame[2] = 0;//数据长度N
                addChecksum(1, frame, frame[2] + 2);
                frame[4] = '\r';
                frame[5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;

/******************************************************************************/
            case '\u0017':
                ((WordCommand)o).highH = (((WordCommand)o).word & 0xff00) >> 8;
                ((WordCommand)o).highL = ((WordCommand)o).word & 0x00ff;
                frame[2] = 2;//数据长度N
                frame[3] = (char) ((WordCommand)o).highH;
                frame[4] = (char) ((WordCommand)o).highL;
                addChecksum(1, frame, frame[2] + 2);
                frame[frame[2] + 4] = '\r';
                frame[frame[2] + 5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\0':
                frame[2] = 3;//数据长度N
                frame[3] = (char) ((ConfigCommand)o).channel;
                frame[4] = (char) ((ConfigCommand)o).range;
                frame[5] = (char) ((ConfigCommand)o).filter;
                addChecksum(1, frame, frame[2] + 2);
                frame[7] = '\r';
                frame[8] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\u0019':
                ((ExtendedCommand)o).highH = (((ExtendedCommand)o).len1 & 0xff00) >> 8;
                ((ExtendedCommand)o).highL = ((ExtendedCommand)o).len1 & 0x00ff;
                ((ExtendedCommand)o).extraH = (((ExtendedCommand)o).extra & 0xff00) >> 8;
                ((ExtendedCommand)o).extraL = ((ExtendedCommand)o).extra & 0x00ff;
                ((ExtendedCommand)o).numOfRegH = (((ExtendedCommand)o).numOfReg & 0xff00) >> 8;
                ((ExtendedCommand)o).numOfRegL = ((ExtendedCommand)o).numOfReg & 0x00ff;
                frame[2] = (char) (((ExtendedCommand)o).len1 + 12);//数据长度N
                char[] cCount = new char[4];
                HexCodec.encode(((ExtendedCommand)o).address, cCount);
                frame[3] = cCount[0];
                frame[4] = cCount[1];
                frame[5] = cCount[2];
                frame[6] = cCount[3];
                frame[7] = (char) ((ExtendedCommand)o).btyeCount;
                frame[8] = (char) ((ExtendedCommand)o).highH;
                frame[9] = (char) ((ExtendedCommand)o).highL;
                for(int i = 0; i < ((ExtendedCommand)o).len1; i++){
                    frame[10+i] = ((ExtendedCommand)o).data[i];
                }
                frame[10 + ((ExtendedCommand)o).len1] = (char) ((ExtendedCommand)o).flag;
                frame[10 + ((ExtendedCommand)o).len1 +1] = (char) ((ExtendedCommand)o).extraH;
                frame[10 + ((ExtendedCommand)o).len1 +2] = (char) ((ExtendedCommand)o).extraL;
                frame[10 + ((ExtendedCommand)o).len1 +3] = (char) ((ExtendedCommand)o).numOfRegH;
                frame[10 + ((ExtendedCommand)o).len1 +4] = (char) ((ExtendedCommand)o).numOfRegL;
                addChecksum(1, frame, frame[2] + 2);
                frame[frame[2] + 4] = '\r';
                frame[frame[2] + 5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\u001a':
                ((ExtendedCommand)o).highH = (((ExtendedCommand)o).len1 & 0xff00) >> 8;
                ((ExtendedCommand)o).highL = ((ExtendedCommand)o).len1 & 0x00ff;
                ((ExtendedCommand)o).extraH = (((ExtendedCommand)o).extra & 0xff00) >> 8;
                ((ExtendedCommand)o).extraL = ((ExtendedCommand)o).extra & 0x00ff;
                ((ExtendedCommand)o).numOfRegH = (((ExtendedCommand)o).numOfReg & 0xff00) >> 8;
                ((ExtendedCommand)o).numOfRegL = ((ExtendedCommand)o).numOfReg & 0x00ff;
                frame[2] = (char) (12 + ((ExtendedCommand)o).len1 + (2 * ((ExtendedCommand)o).numOfReg));//数据长度N
                char[] cCount3 = new char[4];
                HexCodec.encode(((ExtendedCommand)o).address, cCount3);
                frame[3] = cCount3[0];
                frame[4] = cCount3[1];
                frame[5] = cCount3[2];
                frame[6] = cCount3[3];
                frame[7] = (char) ((ExtendedCommand)o).btyeCount;
                frame[8] = (char) ((ExtendedCommand)o).highH;
                frame[9] = (char) ((ExtendedCommand)o).highL;
                for(int i = 0; i < ((ExtendedCommand)o).len1; i++){
                    frame[10+i] = ((ExtendedCommand)o).data[i];
                }
                frame[10 + ((ExtendedCommand)o).len1] = (char) ((ExtendedCommand)o).flag;
                frame[10 + ((ExtendedCommand)o).len1 +1] = (char) ((ExtendedCommand)o).extraH;
                frame[10 + ((ExtendedCommand)o).len1 +2] = (char) ((ExtendedCommand)o).extraL;
                frame[10 + ((ExtendedCommand)o).len1 +3] = (char) ((ExtendedCommand)o).numOfRegH;
                frame[10 + ((ExtendedCommand)o).len1 +4] = (char) ((ExtendedCommand)o).numOfRegL;
                for(int i = 0; i < 2*((ExtendedCommand)o).numOfReg; i++){
                    frame[10 + ((ExtendedCommand)o).len1+5+i] = ((ExtendedCommand)o).words[i];
                }
                addChecksum(1, frame, frame[2] + 2);
                frame[frame[2] + 4] = '\r';
                frame[frame[2] + 5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\u001b':
                ((KeyCommand)o).key2 = new char[3];
                ((KeyCommand)o).key2[0] = (char) (((KeyCommand)o).key >> 16);
                ((KeyCommand)o).key2[1] = (char) (((KeyCommand)o).key >> 8);
                ((KeyCommand)o).key2[2] = (char) (((KeyCommand)o).key & 0xff);
                ((KeyCommand)o).highH = (((KeyCommand)o).len1 & 0xff00) >> 8;
                ((KeyCommand)o).highL = ((KeyCommand)o).len1 & 0x00ff;
                frame[2] = (char) (8 + ((KeyCommand) o).len1 + 2);//数据长度N
                char[] cCount2 = new char[4];
                HexCodec.encode(((KeyCommand)o).address, cCount2);
                frame[3] = cCount2[0];
                frame[4] = cCount2[1];
                frame[5] = cCount2[2];
                frame[6] = cCount2[3];
                frame[7] = (char) ((KeyCommand)o).btyeCount;
                frame[8] = (char) ((KeyCommand)o).highH;
                frame[9] = (char) ((KeyCommand)o).highL;
                for(int i = 0; i < ((KeyCommand)o).len1; i++){
                    frame[10+i] = ((KeyCommand)o).data[i];
                }
                frame[10 + ((KeyCommand)o).len1] = ((KeyCommand)o).key2[0];
                frame[10 + ((KeyCommand)o).len1 +1] = ((KeyCommand)o).key2[1];
                frame[10 + ((KeyCommand)o).len1 +2] = ((KeyCommand)o).key2[2];
                addChecksum(1, frame, frame[2] + 2);
                frame[frame[2] + 4] = '\r';
                frame[frame[2] + 5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\u001c':
                ((ReadCommand)o).highH = (((ReadCommand)o).len1 & 0xff00) >> 8;
                ((ReadCommand)o).highL = ((ReadCommand)o).len1 & 0x00ff;
                frame[2] = (char) (7 + ((ReadCommand) o).len1);//数据长度N
                char[] cCount1 = new char[4];
                HexCodec.encode(((ReadCommand)o).address, cCount1);
                frame[3] = cCount1[0];
                frame[4] = cCount1[1];
                frame[5] = cCount1[2];
                frame[6] = cCount1[3];
                frame[7] = (char) ((ReadCommand)o).btyeCount;
                frame[8] = (char) ((ReadCommand)o).highH;
                frame[9] = (char) ((ReadCommand)o).highL;
                for(int i = 0; i < ((ReadCommand)o).len1; i++){
                    frame[10+i] = ((ReadCommand)o).data[i];
                }
                addChecksum(1, frame, frame[2] + 2);
                frame[frame[2] + 4] = '\r';
                frame[frame[2] + 5] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '\u001d':
                ((DoubleCommand)o).key2H = (((DoubleCommand)o).key2 & 0xff00) >> 8;
                ((DoubleCommand)o).key2L = ((DoubleCommand)o).key2 & 0x00ff;
                ((DoubleCommand)o).highH = (((DoubleCommand)o).highValue & 0xff00) >> 8;
                ((DoubleCommand)o).highL = ((DoubleCommand)o).highValue & 0x00ff;
                frame[2] = 4;
                frame[3] = (char) ((DoubleCommand)o).key2H;
                frame[4] = (char) ((DoubleCommand)o).key2L;
                frame[5] = (char) ((DoubleCommand)o).highH;
                frame[6] = (char) ((DoubleCommand)o).highL;
                addChecksum(1, frame, frame[2] + 2);
                frame[8] = '\r';
                frame[9] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '!':
                frame[2] = 1;
                frame[3] = (char) ((ShortCommand)o).shortValue;
                addChecksum(1, frame, frame[2] + 2);
                frame[5] = '\r';
                frame[6] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
/******************************************************************************/
            case '#':
                frame[2] = 1;//数据长度N
                frame[3] = (char) ((SingleCommand) o).singleValue;
                addChecksum(1, frame, frame[2] + 2);
                frame[5] = '\r';
                frame[6] = '\n';
                sendFrame(fd, frame, frame[2] + 6);
                break;
        }
       return waitForAck();
    }

    //等待数据包
    public Boolean waitForAck() {
        for (int i = 0; i < commandState.timeout / 10; i++) {
            try {
                Thread.sleep(10);   //延时
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (commandState.received) {
                commandState.code = '\u00fe';
                return true;
            }
        }
        commandState.code = '\u00fe';
        return false;
    }

    //校验
    public void addChecksum(int dCount, char[] frame, int Nu)//添加 校验
    {
        frame[dCount + Nu] = 0;
        for (int i = dCount; i < dCount + Nu; i++) {
            frame[dCount + Nu] += frame[i];
        }
        frame[dCount + Nu] &= 0xff;
    }

    public void forwardResult(AckResult result) {
        if(sendTask != null) {
            sendTask.onResult(result);
        }
    }
}
