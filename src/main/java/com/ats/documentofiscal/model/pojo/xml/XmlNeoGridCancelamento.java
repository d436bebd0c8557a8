/*
 * Tags a stored XML text as the XmlNeoGridCancelamento kind; XmlNeoGrid holds it as its
 * cancellation.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNeoGridCancelamento extends XmlPadraoNFe {

	private static final long serialVersionUID = -468325411652119244L;

	public XmlNeoGridCancelamento() {
		super();
	}
}
