package com.ats.framework.model.pojo;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Liga a interface {@link Persistent} como xs:anyType: cada entidade segue com o seu tipo concreto (xsi:type), listado no
 * <code>@XmlSeeAlso</code> do web service.
 */
public class PersistentXmlTypeAdapter extends XmlAdapter<Object, Persistent> {

	@Override
	public Persistent unmarshal(Object v) {
		return (Persistent) v;
	}

	@Override
	public Object marshal(Persistent v) {
		return v;
	}

}
