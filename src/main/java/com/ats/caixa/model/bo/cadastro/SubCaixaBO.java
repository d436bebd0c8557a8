/*
 * Business contract for subcaixa records, adding lookups by filial or by user and filial, plus a
 * separate check of the users marked on a record.
 */
package com.ats.caixa.model.bo.cadastro;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;

public interface SubCaixaBO<Pojo extends SubCaixa> extends BO<Pojo> {

	public Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial);

	public Collection<Pojo> buscaPorFilial(Filial filial);

	public void validaUsuarioMarcado(Pojo pojo);

}
