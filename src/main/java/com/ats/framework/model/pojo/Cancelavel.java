/*
 * Marks objects that report whether they are cancelled, as a Boolean.
 */
package com.ats.framework.model.pojo;

public interface Cancelavel {
	public Boolean getCancelado();
}
