/*
 * Entity with no fields whose compare value and hash code are always 0.
 */
package com.braralio.neko.entity;

public class Boyaki extends BaseEntity {

	@Override
	protected long getCompareValue() {
		return 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}

}
