package com.ats.venda.model.bo.consulta;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;

/**
 * Representa as regras de negócio específicas do domínio
 * do POJO {@link ClienteInativoAuxiliar}
 */
public interface ClienteInativoBO<Pojo extends ClienteInativoAuxiliar> extends BO<Pojo> {

}
