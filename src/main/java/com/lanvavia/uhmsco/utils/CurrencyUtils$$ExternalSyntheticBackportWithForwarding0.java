package com.lanvavia.uhmsco.utils;

/**
 * Declares no fields, methods or constructors of its own.
 */
public final class CurrencyUtils$$ExternalSyntheticBackportWithForwarding0 {
}
