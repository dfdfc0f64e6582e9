/*
 * Stands in for the vendor's native libSerialPort.so: the JNI side of
 * com.tordeno.serialport.SerialPort.open(path, baudrate, stopBit). Opens the tty (or pty) read/write,
 * puts it in raw mode with the baud rate and stop bits asked for, and hands the fd back as a
 * java.io.FileDescriptor. Returns null when the device cannot be opened or set up; an unknown baud
 * rate throws InvalidParameterException.
 */
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

static speed_t speed_of(jint baud) {
	switch (baud) {
	case 9600: return B9600;
	case 19200: return B19200;
	case 38400: return B38400;
	case 57600: return B57600;
	case 115200: return B115200;
	case 230400: return B230400;
	case 460800: return B460800;
	case 921600: return B921600;
	default: return 0;
	}
}

JNIEXPORT jobject JNICALL Java_com_tordeno_serialport_SerialPort_open(JNIEnv *env, jclass cls, jstring path, jint baud, jint stopBit) {
	speed_t speed = speed_of(baud);
	if (!speed) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/security/InvalidParameterException"), "baud rate");
		return NULL;
	}
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	int fd = open(p, O_RDWR | O_NOCTTY);
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (fd < 0) return NULL;
	struct termios t;
	if (tcgetattr(fd, &t) != 0) { close(fd); return NULL; }
	cfmakeraw(&t);
	cfsetispeed(&t, speed);
	cfsetospeed(&t, speed);
	if (stopBit == 2) t.c_cflag |= CSTOPB; else t.c_cflag &= ~CSTOPB;
	if (tcsetattr(fd, TCSANOW, &t) != 0) { close(fd); return NULL; }
	jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
	jobject fdObject = (*env)->NewObject(env, fdClass, (*env)->GetMethodID(env, fdClass, "<init>", "()V"));
	(*env)->SetIntField(env, fdObject, (*env)->GetFieldID(env, fdClass, "fd", "I"), fd);
	return fdObject;
}
