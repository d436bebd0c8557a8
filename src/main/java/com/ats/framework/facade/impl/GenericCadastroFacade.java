package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.LogUtil;
import com.newrelic.api.agent.Trace;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação padrão para uma Fachada com métodos de Cadastro, ou seja,
 * operações básicas de manutenção. Ela delega os métodos para um BO, e pode
 * passar pelo mesmo processo de pré-processamento (preparando para exibição ou
 * para gravação), especializado para cada classe tratada.
 * 
 * @param <Pojo>
 *            Classe que está sendo gerenciada.
 * 
 */
public class GenericCadastroFacade<Pojo extends Persistent> implements CadastroFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(GenericCadastroFacade.class);
	
	private static final long serialVersionUID = 7669523620131607872L;

	private BO<Pojo> bo;

	private MessageService msgService;

	private ExceptionTranslationService translator;

	private FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO;

	/**
	 * Obtém o BO que será usado para manipular o pojo.
	 * 
	 * @return BO que manipula o Pojo
	 */
	public BO<Pojo> getBo() {
		if (this.bo == null)
			throw new ConfigurationException("BO não configurado");
		return this.bo;
	}

	public void setBo(final BO<Pojo> bo) {
		this.bo = bo;
	}

	/**
	 * @return the msgService
	 */
	public MessageService getMsgService() {
		if (this.msgService == null)
			throw new ConfigurationException("MessageService não configurado");

		return this.msgService;
	}

	/**
	 * @param msgService
	 *            the msgService to set
	 */
	public void setMsgService(final MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * @return ExceptionTranslationService
	 */
	public ExceptionTranslationService getTranslator() {
		if (this.translator == null) {
			throw new ConfigurationException("ExceptionTranslationService não definido!");
		}
		return this.translator;
	}

	/**
	 * @param translator
	 *            ExceptionTranslationService
	 */
	public void setTranslator(final ExceptionTranslationService translator) {
		this.translator = translator;
	}

	/**
	 * Pega um pojo limpo, pré-processado para exibição.
	 * 
	 * @return pojo limpo, ou o próprio pojo em caso de erro
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		try {
			return this.preprocessaParaExibicao(this.getBo().limpa(pojo));
		} catch (Throwable e) {
			this.getMsgService().exception(e);
		}
		return pojo;
	}

	/**
	 * Preenche Pojo com valores padrão.
	 * 
	 * @param pojo
	 *            Pojo que terá campos preenchidos
	 * @return Pojo preenchido
	 */
	@Override
	@Trace
	public Pojo preencheDefaults(Pojo pojo) {
		// pojo is reassigned only when the BO succeeds, so on failure the argument is returned as
		// it was.
		try {
			pojo = this.getBo().preencheDefaults(pojo);
		} catch (Throwable e) {
			this.getMsgService().exception(e);
		}
		return pojo;
	}

	/**
	 * executa a validação do POJO em questão, exibindo msg de exceção, se
	 * houver.
	 * 
	 * @return boolean true se válido,false se não pois houve exceção
	 */
	@Override
	@Trace
	public boolean valida(Pojo pojo) {
		// Validation errors are reported and turned into false rather than thrown. getMsgService
		// itself can still throw ConfigurationException.
		try {
			this.getBo().valida(pojo);
			return true;
		} catch (Throwable e) {
			this.getMsgService().exception(e);
		}
		return false;
	}

	/**
	 * Faz a busca no BD.
	 * 
	 * @param pojo
	 *            objeto para fazer filtro e recuperação dos valores setados
	 * @return copia do objeto dentro do banco com os valores preenchidos
	 */

	@SuppressWarnings("unchecked")
	@Override
	@Trace
	public Pojo busca(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em busca(").append(LogUtil.toString(pojo)).append(")").toString());
		// Display preprocessing is applied only to the object the BO returns. Any failure becomes
		// a FacadeException carrying the translator's messages.
		try {
			pojo = this.getBo().busca(pojo);
			return this.preprocessaParaExibicao(pojo);
		} catch (Throwable e) {
			throw new FacadeException(this.getTranslator().toStringArray(e), e);
		}
	}

	/**
	 * Inclui o pojo no banco.
	 * 
	 * @param pojo
	 *            Pojo a ser incluído
	 */
	@Override
	@Trace
	public void inclui(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em inclui(").append(LogUtil.toString(pojo)).append(")").toString());
		try {
			pojo = this.preprocessaParaGravacao(pojo);
			this.getBo().inclui(pojo);
		} catch (ValidationException e) {
			throw new FacadeException(e);
		} catch (Throwable e) {
			throw new FacadeException(this.getTranslator().toStringArray(e), e);
		} finally {
			this.preprocessaParaExibicao(pojo);
		}
	}

	/**
	 * Altera o pojo no banco
	 * 
	 * @param pojo
	 *            para alterar
	 */
	@Override
	@Trace
	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em altera(").append(LogUtil.toString(pojo)).append(")").toString());
		try {
			pojo = this.preprocessaParaGravacao(pojo);
			this.getBo().altera(pojo);
		} catch (ValidationException e) {
			throw new FacadeException(e);
		} catch (Throwable e) {
			throw new FacadeException(this.getTranslator().toStringArray(e), e);
		} finally {
			this.preprocessaParaExibicao(pojo);
		}
	}

	/**
	 * Remove o pojo no banco
	 * 
	 * @param pojo
	 *            a ser removido
	 * @return se remover ou não
	 */
	@Override
	@Trace
	public boolean exclui(Pojo pojo) {
		// Unlike inclui and altera, no pre- or post-processing is applied here.
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em exclui(").append(LogUtil.toString(pojo)).append(")").toString());
		try {
			return this.getBo().exclui(pojo);
		} catch (Throwable e) {
			throw new FacadeException(this.getTranslator().toStringArray(e), e);
		}
	}

	/**
	 * Inicialização de propriedade.
	 * 
	 * @param pojo
	 * @param nomePropriedade
	 */
	@Override
	public void inicializaPropriedade(Pojo pojo, String nomePropriedade) {
		this.getBo().inicializaPropriedade(pojo, nomePropriedade);
	}

	/**
	 * Pré-processa o pojo para gravação
	 * 
	 * @param p
	 * @return
	 */
	@Trace
	protected Pojo preprocessaParaGravacao(final Pojo p) {
		return p;
	}

	/**
	 * Pré-processa o pojo para exibição
	 * 
	 * @param p
	 * @return
	 */
	@Trace
	protected Pojo preprocessaParaExibicao(final Pojo p) {
		// Only BOs that implement ExibicaoBO initialize the pojo. Either way the same object p is
		// returned.
		if (this.getBo() instanceof ExibicaoBO)
			((ExibicaoBO<Pojo>) this.getBo()).inicializaParaExibicao(p);
		return p;
	}

	@Override
	public void preservarFiltro(String nomeView, String pesquisa, Long idUsuario) {

		// A null pesquisa leaves any stored value untouched. An empty string deletes the stored
		// value. Any other text updates the record, or creates one if none exists. For example,
		// nomeView "view.consultaPais" gives the key "view.consultaPais.pesquisalucene".
		if (pesquisa != null) {
			StringBuilder chave = new StringBuilder();
			chave.append(nomeView).append(".pesquisalucene");
			FiltroPreservado filtroPreservado = this.getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);

			if (filtroPreservado != null) {
				if (!pesquisa.isEmpty()) {
					filtroPreservado.setValor(pesquisa);
					this.getFiltroPreservadoBO().altera(filtroPreservado);
				} else {
					// limparFiltroLucene builds the same key and looks the record up again before
					// deleting it.
					this.limparFiltroLucene(nomeView, idUsuario);
				}
			} else {
				// No record is created for an empty search, so clearing a filter that was never
				// stored does nothing.
				if (!pesquisa.isEmpty()) {
					filtroPreservado = new FiltroPreservado();
					filtroPreservado.setIdUsuario(idUsuario);
					filtroPreservado.setChave(chave.toString());
					filtroPreservado.setValor(pesquisa);
					this.getFiltroPreservadoBO().inclui(filtroPreservado);
				}
			}
		}
	}

	@Override
	public void limparFiltroLucene(String nomeView, Long idUsuario) {

		StringBuilder chave = new StringBuilder();
		chave.append(nomeView).append(".pesquisalucene");
		FiltroPreservado filtroPreservado = this.getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);

		if (filtroPreservado != null) {
			this.getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	}

	/**
	 * Exclui todos os filtros que não utilizam lucene, ou seja, os filtros
	 * guardados com a chave "pesquisaSemlucene", exemplo:
	 * "view.consultaPais.pesquisaSemlucene".
	 */
	@Override
	public void limparFiltrosSemLucene(final String nomeView, final Long idUsuario) {

		final StringBuilder chave = new StringBuilder();
		chave.append(nomeView).append(".pesquisaSemlucene");
		// Every record returned for the key is deleted one by one. An empty list deletes nothing.
		final List<FiltroPreservado> filtros = this.getFiltroPreservadoBO().buscaListaFiltros(chave.toString(), idUsuario);
		for (final FiltroPreservado filtro : filtros)
			this.getFiltroPreservadoBO().exclui(filtro);

	}

	public FiltroPreservadoBO<FiltroPreservado> getFiltroPreservadoBO() {
		if (this.filtroPreservadoBO == null)
			throw new ConfigurationException("BO de Filtro preservado não foi informado corretamente.");
		return this.filtroPreservadoBO;
	}

	public void setFiltroPreservadoBO(FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO) {
		this.filtroPreservadoBO = filtroPreservadoBO;
	}
}
