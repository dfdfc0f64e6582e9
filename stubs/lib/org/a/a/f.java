package org.a.a;

/**
 * Stand-in for the obfuscated HTTP server library {@code org.a.a} (CyberGarage's
 * HTTPRequestListener): told of each request the server reads.
 */
public interface f {
	/** httpRequestRecieved */
	void a(e request);
}
