/*
 * Empty package-private class with no members or behaviour.
 */
package com.ralridex.cd99dna.android.chy.chat;

class EmptyPlaceholder {
}
