/*
 * Sends an order's sale data by templated email to the order's person and to each of their
 * contacts flagged enviarNf. The send runs on a worker from a cached thread pool while the caller
 * waits up to timeoutSegundos. A timeout becomes a MailException, and a failure on the worker is
 * rethrown as an unchecked exception. The worker opens a temporary session context before building
 * recipients and sending. Collaborators are injected through setters, and each getter throws
 * ConfigurationException while its field is unset. montaRelatorioPedido renders the order as a
 * named PDF resource that can be passed as an attachment.
 */
package com.ats.venda.service.util.impl;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MailException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.Destinatario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.TemplateMailService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.spring.FakeFileResource;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.service.util.PedidoMailService;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

public class PedidoMailServiceImpl implements
        PedidoMailService {

    private static final Logger logger = LoggerFactory.getLogger(PedidoMailServiceImpl.class);

    /**
     * Formato do nome do arquivo PDF do Pedido - Pedido_{0}.pdf
     */
    private static final MessageFormat FORMATO_NOME_PEDIDO = new MessageFormat("Pedido_{0}.pdf");

    /**
     * FachadaRelatorio
     */
    private RelatorioFacade<Relatorio, ImpressaoPDVFilter> fachadaRelatorio;

    /**
     * Timeout de envio, em segundos
     */
    private int timeoutSegundos = 30;

    /**
     * ExecutorService para envio dos emails
     */
    private ExecutorService executorEnvio = Executors.newCachedThreadPool(new ThreadFactory() {

        // Delegates creation to the default factory so threads keep its priority and non-daemon
        // status; only the name is changed below.
        ThreadFactory parent = Executors.defaultThreadFactory();

        @Override
        public java.lang.Thread newThread(java.lang.Runnable run) {
            Thread thread = parent.newThread(run);
            // Prefixes the default name, giving names like envio-email-nota-pool-1-thread-1 that
            // mark mail threads in logs and thread dumps.
            thread.setName(new StringBuilder("envio-email-nota-").append(thread.getName()).toString());
            return thread;
        }
    });

    private TemporarioSessaoService sessaoService;

    private TemplateMailService templateMailService;

    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    @Override
    public void enviaEmail(final Pedido pedido) {
        // Fixed template and subject, with an empty attachment list.
        String nomeTemplate = "venda";
        String assunto = "Dados da Venda";
        enviaEmailPedido(pedido, nomeTemplate, assunto, new ArrayList<Resource>());
    }

    /**
     * Envia email Dados da Venda
     * @param pedido
     * @param nomeTemplate
     * @param assunto
     * @param anexos
     */
    private void enviaEmailPedido(final Pedido pedido, final String nomeTemplate, final String assunto, List<Resource> anexos) {
        // Unwrapped on the calling thread, so the worker receives a concrete Filial both as sender
        // and in the template model.
        final Filial filial = PersistentUtil.deproxy(pedido.getFilial(), Filial.class);
        // Guava's filter returns a live view that drops null entries, so a null attachment never
        // reaches the mail service.
        final Collection<Resource> anexosSemNulo = Collections2.filter(anexos, Predicates.notNull());
        // cria uma task de envio de email que retorna quando o envio é efetivado
        Future<?> future = executorEnvio.submit(new Runnable() {
            @Override
            public void run() {
                // Must run first on the worker, since listaDestinatarios and the send both run
                // there rather than on the caller's thread.
                getSessaoService().criaContextoTemporario();
                // The template sees the order as "documento" and the decorated branch as "filial";
                // the undecorated branch is the sender.
                getTemplateMailService().enviarEmail(
                    new PessoaMailDecorator(filial),
                    listaDestinatarios(pedido),
                    assunto,
                    anexosSemNulo,
                    nomeTemplate,
                    new MapBuilder().put("documento", pedido).put("filial", decora(filial)).getMap());
            }
        });

        //espera o resultado do envio por X segundos
        try {
            // Blocks the caller for at most the timeout. Timing out doesn't cancel the task, which
            // may still deliver the email later.
            future.get(getTimeoutSegundos(), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new MailException(MessageFormat.format("O tempo de envio do email excedeu {0} segundos.", getTimeoutSegundos()), e);
        } catch (ExecutionException e) {
            logger.trace("Erro de execução", e);
            // A Runnable can't throw checked exceptions, so the cause is either a
            // RuntimeException, rethrown as is, or an Error, which gets wrapped below.
            Throwable causa = e.getCause();
            if (causa instanceof RuntimeException) {
                throw (RuntimeException) causa;
            }
            throw new RuntimeException("Erro inesperado ao enviar o email da nota.", e);
        } catch (RuntimeException e) {
            // Rethrown unchanged so the generic handler below doesn't wrap it.
            throw e;
        } catch (Exception e) {
            // Reached by InterruptedException from the wait.
            throw new RuntimeException("Erro inesperado ao enviar o email da nota.", e);
        }

    }

    /**
     * Monta o relatório do pedido em PDF
     * 
     * @param pedido
     * @return {@link Resource}
     */
    private Resource montaRelatorioPedido(Pedido pedido) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        Relatorio rel = null;
        ImpressaoPDVFilter filtro = new ImpressaoPDVFilter();
        filtro.setIdPedido(pedido.getId());
        // Uses the first report the facade lists; an empty list makes next() throw
        // NoSuchElementException.
        rel = getFachadaRelatorio().listaRelatorios().iterator().next();
        // The PDF is written into the in-memory buffer, whose bytes become the resource below.
        getFachadaRelatorio().imprime(rel, filtro, FormatoRelatorio.PDF, new OpcaoAdicional(), bout);
        String nomePDF;
        nomePDF = FORMATO_NOME_PEDIDO.format(new Object[] { pedido.getCodigoPedido() });
        // Pairs the bytes with the file name so the attachment carries it.
        return new FakeFileResource(new ByteArrayResource(bout.toByteArray()), nomePDF);
    }

    /**
     * Obtem a lista de destinatários do pedido
     * @param pedido
     * @return
     */
    private List<Destinatario> listaDestinatarios(Pedido pedido) {
        Pessoa pessoa = PersistentUtil.deproxy(pedido.getPessoa(), Pessoa.class);
        List<Destinatario> destinatarios = new ArrayList<Destinatario>();
        // The order's person is always the first recipient. Contacts follow in list order, with no
        // check for repeated addresses.
        destinatarios.add(new Destinatario(pessoa.getNome(), pessoa.getEmail()));
        for (Contato contato : NullUtil.collectionNotNull(pessoa.getContatos())) {
            if (NullUtil.booleanNotNull(contato.getEnviarNf())) {
                destinatarios.add(new Destinatario(contato.getNome(), contato.getEmail()));
            }
        }
        return destinatarios;
    }

    protected <T, W extends Wrapper<?>> W decora(T t) {
        // Unchecked cast to the wrapper type the caller expects; a mismatch shows up as
        // ClassCastException where the result is used as that type.
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * get FachadaRelatorio
     * 
     * @return the fachadaRelatorio
     */
    public RelatorioFacade<Relatorio, ImpressaoPDVFilter> getFachadaRelatorio() {
        // Fails at use rather than at injection; the other collaborator getters do the same.
        if (fachadaRelatorio == null) {
            throw new ConfigurationException("Serviço de emissão de Relatório de Venda não informado");
        }
        return fachadaRelatorio;
    }

    /**
     * set FachadaRelatorio
     * 
     * @param fachadaRelatorio
     *            the fachadaRelatorio to set
     */
    public void setFachadaRelatorio(RelatorioFacade<Relatorio, ImpressaoPDVFilter> fachadaRelatorio) {
        this.fachadaRelatorio = fachadaRelatorio;
    }

    /**
     * Obtem o número de segundos na espera de resposta do envio dos emails. O timeout não garante o encerramento da task que está executando a tarefa de
     * envio.
     * 
     * @return the timeoutSegundos
     */
    public int getTimeoutSegundos() {
        return timeoutSegundos;
    }

    /**
     * Altera o número de segundos na espera de resposta do envio dos emails.
     * 
     * @param timeout
     *            the quantidade de tempo de espera
     */
    public void setTimeoutSegundos(int timeout) {
        // Read on each wait, so a change applies to the next send. Zero or less makes the wait
        // time out at once unless the task has already finished.
        this.timeoutSegundos = timeout;
    }

    public TemporarioSessaoService getSessaoService() {
        if (sessaoService == null) {
            throw new ConfigurationException("SessaoService não foi configurado.");
        }
        return sessaoService;
    }

    public void setSessaoService(TemporarioSessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }

    public TemplateMailService getTemplateMailService() {
        if (templateMailService == null) {
            throw new ConfigurationException("TemplateMailService não foi configurado.");
        }
        return templateMailService;
    }

    public void setTemplateMailService(TemplateMailService templateMailService) {
        this.templateMailService = templateMailService;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

}
