/*
 * Empty DynamicFilter subclass; it adds no fields or behaviour, only a distinct type.
 */
package com.ats.nfse.pojo.filtro;

import com.ats.framework.model.pojo.impl.DynamicFilter;

public class NfseImpressaoFilter extends DynamicFilter {
	private static final long serialVersionUID = 3164803960731042832L;

}
