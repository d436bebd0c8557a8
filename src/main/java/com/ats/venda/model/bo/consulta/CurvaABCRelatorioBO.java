package com.ats.venda.model.bo.consulta;

import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.CurvaAbcRelatorioFilter;

/**
 * Representa as regras de negócio específicas do domínio
 * do POJO {@link CurvaAbcRelatorio}
 *
 * @param <Pojo> classe de dados principais
 * @param <Filtro> classe do filtro
 */
public interface CurvaABCRelatorioBO<Pojo extends Relatorio, Filtro extends  CurvaAbcRelatorioFilter> extends RelatorioBO<Pojo, Filtro> {

}
