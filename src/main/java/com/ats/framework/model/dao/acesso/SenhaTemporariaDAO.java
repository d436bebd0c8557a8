package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.SenhaTemporaria;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;
import java.util.List;

public interface SenhaTemporariaDAO<Pojo extends SenhaTemporaria> extends DAO<Pojo, Long> {

	// expiração por tempo
	List<Pojo> listaOsQueVaoExpirarPorTempo();

	// expiração por sessão
	List<Pojo> listaOsQueVaoExpirarPorSessao();

	List<Pojo> listaSenhasPendentes(String nomeUsuarioSAC);

	/**
	 * Both lookups pair a user with a session id and return a single result.
	 */
	Pojo buscaUtilizavel(Usuario usuario, String sessionId);
	Pojo buscaSenhaConectada(Usuario usuario, String sessionId);

	/**
	 * Tests a login and timestamp pair; takes a plain login string rather than a Usuario.
	 */
	boolean isUsuarioDataHoraRepetido(String loginUsuario, Date dataHora);

}
