package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

import java.util.Collection;

/**
 * preencheColecao returns true when lots are missing or stock would go negative. So true reports a
 * problem, and false means every lot was filled.
 */
public interface LoteService<Pojo extends ItemNotaEntradaLote> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

    /**
     * preenche a colecao de lotes para cada item ou para a quantidade informada
     *
     * @param lotes
     * @param unidadeItem
     * @param quantidade
     * @return true se retornou lotes faltantes ou estoque negativo false se
     * voltou tudo certinho
     */
    public boolean preencheColecao(Collection<Pojo> lotes, UnidadeItem unidadeItem, Double quantidade);

}
