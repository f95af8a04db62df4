package com.hl.matrix.core.cache;

/**
 * Declares no fields or methods.
 */
class EmptyHolder2 {
}
