/*
 * Exposes goods-reception operations as a facade over three injected collaborators: the service
 * runs the reception for a list of dispatch ids, the reception BO supplies master rows that
 * listaDados wraps into master-detail pairs and paginates, and the per-branch parameter BO answers
 * whether blind checking and its divergence display are enabled for a Filial. Each collaborator is
 * set through its setter and read through a getter that throws ConfigurationException while it is
 * still null, so wiring must happen before any operation is called.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.estoque.model.bo.RecepcaoMercadoriaBO;
import com.ats.estoque.model.facade.RecepcaoMercadoriaFacade;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.estoque.model.service.RecepcaoMercadoriaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The three type parameters only narrow what callers see; the data always comes from the BO as
 * RecepcaoMercadoriaMestre and is cast in criaMestreDetalhe.
 */
public class RecepcaoMercadoriaFacadeImpl<Mestre extends RecepcaoMercadoriaMestre, Detalhe extends RecepcaoMercadoriaDetalhe, Filtro extends RecepcaoMercadoriaFilter> implements RecepcaoMercadoriaFacade<Mestre, Detalhe, Filtro> {

  private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroVerticalEletromoveis;
  private RecepcaoMercadoriaService recepcaoMercadoriaService;
  private RecepcaoMercadoriaBO<RecepcaoMercadoria> recepcaoMercadoriaBO;

  @Override
  public void realizaRecepcaoMercadoria(List<Long> despachoIds) {
    getRecepcaoMercadoriaService().realizaRecepcaoMercadoria(despachoIds);
  }

  @Override
  public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
    // A null list here would throw NullPointerException in the loop below; an empty list simply
    // yields an empty list for the paginator.
    List<RecepcaoMercadoriaMestre> dados = getRecepcaoMercadoriaBO().listaDados(filtro);
    List<MestreDetalhe<Mestre, Detalhe>> retorno = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();

    for (RecepcaoMercadoriaMestre mestre : dados) {
      retorno.add(criaMestreDetalhe(mestre));
    }

    // The complete wrapped list is built first and only then handed to PaginatorUtil.paginate.
    return PaginatorUtil.paginate(retorno);
  }

  /**
   * Both casts are unchecked because of erasure and cannot fail here, so a master or detail of the
   * wrong subtype only fails later, where a caller uses it as Mestre or Detalhe.
   */
  @SuppressWarnings("unchecked")
  private MestreDetalhe<Mestre, Detalhe> criaMestreDetalhe(RecepcaoMercadoriaMestre mestre) {
    MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
    mestreDetalhe.setMestre((Mestre) mestre);
    mestreDetalhe.setDetalhes((List<Detalhe>) mestre.getDetalhes());
    // Every pair starts collapsed, whatever its number of details.
    mestreDetalhe.setExpandido(Boolean.FALSE);
    return mestreDetalhe;
  }

  @Override
  public boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial) {
    return getParametroVerticalEletromoveis().usaConferenciaCegaRecepcaoMercadoria(filial);
  }

  @Override
  public boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial) {
    return getParametroVerticalEletromoveis().exibeDivergenciaConferenciaCegaRecepcaoMercadoria(filial);
  }

  public ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroVerticalEletromoveis() {
    // Throws ConfigurationException instead of returning null, so a missing injection fails with a
    // clear message at first use.
    if (parametroVerticalEletromoveis == null) {
      throw new ConfigurationException("ParametroVerticalEletromoveis não configurado.");
    }
    return parametroVerticalEletromoveis;
  }

  public void setParametroVerticalEletromoveis(ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroVerticalEletromoveis) {
    this.parametroVerticalEletromoveis = parametroVerticalEletromoveis;
  }

  public RecepcaoMercadoriaService getRecepcaoMercadoriaService() {
    if (recepcaoMercadoriaService == null) {
      throw new ConfigurationException("Serviço de recepção de mercadoria não configurado.");
    }
    return recepcaoMercadoriaService;
  }

  public void setRecepcaoMercadoriaService(RecepcaoMercadoriaService recepcaoMercadoriaService) {
    this.recepcaoMercadoriaService = recepcaoMercadoriaService;
  }

  public RecepcaoMercadoriaBO<RecepcaoMercadoria> getRecepcaoMercadoriaBO() {
    if (recepcaoMercadoriaBO == null) {
      throw new ConfigurationException("BO de recepção de mercadoria não configurado.");
    }
    return recepcaoMercadoriaBO;
  }

  public void setRecepcaoMercadoriaBO(RecepcaoMercadoriaBO<RecepcaoMercadoria> recepcaoMercadoriaBO) {
    this.recepcaoMercadoriaBO = recepcaoMercadoriaBO;
  }
}
