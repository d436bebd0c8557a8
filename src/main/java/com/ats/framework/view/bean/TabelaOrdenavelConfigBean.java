/*
 * Declares access to a sortable-table configuration and a save action.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;

public interface TabelaOrdenavelConfigBean {

    ConfiguracaoTabelaOrdenavel getConfig();

    String salvar();

}
