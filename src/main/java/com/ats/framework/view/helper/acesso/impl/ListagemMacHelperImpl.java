package com.ats.framework.view.helper.acesso.impl;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.TempObjectService;
import com.ats.framework.view.helper.acesso.ListagemMacHelper;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

/**
 * One request cycle: a non-null id means in progress, a non-null answer means done, and
 * recebeRetorno resets both.
 */
public class ListagemMacHelperImpl implements ListagemMacHelper {

  /** serviço de objetos temporários para obtenção da listagem de MACs. */
  private TempObjectService<Object, InformacoesMaquinaUsuario> tempObjectService;

  /** porta HTTP. */
  private int                                                  portaHttp;

  /** id processamento */
  private Long                                                 idVerificacao;
  /** resposta. */
  private InformacoesMaquinaUsuario                            resposta;

  /** lista de listeners para o processamento. */
  private List<Function<InformacoesMaquinaUsuario, String>>    listeners = new ArrayList<Function<InformacoesMaquinaUsuario, String>>();

  @Override
  public Long getIdVerificacao() {
    return idVerificacao;
  }

  @Override
  public boolean isProcessamentoEmProgresso() {
    if (idVerificacao != null) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isProcessamentoConcluido() {
    if (resposta != null) {
      return true;
    }
    return false;
  }

  @Override
  public void requisitaProcessamento() {
    // Each call registers a fresh request and replaces the id held.
    this.idVerificacao = getTempObjectService().registraRequisicao(new Object());
  }

  @Override
  public void verificaResposta() {
    // Each poll overwrites the answer with what the service returns for the current id.
    this.resposta = getTempObjectService().getResposta(getIdVerificacao(), 1000);
  }

  @Override
  public String recebeRetorno() {
    try {
      /*
       * Executa todos os listeners, guardando a última resposta não nula.
       */
      String retornoFinal = null;
      for (Function<InformacoesMaquinaUsuario, String> listener : listeners) {
        // Listeners run in registration order, all with the same answer, which may still be null.
        String retorno = listener.apply(this.resposta);
        if (retorno != null) {
          retornoFinal = retorno;
        }
      }
      return retornoFinal;
    }
    finally {
      // Runs even when a listener throws, so the request is discarded and the helper is ready for
      // a new one.
      getTempObjectService().descarta(idVerificacao);
      this.idVerificacao = null;
      this.resposta = null;
    }
  }

  @Override
  public void registraListener(Function<InformacoesMaquinaUsuario, String> listener) {
    this.listeners.add(listener);
  }

  /**
   * @return o serviço de objetos temporários
   */
  public TempObjectService<Object, InformacoesMaquinaUsuario> getTempObjectService() {
    if (this.tempObjectService == null) {
      throw new ConfigurationException("Serviço de objetos temporários não informado.");
    }
    return this.tempObjectService;
  }

  /**
   * Atribui o serviço de objetos temporários
   * @param tempObjectService serviço de objetos temporários
   */
  @Resource(name = "tempObjectService")
  public void setTempObjectService(TempObjectService<Object, InformacoesMaquinaUsuario> tempObjectService) {
    this.tempObjectService = tempObjectService;
  }

  /**
   * @return a porta HTTP do sistema
   */
  public int getPortaHttp() {
    // Zero or a negative value counts as not configured.
    if (this.portaHttp <= 0) {
      throw new ConfigurationException("Porta HTTP não informada.");
    }
    return this.portaHttp;
  }

  /**
   * Atribui a porta HTTP do sistema
   * @param portaHttp porta HTTP
   */
  public void setPortaHttp(int portaHttp) {
    this.portaHttp = portaHttp;
  }

}
