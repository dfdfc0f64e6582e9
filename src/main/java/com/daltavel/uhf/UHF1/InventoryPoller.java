/*
 * Runs one inventory pass, then reposts itself on the shared handler with zero delay, so passes
 * repeat back to back.
 */
package com.daltavel.uhf.UHF1;

final class InventoryPoller implements Runnable {
    @Override
    public void run() {
        InventoryController.runInventory();
        InventoryController.handler.postDelayed(this, (long) 0);
    }
}
