package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.service.consulta.AtualizarDadosProdutosThreadService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Bean para atualização em lote dos dados (CEST, ENQ IPI) de produtos.
 */
public class AtualizarDadosProdutosBeanImpl extends
		GenericPesquisaSemLuceneManutencaoBean<DadosProduto, AtualizarDadosProdutosFilter> {

	private static final long serialVersionUID = 3131547226482354785L;

	private SubGrupoBO<SubGrupo> subGrupoBO;
	private AtualizarDadosProdutosThreadService atualizarDadosProdutosService;

	/**
	 * Groups used to build the cached subgroup list. They are compared element by element with the
	 * filter's groups.
	 */
	private Grupo[] gruposSelecionados;
	private List<SelectItem> subgrupos;

	private Boolean selecionaTodos;

	private Cest cest;
	private EnquadramentoIPI enquadramentoIPI;

	/**
	 * Reinicia a consulta.
	 */
	@Override
	public String reiniciaConsulta() {
		setFiltro(new AtualizarDadosProdutosFilter());
		setCest(null);
		setEnquadramentoIPI(null);
		setSelecionaTodos(false);
		return super.reiniciaConsulta();
	}

	/**
	 * Consulta os produtos.
	 */
	@Override
	public String executaConsulta() {
		try {
			// The target CEST and ENQ IPI and the select-all flag are cleared on each search, so
			// an earlier choice is not applied to new results.
			setCest(null);
			setEnquadramentoIPI(null);
			setSelecionaTodos(false);
			super.executaConsulta();
			// An empty result resets consultou, so the view acts as if no search ran, and the user
			// gets an info message.
			if (getConsultou() && NullUtil.isEmpty(getDadosPesquisa())) {
				setConsultou(false);
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Busca os sub grupos de acordo com os grupos selecionados no filtro.
	 * 
	 * @return Lista dos subgrupos de acordo com os grupos selecionados no
	 *         filtro.
	 */
	@SuppressWarnings("unchecked")
	public List<SelectItem> getSubGrupos() {
		// The subgroups are queried again only when the selected groups change. Otherwise the
		// cached list is returned.
		if (this.gruposSelecionados == null
				|| !Arrays.equals(this.gruposSelecionados, getFiltro().getGrupos())) {
			// With no groups, the subgroup selection is cleared and an empty list is returned
			// without touching the cache. Selecting the same groups again reuses the earlier list.
			if (getFiltro().getGrupos() == null || getFiltro().getGrupos().length == 0) {
				getFiltro().setSubGrupos(null);
				return new ArrayList<SelectItem>();
			}

			List<SubGrupo> lista = (List) getSubGrupoBO().listaSubGrupoPorGrupos(
					Arrays.asList(getFiltro().getGrupos()));

			this.gruposSelecionados = getFiltro().getGrupos();
			this.subgrupos = new ArrayList<SelectItem>();

			for (SubGrupo subGrupo : NullUtil.listNotNull(lista)) {
				this.subgrupos.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
			}
		}
		return this.subgrupos;
	}

	/**
	 * Marca ou desmarca todos os produtos na grid de dados.
	 */
	@SuppressWarnings("unchecked")
	public void informaTodos() {
		Boolean selecionado = getSelecionaTodos();
		// Having no results is tolerated; nothing is marked.
		for (DadosProduto doc : NullUtil.collectionNotNull(getDadosPesquisa())) {
			doc.setSelecionado(selecionado);
		}
	}

	/**
	 * Faz a atualização dos dados (CEST, ENQ IPI) dos produtos selecionados.
	 */
	public void atualizaDados() {
		try {
			// Codes are gathered on the request thread before the worker starts. The list must not
			// be null.
			Collection<String> codigosProdSelecionados = listaCodigosProdSelecionados(getDadosPesquisa());

			// The worker thread has no request bound to it. The request attributes and
			// conversation id are captured here and handed to the service.
			RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
			String conversationContextId = ConversationContextUtil.getConversationContextId();

			getAtualizarDadosProdutosService().setRequestAttrs(requestAttrs);
			getAtualizarDadosProdutosService().setConversationContextId(conversationContextId);
			getAtualizarDadosProdutosService().setCodigosProdutos(codigosProdSelecionados);
			getAtualizarDadosProdutosService().setCest(getCest());
			getAtualizarDadosProdutosService().setEnquadramentoIPI(getEnquadramentoIPI());

			// Runs asynchronously and this method returns at once. Progress is read through
			// getProcessandoDados, and the outcome through finalizarProcessamento. The flag is set
			// before the start, so a poll made before run begins still sees the update running.
			getAtualizarDadosProdutosService().setProcessando(true);
			new Thread(TenantUtil.bind(getAtualizarDadosProdutosService()), "atualizacao-produtos")
					.start();

		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Lista todos os códigos dos produtos selecionados na grid de dados.
	 * 
	 * @param dadosPesquisa
	 *            Lista de dados da grid.
	 * @return Coleção com os produtos selecionados.
	 */
	private Collection<String> listaCodigosProdSelecionados(List<DadosProduto> dadosPesquisa) {
		Collection<String> codigosProdSelecionados = new ArrayList<String>();
		for (DadosProduto prod : dadosPesquisa) {
			if (NullUtil.booleanNotNull(prod.isSelecionado())) {
				codigosProdSelecionados.add(prod.getCodigo());
			}
		}
		return codigosProdSelecionados;
	}

	/**
	 * Finaliza o processamento da atualização dos produtos, informando se a
	 * execução foi bem sucedida ou não.
	 */
	public String finalizarProcessamento() {
		try {
			// On failure the error is shown and then cleared, while selections and results are
			// kept. On success the service data is cleared and the search is reset.
			if (getAtualizarDadosProdutosService().getException() != null) {
				getMsgService().exception(getAtualizarDadosProdutosService().getException());
				getAtualizarDadosProdutosService().setException(null);
				return null;
			} else {
				getMsgService().info("Produtos atualizados com sucesso!");
				getAtualizarDadosProdutosService().limpaDados();
				reiniciaConsulta();
				return null;
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * @return Flag indicando se a atualização ainda está em andamento sem erro.
	 */
	public boolean getProcessandoDados() {
		// True only while the service is running with no error recorded. A recorded error ends the
		// processing state even if the running flag is still set.
		if (getAtualizarDadosProdutosService().getProcessando() == true
				&& getAtualizarDadosProdutosService().getException() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param processandoDados
	 */
	public void setProcessandoDados(boolean processandoDados) {
	}

	public Boolean getSelecionaTodos() {
		// Null is read as false, so informaTodos never writes a null selection.
		if (selecionaTodos == null) {
			selecionaTodos = false;
		}
		return selecionaTodos;
	}

	/**
	 * @param selecionaTodos
	 */
	public void setSelecionaTodos(Boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	/**
	 * Limpa o filtro do enquadramento de IPI.
	 */
	public void limpaEnqIPI() {
		// The value is cleared only once its filter type has been cleared. limpaCest, limpaCstIcms
		// and limpaCsosn follow the same rule.
		if (getFiltro().getTipoFiltroEnqIPI() == null) {
			getFiltro().setEnqIPI(null);
		}
	}

	/**
	 * Limpa o filtro do CEST.
	 */
	public void limpaCest() {
		if (getFiltro().getTipoFiltroCest() == null) {
			getFiltro().setCest(null);
		}
	}

	/**
	 * Limpa o filtro do CST ICMS.
	 */
	public void limpaCstIcms() {
		if (getFiltro().getTipoFiltroCstIcms() == null) {
			getFiltro().setCstIcms(null);
		}
	}

	/**
	 * Limpa o filtro do CSOSN.
	 */
	public void limpaCsosn() {
		if (getFiltro().getTipoFiltroCsosn() == null) {
			getFiltro().setCsosn(null);
		}
	}

	/**
	 * @return Quantidade padrão de linhas exibidas.
	 */
	public int getDefaultMaximoLinhas() {
		// Ten rows per page by default.
		return 10;
	}

	/**
	 * @return Cest
	 */
	public Cest getCest() {
		return cest;
	}

	/**
	 * @param cest
	 *            Cest.
	 */
	public void setCest(Cest cest) {
		this.cest = cest;
	}

	/**
	 * @return EnquadramentoIPI
	 */
	public EnquadramentoIPI getEnquadramentoIPI() {
		return enquadramentoIPI;
	}

	/**
	 * @param enquadramentoIPI
	 *            EnquadramentoIPI.
	 */
	public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
		this.enquadramentoIPI = enquadramentoIPI;
	}

	/**
	 * @return SubGrupoBO
	 */
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (this.subGrupoBO == null) {
			throw new ConfigurationException("SubGrupoBO não foi configurado.");
		}
		return subGrupoBO;
	}

	/**
	 * @param subGrupoBO
	 */
	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	/**
	 * @return AtualizarDadosProdutosThreadService
	 */
	public AtualizarDadosProdutosThreadService getAtualizarDadosProdutosService() {
		if (this.atualizarDadosProdutosService == null) {
			throw new ConfigurationException(
					"Fachada para atualizar dados de produtos não foi configurada.");
		}
		return atualizarDadosProdutosService;
	}

	/**
	 * @param atualizarDadosProdutosService
	 */
	public void setAtualizarDadosProdutosService(
			AtualizarDadosProdutosThreadService atualizarDadosProdutosService) {
		this.atualizarDadosProdutosService = atualizarDadosProdutosService;
	}
}
