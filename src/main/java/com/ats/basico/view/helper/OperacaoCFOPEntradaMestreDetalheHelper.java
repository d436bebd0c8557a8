/*
 * Master-detail contract listing inbound CFOP operations as rows under a product tax record, for
 * any StandardDialogoManutencaoBean whatever its type arguments; it adds no members.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPEntrada;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface OperacaoCFOPEntradaMestreDetalheHelper<Bean extends StandardDialogoManutencaoBean<?, ?>, Pojo extends ImpostoProduto, PojoTabela extends OperacaoCFOPEntrada>
        extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
