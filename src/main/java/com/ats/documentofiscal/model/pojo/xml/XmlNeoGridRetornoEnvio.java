/*
 * Marks a stored XML text as XmlNeoGridRetornoEnvio, the send return that XmlNeoGrid holds.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNeoGridRetornoEnvio extends XmlPadraoNFe {

	private static final long serialVersionUID = -468325411652119244L;

	public XmlNeoGridRetornoEnvio() {
		super();
	}
}
