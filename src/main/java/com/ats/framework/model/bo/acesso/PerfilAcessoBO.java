/*
 * Gives access profiles the permission and day handling of AcessoBO, adding nothing more.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.pojo.acesso.PerfilAcesso;

public interface PerfilAcessoBO<Pojo extends PerfilAcesso> extends AcessoBO<Pojo> {
}
