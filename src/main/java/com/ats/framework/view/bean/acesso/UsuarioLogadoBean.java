/*
 * Serializable, getter-only contract exposing the logged-in user's name, branch, movement date,
 * last access and full-access flag.
 */
package com.ats.framework.view.bean.acesso;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;
import java.util.Date;

public interface UsuarioLogadoBean extends Serializable {

	public String getNomeUsuario();

	public Filial getFilial();

	public String getDataMovimento();

	public Date getDataHoraUltimoAcesso();

	public String getCodigoClienteLicenciado();
	
	public boolean isTemAcessoTotal();

}
