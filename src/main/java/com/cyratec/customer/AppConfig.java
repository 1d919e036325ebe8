/*
 * Compile-time debug switch, inlined as a constant wherever it is read.
 */
package com.cyratec.customer;

public final class AppConfig{
    public static final boolean DEBUG = true;
}
