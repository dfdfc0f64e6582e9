package com.daltavel.uhf.session;

/** The A0 reader's tag-operation part; ReaderController keeps a reference to it. */
public class TagReader {
}
