package com.ats.framework.view.helper.acesso;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.google.common.base.Function;

/**
 * Helper para listagem de máquinas conectadas. Ele gerencia o processo solicitando o processamento da listagem e recuperando a lista resultante via
 * processos periódicos. Também oferece pontos de extensão para receberem a lista retornada.
 */
public interface ListagemMacHelper {

  /**
   * @return o identificador da requisição ou <code>null</code> caso nenhuma tenha sido feita
   */
  public Long getIdVerificacao();

  /**
   * @return <code>true</code> se uma requisição de processamento foi feita e está sendo processada
   */
  public boolean isProcessamentoEmProgresso();

  /**
   * @return <code>true</code> se o processamento foi concluído
   */
  public boolean isProcessamentoConcluido();

  /**
   * Solicita o processamento.
   */
  public void requisitaProcessamento();

  /**
   * Procura obter a resposta esperada.
   */
  public void verificaResposta();

  /**
   * Repassa a lista de MACs recebida para todos os manipuladores registrados.
   * @return o retorno dos manipuladores registrados
   */
  public String recebeRetorno();

  /**
   * Registra um listener que recebe como argumento o objeto contendo a lista de MACs.
   * @param listener listener que recebe a lista
   */
  public void registraListener(Function<InformacoesMaquinaUsuario, String> listener);
}
