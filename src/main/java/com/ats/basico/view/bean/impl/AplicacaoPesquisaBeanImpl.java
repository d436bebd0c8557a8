/*
 * Drives the application search screen, which switches between a Lucene text search and an
 * advanced filter that holds a product. Each search goes through filtrar. It may first restore the
 * product the user preserved earlier, then saves whichever filter is active through the facades,
 * keyed by view name and user id, clears the other filter, and hands off to the inherited search.
 * The naoRecarregarFiltroAvancado flag, set by the show, hide and query actions, stops that
 * restore from overriding what the user just chose. The consultou field records whether the last
 * query ran without error.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.AplicacaoCadastroFacade;
import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * Bean de pesquisa de aplicações, com filtragem simples e avançada.
 */
public class AplicacaoPesquisaBeanImpl<Pojo extends Aplicacao, Filtro extends AplicacaoFilter>
		extends
			GenericPesquisaLuceneManutencaoBean<Pojo, Filtro>
		implements
			PesquisaFiltravelBean {

	private static final long serialVersionUID = 8116089287531758575L;

	// auxiliares
	private boolean consultou;
	/**
	 * While null or false, filtrar reloads the preserved product. This class only ever sets it to
	 * true, so after the first search, hide or restart action, later searches keep the filter
	 * currently on screen.
	 */
	private Boolean naoRecarregarFiltroAvancado;

	// fachadas
	private ProdutoCadastroFacade<Produto> produtoCadastroFacade;

	/**
	 * Exibe a filtragem avançada dos dados.
	 */
	public void exibeFiltragemAvancada() {
		getFiltro().setUsandoAvancado(true);

		// Column sorting stays off while the advanced filter is visible and is turned back on by
		// ocultaFiltragemAvancada.
		getTabelaOrdenavel().setOrdenacaoEnabled(Boolean.FALSE);
	}

	/**
	 * Oculta a filtragem avançada dos dados.
	 */
	public void ocultaFiltragemAvancada() {
		getFiltro().setUsandoAvancado(false);

		getTabelaOrdenavel().setOrdenacaoEnabled(Boolean.TRUE);

		// Keeps the next filtrar from restoring the preserved product, which would switch the
		// advanced filter back on right after the user hid it.
		setNaoRecarregarFiltroAvancado(true);
	}

	/**
	 * Diz se o filtro está habilitado ou não.
	 * 
	 * @return Flag indicando se o filtro está habilitado ou não.
	 */
	public Boolean getFiltravel() {
		return getFiltro().isUsandoAvancado();
	}

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Executa a consulta do filtro.
	 */
	@SuppressWarnings("unchecked")
	public String executaConsulta() {
		try {
			setNaoRecarregarFiltroAvancado(true);

			this.filtrar();
			// Set only after filtrar returns; if it throws, the error goes to the message service
			// and consultou keeps its previous value.
			this.consultou = true;

		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Reinicia a consulta do filtro.
	 */
	@SuppressWarnings("unchecked")
	public String reiniciaConsulta() {
		try {
			if (getFiltro().isUsandoAvancado()) {
				// The advanced filter is re-run and re-preserved without a product, so the cleared
				// state replaces the old one.
				getFiltro().getAvancado().setProduto(null);
				setNaoRecarregarFiltroAvancado(true);

				this.filtrar();
			}

			// Reached only if filtrar did not throw. In Lucene mode nothing is re-run and only
			// this flag is reset.
			this.consultou = false;

		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Preserva o filtro em uso (avançado ou Lucene) e limpa o outro antes de
	 * filtrar.
	 */
	@Override
	public String filtrar() {

		// The preserved product is restored only while the flag is unset, that is, before any
		// search, hide or restart action of this bean.
		if (!NullUtil.booleanNotNull(getNaoRecarregarFiltroAvancado())) {
			recuperaValoresFiltroAvancado();
		}

		// Both the mode flag and a non-null advanced filter are needed. If either is missing, the
		// Lucene branch runs and resets the advanced filter.
		if (getFiltro().isUsandoAvancado() && getFiltro().getAvancado() != null) {
			((AplicacaoCadastroFacade) getCadastroFacade()).preservarFiltro(getNomeView(),
					getFiltro().getAvancado(), getAcessoService().getIdUsuario());

			getCadastroFacade().limparFiltroLucene(getNomeView(), getAcessoService().getIdUsuario());

			// Blanks the text search so the inherited search runs on the advanced filter alone.
			this.getFiltro().setStringPesquisa("");
		} else {
			getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
					getAcessoService().getIdUsuario());

			getCadastroFacade().limparFiltrosSemLucene(getNomeView(), getAcessoService().getIdUsuario());

			getFiltro().setUsandoAvancado(false);
			// A fresh empty advanced filter replaces the old one, so recuperaValoresFiltroAvancado
			// can set a product on it later.
			getFiltro().setAvancado(new AplicacaoFiltroAvancado());
		}

		return super.filtrar();

	}

	/**
	 * Recupera o produto preservado no filtro avançado do usuário.
	 */
	private void recuperaValoresFiltroAvancado() {
		StringBuilder chave = new StringBuilder();

		// For a view named aplicacaoPesquisa the key becomes
		// aplicacaoPesquisa.pesquisaSemlucene.produto.
		chave.append(getNomeView()).append(".pesquisaSemlucene").append(".produto");

		String valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());

		// A null or empty stored value leaves the filter and the mode unchanged. Otherwise the
		// product is looked up by that code and advanced mode is switched on.
		if (valor != null && !valor.equals("")) {
			this.getFiltro().getAvancado().setProduto(getProdutoCadastroFacade().buscaPeloCodigo(valor));

			this.getFiltro().setUsandoAvancado(true);
		}
	}

	public Boolean getNaoRecarregarFiltroAvancado() {
		return naoRecarregarFiltroAvancado;
	}

	/**
	 * @param naoRecarregarFiltroAvancado
	 */
	public void setNaoRecarregarFiltroAvancado(Boolean naoRecarregarFiltroAvancado) {
		this.naoRecarregarFiltroAvancado = naoRecarregarFiltroAvancado;
	}

	public ProdutoCadastroFacade<Produto> getProdutoCadastroFacade() {
		if (this.produtoCadastroFacade == null) {
			// Fails with a clear configuration error when the product facade was not injected.
			throw new ConfigurationException("A fachada de cadastro de produto não foi cadastrada corretamente.");
		}
		return produtoCadastroFacade;
	}

	/**
	 * @param produtoCadastroFacade
	 */
	public void setProdutoCadastroFacade(ProdutoCadastroFacade<Produto> produtoCadastroFacade) {
		this.produtoCadastroFacade = produtoCadastroFacade;
	}

}
