package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.PerfilGradePesquisaFacade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * Uma implementação genérica do bean para page de lista de {@link PerfilGrade}
 *
 * @param <Pojo> the POJO type
 */
public class PerfilGradePesquisaBeanImpl<Pojo extends PerfilGrade> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	private static final String MSGM_ERRO_PERFIL_UTILIZADO = "Este perfil de grade está sendo utilizado em um ou mais produtos, portanto não poderá ser excluido.";

	@Override
	public String alterar() {
		return super.alterar();
	}
	
	@Override
	public String excluir() {
		// Checks the selected row. When it is in use, the parent deletion never runs and the page
		// stays open with the error.
		if (verificaUtilizacaoDoPerfil()) {
			this.getMsgService().error(MSGM_ERRO_PERFIL_UTILIZADO);
			return null;
		}
		
		return super.excluir();
	}
	
	/**
	 * Retorna a fachada com o cast do tipo da Fachada de Pesquisa.
	 * @return fachada correta para pojo
	 */
	@SuppressWarnings("unchecked")
	private PerfilGradePesquisaFacade<PerfilGrade> getPerfilGradePesquisaFacade() {
		// Unchecked cast: the injected facade must implement PerfilGradePesquisaFacade.
		return (PerfilGradePesquisaFacade<PerfilGrade>) getFacade();
	}
	
	/**
	 * Pesquisa se o {@link PerfilGrade} selecionado está sendo utilizado em algum produto.
	 * @return se o perfil é utilizado ou não em um ou mais produtos.<br>
	 * Não localizado Produto utilizando o perfil: retorna <code>False</code>.<br>
	 * Localizado Produto utilizando o perfil: retorna <code>True</code>.
	 */
	private Boolean verificaUtilizacaoDoPerfil() {
		return this.getPerfilGradePesquisaFacade().verificaUtilizacaoDoPerfil(getPojoSelecionado());
	}

	/**
	 * @see com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean#filtrar()
	 */
	@Override
	public String filtrar() {
		// The search string is preserved per view and user before filtering runs, so it is stored
		// even if the filter itself fails.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
