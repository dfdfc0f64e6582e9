/*
 * Empty class; XmlDownloader instantiates it but calls nothing on it.
 */
package com.ralridex.cd99dna.android.chy.fetch;

public class Placeholder {
}
