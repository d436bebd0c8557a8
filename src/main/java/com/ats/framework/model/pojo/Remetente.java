package com.ats.framework.model.pojo;

/**
 * Supplies the sender address and name, plus the mail server settings used to send: host, port,
 * user, password and an authentication flag.
 */
public interface Remetente {

	public Integer getPorta();

	public String getSenha();

	public String getServidorEnvio();

	public Boolean getServidorRequerAutentificacao();

	public String getUsuario();

	public String getEmailRemetente();

	public String getNomeRemetente();

}
