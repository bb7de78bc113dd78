/*
 * Declares an empty final class with no members in this package.
 */
package com.fenlero.client.activity.adapter;

public final class AdapterPriceData$$ExternalSyntheticBackport0 {
}
