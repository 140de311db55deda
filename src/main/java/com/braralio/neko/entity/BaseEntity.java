package com.braralio.neko.entity;

import java.io.Serializable;

/**
 * the super class of all entity class(domain model) that have implemented as
 * POJO
 * 
 * 
 */
public abstract class BaseEntity implements Comparable<BaseEntity>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * this method will compare this object with sorce object and if it is
	 * smaller than input object, return signed positive or if the compare
	 * result is equals return 0
	 */
	@Override
	public int compareTo(BaseEntity another) {
		// Larger compare values sort first. For example, another at 5 and this at 3 gives a
		// positive result, so this sorts after another. A tie falls back to the hash code
		// difference.
		int result = Long.compare(another.getCompareValue(), this.getCompareValue());
		if (result == 0) {
			result = another.hashCode() - this.hashCode();
		} else if (this.equals(another)) {
			result = 0;
		}
		return result;
	}

	/**
	 * this method will return the value used for comparison
	 * 
	 * @return will return the compare value
	 */
	protected abstract long getCompareValue();

	@Override
	public abstract int hashCode();

	@Override
	public abstract boolean equals(Object obj);

}
