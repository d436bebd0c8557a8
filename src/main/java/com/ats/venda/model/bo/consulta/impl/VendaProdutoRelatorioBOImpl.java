package com.ats.venda.model.bo.consulta.impl;

import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.consulta.VendaProdutoRelatorioBO;
import com.ats.venda.model.pojo.filtro.VendaProdutoRelatorioFilter;

/**
 * Relatório de Venda de Produto.
 * 
 * @param <Pojo> - Tipo do POJO a ser utilizado.
 * @param <Filtro> - Tipo do filtro utilizado.
 */
public class VendaProdutoRelatorioBOImpl<Pojo extends Relatorio, Filtro extends VendaProdutoRelatorioFilter> extends RelatorioBOImpl<Pojo, Filtro>
    implements VendaProdutoRelatorioBO<Pojo, Filtro> {

}
