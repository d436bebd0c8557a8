/*
 * Builds a text report from a filter. It creates a fresh content object from the configured class,
 * gives it the filter, lets the configured content service fill it, then renders the named
 * template with the content as the model. Messages the content collected are copied into the
 * caller's list whether generation succeeds or throws. The content class, content service,
 * template service and template name must all be configured; each getter throws
 * ConfigurationException when its value is missing.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.arquivofiscal.service.RelatorioGerencialArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.util.ListaMensagens;

public class RelatorioGerencialArquivoFiscalServiceImpl<Filtro extends ArquivoFiscalFilter, Registro extends RegistroArquivoFiscal<?>, Conteudo extends AbstractConteudoArquivoFiscal<Filtro,Registro>> implements RelatorioGerencialArquivoFiscalService<Filtro> {

    private TemplateService templateService;
    private ConteudoArquivoFiscalService<Conteudo> conteudoArquivoFiscalService;
    private Class<Conteudo> classeConteudo;
    private String nomeTemplate;
    
    @Override
    public String geraRelatorioGerencial(Filtro filtro, ListaMensagens mensagens) {
        // The content is created outside the try, so if instantiation fails no messages are
        // copied.
        Conteudo conteudo = criaConteudo();
        conteudo.setFiltro(filtro);
        try {
            getConteudoArquivoFiscalService().geraConteudo(conteudo);
            // The template name is read only after the content is generated, so a missing name
            // surfaces after that work is done.
            return getTemplateService().processaTemplate(montaNomeTemplate(), conteudo);
        } finally {
            // This runs even when generation or rendering throws, so the messages gathered up to
            // that point still reach the caller.
            preencheListaMensagens(mensagens,conteudo.getMensagens());
        }
    }

    /**
     * For a template name of "resumo" this yields "arquivofiscal/resumo.ftl".
     */
    private String montaNomeTemplate() {
        return new StringBuilder().append("arquivofiscal/").append(getNomeTemplate()).append(".ftl").toString();
    }

    private void preencheListaMensagens(ListaMensagens destino, ListaMensagens origem) {
        // A null caller list or a null content list is skipped silently.
        if (destino != null && origem != null) {
            destino.adicionarLista(origem);
        }
    }

    /**
     * Uses Class.newInstance, so the content class needs an accessible no-argument constructor;
     * reflection errors are wrapped as internal exceptions.
     */
    private Conteudo criaConteudo() {
        try {
            return getClasseConteudo().newInstance();
        } catch (InstantiationException e) {
            throw new ArquivoFiscalInternalException("Erro ao instanciar o conteúdo.", e);
        } catch (IllegalAccessException e) {
            throw new ArquivoFiscalInternalException("Erro ao instanciar o conteúdo.", e);
        }
    }

    public Class<Conteudo> getClasseConteudo() {
        if (classeConteudo == null) {
            throw new ConfigurationException("Classe de conteúdo não informada.");
        }
        return classeConteudo;
    }

    public void setClasseConteudo(Class<Conteudo> classeConteudo) {
        this.classeConteudo = classeConteudo;
    }

    public ConteudoArquivoFiscalService<Conteudo> getConteudoArquivoFiscalService() {
        if (conteudoArquivoFiscalService == null) {
            throw new ConfigurationException("Serviço de conteúdo do arquivo não informado.");
        }
        return conteudoArquivoFiscalService;
    }

    public void setConteudoArquivoFiscalService(ConteudoArquivoFiscalService<Conteudo> conteudoSintegraService) {
        this.conteudoArquivoFiscalService = conteudoSintegraService;
    }

    public TemplateService getTemplateService() {
        if (templateService == null) {
            throw new ConfigurationException("Serviço de templates não informado.");
        }
        return templateService;
    }

    public void setTemplateService(TemplateService templateService) {
        this.templateService = templateService;
    }

    public String getNomeTemplate() {
        if (nomeTemplate == null) {
            throw new ConfigurationException("Nome to template não informado.");
        }
        return nomeTemplate;
    }

    public void setNomeTemplate(String nomeTemplate) {
        this.nomeTemplate = nomeTemplate;
    }
    
}
