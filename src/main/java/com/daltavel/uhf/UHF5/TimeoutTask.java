/*
 * Whenever run, it calls stopInventory on its owner; whoever posts it chooses the delay.
 */
package com.daltavel.uhf.UHF5;

/** Ends the inventory when its time is up. */
class TimeoutTask implements Runnable {
    final ReaderController owner;

    TimeoutTask(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stopInventory();
    }
}
