/*
 * Declares one private Vector<Object> field, initialized to null.
 */
package com.daltavel.uhf.serialport;

import java.util.Vector;

public class SerialPortQueue {
	private Vector<Object> items = null;
}
