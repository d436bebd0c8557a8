/*
 * Manages stored ECF printer records. Inclusion and alteration validate the serial and save
 * through ECFInformacoesVersaoService, and lookups scan that service's printer list by encrypted
 * serial. Brand listing goes to MarcaImpressoraECFService and model completion to
 * ImpressoraECFService. All three services are injected through setters, and each getter throws
 * ConfigurationException while its field is unset, so a missing service fails only when a method
 * that needs it runs. Deletion is refused.
 */
package com.ats.ecf.facade.impl;

import com.ats.ecf.facade.InformacaoImpressoraECFCadastroFacade;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ECFMarcaImpressora;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.ecf.service.MarcaImpressoraECFService;
import com.ats.ecf.service.impressora.ImpressoraECFService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Iterator;
import java.util.List;

public class InformacaoImpressoraECFCadastroFacadeImpl implements InformacaoImpressoraECFCadastroFacade {
    
    private static final long serialVersionUID = 2944355625265763040L;
    
    private MarcaImpressoraECFService marcaImpressoraECFService;
    private ECFInformacoesVersaoService ecfInformacoesVersaoService;
    private ImpressoraECFService impressoraECFService;
    
    @Override
    public List<ECFMarcaImpressora> listaModelosImpressora() {
        // The brand list comes straight from MarcaImpressoraECFService, with nothing added or
        // removed here.
        return getMarcaImpressoraECFService().listaMarcas();
    }

    @Override
    public void altera(InformacaoImpressoraECF pojo) {
        // Alteration and inclusion share one path, so saving here does not tell a new printer from
        // an existing one.
        incluiOuAltera(pojo);
    }

    @Override
    public void inclui(InformacaoImpressoraECF pojo) {
        incluiOuAltera(pojo);
    }
    
    public void preservarFiltro(String nomeView, String pesquisa, Long idUsuario) {
        
    }

    public void limparFiltroLucene(String nomeView, Long idUsuario) {
        
    }

    public void limparFiltrosSemLucene(String nomeView, Long idUsuario) {
        
    }    

    @Override
    public InformacaoImpressoraECF busca(InformacaoImpressoraECF pojo) {
        // Scans the list in order, comparing encrypted serials with equals. The first stored
        // printer whose serial matches is returned through ClassUtil.copiaObjeto, and if none
        // matches the result is null.
        Iterator<InformacaoImpressoraECF> iterator = getEcfInformacoesVersaoService().listaImpressoras().iterator();
        InformacaoImpressoraECF impressora;
        while (iterator.hasNext()) {
            impressora = iterator.next();            
            if (impressora.getSerialImpressoraEncriptado().equals(pojo.getSerialImpressoraEncriptado())) {
                return ClassUtil.copiaObjeto(impressora);
            }            
        }
        return null;
    }

    @Override
    public boolean exclui(InformacaoImpressoraECF pojo) {
        // Every call throws, so no printer can be removed through this facade.
        throw new UnsupportedOperationException("InformacaoImpressoraECFCadastroFacadeImpl.exclui(pojo) não implementado.");
    }
    
    /**
     * The steps run in this order: validation, then asseguraExistenciaArquivoAuxiliar, then
     * salvaImpressora. If validation throws, neither service call happens.
     */
    private void incluiOuAltera(InformacaoImpressoraECF pojo) {
        validaCamposImpressora(pojo);
        getEcfInformacoesVersaoService().asseguraExistenciaArquivoAuxiliar();
        getEcfInformacoesVersaoService().salvaImpressora(pojo);
    }

    private void validaCamposImpressora(InformacaoImpressoraECF pojo) {
        // Checks the encrypted serial first and then its decrypted form, both under the same
        // label. A chained call's arguments are evaluated after its receiver, so
        // decriptaReversivel runs only after the first valida() has returned.
        new ValidationDSL()
            .naoVazio("Nº de fabricação", pojo.getSerialImpressoraEncriptado()).valida()            
            .naoVazio("Nº de fabricação", EncryptionUtil.decriptaReversivel(pojo.getSerialImpressoraEncriptado())).valida();
    }

    @Override
    public void inicializaPropriedade(InformacaoImpressoraECF pojo, String nomePropriedade) {
        
    }

    @Override
    public InformacaoImpressoraECF limpa(InformacaoImpressoraECF pojo) {
        // The argument is ignored; the printer the service already holds is returned when there is
        // one, and otherwise a new empty record.
        InformacaoImpressoraECF impressora = getEcfInformacoesVersaoService().getImpressora();
        return (impressora==null) ? new InformacaoImpressoraECF() : impressora;
    }

    @Override
    public InformacaoImpressoraECF preencheDefaults(InformacaoImpressoraECF pojo) {
        return pojo;
    }

    @Override
    public boolean valida(InformacaoImpressoraECF pojo) {
        return true;
    }

    @Override
    public void completaInformacoesImpressora(InformacaoImpressoraECF info) {
        // Returns nothing, so any completion reaches the caller only through changes made to info
        // itself.
        getImpressoraECFService().completaInformacoesImpressora(info);
    }

    public MarcaImpressoraECFService getMarcaImpressoraECFService() {
        if (marcaImpressoraECFService == null) {
            throw new ConfigurationException("Serviço de marcas de ECF não informado.");
        }
        return marcaImpressoraECFService;
    }

    public void setMarcaImpressoraECFService(MarcaImpressoraECFService marcaImpressoraECFService) {
        this.marcaImpressoraECFService = marcaImpressoraECFService;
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

    public ImpressoraECFService getImpressoraECFService() {
        if (impressoraECFService == null) {
            throw new ConfigurationException("Serviço de impressora não informado.");
        }
        return impressoraECFService;
    }

    public void setImpressoraECFService(ImpressoraECFService impressoraECFService) {
        this.impressoraECFService = impressoraECFService;
    }
}
