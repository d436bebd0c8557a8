package com.ats.framework.view.helper.acesso.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Fornece uma lista para ser utilizada na exibição no selectonemenu
 */
public class AcessoHistoricoUsuarioECFSelectItemHelper {


  /**
   * Devolve uma lista com as opções que podem ser utilizadas para histórico de acesso da ECF.
   * @return lista com opções
   */
  public Collection<SelectItem> getItens() {
    // A new list is built on each call. The select submits the Integer values 0, 1 and 2, not the
    // labels, so renumbering them changes the meaning of choices already saved.
    List<SelectItem> lista = new ArrayList<SelectItem>();
    lista.add(new SelectItem(Integer.valueOf(0), "Sem acesso"));
    lista.add(new SelectItem(Integer.valueOf(1), "Solicita senha"));
    lista.add(new SelectItem(Integer.valueOf(2), "Acesso total"));
    return lista;
  }
}
