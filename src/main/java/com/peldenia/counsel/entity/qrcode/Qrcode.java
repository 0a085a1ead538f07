/*
 * Wraps a single relaid string with a getter and setter.
 */
package com.peldenia.counsel.entity.qrcode;

public class Qrcode {
	private String relaid;

	public String getRelaid() {
		return relaid;
	}

	public void setRelaid(String relaid) {
		this.relaid = relaid;
	}

}
