/*
 * Declares a master-detail dialog that is itself a DialogoBean and can be cleared. It holds a
 * collection of table rows shown through a sortable table helper and one selected row, exposes
 * flags that enable data entry and each action, and provides include, alter, delete and query
 * actions that return navigation outcomes.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;

import java.io.Serializable;
import java.util.Collection;

public interface MestreDetalheHelper<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Serializable>
        extends DialogoBean, LimpavelHelper {

    Collection<PojoTabela> getItens();

    void setItens(Collection<PojoTabela> itens);

    TabelaOrdenavelHelper<PojoTabela> getTabelaOrdenavel();

    void setBean(Bean bean);

    /**
     * Enabled state of the data fields during inclusion, kept apart from the general
     * isDadosEnabled.
     */
    boolean isDadosEnabledInclusao();

    boolean isDadosEnabled();

    boolean isConsultarEnabled();

    boolean isIncluirEnabled();

    boolean isAlterarEnabled();

    boolean isAlterarConsultaEnabled();

    boolean isExcluirEnabled();

    public PojoTabela getPojoSelecionado();

    public void setPojoSelecionado(PojoTabela pojoSelecionado);

    String incluir();

    String alterar();

    String excluir();

    String consultar();
}
