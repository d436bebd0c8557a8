/*
 * Supplies select lists of the states that have branches. Key/value pairs come from the state BO's
 * chaveValorFiliais. getEstadosFiliais builds items from the BO's estadosFiliais, each keyed by id
 * and labelled with the UF, then ordered by description.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.view.helper.EstadoFilialSelectItemHelper;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class EstadoFilialSelectItemHelperImpl extends ChaveValorSelectItemHelper implements
    EstadoFilialSelectItemHelper {

  private static final long serialVersionUID = 3491378998917946320L;

  private Collection<SelectItem> estadosFiliais;

  protected Collection<ChaveValor> listaChaveValor() {
    return getEstadoBO().chaveValorFiliais();
  }

  @Override
  public Collection<SelectItem> getEstadosFiliais() {
    // A null collection from the BO becomes an empty one, so the view gets an empty list rather
    // than a failure.
    return SelectItemUtil.normalizaOrdemDescricao(criaSelectItens(NullUtil
        .collectionNotNull(getEstadoBO().estadosFiliais())));
  }

  public void setEstadosFiliais(Collection<SelectItem> estadosFiliais) {
    this.estadosFiliais = estadosFiliais;
  }

  private List<SelectItem> criaSelectItens(Collection<Estado> estados) {
    List<SelectItem> retorno = new ArrayList<SelectItem>();
    for (Estado estado : estados) {
      retorno.add(new SelectItem(estado.getId(), estado.getUf()));
    }
    return retorno;

  }

  /**
   * Narrows the inherited bo to EstadoBO; the cast is unchecked, so a bo of another type fails
   * here with ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public EstadoBO<Estado> getEstadoBO() {
    return (EstadoBO) getBo();
  }
}
