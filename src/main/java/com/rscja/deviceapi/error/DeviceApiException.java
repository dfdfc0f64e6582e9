/*
 * Checked exception type that adds no fields or constructors to Exception.
 */
package com.rscja.deviceapi.error;

public class DeviceApiException extends Exception{

}
