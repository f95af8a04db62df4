/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.hl.matrix.core.cache;

class EmptyHolder {
}
