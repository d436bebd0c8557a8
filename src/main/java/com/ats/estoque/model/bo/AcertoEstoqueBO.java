/*
 * Business contract for stock adjustments, typed by an adjustment pojo and a grouped document
 * type; persistence comes from GroupedBO and display from ExibicaoBO, both over the grouped type.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.GroupedBO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AcertoEstoqueBO<Pojo extends AcertoEstoque, GroupedPojo extends DocumentoAcertoEstoque> extends GroupedBO<Pojo, GroupedPojo>, ExibicaoBO<GroupedPojo> {

    /**
     * Returns plain AcertoEstoque entities rather than the generic Pojo, unlike
     * listaDadosConsulta, which returns the grouped type.
     */
    public Collection<AcertoEstoque> buscaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filter);

    public List<GroupedPojo> listaDadosConsulta(DocumentoAcertoEstoqueFilter filter);

    public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids);

}
