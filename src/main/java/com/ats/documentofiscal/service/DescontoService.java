package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

/**
 * Validation and default values for discounts, for any subtype of DescontoPadrao.
 */
public interface DescontoService<Desconto extends DescontoPadrao> extends ValidationService<Desconto>,  DefaultValueService<Desconto> {

    /**
     * metodo para preencher o valor do percentual de desconto e o valor de
     * desconto de acordo com os dados informados apos a validacao dos campos
     * percentual, valor e preco total
     *
     * @param model
     */
    public void preencheValoresDefault(Desconto model);
}
