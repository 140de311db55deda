/*
 * Base for letters that holds a letter id and the sender's uid. Both are set by the constructor
 * and can be changed later through setters.
 */
package com.braralio.neko.entity;

public abstract class AbstractLetter extends BaseEntity {

	/**
	 * a unique letter id
	 */
	private String id;
	/**
	 * send user uid
	 */
	private String sendUid;

	public AbstractLetter(String id, String sendUid) {
		this.id = id;
		this.sendUid = sendUid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}

	public String getId() {
		return id;
	}

	public String getSendUid() {
		return sendUid;
	}

}
