package com.ats.venda.service.consulta.meta.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.bo.cadastro.MetaBO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMeta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaItem;
import com.ats.venda.model.pojo.enumeration.TipoMeta;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;
import com.ats.venda.service.consulta.meta.RelatorioMetaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds the report by asking each goal-type BO for its rows. It emits one item per returned row
 * and never aggregates or merges rows.
 */
public class RelatorioMetaServiceImpl implements RelatorioMetaService {

	private static final Logger logger = Logger.getLogger(RelatorioMetaServiceImpl.class);
	
	/**
	 * This must be set before montaRelatorioMeta runs, because a null map fails when it is
	 * iterated. The map's iteration order fixes the row order, so a LinkedHashMap keeps goal types
	 * in insertion order.
	 */
	public Map<TipoMeta, MetaBO<Meta>> metaBOMapa;

	@Override
	public RelatorioMeta montaRelatorioMeta(MetaRelatorioFilter filtro) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em montaRelatorioMeta(").append(filtro).append(")").toString());
		RelatorioMeta relatorioMeta = new RelatorioMeta();
		relatorioMeta.setItens(montaItensRelatorioMeta(filtro));
		
		return relatorioMeta;
	}

	/**
	 * Pesquisa e cria a coleção de {@link RelatorioMetaItem}.
	 * 
	 * @param filtro campos para a filtragem dos dados.
	 */
	protected Collection<RelatorioMetaItem> montaItensRelatorioMeta(MetaRelatorioFilter filtro) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em montaItensRelatorioMeta(").append(filtro).append(")").toString());
		Collection<RelatorioMetaItem> lista = new ArrayList<RelatorioMetaItem>();
		
		// Rows are appended one goal type at a time. An empty map yields an empty list, never
		// null.
		for (Map.Entry<TipoMeta, MetaBO<Meta>> entry : getMetaBOMapa().entrySet()) {
			TipoMeta tipo = entry.getKey();
			MetaBO<Meta> bo = entry.getValue();
			List<RelatorioMetaDadoItem> dados = bo.listaDadosMetas(filtro);
			
			for (RelatorioMetaDadoItem dado : dados) {
				RelatorioMetaItem item = montaItemRelatorioMeta(tipo, dado, filtro);
				
				lista.add(item);
			}
		}
		
		return lista;
	}
	
	/**
	 * Cria um {@link RelatorioMetaItem} com base nos dados pesquisados.
	 * 
	 * @param tipo o {@link TipoMeta}.
	 * @param dado o {@link RelatorioMetaDadoItem} que representa uma linha do relatório.
	 * @param filtro campos para a filtragem dos dados.
	 * @return o item do relatório de metas.
	 */
	protected RelatorioMetaItem montaItemRelatorioMeta(TipoMeta tipo, RelatorioMetaDadoItem dado, MetaRelatorioFilter filtro) {
		RelatorioMetaItem item = new RelatorioMetaItem();
		
		// Dados comuns a metas de valor e de quantidade
		item.setTipoMeta(tipo);
		// tipoMeta comes from the map key, while the code and description come from the data row
		// itself.
		item.setCodigoTipoMeta(dado.getCodigoTipoMeta());
		item.setDescricaoTipoMeta(dado.getDescricaoTipoMeta());
		item.setIdPessoa(dado.getIdPessoa());
		item.setCodigoPessoa(dado.getCodigoPessoa());
		item.setNomePessoa(dado.getNomePessoa());
		
		// Usa os dados de valor quando há meta de valor; caso contrário, os de quantidade
		if (!NumberUtil.zero(NullUtil.doubleNotNull(dado.getMetaValor()))) {
			item.setValorMeta(dado.getMetaValor());
			item.setRealizado(dado.getRealizadoValor());
			item.setTendenciaQtd(dado.getTendenciaValorQtd());
			item.setTendenciaPerc(dado.getTendenciaValorPerc());
		} else {
			item.setValorMeta(dado.getMetaQuantidade());
			item.setRealizado(dado.getRealizadoQuantidade());
			item.setTendenciaQtd(dado.getTendenciaQuantidadeQtd());
			item.setTendenciaPerc(dado.getTendenciaQuantidadePerc());
		}
		
		return item;
	}

	/**
	 * @return the metaBOMapa
	 */
	public Map<TipoMeta, MetaBO<Meta>> getMetaBOMapa() {
		return metaBOMapa;
	}

	/**
	 * @param metaBOMapa the metaBOMapa to set
	 */
	public void setMetaBOMapa(Map<TipoMeta, MetaBO<Meta>> metaBOMapa) {
		this.metaBOMapa = metaBOMapa;
	}

}
