package com.ats.framework.view.helper.acesso;

import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.List;

/**
 * Helper para a tela de manutenção de usuário.
 * @param <Bean> tipo do bean de manutenção de objetos
 * @param <Pojo> tipo do objeto do usuário
 */
public interface UsuarioHelper<Bean extends DialogoManutencaoBean, Pojo extends Usuario> extends FormHelper<Bean, Pojo> {

  /**
   * @return o perfil do usuário
   */
  public PerfilAcesso getPerfil();

  /**
   * Atribui o perfil do usuário
   * @param perfil perfil do usuário
   */
  public void setPerfil(PerfilAcesso perfil);

  /**
   * Atualiza o relacionamento do perfil com o objeto do usuário.
   */
  public void atualizaDadosPerfil();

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
