/*
 * Looks up subgroups within a group. Key lookups reuse the generic base lookup and drop inactive
 * subgroups when somenteAtivos is set. Value lookups take "codigo_grupo;pesquisa", load the group
 * through the injected GrupoBO, and keep subgroups whose name starts with the search text,
 * ignoring case. The value result is re-ordered by description through SelectItem conversion and
 * gets a blank entry when more than one subgroup matches.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("unchecked")
public class SubGrupoLookupServiceImpl<Pojo extends SubGrupo> extends GenericLookupService<SubGrupoBO<Pojo>, Pojo> {

	private GrupoBO<Grupo> grupoBO;

	private boolean somenteAtivos;

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	@Override
	protected Pojo buscaDadosChave(String chave) {
		Pojo pojo = super.buscaDadosChave(chave);
		if (pojo != null && getSomenteAtivos() && !NullUtil.booleanNotNull(pojo.getAtivo())) {
			pojo = null;
		}
		return pojo;
	}

	/**
	 * Recebe um valor de pesquisa no formato codigo_grupo;pesquisa e retorna os
	 * subgrupos do grupo cujo nome começa pela pesquisa (case insensitive).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		Map<String, String> retorno = new LinkedHashMap<String, String>();
		if (!NullUtil.isEmpty(valor)) {
			// Split with limit 2 keeps later semicolons in the search text, so "10;a;b" searches
			// group 10 for names starting with "a;b"; input without a semicolon gives an empty
			// map.
			String[] filtro = valor.split(";", 2);
			if (filtro.length > 1) {
				String valorComparacao = filtro[1].toLowerCase();
				Collection<SubGrupo> subGrupos = buscaSubGrupos(filtro[0]);
				String descricao;
				for (SubGrupo sub : subGrupos) {
					// Apenas se somenteAtivos
					if (getSomenteAtivos() && !NullUtil.booleanNotNull(sub.getAtivo()))
						continue;

					descricao = sub.getNome();
					if (!NullUtil.isEmpty(descricao) && descricao.toLowerCase().startsWith(valorComparacao)) {
						// Codes map to names; two subgroups with the same code keep only the later
						// name.
						retorno.put(sub.getCodigo(), sub.getNome());
					}
				}
			}
		}
		// With two or more matches a blank key and label are added, so the lookup offers an empty
		// choice; a single match is left alone.
		if (retorno != null && retorno.size() > 1) {
			retorno.put("", "");
		}

		return ordena(retorno);
	}

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	protected Collection<SubGrupo> buscaSubGrupos(String chave) {
		Collection<SubGrupo> retorno = new ArrayList<SubGrupo>();
		// A missing group gives an empty collection, so the caller's loop finds nothing.
		Grupo grupo = getGrupoBO().lookupPorChave(chave);
		if (grupo != null) {
			retorno = NullUtil.collectionNotNull(grupo.getSubGrupos());
		}
		return retorno;
	}

	/**
	 * Ordena os retornos
	 */
	private Map<String, String> ordena(Map<String, String> retorno) {

		if (retorno == null || retorno.size() == 0) {
			return new LinkedHashMap<String, String>();
		}

		Map<String, String> retornoOrd = new LinkedHashMap<String, String>();

		List<SelectItem> lista = new ArrayList<>();
		Set<String> chaves = retorno.keySet();
		for (String chave : chaves) {
			// Entries become SelectItems so normalizaOrdemDescricao can order them, then are
			// copied into a LinkedHashMap that keeps that order.
			if (chave != null) {
				lista.add(new SelectItem(chave, retorno.get(chave)));
			}
		}

		lista = SelectItemUtil.normalizaOrdemDescricao(lista);

		for (SelectItem item : lista) {
			retornoOrd.put((String) item.getValue(), item.getLabel());
		}

		return retornoOrd;
	}

	public boolean getSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}

	public GrupoBO<Grupo> getGrupoBO() {
		if (grupoBO == null) {
			throw new ConfigurationException("GrupoBO não foi configurado");
		}
		return grupoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

}
