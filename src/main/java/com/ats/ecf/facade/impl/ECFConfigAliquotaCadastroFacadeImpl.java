/*
 * Handles registration of ECFConfigAliquota by passing the work to ECFInformacoesVersaoService,
 * which must be injected through the setter before any persisting call. Each call reaches the
 * service through getEcfInformacoesVersaoService, which throws ConfigurationException while the
 * field is unset. Inclusion and alteration both go to salvaAliquota, so the service alone tells
 * new records from existing ones. Validation, defaults and property initialization leave the pojo
 * as it is.
 */
package com.ats.ecf.facade.impl;

import com.ats.ecf.facade.ECFConfigAliquotaCadastroFacade;
import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;

public class ECFConfigAliquotaCadastroFacadeImpl implements ECFConfigAliquotaCadastroFacade {
    
    private static final long serialVersionUID = -1693360233223967715L;

    private ECFInformacoesVersaoService ecfInformacoesVersaoService;

    @Override
    public void altera(ECFConfigAliquota pojo) {
        getEcfInformacoesVersaoService().salvaAliquota(pojo);
    }
    
    @Override
    public ECFConfigAliquota busca(ECFConfigAliquota pojo) {
        // The lookup uses only the id; a null result is returned as is, and only a found record
        // goes through ClassUtil.copiaObjeto.
        ECFConfigAliquota aliquota = getEcfInformacoesVersaoService().getAliquota(pojo.getId());        
        if(aliquota!=null){
            aliquota = ClassUtil.copiaObjeto(aliquota);
        }
        return aliquota;
    }

    @Override
    public boolean exclui(ECFConfigAliquota pojo) {
        getEcfInformacoesVersaoService().excluiAliquota(pojo);
        // Returns true whenever excluiAliquota returns normally; any exception it throws
        // propagates instead of producing false.
        return true;
    }

    @Override
    public void inclui(ECFConfigAliquota pojo) {
        getEcfInformacoesVersaoService().salvaAliquota(pojo);
    }

    @Override
    public void inicializaPropriedade(ECFConfigAliquota pojo, String nomePropriedade) {
        
    }

    @Override
    public ECFConfigAliquota limpa(ECFConfigAliquota pojo) {
        // Ignores the argument and returns a new ECFConfigAliquota.
        return new ECFConfigAliquota();
    }

    @Override
    public ECFConfigAliquota preencheDefaults(ECFConfigAliquota pojo) {
        return pojo;
    }

    @Override
    public boolean valida(ECFConfigAliquota pojo) {
        return true;
    }
    
    public void preservarFiltro(String nomeView, String pesquisa, Long idUsuario) {
        
    }

    public void limparFiltroLucene(String nomeView, Long idUsuario) {
        
    }

    public void limparFiltrosSemLucene(String nomeView, Long idUsuario) {
        
    }

    /**
     * Every service use goes through here, so missing wiring shows up at the first call that needs
     * it rather than at construction.
     */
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
