package com.ats.framework.view.helper.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.acesso.ControleAcessoOrdemCompraHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementação do helper para prover os dados necessário para o controle de acesso da ordem de compra.
 * @param <Pojo> tipo do parâmetro
 */
public class ControleAcessoOrdemCompraHelperImpl<Pojo extends ControleAcessoOrdemCompra> implements ControleAcessoOrdemCompraHelper {

  /** serviço que fornece informações do usuário logado. */
  private AcessoService<Permissao>                          acessoService;

  /** BO para obtenção do parâmetro do controle de acesso da ordem de compra. */
  private ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> controleAcessoOrdemCompraBO;

  /** lista geral de usuários com acesso à ordem de compra. */
  private List<Usuario>                                     usuarios;

  /** lista de usuários com acesso ao fechamento da ordem de compra. */
  private List<Usuario>                                     usuariosFecharOC;

  /**
   * Loads the stored parameter for the logged branch, or a new one, sets the branch and brings
   * both user lists in line with the screen selection.
   */
  @Override
  public ControleAcessoOrdemCompra getParametro() {
    Filial filialLogada = getFilialLogada();
    ControleAcessoOrdemCompra param = getControleAcessoOrdemCompraBO().buscaParametro(filialLogada);
    // Both lists must be non-null, because the sync methods remove from and add to them in place.
    param = instanciaSeNecessario(param);
    param.setFilial(filialLogada);
    processaUsuariosParaGravacao(param);
    processaUsuariosFecharOCParaGravacao(param);
    return param;
  }

  @Override
  public void processaParaExibicao() {
    Filial filialLogada = getFilialLogada();
    List<Usuario> usuarios = getControleAcessoOrdemCompraBO().getUsuarios(filialLogada);
    List<Usuario> usuariosFecharOC = getControleAcessoOrdemCompraBO().getUsuariosAbrirFecharOC(filialLogada);
    // Runs before the BO results are applied; a null or empty result leaves empty lists instead of
    // the ones held before.
    setUsuarios(null);
    setUsuariosFecharOC(null);
    inicializaUsuarios();
    if (!NullUtil.isEmpty(usuarios)) {
      setUsuarios(usuarios);
    }
    if (!NullUtil.isEmpty(usuariosFecharOC)) {
      setUsuariosFecharOC(usuariosFecharOC);
    }
  }

  /**
   * Verifica se os usuários de acesso a ordem de compra foram modificados e atualiza o parâmetro.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void processaUsuariosParaGravacao(ControleAcessoOrdemCompra param) {
    List<Usuario> usuariosBanco = param.getUsuarios();
    // Stored and marked users are compared by id. Example: stored ids {1, 2} and marked {2, 3}
    // remove 1 and add 3, leaving {2, 3}.
    HashMap<Long, Usuario> usuariosAssociados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.listNotNull(usuariosBanco));
    HashMap<Long, Usuario> usuariosMarcados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.listNotNull(getUsuarios()));
    // Removals are gathered first and applied afterwards.
    Set<Usuario> usuariosRemovidos = new HashSet<Usuario>();
    for (Long key : usuariosAssociados.keySet()) {
      if (!usuariosMarcados.containsKey(key)) {
        usuariosRemovidos.add(usuariosAssociados.get(key));
      }
    }
    for (Usuario us : usuariosRemovidos) {
      usuariosBanco.remove(us);
    }
    // The list is changed in place, so param itself carries the result; users already contained
    // are not added again.
    for (Usuario us : usuariosMarcados.values()) {
      if (!usuariosBanco.contains(us)) {
        usuariosBanco.add(us);
      }
    }
  }

  /**
   * Verifica se os usuários de fechamento da ordem de compra foram modificados e atualiza o parâmetro.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void processaUsuariosFecharOCParaGravacao(ControleAcessoOrdemCompra param) {
    // Same id-based sync as the general list: stored {1, 2} with marked {2, 3} leaves {2, 3}.
    List<Usuario> usuariosBanco = param.getUsuariosFecharOC();
    HashMap<Long, Usuario> usuariosAssociados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.listNotNull(usuariosBanco));
    HashMap<Long, Usuario> usuariosMarcados = (HashMap) PersistentUtil.mapeiaPorId(NullUtil.listNotNull(getUsuariosFecharOC()));
    Set<Usuario> usuariosRemovidos = new HashSet<Usuario>();
    for (Long key : usuariosAssociados.keySet()) {
      if (!usuariosMarcados.containsKey(key)) {
        usuariosRemovidos.add(usuariosAssociados.get(key));
      }
    }
    for (Usuario us : usuariosRemovidos) {
      usuariosBanco.remove(us);
    }
    for (Usuario us : usuariosMarcados.values()) {
      if (!usuariosBanco.contains(us)) {
        usuariosBanco.add(us);
      }
    }
  }

  /**
   * Obtem a filial.
   * @return filial
   */
  private Filial getFilialLogada() {
    return getAcessoService().getFilial();
  }

  /**
   * @return o usuário logado
   */
  @SuppressWarnings("unused")
  private Usuario getUsuarioLogado() {
    return getAcessoService().getUsuario();
  }

  /**
   * Instancia o parâmetro se ainda não estiver.
   * @param param parâmetro
   * @return parâmetro já instanciado
   */
  private ControleAcessoOrdemCompra instanciaSeNecessario(ControleAcessoOrdemCompra param) {
    // No parameter is stored yet for the branch, so a new one is created.
    if (param == null) {
      param = new ControleAcessoOrdemCompra();
    }
    if (param != null && param.getUsuarios() == null) {
      param.setUsuarios(new ArrayList<Usuario>());
    }
    if (param != null && param.getUsuariosFecharOC() == null) {
      param.setUsuariosFecharOC(new ArrayList<Usuario>());
    }
    return param;
  }

  /**
   * Inicializa as listas de usuários.
   */
  private void inicializaUsuarios() {
    if (getUsuarios() == null) {
      setUsuarios(new ArrayList<Usuario>());
    }
    if (getUsuariosFecharOC() == null) {
      setUsuariosFecharOC(new ArrayList<Usuario>());
    }
  }

  /**
   * @return lista geral de usuários com acesso à ordem de compra
   */
  public List<Usuario> getUsuarios() {
    return usuarios;
  }

  /**
   * Atribui a lista geral de usuários com acesso à ordem de compra.
   * @param usuarios lista usuários
   */
  public void setUsuarios(List<Usuario> usuarios) {
    this.usuarios = usuarios;
  }

  /**
   * @return lista de usuários com acesso ao fechamento da ordem de compra
   */
  public List<Usuario> getUsuariosFecharOC() {
    return usuariosFecharOC;
  }

  /**
   * Atribui a lista de usuários com acesso ao fechamento da ordem de compra
   * @param usuariosFecharOC lista de usuários
   */
  public void setUsuariosFecharOC(List<Usuario> usuariosFecharOC) {
    this.usuariosFecharOC = usuariosFecharOC;
  }

  /**
   * @return o serviço que fornece informações do usuário logado
   */
  public AcessoService<Permissao> getAcessoService() {
    if (this.acessoService == null) {
      throw new ConfigurationException("AcessoService não foi configurado.");
    }
    return this.acessoService;
  }

  /**
   * Atribui o serviço que fornece informações do usuário logado.
   * @param acessoService acessoService
   */
  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  /**
   * @return o BO para recuperação do parâmetro do controle de acesso
   */
  public ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> getControleAcessoOrdemCompraBO() {
    if (this.controleAcessoOrdemCompraBO == null) {
      throw new ConfigurationException("BO de controle de acesso da ordem de compra não foi configurado.");
    }
    return this.controleAcessoOrdemCompraBO;
  }

  /**
   * Atribui o BO para recuperação do parâmetro de controle de acesso.
   * @param controleAcessoOrdemCompraBO bo de controle de acesso
   */
  public void setControleAcessoOrdemCompraBO(ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> controleAcessoOrdemCompraBO) {
    this.controleAcessoOrdemCompraBO = controleAcessoOrdemCompraBO;
  }
}
