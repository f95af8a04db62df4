/*
 * Empty package-private class with no fields or methods.
 */
package com.hl.matrix.ui.activities;

class EmptyHolder2 {
}
