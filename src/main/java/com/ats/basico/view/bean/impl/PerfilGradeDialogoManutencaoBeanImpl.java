package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.PerfilGradeCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Bean responsável pelos formulários de manutenção de {@link PerfilGrade}
 *
 * @param <Pojo> the POJO type
 */
public class PerfilGradeDialogoManutencaoBeanImpl<Pojo extends PerfilGrade> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final String MSGM_ERRO_PERFIL_UTILIZADO = "Este perfil de grade está sendo utilizado em um ou mais produtos, portanto não poderá ser excluido.";
	
	@Override
	public String alterar() {
		return super.alterar();
	}
	
	/**
	 * Pesquisa se o {@link PerfilGrade} está sendo utilizado em algum produto.
	 * @return se o perfil é utilizado ou não em um ou mais produtos.<br>
	 * Não localizado Produto utilizando o perfil: retorna <code>False</code>.<br>
	 * Localizado Produto utilizando o perfil: retorna <code>True</code>.
	 */
	public Boolean getPerfilJaUtilizado() {
		// Asks the facade on every call and caches nothing, so each view binding of this property
		// triggers a new usage check.
		return verificaUtilizacaoDoPerfil(getPojo());
	}
	
	/**
	 * Salva as alterações no perfil, atualiza todos os produtos vinculados mas não atualiza referências.
	 * @return a navegação dialogo
	 */
	public String confirmarAtualizarProd() {
		// The flags are set on the pojo before super.confirmar() so that the save carries them.
		// They remain set on the pojo after the call.
		getPojo().setAtualizarProdutos(true);
		getPojo().setGerarReferencias(false);
		return super.confirmar();
	}
	
	
	/**
	 * Salva as alterações no perfil, atualiza todos os produtos vinculados  e atualiza referências.
	 * @return a navegação dialogo
	 */
	public String confirmarAtualizarProdRef() {
		// Same as confirmarAtualizarProd, except that references are also regenerated.
		getPojo().setAtualizarProdutos(true);
		getPojo().setGerarReferencias(true);
		return super.confirmar();
	}

	/**
	 * {@inheritDoc}
	 * @see com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean#excluir()
	 */
	@Override
	public String excluir() {
		// A profile in use by any product is never deleted. The error is shown, null keeps the
		// dialog open, and super.excluir() is skipped.
		if (verificaUtilizacaoDoPerfil(getPojo())) {
			this.getMsgService().error(MSGM_ERRO_PERFIL_UTILIZADO);
			return null;
		}
		
		return super.excluir();
	}
	
	/**
	 * Pesquisa se o {@link PerfilGrade} está sendo utilizado em algum produto.
	 * @return se o perfil é utilizado ou não em um ou mais produtos.<br>
	 * Não localizado Produto utilizando o perfil: retorna <code>False</code>.<br>
	 * Localizado Produto utilizando o perfil: retorna <code>True</code>.
	 */
	private Boolean verificaUtilizacaoDoPerfil(Pojo pojo) {
		return getPerfilGradeCadastroFacade().verificaUtilizacaoDoPerfil(pojo);
	}

	/**
	 * Retorna a fachada com o cast do tipo da Fachada de Cadastro.
	 * @return fachada correta para pojo
	 */
	@SuppressWarnings("unchecked")
	private PerfilGradeCadastroFacade getPerfilGradeCadastroFacade() {
		// Raw unchecked cast: the injected facade must implement PerfilGradeCadastroFacade.
		return (PerfilGradeCadastroFacade) getFacade();
	}
}
