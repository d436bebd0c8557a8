package com.ats.basico.service.consulta.impl;

import com.ats.basico.facade.AtualizarDadosProdutosFacade;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.service.consulta.AtualizarDadosProdutosThreadService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.util.Collection;

import javax.annotation.Resource;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 *
 * @see AtualizarDadosProdutosThreadService
 *
 */
public class AtualizarDadosProdutosThreadServiceImpl implements AtualizarDadosProdutosThreadService {
  /**
   * Holds the state of one run. limpaDados resets it for reuse but keeps the injected services.
   */
  private AtualizarDadosProdutosFacade fachada;
  private volatile boolean processando;
  private String conversationContextId;
  private RequestAttributes requestAttrs;
  private EnquadramentoIPI enquadramentoIPI;
  private Cest cest;
  private Collection<String> codigosProdutos;
  private volatile ValidationException exception;
  private ExceptionTranslationService exceptionTranslationService;

  /**
   * Never lets a ValidationException or other failure escape while the translation service is set.
   * Errors are stored in exception for the caller.
   */
  @Override
  public void run() {
    // Primeiro realiza a configuração do nome da thread, processa os dados (o chamador já os
    // definiu como processando antes de iniciar a thread), após, modifica processando para falso.
    // Se houver algum tipo de exceção, atualiza a exceção.

    try {
      TenantUtil.changeThreadName();

      // Binds the caller's request attributes and conversation id to this worker thread so the
      // facade can reach scoped beans. true makes the attributes inheritable by child threads.
      RequestContextHolder.setRequestAttributes(requestAttrs, true);
      ConversationContextUtil.setConversationContextId(conversationContextId);

      // Both rules are checked together, and valida throws one ValidationException listing every
      // failure. A null or empty code list fails, as does having neither cest nor enquadramento.
      new ValidationDSL()
          .falso("É obrigatório selecionar pelo menos um produto para realizar a atualização de dados.",
              NullUtil.isEmpty(getCodigosProdutos()))
          .falso("É obrigatório preencher pelo menos uma informação a ser atualizada.",
              getCest() == null && getEnquadramentoIPI() == null)
          .valida();

      // Either cest or enquadramento may be null; both go to the facade as given.
      getFachada().atualizarProdutos(getCodigosProdutos(), getCest(), getEnquadramentoIPI());

    } catch (ValidationException e) {
      // Kept as is so its messages reach the caller unchanged.
      setException(e);
    } catch (Exception e) {
      // Any other failure, including a missing fachada, becomes a message list with the original
      // as cause. If the translation service is also unset, its ConfigurationException escapes
      // run.
      setException(new ValidationException(
          getExceptionTranslationService().toListaMensagens(e), e));
    } finally {
      // In finally so polling callers always see the end, even after a failure.
      setProcessando(false);
    }
  }

  @Override
  public void limpaDados() {
    setCest(null);
    setEnquadramentoIPI(null);
    setCodigosProdutos(null);
    processando = false;
    exception = null;
    conversationContextId = null;
    requestAttrs = null;
  }

  /**
   * Se o processamento dos dados está sendo processado.
   * 
   * @return se estiver processando, retorna true.
   */
  @Override
  public boolean getProcessando() {
    return processando;
  }

  /**
   * Muda o status do processamento dos dados.
   * 
   * @param processando Se está em processamento.
   */
  @Override
  public void setProcessando(boolean processando) {
    this.processando = processando;
  }

  /**
   * Retorna os atributos da requisição.
   *
   * @return Atributos da requisição a serem utilizados.
   */
  public RequestAttributes getRequestAttrs() {
    return requestAttrs;
  }

  /**
   * Sets requestAttrs
   *
   * @param requestAttrs Atributos da requisição.
   */
  @Override
  public void setRequestAttrs(RequestAttributes requestAttrs) {
    this.requestAttrs = requestAttrs;
  }

  /**
   * Retorna o ID do contexto da conversação.
   *
   * @return O ID do contexto da conversação.
   */
  public String getConversationContextId() {
    return conversationContextId;
  }

  /**
   * Sets conversationContextId
   *
   * @param conversationContextId  O ID do contexto da conversação.
   */
  @Override
  public void setConversationContextId(String conversationContextId) {
    this.conversationContextId = conversationContextId;
  }

  /**
   * Enquadramento IPI.
   *
   * @return Enquadramento IPI.
   */
  public EnquadramentoIPI getEnquadramentoIPI() {
    return enquadramentoIPI;
  }

  /**
   * Sets enquadramentoIPI
   *
   * @param enquadramentoIPI  Modifica a informação do Enquadramento IPI.
   */
  @Override
  public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
    this.enquadramentoIPI = enquadramentoIPI;
  }

  /**
   * Retorna o Cest.
   *
   * @return Cest.
   */
  public Cest getCest() {
    return cest;
  }

  /**
   * Modifica a informação da Cest.
   *
   * @param cest Cest a ser modificado.
   */
  @Override
  public void setCest(Cest cest) {
    this.cest = cest;
  }

  /**
   * Retorna a coleção de strings de codigos de produtos.
   *
   * @return Coleção de Código de produtos.
   */
  public Collection<String> getCodigosProdutos() {
    return codigosProdutos;
  }

  /**
   * Define a coleção de strings de códigos de produtos
   *
   * @param codigosProdutos  Coleção de string
   */
  @Override
  public void setCodigosProdutos(Collection<String> codigosProdutos) {
    this.codigosProdutos = codigosProdutos;
  }

  /**
   * Retorna exception
   *
   * @return exception
   */
  @Override
  public ValidationException getException() {
    return exception;
  }

  /**
   * Seta a exceção a ser utilizada.
   *
   * @param e Exception.
   */
  @Override
  public void setException(ValidationException e) {
    this.exception = e;
  }

  /**
   * Throws ConfigurationException instead of a NullPointerException when not injected.
   */
  public AtualizarDadosProdutosFacade getFachada() {
    if (fachada == null) {
      throw new ConfigurationException("Fachada não informada.");
    }
    return fachada;
  }

  public void setFachada(AtualizarDadosProdutosFacade fachada) {
    this.fachada = fachada;
  }

  /**
   * Retorna o serviço de tradução de exceção a ser utilizado.
   *
   * @return Serviço de tradução de exceção.
   */
  public ExceptionTranslationService getExceptionTranslationService() {
    // Called from the catch block of run, so a failure here replaces the original exception.
    if (exceptionTranslationService == null) {
      throw new ConfigurationException("Serviço de tradução de exceção não informado.");
    }
    return exceptionTranslationService;
  }

  /**
   * Seta o serviço de tradução de exceção a ser utilizado.
   *
   * @param exceptionTranslationService  Serviço de tradução de exceção.
   */
  @Resource(name = "exceptionTranslationService")
  public void setExceptionTranslationService(
      ExceptionTranslationService exceptionTranslationService) {
    this.exceptionTranslationService = exceptionTranslationService;
  }
}
