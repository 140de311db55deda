/*
 * Holds a user's Nekokan balance and the id of the latest history entry. Jackson maps the balance
 * to and from the JSON key total_amount, and ignores the history id in both directions, so that id
 * is set only in code.
 */
package com.braralio.neko.entity;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Nekokan extends BaseEntity {

	/**
	 * latest total amounts of Nekokan
	 */
	@JsonProperty("total_amount")
	private Integer totalAmount;
	/**
	 * latest id of nekokan history
	 */
	@JsonIgnore
	private String lastNekokanHisotryId;

	/**
	 * No-argument constructor lets Jackson create the object before it calls the setters; both
	 * fields start null.
	 */
	public Nekokan() {
	}

	public Nekokan(Integer totalAmount, String lastNekokanHisotryId) {
		this.totalAmount = totalAmount;
		this.lastNekokanHisotryId = lastNekokanHisotryId;
	}

	@JsonProperty("total_amount")
	public Integer getTotalAmount() {
		return totalAmount;
	}

	@JsonProperty("total_amount")
	public void setTotalAmount(Integer totalAmount) {
		this.totalAmount = totalAmount;
	}

	@JsonIgnore
	public String getLastNekokanHisotryId() {
		return lastNekokanHisotryId;
	}

	@JsonIgnore
	public void setLastNekokanHisotryId(String lastNekokanHisotryId) {
		this.lastNekokanHisotryId = lastNekokanHisotryId;
	}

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
