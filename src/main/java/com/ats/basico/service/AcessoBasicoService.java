/*
 * Extends the framework's cadastro access service with two accessors, one for the current Filial
 * and one for the access date.
 */
package com.ats.basico.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

import java.util.Date;

public interface AcessoBasicoService<Perm extends PermissaoAcessoCadastro> extends AcessoCadastroService<Perm>
{
	Filial getFilial();

	Date getDataAcesso();

}
