/*
 * Declares a sortable, paged table over rows of type T. Rows come through a JSF DataModel, and the
 * sort state is a map from property name to SearchFilterColumn that can be replaced as a whole.
 * Paging uses a maximum row count and a first-row position, and the table also offers fixed
 * columns, per-column configuration, Excel export by table id and saving of its configuration.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.ColunaConfiguracaoTabelaOrdenavel;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.view.bean.TabelaOrdenavelConfigBean;

import java.util.Map;

import javax.faces.model.DataModel;

public interface TabelaOrdenavelHelper<T> {
    
    DataModel<T> getDataModel();
    
    Map<String, SearchFilterColumn> getOrdenacao();
    
    void ordenar( final String propriedade );
    
    ColunaConfiguracaoTabelaOrdenavel configuracaoColuna( final String id, final String label  );
    
    int getMaximoLinhas();
    
    int getQuantidadeColunasFixas();
    
    boolean isOrdenacaoEnabled();
    
    void setOrdenacaoEnabled( final boolean ordenacaoEnabled );
    
    /**
     * Position of the first row on the current page. Together with getMaximoLinhas it bounds the
     * rows that are shown.
     */
    int getPrimeiraPosicaoPagina();
    
    void setPrimeiraPosicaoPagina( final int primeiraPosicaoPagina );
    
    void exportarExcel( final String tabelaId );
    
    String salvarConfiguracao();
    
    TabelaOrdenavelConfigBean getConfigBean();
    
    void setOrdenacao(Map<String, SearchFilterColumn> ordenacao);

}
