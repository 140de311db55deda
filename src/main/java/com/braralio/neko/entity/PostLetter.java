/*
 * Letter read from the server, holding an id, a sender, a body and a send time. Jackson fills it
 * from JSON, where send_user names the sender and send_at the time. send_at is parsed by a custom
 * date deserializer rather than the default date handling.
 */
package com.braralio.neko.entity;

import com.braralio.neko.utils.CustomJsonDateDeserializer;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

public class PostLetter extends BaseEntity {

	/**
	 * post letter id
	 */
	private String id;
	/**
	 * the user who sent the post letter
	 */
	private BasicUser sendUser;
	/**
	 * post letter body part
	 */
	private String body;
	/**
	 * send time of post letter from Server side
	 */
	@JsonProperty("send_at")
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	private Date sendAt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The key is set on both the getter and the setter, so send_user is used for reading and
	 * writing alike.
	 */
	@JsonProperty("send_user")
	public BasicUser getSendUser() {
		return sendUser;
	}

	@JsonProperty("send_user")
	public void setSendUser(BasicUser sendUser) {
		this.sendUser = sendUser;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Field, getter and setter all name the same key and the same deserializer, so they agree on
	 * how send_at is read.
	 */
	@JsonProperty("send_at")
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public Date getSendAt() {
		return sendAt;
	}

	@JsonProperty("send_at")
	@JsonDeserialize(using = CustomJsonDateDeserializer.class)
	public void setSendAt(Date sendAt) {
		this.sendAt = sendAt;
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
