/*
 * Stores one required XML document as a LOB, with changes audited.
 */
package com.ats.ecf.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class XmlPadraoCFe extends PersistentImpl {
	private static final long serialVersionUID = -4454680638888728446L;
	
	private String docXml;

	@Lob
	@Column(nullable = false)
	public String getDocXml() {
		return docXml;
	}

	public void setDocXml(String docXml) {
		this.docXml = docXml;
	}

}
