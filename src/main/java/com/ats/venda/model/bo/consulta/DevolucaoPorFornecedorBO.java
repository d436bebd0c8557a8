package com.ats.venda.model.bo.consulta;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;

/**
 * Representa as regras de negócio específicas do domínio
 * do POJO {@link DevolucaoPorFornecedorAux}
 */
public interface DevolucaoPorFornecedorBO<Pojo extends DevolucaoPorFornecedorAux> extends BO<Pojo> {

}
