package com.ats.basico.service.consulta;

import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.exception.ValidationException;

import java.util.Collection;

import org.springframework.web.context.request.RequestAttributes;

/**
 * Objeto utilizado para thread do processo de atualização dos dados
 * dos produtos.
 */
public interface AtualizarDadosProdutosThreadService extends Runnable {

  /**
   * All setters must be called before the thread starts, because run reads them only once.
   */
  void setConversationContextId(String conversationContextId);

  void setRequestAttrs(RequestAttributes attrs);

  /**
   * Callers poll this until false, then read getException; null there means success.
   */
  boolean getProcessando();

  /**
   * Set to true by the caller before the thread starts, so a poll made before run begins does not
   * read the update as finished.
   */
  void setProcessando(boolean processando);

  void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI);

  void setCest(Cest cest);

  void setCodigosProdutos(Collection<String> codigosProdutos);

  ValidationException getException();

  void setException(ValidationException e);

  /**
   * Limpa os dados utilizados pela thread.
   */
  void limpaDados();

}
