/*
 * Holds one process-wide static int that starts at zero.
 */
package com.ralridex.cd99dna.android.chat.activity;

/** Progress of the running update, which the update handler logs. */
class UpdateTask {
    static int count;
}
