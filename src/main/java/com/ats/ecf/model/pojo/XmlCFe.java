/*
 * Audited JPA entity that adds no fields or behavior to XmlPadraoCFe.
 */
package com.ats.ecf.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlCFe extends XmlPadraoCFe {
	private static final long serialVersionUID = 2317640532098146071L;
	
}
