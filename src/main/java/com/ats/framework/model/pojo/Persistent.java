/*
 * The base contract for persisted entities: a Long id, a Date version, serializability and
 * identity through Identifiable. JAXB marshals any Persistent with PersistentXmlTypeAdapter.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(PersistentXmlTypeAdapter.class)
public interface Persistent extends Serializable, Identifiable<Long> {

	public Long getId();

	public void setId(Long id);

	/**
	 * The version is a Date rather than a counter.
	 */
	public Date getVersion();

	public void setVersion(Date version);

}
