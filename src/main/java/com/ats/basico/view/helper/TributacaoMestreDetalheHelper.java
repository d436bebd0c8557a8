/*
 * Master-detail contract with a service as master and its local service tax entries as rows,
 * adding the service list items for the chosen city as JSF select items.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

import java.util.List;

import javax.faces.model.SelectItem;

public interface TributacaoMestreDetalheHelper<Bean extends DialogoBean, Pojo extends Servico, PojoTabela extends ImpostoServicoLocal> extends
        MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    /**
     * Itens da lista de serviços da cidade escolhida.
     */
    List<SelectItem> getItensListaPorCidade();

}
