/*
 * Master-detail contract listing outbound CFOP operations as rows under a product tax record; the
 * bean may be any StandardDialogoManutencaoBean, and no members are added.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface OperacaoCFOPSaidaMestreDetalheHelper<Bean extends StandardDialogoManutencaoBean<?, ?>, Pojo extends ImpostoProduto, PojoTabela extends OperacaoCFOPSaida>
        extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

}
