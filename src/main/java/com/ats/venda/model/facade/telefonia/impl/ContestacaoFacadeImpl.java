/*
 * Serves contestação operations. Building a contestação is delegated to CalculoContestacaoService
 * and saving to ContestacaoBO, while the observações list is filtered here from every
 * ObservacaoPrice record. The three collaborators are injected through setters. Each getter throws
 * ConfigurationException while its collaborator is unset, so a call fails only when it needs the
 * missing one.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.ObservacaoPrice;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.facade.telefonia.ContestacaoFacade;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.service.telefonia.CalculoContestacaoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ContestacaoFacadeImpl implements ContestacaoFacade {

  private CalculoContestacaoService calculoContestacaoService;

  private ContestacaoBO contestacaoBO;

  private BO<ObservacaoPrice> observacaoPriceBO;

  @Override
  public Contestacao montaContestacao(ContestacaoFilter filtro) {

    // All of the building work happens in the service; this method adds nothing.
    return this.getCalculoContestacaoService().montaContestacao(filtro);

  }

  @Override
  public void salva(Contestacao contestacao, Collection<Long> idsSelecionados, Map<Long, Long> observacoesSelecionadas) {

    // The selected item ids and the map of observações are passed to the BO unchanged.
    this.getContestacaoBO().salva(contestacao, idsSelecionados, observacoesSelecionadas);
  }

  @Override
  public Collection<ChaveValor<Long, String>> listaObservacoes(ContestacaoFilter filtro) {

    // All records are loaded before the tipo check, so even a filter without a tipo triggers the
    // query; a null filtro throws NullPointerException on the next line.
    Collection<ObservacaoPrice> lista = this.getObservacaoPriceBO().buscaTodos();
    Collection<ChaveValor<Long, String>> retorno = new ArrayList<ChaveValor<Long, String>>();

    // With no tipo, no observação qualifies and the empty list is returned.
    if (filtro.getTipo() != null) {

      for (ObservacaoPrice obs : lista) {

        // The filter's tipo is on the left of equals, so a record with a null tipoObservacao
        // simply fails to match. Example: for tipo T, active records (1,T) and (2,U) yield only
        // record 1.
        if (NullUtil.booleanNotNull(obs.getAtivo()) && filtro.getTipo().equals(obs.getTipoObservacao())) {

          // The key is the record id and the value is its text, in the order buscaTodos returned
          // them.
          retorno.add(new ChaveValorImpl<Long, String>(obs.getId(), obs.getObservacao()));

        }

      }

      return retorno;

    } else {

      return retorno;
    }

  }

  public CalculoContestacaoService getCalculoContestacaoService() {

    // Each getter checks on every use, so an unset dependency surfaces as a ConfigurationException
    // that names it.
    if (calculoContestacaoService == null) {
      throw new ConfigurationException("Serviço de cálculo de contestação não informado.");
    }

    return calculoContestacaoService;
  }

  public void setCalculoContestacaoService(CalculoContestacaoService calculoContestacaoService) {
    this.calculoContestacaoService = calculoContestacaoService;
  }

  public ContestacaoBO getContestacaoBO() {

    if (contestacaoBO == null) {
      throw new ConfigurationException("BO de contestação não informado.");
    }

    return contestacaoBO;
  }

  public void setContestacaoBO(ContestacaoBO contestacaoBO) {
    this.contestacaoBO = contestacaoBO;
  }

  public BO<ObservacaoPrice> getObservacaoPriceBO() {

    if (observacaoPriceBO == null) {
      throw new ConfigurationException("BO de observação de price não informado.");
    }

    return observacaoPriceBO;
  }

  public void setObservacaoPriceBO(BO<ObservacaoPrice> observacaoPriceBO) {
    this.observacaoPriceBO = observacaoPriceBO;
  }

}
