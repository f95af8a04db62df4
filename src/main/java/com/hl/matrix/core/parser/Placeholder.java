/*
 * Empty package-private class with no members and no behavior.
 */
package com.hl.matrix.core.parser;

class Placeholder{

}
