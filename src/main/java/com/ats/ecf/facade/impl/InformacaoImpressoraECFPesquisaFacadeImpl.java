/*
 * Lists stored ECF printers for search screens by returning
 * ECFInformacoesVersaoService.listaImpressoras directly, the same list the printer registration
 * facade scans in busca. The service is injected through the setter, and the getter throws
 * ConfigurationException while it is unset.
 */
package com.ats.ecf.facade.impl;

import com.ats.ecf.facade.InformacaoImpressoraECFPesquisaFacade;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Filter;

import java.util.Collection;

public class InformacaoImpressoraECFPesquisaFacadeImpl implements InformacaoImpressoraECFPesquisaFacade {

    private static final long serialVersionUID = 8278340719239853882L;
    
    private ECFInformacoesVersaoService ecfInformacoesVersaoService;

    public Collection<InformacaoImpressoraECF> listaDados(Filter filtro) {
        // The Filter is never read, so every printer the service lists is returned.
        return getEcfInformacoesVersaoService().listaImpressoras();
    }

    /**
     * The list without a filter: the same as listaDados(Filter), which ignores it.
     */
    public Collection<InformacaoImpressoraECF> listaDados() {
        return listaDados(null);
    }

    /**
     * Leaves the filter unchanged, which matches listaDados ignoring it.
     */
    public void preencheDefaultsFiltro(Filter filtro) {
    }

    public ECFInformacoesVersaoService getEcfInformacoesVersaoService() {
        if (ecfInformacoesVersaoService == null) {
            throw new ConfigurationException("Serviço de informações da versão do ECF não informado.");
        }
        return ecfInformacoesVersaoService;
    }

    public void setEcfInformacoesVersaoService(ECFInformacoesVersaoService ecfInformacoesVersaoService) {
        this.ecfInformacoesVersaoService = ecfInformacoesVersaoService;
    }
}
