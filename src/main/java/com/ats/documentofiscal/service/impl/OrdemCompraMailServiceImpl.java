package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Contato;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.documentofiscal.service.OrdemCompraMailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Destinatario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.spring.FakeFileResource;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.List;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

/**
 * Implementação padrão para a interface OrdemCompraMailService.
 *
 */
public class OrdemCompraMailServiceImpl implements OrdemCompraMailService {

    /** Formato para o nome do arquivo gerado para a ordem de compra. */
    private final MessageFormat FORMATO_NOME_OC = new MessageFormat("OC_{0}.pdf");
    /** Nome do template de e-mail para ordem de compra. */
    private final String NOME_TEMPLATE = "ordemCompraMailTemplate";

    /** Fachada de relatórios. */
    private RelatorioFacade<Relatorio, OrdemCompraFilter> fachadaRelatorio;
    /** Serviço de acessos. */
    private AcessoService<Permissao> acessoService;
    /** Serviço de template de email. */
    private TemplateMailService templateMailService;

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.OrdemCompraMailService #
     * enviarEmail(com.ats.documentofiscal.model.pojo.OrdemCompra)
     */
    @Override
    public void enviarEmail(final OrdemCompra ordemCompra) {
        try {
            // Sends the mail from the order's buyer to its single contact, with the subject "Ordem
            // de compra" and the PDF attached. The template sees the order under the key "oc". A
            // null contact fails inside listaDestinatarios.
            getTemplateMailService().enviarEmail(new PessoaMailDecorator(ordemCompra.getComprador()), listaDestinatarios(ordemCompra.getContato()), "Ordem de compra",
                    CollectionUtil.listOf(new Resource[] { montaAnexo(ordemCompra) }), NOME_TEMPLATE, new MapBuilder().put("oc", ordemCompra).getMap());
        } catch (RuntimeException e) {
            throw e;
        }

    }

    /**
     * Cria uma lista com um destinatário.
     *
     * @param contato
     *            - O contato que receberá o e-mail.
     * @return A lista de destinatários.
     */
    private List<Destinatario> listaDestinatarios(final Contato contato) {
        // Builds a one-element list from the contact's name and e-mail, which are passed on
        // without any check.
        return CollectionUtil.listOf(new Destinatario[] { new Destinatario(contato.getNome(), contato.getEmail()) });
    }

    /**
     * Monta o arquivo PDF com os dados da ordem de compra.
     *
     * @param ordemCompra
     *            - A ordem de compra para geração do PDF.
     * @return O arquivo PDF.
     */
    private Resource montaAnexo(final OrdemCompra ordemCompra) {
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();

        // The report is filtered only by the order code.
        final OrdemCompraFilter filtro = new OrdemCompraFilter();
        filtro.setCodigo(ordemCompra.getCodigo());

        // Uses whatever report the facade lists first. If the list is empty, next() throws
        // NoSuchElementException.
        final Relatorio rel = getFachadaRelatorio().listaRelatorios().iterator().next();
        // The whole PDF is rendered into memory before it is attached.
        getFachadaRelatorio().imprime(rel, filtro, FormatoRelatorio.PDF, new OpcaoAdicional(), bout);

        // Code 57 gives "OC_57.pdf". If the code is numeric, MessageFormat applies locale digit
        // grouping, so 1234 can come out as "OC_1.234.pdf" or "OC_1,234.pdf".
        final String nomePDF = FORMATO_NOME_OC.format(new Object[] { filtro.getCodigo() });
        return new FakeFileResource(new ByteArrayResource(bout.toByteArray()), nomePDF);
    }

    /**
     * Acessor simples.
     *
     * @return fachadaRelatorio
     */
    public RelatorioFacade<Relatorio, OrdemCompraFilter> getFachadaRelatorio() {
        // Fails early with ConfigurationException when the facade was not injected.
        if (fachadaRelatorio == null) {
            throw new ConfigurationException("Facade do relatório não configurado.");
        }
        return fachadaRelatorio;
    }

    /**
     * Modificador simples.
     *
     * @param fachadaRelatorio
     *            fachadaRelatorio a ser modificado.
     */
    public void setFachadaRelatorio(final RelatorioFacade<Relatorio, OrdemCompraFilter> fachadaRelatorio) {
        this.fachadaRelatorio = fachadaRelatorio;
    }

    /**
     * Acessor simples.
     *
     * @return acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Acesso service não configurado.");
        }
        return acessoService;
    }

    /**
     * Modificador simples.
     *
     * @param acessoService
     *            acessoService a ser modificado.
     */
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Acessor simples.
     *
     * @return TemplateMailService templateMailService
     */
    public TemplateMailService getTemplateMailService() {
        if (templateMailService == null) {
            throw new ConfigurationException("TemplateMailService não foi configurado.");
        }
        return templateMailService;
    }

    /**
     * Modificador simples.
     *
     * @param templateMailService
     *            TemplateMailService a ser modificado.
     */
    public void setTemplateMailService(final TemplateMailService templateMailService) {
        this.templateMailService = templateMailService;
    }
}
