/*
 * Types a stored XML text as XmlNeoGridRpsEnvio, the sent document that XmlNeoGrid references.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNeoGridRpsEnvio extends XmlPadraoNFe {

	private static final long serialVersionUID = -468325411652119244L;

	public XmlNeoGridRpsEnvio() {
		super();
	}
}
