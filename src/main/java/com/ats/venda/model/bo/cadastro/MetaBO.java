/*
 * Declares the target business contract: generic BO operations plus listaDadosMetas, which turns a
 * report filter into target report rows.
 */
package com.ats.venda.model.bo.cadastro;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.List;

public interface MetaBO<Pojo extends Meta> extends BO<Pojo> {

	List<RelatorioMetaDadoItem> listaDadosMetas(MetaRelatorioFilter filtro);

}
