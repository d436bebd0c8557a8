package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.SenhaTemporaria;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;

public interface SenhaTemporariaBO<Pojo extends SenhaTemporaria> extends BO<Pojo> {
	/**
	 * Creates a temporary password for the user, with the given email and validity date.
	 */
	public Pojo criaSenhaTemporaria(Usuario usuario, String senha, String email, Date validade);
	public void registraLogin(Usuario usuario);
	public void registraLogoff(Usuario usuario);
}
