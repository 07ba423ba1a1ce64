/*
 * Contract for request types that parse from and serialize to bytes.
 */
package com.fennolio.veb.srcsafe.rss.core;

public interface RSSRequestConstructor {

    public abstract int readFromBuffer(byte[] outData);

    public abstract byte[] writeToBuffer();

}
