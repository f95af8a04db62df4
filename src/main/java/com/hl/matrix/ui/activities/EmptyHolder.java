/*
 * Declares an empty package-private class with no state or behaviour.
 */
package com.hl.matrix.ui.activities;

class EmptyHolder {
}
