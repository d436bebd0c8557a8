package com.ats.venda.model.bo.consulta;

import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;

/**
 * Representa as regras de negócio específicas do domínio
 * do POJO {@link ListaPrecoRelatorio}
 *
 * @param <Pojo> classe de dados principais
 * @param <Filtro> classe do filtro
 */
public interface ListaPrecoRelatorioBO<Pojo extends Relatorio, Filtro extends ListaPrecoRelatorioFilter>
        extends RelatorioBO<Pojo, Filtro> {

}
