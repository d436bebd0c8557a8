/*
 * Facade for user records that adds profile switching and display preparation to the generic
 * access facade. busca loads the user, initializes profile data needed for display, then detaches
 * the result; buscaPeloID uses the inherited lookup instead. trocaPerfil applies its steps in a
 * fixed order: it strips redundant entries under the old profile, clears the remaining
 * permissions, assigns the new profile, then has the BO fill permissions and days from it.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.acesso.UsuarioCadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;

import java.util.Collection;

import org.apache.log4j.Logger;

public class UsuarioCadastroFacadeImpl<Pojo extends Usuario> extends AcessoCadastroFacade<Pojo> implements UsuarioCadastroFacade<Pojo> {
	private static final Logger logger = Logger.getLogger(UsuarioCadastroFacadeImpl.class);
	@Override
	public Pojo busca(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em busca(").append(pojo).append(")").toString());
		try {
			pojo = getBo().busca(pojo);
			// The lazy profile collections are initialized before desanexa below, so they can
			// still be read after the user is detached.
			pojo = preprocessaParaExibicao(pojo);
			getBo().desanexa(pojo);
			return pojo;
		} catch(Throwable e) {
			// Any failure, errors included, is rethrown as a FacadeException carrying the
			// translator's messages.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	@Override
	public Pojo buscaPeloID(Pojo pojo) {
		// Calls the inherited busca, bypassing this class's override and its extra preparation.
		return super.busca(pojo);
	}

	@Override
	public void trocaPerfil(Pojo pojo, PerfilAcesso novoPerfil) {
		logger.debug(new StringBuilder("Entrando em trocaPerfil(").append(pojo).append(", ").append(novoPerfil).append(")").toString());
		logger.debug(new StringBuilder("Antigo perfil: ").append(pojo.getPerfil()).toString());
		logger.debug(new StringBuilder("Antes do processamento: ").append(pojo.getPermissoes()).toString());
		UsuarioBO<Pojo> bo = (UsuarioBO<Pojo>) getBo();

		// Runs while the old profile is still assigned, since setPerfil comes only after the
		// cleanup.
		bo.removePermissoesRedundantes(pojo);
		bo.removeDiasRedundantes(pojo);

		logger.debug(new StringBuilder("Após remoção de redundância: ").append(pojo.getPermissoes()).toString());

		// Every remaining permission loses all four rights, so only what completaPermissoes adds
		// for the new profile grants access.
		for(Permissao permissao : pojo.getPermissoes()) {
			permissao.setPodeAlterar(false);
			permissao.setPodeConsultar(false);
			permissao.setPodeExcluir(false);
			permissao.setPodeIncluir(false);
		}

		pojo.setPerfil(novoPerfil);

		bo.completaPermissoes(pojo);
		bo.completaDias(pojo);

		// With a null profile the user's existing operations are left as they were.
		if(novoPerfil != null)
			pojo.setOperacoes(novoPerfil.getOperacoes());

		logger.debug(new StringBuilder("Após processamento: ").append(pojo.getPermissoes()).toString());
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		return ((UsuarioBO<Pojo>) getBo()).buscaTodos();
	}

	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo){
		// Loads the profile's access days and restricted hours; a user without a profile skips
		// this step.
		if(pojo.getPerfil() != null){
			PersistentUtil.inicializa(pojo.getPerfil().getDiasAcesso());
			PersistentUtil.inicializa(pojo.getPerfil().getHorasRestricaoAcesso());
		}
		return super.preprocessaParaExibicao(pojo);
	}

}
