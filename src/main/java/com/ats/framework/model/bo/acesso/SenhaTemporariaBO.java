package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.SenhaTemporaria;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;

public interface SenhaTemporariaBO<Pojo extends SenhaTemporaria> extends BO<Pojo> {
	/**
	 * Creates a temporary password for the user, with the given SAC user name, reason and SAC date/time.
	 */
	public Pojo criaSenhaTemporaria(Usuario usuario, String nomeUsuarioSAC, String motivo, Date dataHoraSAC);
	public void registraLogin(Usuario usuario);
	public void registraLogoff(Usuario usuario);
}
