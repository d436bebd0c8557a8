package com.ats.framework.model.pojo;

import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Base contract for entities: Long id and a Date version.
 */
public interface Persistent extends Serializable, Identifiable<Long> {

	public Long getId();

	public void setId(Long id);

	public Date getVersion();

	public void setVersion(Date version);

}
