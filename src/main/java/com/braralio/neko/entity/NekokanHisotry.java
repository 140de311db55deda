package com.braralio.neko.entity;

import com.braralio.neko.utils.Constants;

import java.util.Date;

public class NekokanHisotry extends BaseEntity {

	/**
	 * unique nekokan history id
	 */
	private String id;
	/**
	 * user uid which has previously paid or earned nekokan
	 */
	private String uid;
	/**
	 * created Date
	 */
	private Date createdAt;
	/**
	 * the reason of paid or earned nekokan via Constants
	 */
	private Constants.Reason reason;
	/**
	 * increment or decrement of nekokan
	 */
	private Integer incOrDec;

	/**
	 * There is no no-argument constructor, so every instance is built here with all five values.
	 */
	public NekokanHisotry(String id, String uid, Date createdAt, Constants.Reason reason, Integer incOrDec) {
		super();
		this.id = id;
		this.uid = uid;
		this.createdAt = createdAt;
		this.reason = reason;
		this.incOrDec = incOrDec;
	}

	/**
	 * return unique nekokan history id
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * set unique nekokan history id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * return user uid which has previously paid or earned nekokan
	 * 
	 * @return
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * set user uid which has previously paid or earned nekokan
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * return the reason of paid or earned nekokan via Constants
	 * 
	 * @return
	 */
	public Constants.Reason getReason() {
		return reason;
	}

	/**
	 * return created date
	 * 
	 * @return
	 */
	public Date getCreatedAt() {
		// Returns the stored Date reference, so a caller's changes to it change this record.
		return createdAt;
	}

	/**
	 * set created date
	 * 
	 * @param createdAt
	 */
	public void setCreatedAt(Date createdAt) {
		// Stores the Date reference as given, so later changes to the caller's Date show up here.
		this.createdAt = createdAt;
	}

	/**
	 * set the reason of paid or earned nekokan via Constants
	 * 
	 * @param reason
	 */
	public void setReason(Constants.Reason reason) {
		this.reason = reason;
	}

	/**
	 * return increment or decrement of nekokan within integer
	 * 
	 * @return
	 */
	public Integer getIncOrDec() {
		// Boxed, so it is null when never set. Unboxing it then throws NullPointerException.
		return incOrDec;
	}

	/**
	 * set increment or decrement of nekokan within integer
	 * 
	 * @param incOrDec
	 */
	public void setIncOrDec(Integer incOrDec) {
		this.incOrDec = incOrDec;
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
