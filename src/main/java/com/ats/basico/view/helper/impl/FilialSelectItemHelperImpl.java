/*
 * Builds branch select lists. getItens offers the logged user's own branches, or every branch when
 * the user has none, and skips repeated ids. The listing, receiving and dispatch lists offer every
 * branch except the logged one. Only active, unblocked branches become items, an optional empty
 * item is added first, and each list is then sorted alphabetically by description.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.helper.FilialSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class FilialSelectItemHelperImpl<Pojo extends Filial> extends LookupSelectItemHelper
    implements
      FilialSelectItemHelper {

  private static final long serialVersionUID = 4714588316258262596L;

  private Boolean incluiVazio;

  private UsuarioBO<Usuario> usuarioBO;
  private AcessoService<Permissao> acessoService;
  private FilialBO<Filial> filialBO;

  /**
   * Defaults to false on first read, so lists carry no empty item unless configured.
   */
  public Boolean getIncluiVazio() {
    if (incluiVazio == null) {
      incluiVazio = false;
    }
    return incluiVazio;
  }

  public void setIncluiVazio(Boolean incluiVazio) {
    this.incluiVazio = incluiVazio;
  }

  public Collection<SelectItem> getItens() {
    Collection<SelectItem> retorno = new ArrayList<SelectItem>();

    // An empty value and label let the view represent no selection.
    if (getIncluiVazio()) {
      retorno.add(new SelectItem("", ""));
    }

    Usuario usu = getAcessoService().getUsuario();

    List<Long> idsFiliais = new ArrayList<Long>();

    // A user with branches sees only those; when that set is empty, all branches from the BO are
    // offered instead.
    if (!NullUtil.isEmpty(usu.getFiliais())) {
      for (Filial filial : usu.getFiliais()) {
        // Ids are recorded even when carregaFilial skips an inactive or blocked branch, so a
        // repeated id is never offered twice.
        if (!idsFiliais.contains(filial.getId())) {
          carregaFilial(retorno, filial);
          idsFiliais.add(filial.getId());
        }
      }
    } else {
      Collection<Filial> filiais = getFilialBO().buscaTodos();
      for (Filial filial : filiais) {
        if (!idsFiliais.contains(filial.getId())) {
          carregaFilial(retorno, filial);
          idsFiliais.add(filial.getId());
        }
      }
    }
    // The cast holds because retorno is always built as an ArrayList here.
    return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
  }

  public Collection<SelectItem> getFiliaisParaListagemSolicitacao() {
    return getSelectItensSemFilialLogada();
  }

  public Collection<SelectItem> getFiliaisParaRecepcaoMercadoria() {
    return getSelectItensSemFilialLogada();
  }

  public Collection<SelectItem> getFiliaisParaDespachoMercadoria() {
    return getSelectItensSemFilialLogada();
  }

  /**
   * Shared by the three listing methods; unlike getItens, it neither removes duplicate ids nor
   * limits the list to the user's branches.
   */
  private Collection<SelectItem> getSelectItensSemFilialLogada() {
    Collection<SelectItem> retorno = new ArrayList<SelectItem>();
    if (getIncluiVazio()) {
      retorno.add(new SelectItem("", ""));
    }
    Filial filialLogada = getAcessoService().getFilial();
    Collection<Filial> filiais = getFilialBO().buscaTodos();
    for (Filial filial : filiais) {
      // The listed branch is the receiver of equals, so Filial.equals decides what counts as the
      // logged branch.
      if (!igual(filial, filialLogada)) {
        carregaFilial(retorno, filial);
      }
    }
    return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
  }

  private boolean igual(Filial fil1, Filial fil2) {
    return fil1.equals(fil2);
  }

  /**
   * Requires a logged branch, since the access service's branch is dereferenced directly.
   */
  @Override
  public String getCodFilialLogada() {
    return getAcessoService().getFilial().getCodigo();
  }

  /**
   * Adds the branch only when it is active and not blocked. The value is the codigo, and the label
   * is codigoFilial (or codigo when that is empty) plus the name, such as "0001 - Matriz".
   */
  private void carregaFilial(Collection<SelectItem> retorno, Filial filial) {
    if (filial.getAtivo() && !filial.getBloqueado()) {
      SelectItem selectItem = new SelectItem(filial.getCodigo().toString(), (NullUtil.isEmpty(filial
          .getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial())
          + " - " + filial.getNome());
      retorno.add(selectItem);
    }
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  /**
   * These accessors throw a ConfigurationException when the matching dependency was not set.
   */
  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("Serviço de controle de acesso não informado.");
    }
    return acessoService;
  }

  public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
    this.usuarioBO = usuarioBO;
  }

  public UsuarioBO<Usuario> getUsuarioBO() {
    if (usuarioBO == null) {
      throw new ConfigurationException("BO de controle de usuário não informado.");
    }
    return usuarioBO;
  }

  public void setFilialBO(FilialBO<Filial> filialBO) {
    this.filialBO = filialBO;
  }

  public FilialBO<Filial> getFilialBO() {
    if (filialBO == null) {
      throw new ConfigurationException("BO de controle de filial não informado.");
    }
    return filialBO;
  }
}
