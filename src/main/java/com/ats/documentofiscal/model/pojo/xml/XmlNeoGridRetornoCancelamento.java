/*
 * Types an audited XmlPadraoNFe row as XmlNeoGridRetornoCancelamento, the cancellation return that
 * XmlNeoGrid references.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNeoGridRetornoCancelamento extends XmlPadraoNFe {

	private static final long serialVersionUID = -1704038674968815088L;

	public XmlNeoGridRetornoCancelamento() {
		super();
	}
}
