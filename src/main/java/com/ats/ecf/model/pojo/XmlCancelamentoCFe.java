/*
 * A cancellation XML, stored in XmlPadraoCFe's single table with no extra fields.
 */
package com.ats.ecf.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlCancelamentoCFe extends XmlPadraoCFe {
	private static final long serialVersionUID = 7871337394586555252L;
	
}
