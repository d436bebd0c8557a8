/*
 * Lists distribution-center branches as select items, leaving out the branch the user is logged
 * into, and orders them by description.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class FilialCentroDistribuicaoSelectItemHelperImpl<Pojo extends Filial> extends
    LookupSelectItemHelper {

  private static final long serialVersionUID = 1841032213815864800L;

  private FilialBO<Filial> filialBO;
  private AcessoService<Permissao> acessoService;

  public Collection<SelectItem> getItens() {
    List<SelectItem> retorno = new ArrayList<SelectItem>();

    Collection<Filial> filiais = getFilialBO().listaFiliaisCentroDeDistribuicao();
    // A null list from the BO is treated as empty.
    for (Filial filial : NullUtil.collectionNotNull(filiais)) {
      if (!getFilialLogadaCD(filial)) {
        // The value is the codigo as text. The label prefers codigoFilial and falls back to
        // codigo, so codigo 12 with an empty codigoFilial and name Centro gives "12 - Centro".
        retorno.add(new SelectItem(filial.getCodigo().toString(), (NullUtil.isEmpty(filial
            .getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial())
            + " - " + filial.getNome()));
      }
    }

    return SelectItemUtil.normalizaOrdemDescricao(retorno);
  }

  /**
   * True when the branch equals the logged-in one under Filial.equals; it reads the access service
   * on every call, so the service must be set.
   */
  private Boolean getFilialLogadaCD(Filial filial) {
    return NullUtil.booleanNotNull(filial.equals(getAcessoService().getFilial()));
  }

  /**
   * Both accessors throw a ConfigurationException naming the dependency when it was not set.
   */
  public FilialBO<Filial> getFilialBO() {
    if (filialBO == null) {
      throw new ConfigurationException("BO de controle de filial não informado.");
    }
    return filialBO;
  }

  public void setFilialBO(FilialBO<Filial> filialBO) {
    this.filialBO = filialBO;
  }

  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("AcessoService não informado.");
    }
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }
}
