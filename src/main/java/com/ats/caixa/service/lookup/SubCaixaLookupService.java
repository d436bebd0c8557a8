package com.ats.caixa.service.lookup;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * Serviço para a busca por value e por id da lookup de descrição SubCaixas.
 * </p>
 *
 * <p>
 * Cada pesquisa possui o formato chaveFilial;filtro, onde chaveFilial
 * identifica a filial e filtro é o id (busca pela chave) ou o início da
 * descrição (busca pelo valor) da subcaixa.
 * </p>
 */
public class SubCaixaLookupService implements LookupService {

	private static final Logger logger = LoggerFactory.getLogger(SubCaixaLookupService.class);

	/**
	 * Serviço de acesso que informa o usuário atual.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * objeto de negócios para fazer a lookup principal da filial
	 */
	private FilialBO<Filial> filialBO;

	/**
	 * objeto de negócios para fazer a lookup principal do subcaixa
	 */
	private SubCaixaBO<SubCaixa> subCaixaBO;

	/**
	 * Construtor padrão.
	 */
	public SubCaixaLookupService() {
		// Construtor padrão
	}

	/**
	 * Input is "chaveFilial;id". For example, "01;15" returns the subcaixa with id 15 among those
	 * the current user may use in filial "01". Without a ';', or with nothing after it, the result
	 * is an empty map. A non-numeric id makes Long.valueOf throw as soon as any subcaixa is
	 * found.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Map<String, String> buscaPelaChave(String chave) {
		logger.info("Entrando em buscaPelaChave({})", chave);
		// Insertion order here does not matter because ordena rebuilds the order by description.
		Map<String, String> retorno = new TreeMap<String, String>();
		if (!NullUtil.isEmpty(chave)) {
			// The limit of 2 keeps any later ';' inside the filter instead of splitting it again.
			String[] filtro = chave.split(";", 2);
			if (filtro.length > 1) {
				String chaveEfetiva = filtro[1];
				if (!NullUtil.isEmpty(chaveEfetiva)) {
					Collection<SubCaixa> subCaixa = buscaSubCaixa(filtro[0]);
					for (SubCaixa sub : subCaixa) {
						if (Long.valueOf(chaveEfetiva).equals(sub.getId())) {
							adicionaElemento(retorno, sub);
						}
					}
				}
			}
		}

		if (retorno.size() > 1) {
			// Se (retorno.size() > 1) Coloca o primeiro SelectItem em branco!
			retorno.put("", "");
		}
		return ordena(retorno);
	}

	/**
	 * Input is "chaveFilial;texto" and matches a case-insensitive prefix of the description, so
	 * "01;cai" finds "Caixa Central". An empty texto after the ';' lists every subcaixa of the
	 * filial that has a non-empty description.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Map<String, String> buscaPeloValor(String valor) {
		logger.info("Entrando em buscaPeloValor({})", valor);

		Map<String, String> retorno = new LinkedHashMap<String, String>();
		if (!NullUtil.isEmpty(valor)) {
			String[] filtro = valor.split(";", 2);
			if (filtro.length > 1) {
				String chave = filtro[0];
				String valorComparacao = filtro[1].toLowerCase();
				logger.trace("chave: {}, valorComparacao: {}", chave, valorComparacao);

				Collection<SubCaixa> subCaixa = buscaSubCaixa(chave);
				if (logger.isDebugEnabled()) {
					logger.debug("{} subcaixas encontrados.", subCaixa.size());
				}
				logger.trace("Subcaixas encontrados para {}: {}", chave, subCaixa);

				for (SubCaixa sub : subCaixa) {
					String descricao = sub.getDescricao();
					// Subcaixas with an empty description are never offered.
					if (!"".equals(descricao) && descricao.toLowerCase().startsWith(valorComparacao)) {
						adicionaElemento(retorno, sub);
					}
				}
			} else {
				logger.debug("Nada a filtrar para {}", valor);
			}
		}

		if (retorno.size() > 1) {
			// Se (retorno.size() > 1) Coloca o primeiro SelectItem em branco!
			retorno.put("", "");
		}

		Map<String, String> ordenado = ordena(retorno);
		logger.trace("Retorno da pesquisa {}: {}", valor, ordenado);
		return ordenado;
	}

	/**
	 * Never returns null: an unknown filial key, no current user or an empty BO result all give an
	 * empty list. Matches are copied into a new list owned by the caller.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<SubCaixa> buscaSubCaixa(String chave) {
		logger.debug("Entrando em buscaSubCaixa({})", chave);
		Collection<SubCaixa> retorno = null;

		Filial filial = getFilialBO().lookupPorChave(chave);
		Usuario usuario = getAcessoService().getUsuario();
		logger.trace("Filial: {}, Usuário: {}", filial, usuario);
		// Caso não haja usuário e filial o objeto retornado será vazio
		if (filial != null && usuario != null) {
			Collection<SubCaixa> aux = getSubCaixaBO().buscaPorUsuarioFilial(usuario, filial);
			if (!NullUtil.isEmpty(aux)) {
				logger.trace("A busca das subcaixas do usuário/filial retornou {}", aux);
				Collection<SubCaixa> subCaixaRelacionado = new ArrayList<SubCaixa>();
				for (SubCaixa sub : aux) {
					subCaixaRelacionado.add(sub);
				}
				retorno = subCaixaRelacionado;
			} else {
				logger.trace("A busca das subcaixas do usuário/filial não retornou nada.");
				retorno = new ArrayList<SubCaixa>();
			}
		} else {
			logger.trace("Não foi informada a filial e/ou o usuário");
			retorno = new ArrayList<SubCaixa>();
		}
		return retorno;
	}

	/**
	 * Adiciona um item ao mapa
	 *
	 * @param retorno
	 *            mapa de SubCaixas
	 * @param sub
	 *            SubCaixa para adicionar
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	protected void adicionaElemento(Map<String, String> retorno, SubCaixa sub) {
		// Keyed by the id as text, so a second subcaixa with the same id replaces the first.
		retorno.put(sub.getId().toString(), sub.getDescricao());
	}

	/**
	 * Ordena um mapa de SubCaixas
	 *
	 * @param retorno
	 *            mapa desordenado
	 * @return mapa ordenado
	 */
	private Map<String, String> ordena(Map<String, String> retorno) {
		// Ordena o MAP
		Map<String, String> retornoOrd = new LinkedHashMap<String, String>();

		// The returned LinkedHashMap keeps the order that SelectItemUtil produces when sorting by
		// description. Entries with a null key are dropped.
		List<SelectItem> lista = new ArrayList<SelectItem>();
		Set<String> chaves = retorno.keySet();
		for (String chave : chaves) {
			if (chave != null) {
				lista.add(new SelectItem(chave, retorno.get(chave)));
			}
		}

		lista = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista);
		for (SelectItem item : lista) {
			retornoOrd.put((String) item.getValue(), item.getLabel());
		}

		return retornoOrd;
	}

	/**
	 * @return objeto de negócios para fazer a lookup principal da SubCaixa
	 */
	public SubCaixaBO<SubCaixa> getSubCaixaBO() {
		// Each getter in this class throws ConfigurationException when its dependency was not
		// injected, so wiring errors show up on first use.
		if (subCaixaBO == null) {
			throw new ConfigurationException("BO de subCaixa não configurado.");
		}
		return subCaixaBO;
	}

	/**
	 * @param subCaixaBO
	 *            objeto de negócios para fazer a lookup principal da SubCaixa
	 *            to set
	 */
	public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}

	/**
	 * @return objeto de negócios para fazer a lookup principal da filial
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não configurado.");
		}
		return filialBO;
	}

	/**
	 * @param filialBO
	 *            objeto de negócios para fazer a lookup principal da filial to
	 *            set
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * @return serviço de acesso
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("acessoService não configurado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
