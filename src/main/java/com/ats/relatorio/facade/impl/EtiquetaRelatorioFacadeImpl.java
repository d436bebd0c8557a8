/*
 * Etiqueta report facade that adds saved-etiqueta and etiqueta-image operations to the simple
 * report facade by delegating to two BOs, and customizes print-error handling. Saved etiquetas are
 * listed per report name as code/name pairs, loaded as JSON, saved with the saved entity's id
 * returned, and deleted after a positivity check. Print errors are first offered to the etiqueta
 * exception service, and only when it yields no messages does the inherited handling run. Each
 * collaborator is setter-injected, and its getter throws ConfigurationException when it is
 * missing.
 */
package com.ats.relatorio.facade.impl;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaExceptionService;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;
import com.ats.relatorio.model.bo.EtiquetaSalvaBO;
import com.ats.relatorio.model.bo.ImagemEtiquetaBO;
import com.ats.relatorio.model.pojo.EtiquetaSalva;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;
import com.ats.framework.exception.ConfigurationException;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class EtiquetaRelatorioFacadeImpl<Filtro extends Serializable> extends SimplesRelatorioFacadeImpl<Filtro> implements
        EtiquetaRelatorioFacade<Filtro> {

    private EtiquetaSalvaBO<EtiquetaSalva> etiquetaSalvaBO;

    private EtiquetaExceptionService etiquetaExceptionService;

    private ImagemEtiquetaBO<ImagemEtiqueta> imagemEtiquetaBO;

    /**
     * @see com.ats.relatorio.facade.EtiquetaRelatorioFacade#listaChaveValor(java.lang.String)
     */
    @Override
    public List<ChaveValor<Long, String>> listaChaveValor(String nomeRelatorio) {
        return this.getEtiquetaSalvaBO().listaChaveValor(nomeRelatorio);
    }

    /**
     * @see com.ats.relatorio.facade.EtiquetaRelatorioFacade#carregaJson(java.lang.Long)
     */
    @Override
    public String carregaJson(Long codigoEtiqueta) {
        return this.getEtiquetaSalvaBO().carregaJson(codigoEtiqueta);
    }

    /**
     * @see com.ats.relatorio.facade.EtiquetaRelatorioFacade#salva(java.lang.Long, java.lang.String, com.ats.etiqueta.pojo.auxiliar.Etiqueta)
     */
    @Override
    public long salva(Long id, String nomeRelatorio, Etiqueta etiqueta) {
        // The BO returns the saved entity, and only its id reaches the caller, unboxed to long.
        return this.getEtiquetaSalvaBO().salva(id, nomeRelatorio, etiqueta).getId();
    }

    /**
     * @see com.ats.relatorio.facade.EtiquetaRelatorioFacade#exclui(java.lang.Long)
     */
    @Override
    public void exclui(Long codigoEtiqueta) {
        // Raises a validation failure unless the code is positive, so the BO is reached only with
        // a code above zero; for example, 0 or -5 stop here.
        new ValidationDSL().verdadeiro("Etiqueta não informada.", NullUtil.longNotNull(codigoEtiqueta) > 0).valida();
        this.getEtiquetaSalvaBO().exclui(codigoEtiqueta);
    }
    
    /**
     * @see com.ats.relatorio.facade.EtiquetaRelatorioFacade#incluiImagem(java.io.InputStream)
     */
    @Override
    public void incluiImagem(InputStream imagem) {
        // The stream is passed straight to the BO; this method neither reads nor closes it.
        this.getImagemEtiquetaBO().incluiImagem(imagem);
    }
    
    /**
     * @see com.ats.relatorio.facade.EtiquetaRelatorioFacade#imagensDisponiveis()
     */
    @Override
    public List<String> imagensDisponiveis() {
        return this.getImagemEtiquetaBO().disponiveis();
    }

    @Override
    protected void trataExcecaoImpressao(Throwable e) {
        // Asks the etiqueta exception service for messages specific to this error. A non-empty
        // array is thrown at once as a FacadeException; otherwise the superclass decides.
        String[] errosImpressao = this.getEtiquetaExceptionService().traduzErroImpressao(e);
        if (!NullUtil.isEmpty(errosImpressao)) {
            throw new FacadeException(errosImpressao, e);
        }
        super.trataExcecaoImpressao(e);
    }

    /**
     * The same fail-on-first-use rule holds for all three collaborators: an unset BO or service
     * raises ConfigurationException rather than a NullPointerException later.
     */
    public EtiquetaSalvaBO<EtiquetaSalva> getEtiquetaSalvaBO() {
        if (this.etiquetaSalvaBO == null) {
            throw new ConfigurationException("BO de etiqueta salva não informado.");
        }
        return this.etiquetaSalvaBO;
    }

    public void setEtiquetaSalvaBO(EtiquetaSalvaBO<EtiquetaSalva> etiquetaSalvaBO) {
        this.etiquetaSalvaBO = etiquetaSalvaBO;
    }

    public EtiquetaExceptionService getEtiquetaExceptionService() {
        if (this.etiquetaExceptionService == null) {
            throw new ConfigurationException("Serviço de exceções de etiqueta não foi informado.");
        }
        return this.etiquetaExceptionService;
    }

    public void setEtiquetaExceptionService(EtiquetaExceptionService etiquetaExceptionService) {
        this.etiquetaExceptionService = etiquetaExceptionService;
    }
    
    public ImagemEtiquetaBO<ImagemEtiqueta> getImagemEtiquetaBO() {
        if (this.imagemEtiquetaBO == null) {
            throw new ConfigurationException("BO de imagens de etiqueta não foi informado.");
        }
        return this.imagemEtiquetaBO;
    }
    
    public void setImagemEtiquetaBO(ImagemEtiquetaBO<ImagemEtiqueta> imagemEtiquetaBO) {
        this.imagemEtiquetaBO = imagemEtiquetaBO;
    }

}
