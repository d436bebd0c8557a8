package com.ats.framework.util.tabela.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Implementação base para uma classe que trabalha com consulta de um dado objeto.
 * 
 */
public class DwrAtsTabelaCon {

    private static final Logger logger = Logger.getLogger(DwrAtsTabelaCon.class);
    
    /** Serviço de tradução de exceções */
    private ExceptionTranslationService exceptionTranslationService;
    
    /**
     * Obtém um objeto que implemente {@link ConsultaFacade} a partir da procura do nome do bean no
     * Faces.
     * 
     * @param nomeBean
     *            o nome do bean que possue o metodo de consulta
     */
    public ConsultaFacade<Filter, ModeloCampo> getConsulta(final String nomeBean) {

        logger.debug("entrando em com.ats.framework.faces.dwr.DwrAtsTabelaCon#getConsulta(String)");
        if (nomeBean != null) {
            FacesContext ctx = FacesContext.getCurrentInstance();
            if (ctx == null) {
                throw new ConfigurationException("Instância"
                    + " do FacesContext nula em com.ats.framework.faces.dwr"
                    + ".DwrAtsTabelaCon#setConsulta(String)");
            }
            Object service =
                ctx.getApplication().getVariableResolver().resolveVariable(ctx, nomeBean);
            if (service == null) {
                throw new ConfigurationException("Serviço de lookup para " + nomeBean
                    + " não encontrado.");
            }
            return (ConsultaFacade<Filter, ModeloCampo>) service;
        } else {
            throw new ConfigurationException(
                "O nome do bean a ser buscado está"
                        + " nulo em com.ats.framework.faces.dwr.DwrAtsTabelaCon#getConsulta(String)");
        }
    }
    
    /**
     * Executa uma consulta paginada a partir de uma implementação da ConsultaFacade.
     * 
     * @param nomeBean
     * @param filtro
     * @param regInicial
     * @param quantRegistros
     * @return
     */
    public ResultFilter consultaPaginado(final String nomeBean, final Filter filtro, final int regInicial,
        final int quantRegistros) {
        final ResultFilter resultado;
        try {
            resultado =
                (ResultFilter) this.getConsulta(nomeBean).executaConsulta(filtro,
                    regInicial, quantRegistros);
        } catch (final Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException(msg, e);
        }

        return resultado;
    }

    /**
     * Obtém o serviço para tradução de exceções para mensagens.
     * 
     * @return
     */
    public ExceptionTranslationService getExceptionTranslationService() {
        if (exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
        }
        return exceptionTranslationService;
    }

    /**
     * Atualiza o serviço para tradução de exceções para mensagens. 
     * 
     * @param exceptionTranslationService o valor para atualizar {@link #exceptionTranslationService}
     */
    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }
}
