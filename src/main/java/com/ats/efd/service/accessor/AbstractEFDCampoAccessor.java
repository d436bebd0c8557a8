/*
 * EFD base for field accessors; it adds nothing beyond passing the property descriptor to
 * AbstractCampoAccessor.
 */
package com.ats.efd.service.accessor;

import com.ats.arquivofiscal.service.accessor.AbstractCampoAccessor;

import java.beans.PropertyDescriptor;

public abstract class AbstractEFDCampoAccessor<T, F> extends AbstractCampoAccessor<T, F> {

	public AbstractEFDCampoAccessor(final PropertyDescriptor descriptor) {
		super(descriptor);
	}

}
