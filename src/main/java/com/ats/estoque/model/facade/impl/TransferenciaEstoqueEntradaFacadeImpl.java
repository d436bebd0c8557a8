/*
 * Entry-side facade for stock transfers received by the current branch: it lists transfers whose
 * origin is already confirmed and confirms or refuses their destination, one at a time or in
 * batches given as pojos or as ids. Batch methods reject an empty input, id variants load the
 * pojos through the BO and reuse the pojo variants, and each item goes through the single-item
 * method. Refusal batches first check every item against dispatch and point-of-sale origin through
 * the BO and the other-branch service, so a blocked item stops the batch before anything is
 * refused.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.facade.TransferenciaEstoqueEntradaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.apache.log4j.Logger;

public class TransferenciaEstoqueEntradaFacadeImpl<Pojo extends TransferenciaEstoque> implements TransferenciaEstoqueEntradaFacade<Pojo> {
  private static final Logger logger = Logger.getLogger(TransferenciaEstoqueEntradaFacadeImpl.class);

  /**
   * Supplies lookups, confirmation, refusal and the dispatch check.
   */
  private TransferenciaEstoqueBO<Pojo> transferenciaEstoqueBO;
  /**
   * Used by the refusal batch to tell whether a transfer is tied to a billed order.
   */
  private TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService;

  @Override
  public Collection<Pojo> getTransferencias() {
    if (logger.isDebugEnabled()) {
      logger.debug("Entrando em getTransferencias()");
    }

    // Leaves the choice of branch and status entirely to the BO.
    return getTransferenciaEstoqueBO().buscaTransferenciasConfirmadasOrigemFilialAtual();
  }

  /**
   * Confirma o destino da transferência informada.
   * 
   * @param pojo
   */
  @Override
  public Pojo confirmarDestino(Pojo pojo) {
    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("Entrando em confirmarDestino(").append(pojo).append(")").toString());
    }

    // The BO's returned instance is what callers get back, not necessarily the object passed in.
    pojo = getTransferenciaEstoqueBO().confirmarDestino(pojo);

    return pojo;
  }

  /**
   * Realiza a confirma 1 para N. Iterando sobre cada item recebido.
   * 
   * @param pojos
   */
  @Override
  public void confirmarDestinos(Collection<Pojo> pojos) {
    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("Entrando em confirmarDestinos(").append(pojos).append(")").toString());
    }
    // Rejected up front when NullUtil.isEmpty reports it, using the shared confirmation message.
    if (NullUtil.isEmpty(pojos)) {
      throw new FacadeException(mensagemErroConfirmcao());
    }

    // Holds the id of the item currently being confirmed, so a failure is reported against that
    // transfer; for example, if the third of five fails, the message is keyed "Transferência"
    // followed by the third item's id.
    Long id = null;
    try {
      // Items are confirmed in iteration order; those before a failing item have already been
      // passed to confirmarDestino when the loop stops.
      for (Pojo pojo : pojos) {
        id = pojo.getId();
        confirmarDestino(pojo);
      }
    } catch (ValidationException e) {
      ListaMensagens msg = new ListaMensagens();
      msg.adicionarLista(new StringBuilder("Transferência ").append(id).toString(), e.getMensagens());

      throw new FacadeException(msg, e);
    }
  }

  /**
   * Realiza a confirmação 1 para N. Iterando sobre cada item recebido. O
   * parâmetro é somente o ID da entidade, por isso faz-se a busca da mesma para
   * então confirmar.
   * 
   * @param ids
   */
  @Override
  public void confirmarDestinosPorId(Collection<Long> ids) {
    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("Entrando em confirmarDestinosPorId(").append(ids).append(")").toString());
    }
    if (NullUtil.isEmpty(ids)) {
      throw new FacadeException(mensagemErroConfirmcao());
    }

    // If the lookup returns an empty collection, confirmarDestinos rejects it with the same
    // message.
    Collection<Pojo> transferencias = getTransferenciaEstoqueBO().buscaTransferenciasPorId(ids);

    confirmarDestinos(transferencias);
  }

  private String mensagemErroConfirmcao() {
    return "Não foi informada nenhuma transferência para confirmação. Selecione algum registro de transfêrencia e tente novamente.";
  }

  @Override
  public Pojo recusarDestino(Pojo pojo) {
    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("Entrando em recusarDestino(").append(pojo).append(")").toString());
    }

    pojo = getTransferenciaEstoqueBO().recusarDestino(pojo);

    return pojo;
  }

  /**
   * Realiza a recusa 1 para N. Iterando sobre cada item recebido.
   * 
   * @param pojos
   */
  @Override
  public void recusarDestinos(Collection<Pojo> pojos) {
    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("Entrando em recusarDestinos(").append(pojos).append(")").toString());
    }
    if (NullUtil.isEmpty(pojos)) {
      throw new FacadeException(mensagemErroRecusa());
    }
    // Runs before the loop so a batch containing any dispatch or point-of-sale transfer is refused
    // as a whole, with no item refused.
    validaTransferenciaRecusaDespachoMercadoriaOuPDV(pojos);

    Long id = null;
    try {
      for (Pojo pojo : pojos) {
        id = pojo.getId();
        recusarDestino(pojo);
      }
    } catch (ValidationException e) {
      ListaMensagens msg = new ListaMensagens();
      msg.adicionarLista(new StringBuilder("Transferência ").append(id).toString(), e.getMensagens());

      throw new FacadeException(msg, e);
    }
  }


  /**
   * Impede a recusa quando alguma das {@link TransferenciaEstoque} recebidas
   * provém do despacho de mercadoria ou do PDV.
   * 
   * @param pojos
   */
  private void validaTransferenciaRecusaDespachoMercadoriaOuPDV(final Collection<Pojo> pojos) {
    if (NullUtil.isEmpty(pojos)) {
      return;
    }

    // Each flag starts false and is replaced by lookup results while NullUtil.booleanNotNull does
    // not report it as set, so once an item matches, the remaining items skip that lookup.
    Boolean isAlgumaTransferenciaDespacho = Boolean.FALSE;
    Boolean isAlgumaTransferenciaPDV = Boolean.FALSE;

    for (final Pojo pojo : pojos) {
      if (!NullUtil.booleanNotNull(isAlgumaTransferenciaDespacho)) {
        isAlgumaTransferenciaDespacho = getTransferenciaEstoqueBO().pertenteDespachoMercadoria(pojo);
      }
      if (!NullUtil.booleanNotNull(isAlgumaTransferenciaPDV)) {
        isAlgumaTransferenciaPDV = getTransferenciaEstoqueOutraFilialService()
            .isTransferenciaVinculadaAPedidoFaturado(pojo.getId());
      }
    }

    // When both kinds are present, only the dispatch message is raised, since it is checked first.
    if (NullUtil.booleanNotNull(isAlgumaTransferenciaDespacho)) {
      throw new FacadeException(
          "Identificamos que você selecionou um ou mais registros que a origem da transferência de estoque é proveniente do despacho de mercadoria e não é possível recusá-lo.");
    }
    if (NullUtil.booleanNotNull(isAlgumaTransferenciaPDV)) {
      throw new FacadeException(
          "Identificamos que você selecionou um ou mais registros que a origem da transferência de estoque é proveniente do PDV e não é possível recusá-lo.");
    }
  }

  /**
   * Realiza a recusa 1 para N. Iterando sobre cada item recebido. O
   * parâmetro é somente o ID da entidade, por isso faz-se a busca da mesma para
   * então recusar.
   * 
   * @param ids
   */
  @Override
  public void recusarDestinosPorId(Collection<Long> ids) {
    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("Entrando em recusarDestinosPorId(").append(ids).append(")").toString());
    }
    if (NullUtil.isEmpty(ids)) {
      throw new FacadeException(mensagemErroRecusa());
    }

    // Loaded transfers then pass through recusarDestinos, including its origin validation.
    Collection<Pojo> transferencias = getTransferenciaEstoqueBO().buscaTransferenciasPorId(ids);

    recusarDestinos(transferencias);
  }

  private String mensagemErroRecusa() {
    return "Não foi informada nenhuma transferência para recusar. Selecione algum registro de transferência e tente novamente.";
  }

  @Override
  public boolean pertenteDespachoMercadoria(Pojo pojo) {
    // NullUtil.booleanNotNull turns the BO's Boolean into a primitive instead of direct unboxing,
    // which would throw on null.
    return NullUtil.booleanNotNull(getTransferenciaEstoqueBO().pertenteDespachoMercadoria(pojo));
  }

  /**
   * @return the transferenciaEstoqueBO
   */
  public TransferenciaEstoqueBO<Pojo> getTransferenciaEstoqueBO() {
    return transferenciaEstoqueBO;
  }

  /**
   * @param transferenciaEstoqueBO the transferenciaEstoqueBO to set
   */
  public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<Pojo> transferenciaEstoqueBO) {
    this.transferenciaEstoqueBO = transferenciaEstoqueBO;
  }

  /**
   * @return the transferenciaEstoqueOutraFilialService
   */
  public TransferenciaEstoqueOutraFilialService getTransferenciaEstoqueOutraFilialService() {
    // Fails with ConfigurationException if the service was never injected, so an uninjected
    // service surfaces when a refusal batch runs its origin check.
    if (transferenciaEstoqueOutraFilialService == null) {
      throw new ConfigurationException("Service de Transferencia Estoque Outra Filial não configurado.");
    }
    return transferenciaEstoqueOutraFilialService;
  }

  /**
   * @param transferenciaEstoqueOutraFilialService the transferenciaEstoqueOutraFilialService
   *                                               to set
   */
  public void setTransferenciaEstoqueOutraFilialService(
      TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService) {
    this.transferenciaEstoqueOutraFilialService = transferenciaEstoqueOutraFilialService;
  }

}
