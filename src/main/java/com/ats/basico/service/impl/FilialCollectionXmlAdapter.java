/*
 * Adapts collections of Filial for XML by supplying FilialXmlAdapter as the per-item adapter. Each
 * element is then handled as a Filial reference.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.service.importacao.impl.PersistentCollectionXmlAdapter;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class FilialCollectionXmlAdapter extends PersistentCollectionXmlAdapter<Filial>
{

	/**
	 * A new item adapter is created on every call.
	 */
	protected XmlAdapter<PersistentXmlAdapter.Referencia, Filial> itemAdapter()
	{
		return new FilialXmlAdapter<Filial>();
	}

}
