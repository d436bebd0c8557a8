/*
 * Lists aliquotas for search screens by passing the request to ECFInformacoesVersaoService, which
 * is injected through the setter and read through a getter that throws ConfigurationException
 * while it is unset. The Filter argument is never read, and preencheDefaultsFiltro leaves it
 * untouched, so no filtering takes place.
 */
package com.ats.ecf.facade.impl;

import com.ats.ecf.facade.ECFConfigAliquotaPesquisaFiltravelFacade;
import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

public class ECFConfigAliquotaPesquisaFiltravelFacadeImpl implements ECFConfigAliquotaPesquisaFiltravelFacade {
    
    private static final long serialVersionUID = 3841360123238428439L;

    private ECFInformacoesVersaoService ecfInformacoesVersaoService;

    public Collection<ECFConfigAliquota> listaDados(Filter filtro) {
        // Always asks the service for the full list, and the result goes through
        // NullUtil.collectionNotNull before it is returned.
        List<ECFConfigAliquota> lista = getEcfInformacoesVersaoService().listaAliquotas();
        return NullUtil.collectionNotNull(lista);
    }
    
    /**
     * The list without a filter: the same as listaDados(Filter), which ignores it.
     */
    public Collection<ECFConfigAliquota> listaDados() {
        return listaDados(null);
    }

    /**
     * Has no effect, which matches listaDados ignoring the filter.
     */
    public void preencheDefaultsFiltro(Filter filtro) {
        
    }
    
    public ECFInformacoesVersaoService getEcfInformacoesVersaoService() {
        if(ecfInformacoesVersaoService==null){
            throw new ConfigurationException("Serviço de informações da versão do ECF não encontrado.");
        }
        return ecfInformacoesVersaoService;
    }
    public void setEcfInformacoesVersaoService(ECFInformacoesVersaoService ecfInformacoesVersaoService) {
        this.ecfInformacoesVersaoService = ecfInformacoesVersaoService;
    }
    
}
