/*
 * Two values telling whether a special menu entry is being added or removed.
 */
package com.hl.matrix.core.model;

public enum SpecialMenuAction {	

	ADD_SPECIAL_MENU,
	REMOVE_SPECIAL_MENU;
	
}
