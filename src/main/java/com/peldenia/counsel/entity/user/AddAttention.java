/*
 * Wraps a single attentid string with a getter and setter.
 */
package com.peldenia.counsel.entity.user;

public class AddAttention {
	private String attentid;

	public String getAttentid() {
		return attentid;
	}

	public void setAttentid(String attentid) {
		this.attentid = attentid;
	}
}
