package com.braralio.neko.entity;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The post letter reference binds to the original_post_letter_id key; other fields bind by their
 * own names.
 */
public class Yaritori extends BaseEntity {

	/**
	 * uniquq yaritori id
	 */
	private String id;
	/**
	 * post letter id
	 */
	@JsonProperty("original_post_letter_id")
	private String originalPostLetterId;
	/**
	 * a partner of this yaritori
	 */
	private Partner partner;
	/**
	 * respective text of yaritori
	 */
	private String representText;
	/**
	 * the time of send of yaritori
	 */
	private Date sendAt;

	public Date getSendAt() {
		return sendAt;
	}

	public void setSendAt(Date sendAt) {
		this.sendAt = sendAt;
	}

	public String getRepresentText() {
		return representText;
	}

	public void setRepresentText(String representText) {
		this.representText = representText;
	}

	public Partner getPartner() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("original_post_letter_id")
	public String getOriginalPostLetterId() {
		return originalPostLetterId;
	}

	@JsonProperty("original_post_letter_id")
	public void setOriginalPostLetterId(String originalPostLetterId) {
		this.originalPostLetterId = originalPostLetterId;
	}

	@Override
	protected long getCompareValue() {
		return 0;
	}

	/**
	 * Every instance hashes to zero, so yaritoris with equal ids always share a hash code.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is by id only; anything that is not a Yaritori, or an id not yet set, is unequal.
		// YaritoriDto relies on this to replace entries by id.
		if (!(obj instanceof Yaritori)) {
			return false;
		}
		if (id != null && id.equals(((Yaritori) obj).getId())) {
			return true;
		} else {
			return false;
		}
	}
}
