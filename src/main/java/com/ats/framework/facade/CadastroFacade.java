/*
 * Declares how one persistent POJO type is maintained: resetting it, filling defaults, validating,
 * looking it up, inserting, updating, deleting and initialising a named property, plus saving and
 * clearing a user's search filters per view. Spring's @Transactional marks validation, lookup and
 * property initialisation as read-only with SUPPORTS, so they join a caller's transaction but
 * never open one. Insert, update, delete and the three filter operations use REQUIRED with
 * readOnly false, so they always run inside a read-write transaction. The pojo argument of insert,
 * update and delete also carries @RestoreOnException.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Define a interface geral de comportamento de uma fachada de manutenção de um POJO.
 */
public interface CadastroFacade
	<Pojo extends Persistent>
	extends Serializable {

	Pojo limpa(Pojo pojo);

	Pojo preencheDefaults(Pojo pojo);

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	boolean valida(Pojo pojo);

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	Pojo busca(Pojo pojo);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void inclui(@RestoreOnException Pojo pojo);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void altera(@RestoreOnException Pojo pojo);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	boolean exclui(@RestoreOnException Pojo pojo);

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	void inicializaPropriedade(Pojo pojo, String nomePropriedade);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void preservarFiltro(String nomeView, String pesquisa, Long idUsuarioLogado);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void limparFiltroLucene(String nomeView, Long idUsuarioLogado);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void limparFiltrosSemLucene(String nomeView, Long idUsuarioLogado);

}
