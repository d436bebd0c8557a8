package com.ats.venda.model.bo.consulta;

import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.VendaProdutoRelatorioFilter;

/**
 * Representa as regras de negócio específicas do domínio
 * do POJO {@link VendaProdutoRelatorio}
 *
 * @param <Pojo> classe de dados principais
 * @param <Filtro> classe de filtro
 */
public interface VendaProdutoRelatorioBO<Pojo extends Relatorio, Filtro extends VendaProdutoRelatorioFilter>
        extends RelatorioBO<Pojo, Filtro> {

}
