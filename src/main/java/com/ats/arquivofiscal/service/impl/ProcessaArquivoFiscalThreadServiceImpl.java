/*
 * Generates a fiscal file through the facade on a worker thread and keeps the outcome for another
 * thread to poll through getProcessando, getDownload and getException. Before the thread starts,
 * the caller sets the filter, request attributes and conversation id. run binds the request
 * attributes and conversation id to the worker thread so request-bound services resolve as in the
 * originating request. Failures are stored instead of thrown. limpaDados resets the job state for
 * reuse.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.scope.ConversationContextUtil;

import javax.annotation.Resource;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class ProcessaArquivoFiscalThreadServiceImpl implements ProcessaArquivoFiscalThreadService {

  private GeraArquivoFiscalFacade<ArquivoFiscalFilter> fachada;
  /**
   * These three fields are volatile because the worker writes them and another thread polls them.
   */
  private volatile InformacaoDownload download;
  private volatile boolean processando;
  private volatile ValidationException exception;
  private String conversationContextId;
  private RequestAttributes requestAttrs;
  private ArquivoFiscalFilter filtro;
  private ListaMensagens mensagens;

  private ExceptionTranslationService exceptionTranslationService;

  @Override
  public void run() {
    try {
      TenantUtil.changeThreadName();
      // Until this line runs, a poller sees processando as false with no download and no
      // exception, just as after a finished run that produced nothing.
      setProcessando(true);
      // Passing true makes the binding inheritable, so threads started from this worker also see
      // the request attributes.
      RequestContextHolder.setRequestAttributes(requestAttrs, true);
      ConversationContextUtil.setConversationContextId(conversationContextId);

      // The download is stored before processando is cleared in the finally. With both fields
      // volatile, a poller that reads processando as false also sees the download.
      setDownload(getFachada().geraArquivoFiscal(getFiltro(), getMensagens()));

    } catch (ValidationException e) {
      // Validation failures are kept as they are so their messages reach the user unchanged.
      setException(e);
    } catch (Exception e) {
      // Any other exception, including ConfigurationException for a missing facade, is turned into
      // messages and wrapped. If the translation service is unset, its ConfigurationException
      // escapes run, but the finally still clears processando.
      setException(new ValidationException(getExceptionTranslationService().toListaMensagens(e), e));
    } finally {
      // Cleared on every path, so pollers should read the download or exception after seeing
      // false.
      setProcessando(false);
    }
  }

  @Override
  public void limpaDados() {
    // Clears the job data but keeps the facade and the translation service, which are
    // configuration rather than per-run state.
    download = null;
    processando = false;
    exception = null;
    filtro = null;
    mensagens = null;
    conversationContextId = null;
    requestAttrs = null;
  }

  @Override
  public boolean getProcessando() {
    return processando;
  }

  public void setProcessando(boolean processando) {
    this.processando = processando;
  }

  public RequestAttributes getRequestAttrs() {
    return requestAttrs;
  }

  @Override
  public void setRequestAttrs(RequestAttributes requestAttrs) {
    this.requestAttrs = requestAttrs;
  }

  public String getConversationContextId() {
    return conversationContextId;
  }

  @Override
  public void setConversationContextId(String conversationContextId) {
    this.conversationContextId = conversationContextId;
  }

  @Override
  public ListaMensagens getMensagens() {
    // Created lazily so the facade never receives null. Messages accumulate across runs until
    // limpaDados or setMensagens replaces the list.
    if (mensagens == null) {
      mensagens = new ListaMensagens();
    }
    return mensagens;
  }

  public void setMensagens(ListaMensagens mensagens) {
    this.mensagens = mensagens;
  }

  public ArquivoFiscalFilter getFiltro() {
    return filtro;
  }

  @Override
  public void setFiltro(ArquivoFiscalFilter filtro) {
    this.filtro = filtro;
  }

  @Override
  public InformacaoDownload getDownload() {
    return download;
  }

  public void setDownload(InformacaoDownload download) {
    this.download = download;
  }

  @Override
  public ValidationException getException() {
    return exception;
  }

  @Override
  public void setException(ValidationException exception) {
    this.exception = exception;
  }

  public GeraArquivoFiscalFacade<ArquivoFiscalFilter> getFachada() {
    if (fachada == null) {
      throw new ConfigurationException("Fachada não informada.");
    }
    return fachada;
  }

  public void setFachada(GeraArquivoFiscalFacade<ArquivoFiscalFilter> fachada) {
    this.fachada = fachada;
  }

  public ExceptionTranslationService getExceptionTranslationService() {
    if (exceptionTranslationService == null) {
      throw new ConfigurationException("Serviço de tradução de exceção não informado.");
    }
    return exceptionTranslationService;
  }

  @Resource(name = "exceptionTranslationService")
  public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
    this.exceptionTranslationService = exceptionTranslationService;
  }
}
