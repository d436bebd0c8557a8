package com.ats.basico.service.config;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

/**
 * @description Service para Relacionamento de Fornecedor com mestre detalhe.
 */
public interface RelacionamentoFornecedorMestreDetalheService<Pojo extends RelacionamentoFornecedor>
    extends ValidationService<Pojo>, DefaultValueService<Pojo> {

}
