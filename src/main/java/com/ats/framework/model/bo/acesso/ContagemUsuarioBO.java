/*
 * Declares the transactional contract for counting logged-in users and managing their sessions, on
 * top of the recording service it extends. Each inherited method is redeclared only to add a
 * read-write transaction with REQUIRED propagation, which joins a running transaction or starts
 * one.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;
import com.ats.framework.service.acesso.ContagemUsuarioGravacaoService;

import java.util.List;

import net.bull.javamelody.MonitoredWithSpring;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * JavaMelody gathers call statistics under this name for Spring beans that implement the
 * interface.
 */
@MonitoredWithSpring(name = "ContagemUsuarioBO")
public interface ContagemUsuarioBO<Pojo extends ContagemUsuario> extends BO<Pojo>, ContagemUsuarioGravacaoService {
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	int contaUsuarios(String patchAccess);

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	int contaUsuarios(Iterable<String> patchsAccess);

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaContagem();

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void limpaContagensExpiradas();

	/**
	 * The listing uses the same read-write, REQUIRED settings as the writing methods.
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	List<DadoListagemUsuarioLogado> listaUsuariosLogados();

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void terminaSessao(DadoListagemUsuarioLogado usuario);
}
