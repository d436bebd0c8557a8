package com.ats.framework.view.helper.acesso;

import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.List;

/**
 * Helper para a tela de manutenção de Perfil de Acesso.
 * @param <Bean> tipo do bean de manutenção de objetos
 * @param <Pojo> tipo do objeto do perfil de acesso
 */
public interface PerfilAcessoHelper<Bean extends DialogoManutencaoBean, Pojo extends PerfilAcesso> extends FormHelper<Bean, Pojo> {

  /**
   * @return lista ordenada de permissões para inclusão
   */
  public List<Permissao> getPermissoes();

  /**
   * Registra a lista de permissões para o perfil.
   * @param permissoes permissões do perfil
   */
  public void setPermissoes(List<Permissao> permissoes);
}
