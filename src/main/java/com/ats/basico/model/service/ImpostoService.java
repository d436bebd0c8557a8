/*
 * Tax service over Imposto subtypes that combines validation and defaults. valorImposto returns an
 * amount computed from a base value and a tax, while preencheValorImposto takes the same inputs
 * and returns nothing.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

import java.math.BigDecimal;

public interface ImpostoService<T extends Imposto> extends ValidationService<T>, DefaultValueService<T> {

	public void preencheValoresDefault(final T imposto);

	public BigDecimal valorImposto(final BigDecimal valor, final T imposto);

	public void preencheValorImposto(final BigDecimal valor, final T imposto);

}
