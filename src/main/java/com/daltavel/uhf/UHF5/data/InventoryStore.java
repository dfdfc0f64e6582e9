/*
 * One static final buffer, so AppState and InventoryController can take its map and list once at
 * class load and stay in step.
 */
package com.daltavel.uhf.UHF5.data;

import com.daltavel.uhf.protocol.InventoryBuffer;

/** Holds the one inventory buffer that the vendor-API inventory fills and AppState's lists show. */
public class InventoryStore {
    public static final InventoryBuffer curInventoryBuffer = new InventoryBuffer();
}
