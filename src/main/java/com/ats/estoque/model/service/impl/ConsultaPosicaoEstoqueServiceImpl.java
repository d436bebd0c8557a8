/*
 * Turns the stock-position query into a tree of MestreDetalhe nodes: group headers carrying summed
 * quantity and value, product rows beneath them, and grade rows under products that have more than
 * one grade. processaDadosConsultaPosicaoEstoque loads rows through the ProdutoBO and stores them
 * on the filter in a new CachePosicaoEstoque, together with a snapshot of the filter's property
 * values. produtosAgrupados then folds rows that repeat a product id into one row with a grade
 * list, and processaDetalhePosicaoEstoque picks a tree builder from the filter's
 * agrupamentoEstoque. Each grouping builder first buckets products into nested HashMaps keyed by
 * ids, with a null key for missing ids, then walks the buckets to build header nodes and product
 * rows. The filial and preco-custo choices build one flat root with per-filial stock maps instead.
 * The only instance state is the ProdutoBO, which must be set before the first query.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.CachePosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DetalheEstoqueMultiplasFiliais;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GradePosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.GradePosicaoEstoqueAuxMestre;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.service.ConsultaPosicaoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Detalhamento is a self-referencing node type: a MestreDetalhe whose children are again
 * Detalhamento. Every node is created as a raw MestreDetalhe and cast to Detalhamento. Generics
 * are erased at runtime, so that cast performs no check on the type argument.
 */
public class ConsultaPosicaoEstoqueServiceImpl<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, Detalhamento>> implements ConsultaPosicaoEstoqueService<Detalhamento> {

	/**
	 * Source of the product rows. It is assigned through setProdutoBO and read only through
	 * getProdutoBO, which throws while it is still null.
	 */
	private ProdutoBO<Produto> produtoBO;

	/**
	 * Names of filter properties removed from the snapshot stored in the cache: the cache property
	 * itself and the grouping choice. As a static array it is shared by every instance.
	 */
	private static String[] FILTROS_DINAMICOS = {"cache", "agrupamentoEstoque"};

	/**
	 * Entry point of a query. It returns an empty list when the loaded rows are empty; otherwise
	 * it returns the nodes appended by the builder chosen from the filter. The filter is changed
	 * as a side effect, because listaProdutoConsultaPosicaoEstoque sets a new cache on it.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List<Detalhamento> processaDadosConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {

		// Filled in place by the chosen builder, which appends only its top-level nodes here.
		List<Detalhamento> listaMestres = new ArrayList<Detalhamento>();

		List<ConsultaPosicaoEstoqueAux> listaProdutos = listaProdutoConsultaPosicaoEstoque(filtro);

		if (!NullUtil.isEmpty(listaProdutos)) {
			// produtosAgrupados must run before grouping. Without it, a product with several grade
			// rows would appear once per row, and every header total would count it several times.
			processaDetalhePosicaoEstoque(listaMestres, produtosAgrupados(listaProdutos, filtro), filtro);
		}

		return listaMestres;

	}

	/**
	 * Loads the rows and records them in a new CachePosicaoEstoque set on the filter, together
	 * with the filter's property values at load time. Any cache already on the filter is replaced,
	 * not reused. The list returned is the items as read back from that cache.
	 */
	public List<ConsultaPosicaoEstoqueAux> listaProdutoConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {
		
		CachePosicaoEstoque cache = new CachePosicaoEstoque();
		// The BO call runs first. The snapshot below is then read from the same filter object.
		cache.setItens(listaProdutos(filtro));

		// The keys of this map are property names: the removal below uses the names in
		// FILTROS_DINAMICOS as keys. After it, a change of grouping, or of the cache object
		// itself, is not part of the recorded state.
		Map<String, Object> ultimos = ClassUtil.getValoresPropriedades(filtro);
		MapUtil.removeAll(ultimos, Arrays.asList(FILTROS_DINAMICOS));
		cache.setUltimosFiltros(ultimos);

		// The cache travels with the filter object, so it lasts as long as the caller keeps that
		// filter.
		filtro.setCache(cache);

		return cache.getItens();
	}

	/**
	 * Thin delegate. Through getProdutoBO it throws ConfigurationException when no BO has been
	 * set.
	 */
	private List<ConsultaPosicaoEstoqueAux> listaProdutos(ConsultaPosicaoEstoqueFilter filtro) {
		return getProdutoBO().listaConsultaPosicaoEstoque(filtro);
	}

	@SuppressWarnings("unused")
	private boolean isCacheValido(ConsultaPosicaoEstoqueFilter filtro) {
		
		CachePosicaoEstoque cache = filtro.getCache();
		if(cache == null || cache.getItens() == null || cache.getUltimosFiltros() == null)
			return false;
		
		Map<String, Object> filtros = ClassUtil.getValoresPropriedades(filtro);
		Map<String, Object> ultimos = cache.getUltimosFiltros();
		Set<String> naoConsiderados = CollectionUtil.setOf(FILTROS_DINAMICOS);
		for(String nome : filtros.keySet()) {
		
			if(naoConsiderados.contains(nome)) continue;
			
			Object o1 = filtros.get(nome);
			Object o2 = ultimos.get(nome);
			if(o1 == null && o2 == null) continue;
			if((o1 == null && o2 != null) || (o1 != null && o2 == null))
				return false;
			
			if(o1.getClass().isArray()){
				if(!Arrays.equals((Object[]) o1, (Object[]) o2))
					return false;
			} else if(!o1.equals(o2))
				return false;
		}
		
		return true;
	}

	/**
	 * Chooses one tree builder from filtro.getAgrupamentoEstoque() and lets it append to
	 * mestrePrincipal. The value must be non-null, since equals is called on it. The tests run in
	 * the order shown and the first match wins. Any value not named here falls to semAgrupamento,
	 * which builds a single flat root.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void processaDetalhePosicaoEstoque(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {

		if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FAMILIA)) {
			
			agrupamentoPorFamila(mestrePrincipal, dados, filtro);
			
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FORNECEDOR)) {
			
			agrupamentoPorFornecedor(mestrePrincipal, dados, filtro);
			
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO)) {
			
			agrupamentoPorGrupo(mestrePrincipal, dados, filtro);
			
		} else if (consultaEstoqueMultiplasFiliais(filtro) || filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)) {
			
			// FILIAL (through consultaEstoqueMultiplasFiliais) and PRECO_CUSTO both produce the
			// per-filial layout rather than a priced product list.
			agrupamentoMultiplasFiliais(mestrePrincipal, dados, filtro);
		
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.MARCA)) {
			
			agrupamentoPorMarca(mestrePrincipal, dados, filtro);
			
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FABRICANTE)) {
			
			agrupamentoPorFabricante(mestrePrincipal, dados, filtro);
			
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO_FABRICANTE)) {
			
			agrupamentoPorGrupoFabricante(mestrePrincipal, dados, filtro);
			
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO_FABRICANTE_SUBGRUPO)) {
			
			agrupamentoPorGrupoSubGrupoFabricante(mestrePrincipal, dados, filtro);
			
		} else if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FABRICANTE_GRUPO_SUBGRP_FAMILIA)) {
			
			agrupamentoPorFabricanteGrupoSubGrpFamilia(mestrePrincipal, dados, filtro);
			
		} else {
			
			// A single root holding every product, labelled with the description of the enum
			// value.
			semAgrupamento(mestrePrincipal, dados, filtro);
			
		}
	}

	/************************************  FABRICANTE-GRUPO-SUBGRUPO-FAMILIA ******************************************************/
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void agrupamentoPorFabricanteGrupoSubGrpFamilia(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		// Four nested levels keyed by fabricante, grupo, subgrupo and familia; each leaf is a list
		// of products. A null key at any level collects the products without that id. A missing
		// upper id also forces the lower keys to null, as
		// processaAgrupamentoFabricanteGrupoSubGrupoFamilia shows.
		HashMap<Long, HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>> agrupamentoFabGpSubgpFam = new HashMap<Long, HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>>();
		
		processaAgrupamentoFabricanteGrupoSubGrupoFamilia(dados, agrupamentoFabGpSubgpFam);
		
		// HashMap has no defined key order, so sibling nodes at every level come out in hash
		// order, not sorted by id or name. The null key is one of those keys and yields the
		// PRODUTOS NÃO AGRUPADOS node.
		for (Long idFabricante : agrupamentoFabGpSubgpFam.keySet()) {
			
			// Header node of this fabricante. Its children are the group nodes built below, and
			// its mestre carries totals summed over every product under it.
			Detalhamento detalhamentoFabricante = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesFabricante = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestreFabricante = new MestrePosicaoEstoque();
			mestreFabricante.setChave(idFabricante);
	
			if (idFabricante != null) {
				// The name comes from the first product reached by taking the first entry of each
				// lower level. Every leaf list is created with one product already in it, so this
				// walk always finds one. If products of one id carried different names, the one
				// met first in hash order wins.
				mestreFabricante.setDescricao(agrupamentoFabGpSubgpFam.get(idFabricante).values().iterator().next().values().iterator().next().values().iterator().next().iterator().next().getNomeFabricante());
			} else {
				mestreFabricante.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValorQuatroNiveis(agrupamentoFabGpSubgpFam.get(idFabricante).values(), mestreFabricante);
				
			
			// The totals above come from each row's own precoUnitario and quantidade, read
			// directly from the rows. They do not use the grade-weighted figures that
			// calculaTotaisDetalhe later puts on the product rows.
			for (Long idGrupo : agrupamentoFabGpSubgpFam.get(idFabricante).keySet()) {
				
				Detalhamento detalhamentoGrupo = (Detalhamento) new MestreDetalhe();
				List<Detalhamento> detalhesGrupo = new ArrayList<Detalhamento>();
				
				MestrePosicaoEstoque mestreGrupo = new MestrePosicaoEstoque();
				mestreGrupo.setChave(idGrupo);
		
				if (idGrupo != null) {
					// Group label comes from the first product under this group, found through its
					// first subgroup and first family.
					mestreGrupo.setDescricao(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).values().iterator().next().values().iterator().next().iterator().next().getNomeGrupo());
				} else {
					mestreGrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
				}
				
				//calcula total do estoque, qtde e valor
				calculaEstoqueQtdeValorTresNiveis(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).values(), mestreGrupo);
				
				// Subgroup nodes under this group. Each gets totals from
				// calculaEstoqueQtdeValorDoisNiveis over its family lists.
				for (Long idSubgrupo : agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).keySet()) {
					
					Detalhamento detalhamentoSubGrupo = (Detalhamento) new MestreDetalhe();
					List<Detalhamento> detalhesSubGrupo = new ArrayList<Detalhamento>();
					
					MestrePosicaoEstoque mestreSubGrupo = new MestrePosicaoEstoque();
					mestreSubGrupo.setChave(idSubgrupo);
			
					if (idSubgrupo != null) {
						// Subgroup label comes from the first product of the first family list in
						// this subgroup.
						mestreSubGrupo.setDescricao(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).get(idSubgrupo).values().iterator().next().iterator().next().getNomeSubGrupo());
					} else {
						mestreSubGrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
					}
					
					//calcula total do estoque, qtde e valor
					calculaEstoqueQtdeValorDoisNiveis(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).get(idSubgrupo).values(), mestreSubGrupo);
					
					// Family is the innermost grouping level, so each family node holds product
					// rows directly.
					for (Long idFamilia : agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).get(idSubgrupo).keySet()) {
						
						Detalhamento detalhamentoFamila = (Detalhamento) new MestreDetalhe();
						List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
						
						MestrePosicaoEstoque mestreFamilia = new MestrePosicaoEstoque();
						mestreFamilia.setChave(idFamilia);
						
						if (idFamilia != null) {
							// Every product in a non-null family list shares that family id, so
							// the first one's name labels the node.
							mestreFamilia.setDescricao(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).get(idSubgrupo).get(idFamilia).iterator().next().getNomeFamilia());
						} else {
							mestreFamilia.setDescricao("PRODUTOS NÃO AGRUPADOS");
						}
						
						//calcula total do estoque, qtde e valor
						calculaEstoqueQtdeValor(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).get(idSubgrupo).get(idFamilia), mestreFamilia);
						
						// Leaf lists built here are never empty. Each product of the family
						// becomes one row, in the order produtosAgrupados returned them.
						for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrupamentoFabGpSubgpFam.get(idFabricante).get(idGrupo).get(idSubgrupo).get(idFamilia))) {
							
							DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
							
							detalhePosicaoEstoque.setCodigo(aux.getCodigo());
							detalhePosicaoEstoque.setId(aux.getId());
							detalhePosicaoEstoque.setDescricao(aux.getDescricao());
							detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
							// aux.getUnidade() must be non-null here. A product row without a unit
							// object stops the whole build with a NullPointerException.
							detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
							detalhePosicaoEstoque.setReferencia(aux.getReferencia());
							detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
							
							// Row node for one product. calculaTotaisDetalhe fills price, quantity
							// and total on detalhePosicaoEstoque and decides whether this node
							// gets grade children.
							MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
							
							// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
							calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
							
							detalhe.setMestre(detalhePosicaoEstoque);
							detalhe.setExpandido(false);
							
							((List) detalhesPrincipais).add(detalhe);
						}
						
						detalhamentoFamila.setMestre(mestreFamilia);
						detalhamentoFamila.setDetalhes(detalhesPrincipais);
						detalhamentoFamila.setExpandido(false);
						
						// Family nodes are appended in the hash order of their keys.
						detalhesSubGrupo.add(detalhamentoFamila);
					}
					
					detalhamentoSubGrupo.setMestre(mestreSubGrupo);
					detalhamentoSubGrupo.setDetalhes(detalhesSubGrupo);
					detalhamentoSubGrupo.setExpandido(false);
					
					detalhesGrupo.add(detalhamentoSubGrupo);
				}
				
				detalhamentoGrupo.setMestre(mestreGrupo);
				detalhamentoGrupo.setDetalhes(detalhesGrupo);
				detalhamentoGrupo.setExpandido(false);
				
				detalhesFabricante.add(detalhamentoGrupo);
			}
			
			detalhamentoFabricante.setMestre(mestreFabricante);
			detalhamentoFabricante.setDetalhes(detalhesFabricante);
			detalhamentoFabricante.setExpandido(false);
			
			// Only fabricante nodes reach the caller's list; every lower level hangs beneath them.
			mestrePrincipal.add(detalhamentoFabricante);
		}
	}
	
	/************************************  GRUPO-SUBGRUPO-FABRICANTE ******************************************************/
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorGrupoSubGrupoFabricante(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		// Three levels: grupo, then subgrupo, then fabricante, with product lists at the leaves. A
		// product without a grupo sits at null, null, null whatever its other ids. A product with
		// a grupo but no subgrupo sits at grupo, null, null whatever its fabricante.
		HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>> agrupamentoGrupoSubgrupoFabricante = new HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>();
		
		processaAgrupamentoGrupoSubGrupoFabricante(dados, agrupamentoGrupoSubgrupoFabricante);
		
		for (Long idGrupo : agrupamentoGrupoSubgrupoFabricante.keySet()) {
			
			Detalhamento detalhamentoGrupo = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesGrupo = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestreGrupo = new MestrePosicaoEstoque();
			mestreGrupo.setChave(idGrupo);
			
			if (idGrupo != null) {
				// Group label comes from the first product of the first fabricante list under the
				// first subgroup.
				mestreGrupo.setDescricao(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).values().iterator().next().values().iterator().next().iterator().next().getNomeGrupo());
			} else {
				mestreGrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValorTresNiveis(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).values(), mestreGrupo);
			
			// Subgroup nodes under this group. Each gets totals from
			// calculaEstoqueQtdeValorDoisNiveis over its fabricante lists.
			for (Long idSubgrupo : agrupamentoGrupoSubgrupoFabricante.get(idGrupo).keySet()) {
				
				Detalhamento detalhamentoSubGrupo = (Detalhamento) new MestreDetalhe();
				List<Detalhamento> detalhesSubGrupo = new ArrayList<Detalhamento>();
				
				MestrePosicaoEstoque mestreSubGrupo = new MestrePosicaoEstoque();
				mestreSubGrupo.setChave(idSubgrupo);
				
				if (idSubgrupo != null) {
					mestreSubGrupo.setDescricao(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).get(idSubgrupo).values().iterator().next().iterator().next().getNomeSubGrupo());
				} else {
					mestreSubGrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
				}
				
				//calcula total do estoque, qtde e valor
				calculaEstoqueQtdeValorDoisNiveis(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).get(idSubgrupo).values(), mestreSubGrupo);
				
				// Fabricante is the innermost level in this grouping, so each fabricante node
				// holds product rows directly.
				for (Long idFabricante : agrupamentoGrupoSubgrupoFabricante.get(idGrupo).get(idSubgrupo).keySet()) {
					
					Detalhamento detalhamentoFabricante = (Detalhamento) new MestreDetalhe();
					List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
					
					MestrePosicaoEstoque mestreFabricante = new MestrePosicaoEstoque();
					mestreFabricante.setChave(idFabricante);
					
					if (idFabricante != null) {
						mestreFabricante.setDescricao(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).get(idSubgrupo).get(idFabricante).iterator().next().getNomeFabricante());
					} else {
						mestreFabricante.setDescricao("PRODUTOS NÃO AGRUPADOS");
					}
					
					//calcula total do estoque, qtde e valor
					calculaEstoqueQtdeValor(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).get(idSubgrupo).get(idFabricante), mestreFabricante);
					
					// One row per product in the list, built the same way as in the other
					// groupings.
					for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrupamentoGrupoSubgrupoFabricante.get(idGrupo).get(idSubgrupo).get(idFabricante))) {
						
						DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
						
						detalhePosicaoEstoque.setCodigo(aux.getCodigo());
						detalhePosicaoEstoque.setId(aux.getId());
						detalhePosicaoEstoque.setDescricao(aux.getDescricao());
						detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
						detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
						detalhePosicaoEstoque.setReferencia(aux.getReferencia());
						detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
						
						MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
												
						// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
						calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
						
						detalhe.setMestre(detalhePosicaoEstoque);
						detalhe.setExpandido(false);
						
						((List) detalhesPrincipais).add(detalhe);
					}
					
					detalhamentoFabricante.setMestre(mestreFabricante);
					detalhamentoFabricante.setDetalhes(detalhesPrincipais);
					detalhamentoFabricante.setExpandido(false);
					
					detalhesSubGrupo.add(detalhamentoFabricante);
				}
				
				detalhamentoSubGrupo.setMestre(mestreSubGrupo);
				detalhamentoSubGrupo.setDetalhes(detalhesSubGrupo);
				detalhamentoSubGrupo.setExpandido(false);
				
				detalhesGrupo.add(detalhamentoSubGrupo);
				
			}
			
			detalhamentoGrupo.setMestre(mestreGrupo);
			detalhamentoGrupo.setDetalhes(detalhesGrupo);
			
			// Group nodes are the top level for this grouping.
			mestrePrincipal.add(detalhamentoGrupo);
		}
	}
	
	/************************************  GRUPO-FABRICANTE ******************************************************/
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorGrupoFabricante(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		// Two levels, grupo then fabricante. A product without a grupo goes to the null fabricante
		// list of the null group even when it has a fabricante, as
		// processaAgrupamentoGrupoFabricante shows.
		HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>> agrupamentoGrupoFabricante = new HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>();
		
		processaAgrupamentoGrupoFabricante(dados, agrupamentoGrupoFabricante);
		
		for (Long idGrupo : agrupamentoGrupoFabricante.keySet()) {
			
			Detalhamento detalhamentoGrupo = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesGrupo = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestreGrupo = new MestrePosicaoEstoque();
			mestreGrupo.setChave(idGrupo);
			
			if (idGrupo != null) {
				// Label comes from the first product of the first fabricante list in this group.
				mestreGrupo.setDescricao(agrupamentoGrupoFabricante.get(idGrupo).values().iterator().next().iterator().next().getNomeGrupo());
			} else {
				mestreGrupo.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValorDoisNiveis(agrupamentoGrupoFabricante.get(idGrupo).values(), mestreGrupo);
			
			// Fabricante nodes under this group, each with totals from its own product list.
			for (Long idFabricante : agrupamentoGrupoFabricante.get(idGrupo).keySet()) {
				
				Detalhamento detalhamentoFabricante = (Detalhamento) new MestreDetalhe();
				List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
				
				MestrePosicaoEstoque mestreFabricante = new MestrePosicaoEstoque();
				mestreFabricante.setChave(idFabricante);
				
				if (idFabricante != null) {
					// All products in a non-null list share the fabricante id, so the first one's
					// name labels the node.
					mestreFabricante.setDescricao(agrupamentoGrupoFabricante.get(idGrupo).get(idFabricante).iterator().next().getNomeFabricante());
				} else {
					mestreFabricante.setDescricao("PRODUTOS NÃO AGRUPADOS");
				}
				
				//calcula total do estoque, qtde e valor
				calculaEstoqueQtdeValor(agrupamentoGrupoFabricante.get(idGrupo).get(idFabricante), mestreFabricante);
				
				for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrupamentoGrupoFabricante.get(idGrupo).get(idFabricante))) {
					
					DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
					
					detalhePosicaoEstoque.setCodigo(aux.getCodigo());
					detalhePosicaoEstoque.setId(aux.getId());
					detalhePosicaoEstoque.setDescricao(aux.getDescricao());
					detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
					detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
					detalhePosicaoEstoque.setReferencia(aux.getReferencia());
					detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
					
					MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
					
					// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
					calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
					
					detalhe.setMestre(detalhePosicaoEstoque);
					detalhe.setExpandido(false);
					
					((List) detalhesPrincipais).add(detalhe);
				}
				
				detalhamentoFabricante.setMestre(mestreFabricante);
				detalhamentoFabricante.setDetalhes(detalhesPrincipais);
				detalhamentoFabricante.setExpandido(false);
				
				detalhesGrupo.add(detalhamentoFabricante);
				
			}
			
			detalhamentoGrupo.setMestre(mestreGrupo);
			detalhamentoGrupo.setDetalhes(detalhesGrupo);
			
			mestrePrincipal.add(detalhamentoGrupo);
		}
	}
	
	/************************************  FABRICANTE ******************************************************/
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorFabricante(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		// One level: products are bucketed by fabricante id, with null for those without one. Each
		// bucket becomes a top-level node whose children are product rows.
		HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrugamentoFabricante = new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>();
		
		processaAgrupamentoFabricante(dados, agrugamentoFabricante);
		
		for (Long idFabricante : agrugamentoFabricante.keySet()) {

			Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestre = new MestrePosicaoEstoque();
			mestre.setChave(idFabricante);
			
			if (idFabricante != null) {
				// Every product in a non-null bucket shares this fabricante id, so the first one's
				// name labels the node.
				mestre.setDescricao(agrugamentoFabricante.get(idFabricante).iterator().next().getNomeFabricante());
			} else {
				mestre.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValor(agrugamentoFabricante.get(idFabricante), mestre);
			
			for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrugamentoFabricante.get(idFabricante))) {
				
				DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
				
				detalhePosicaoEstoque.setCodigo(aux.getCodigo());
				detalhePosicaoEstoque.setId(aux.getId());
				detalhePosicaoEstoque.setDescricao(aux.getDescricao());
				detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
				detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
				detalhePosicaoEstoque.setReferencia(aux.getReferencia());
				detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
				
				MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
				
				// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
				calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
				
				detalhe.setMestre(detalhePosicaoEstoque);
				detalhe.setExpandido(false);
				
				((List) detalhesPrincipais).add(detalhe);
			}
			
			detalhamento.setMestre(mestre);
			detalhamento.setDetalhes(detalhesPrincipais);
			
			mestrePrincipal.add(detalhamento);
		}
	}
	
	/************************************  MARCA ******************************************************/
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorMarca(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		// One level: products are bucketed by marca id, with null for those without one. Each
		// bucket becomes a top-level node of product rows.
		HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrugamentoMarca = new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>();
		
		processaAgrupamentoMarca(dados, agrugamentoMarca);
		
		for (Long idMarca : agrugamentoMarca.keySet()) {

			Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestre = new MestrePosicaoEstoque();
			
			mestre.setChave(idMarca);
			
			if (idMarca != null) {
				// Every product in a non-null bucket shares this marca id, so the first one's name
				// is used as the label.
				mestre.setDescricao(agrugamentoMarca.get(idMarca).iterator().next().getNomeMarca());
			} else {
				mestre.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValor(agrugamentoMarca.get(idMarca), mestre);
			
			for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrugamentoMarca.get(idMarca))) {
				
				DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
				
				detalhePosicaoEstoque.setCodigo(aux.getCodigo());
				detalhePosicaoEstoque.setId(aux.getId());
				detalhePosicaoEstoque.setDescricao(aux.getDescricao());
				detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
				detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
				detalhePosicaoEstoque.setReferencia(aux.getReferencia());
				detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
				
				MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
				
				// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
				calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
				
				detalhe.setMestre(detalhePosicaoEstoque);
				detalhe.setExpandido(false);
				
				((List) detalhesPrincipais).add(detalhe);
			}
			
			detalhamento.setMestre(mestre);
			detalhamento.setDetalhes(detalhesPrincipais);
			
			mestrePrincipal.add(detalhamento);
		}
	}

	// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
	@SuppressWarnings("unchecked")
	private void calculaTotaisDetalhe(ConsultaPosicaoEstoqueFilter filtro, ConsultaPosicaoEstoqueAux aux, DetalhePosicaoEstoque detalhePosicaoEstoque, MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe) {
		// Grade children are built only when there are two or more grades. With one grade, or
		// none, the row uses the product's own precoUnitario and quantidade and gets no children.
		// A single grade's own price and stock are therefore not used.
		if (!NullUtil.isEmpty(aux.getGrades()) && aux.getGrades().size() > 1) {
			
			List<Detalhamento> detalhesGrades = new ArrayList<Detalhamento>();
			
			// One collapsed child per grade, in the order produtosAgrupados collected them. Grade
			// children have no further detail.
			for (GradePosicaoEstoque grade : aux.getGrades()) {
				Detalhamento detalheGrade = (Detalhamento) new MestreDetalhe();
				GradePosicaoEstoqueAuxMestre auxGrade = new GradePosicaoEstoqueAuxMestre();
				
				auxGrade.setCombinacao(grade.getCombinacao());
				auxGrade.setReferencia(grade.getReferencia());
				auxGrade.setEstoque(grade.getEstoque());
				auxGrade.setPreco(grade.getPreco());
	
				detalheGrade.setMestre(auxGrade);
				detalheGrade.setDetalhes(null);
				detalheGrade.setExpandido(false);
				
				detalhesGrades.add(detalheGrade);
			}
			
			// The grade nodes become the children of this product's row node.
			detalhe.setDetalhes(detalhesGrades);
			
			// Price is the stock-weighted mean of the grade prices, or their plain mean when total
			// grade stock is 0, as computed by getPrecoMediaGradesItem.
			detalhePosicaoEstoque.setPrecoUnitario(getPrecoMediaGradesItem(aux.getGrades(), filtro));

			// Quantity is the sum of grade stock, and the total is price times that sum. Grades
			// with stock 1 at 4.0 and stock 3 at 8.0 give quantity 4.0, price 28 / 4 = 7.0 and
			// total 28.0, which equals the grade values 4 + 24.
			detalhePosicaoEstoque.setQuantidade(getQuantidadeGrades(aux.getGrades()));
			detalhePosicaoEstoque.setPrecoTotal(getValorTotalPorProduto(detalhePosicaoEstoque.getPrecoUnitario(), detalhePosicaoEstoque.getQuantidade()));
			
		} else {
			
			// Without grade children, a null price or quantity counts as 0.0, so the total becomes
			// 0.0 instead of failing.
			detalhePosicaoEstoque.setPrecoUnitario(aux.getPrecoUnitario() == null ? 0.0 : aux.getPrecoUnitario().doubleValue());
			detalhePosicaoEstoque.setQuantidade(aux.getQuantidade() == null ? 0.0 : aux.getQuantidade().doubleValue());
			detalhePosicaoEstoque.setPrecoTotal(getValorTotalPorProduto(detalhePosicaoEstoque.getPrecoUnitario(), detalhePosicaoEstoque.getQuantidade()));
			
			// Set explicitly to null, so a row has children only when it has two or more grades.
			detalhe.setDetalhes(null);
		}
	}
	
	/**
	 * Buckets products by marca id into the given map, keeping input order within each bucket.
	 * Products with no marca share the null key. The four branches amount to one rule: create the
	 * list for a key on its first product, then append to it.
	 */
	public void processaAgrupamentoMarca(List<ConsultaPosicaoEstoqueAux> dados, HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrupamentoMarca) {
		
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if (aux.getIdMarca() != null && agrupamentoMarca.containsKey(aux.getIdMarca()) == false) {
				agrupamentoMarca.put(aux.getIdMarca(), new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoMarca.get(aux.getIdMarca()).add(aux);
			} else if (aux.getIdMarca() != null && agrupamentoMarca.containsKey(aux.getIdMarca())) {
				agrupamentoMarca.get(aux.getIdMarca()).add(aux);
			} else if (aux.getIdMarca() == null && agrupamentoMarca.containsKey(null) == false) {
				agrupamentoMarca.put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoMarca.get(null).add(aux);
			} else if (aux.getIdMarca() == null && agrupamentoMarca.containsKey(null)) {
				agrupamentoMarca.get(null).add(aux);
			}
		}
	}

	/**
	 * Buckets products by fabricante id in input order. Products with no fabricante share the null
	 * key, which becomes the PRODUTOS NÃO AGRUPADOS node.
	 */
	public void processaAgrupamentoFabricante(List<ConsultaPosicaoEstoqueAux> dados, HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrupamentoFabricante) {
	
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if (aux.getIdFabricante() != null && agrupamentoFabricante.containsKey(aux.getIdFabricante()) == false) {
				agrupamentoFabricante.put(aux.getIdFabricante(), new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFabricante.get(aux.getIdFabricante()).add(aux);
			} else if (aux.getIdFabricante() != null && agrupamentoFabricante.containsKey(aux.getIdFabricante())) {
				agrupamentoFabricante.get(aux.getIdFabricante()).add(aux);
			} else if (aux.getIdFabricante() == null && agrupamentoFabricante.containsKey(null) == false) {
				agrupamentoFabricante.put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFabricante.get(null).add(aux);
			} else if (aux.getIdFabricante() == null && agrupamentoFabricante.containsKey(null)) {
				agrupamentoFabricante.get(null).add(aux);
			}
		}
	}

	/**
	 * Builds grupo-to-fabricante buckets. For a known grupo, the inner map is keyed by fabricante
	 * id, with null for none. For a missing grupo the fabricante is ignored. Example: (grupo 5,
	 * fab 2), (grupo 5, fab null), (grupo null, fab 2) give {5: {2: [first], null: [second]},
	 * null: {null: [third]}}.
	 */
	public void processaAgrupamentoGrupoFabricante(List<ConsultaPosicaoEstoqueAux> dados, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>> agrupamentoGrupoFabricante) {
		
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
		
			// First product of a new grupo: its inner map is created, then the same fabricante
			// branches run as for an existing grupo. Since the map is new, only the create-list
			// branches can match.
			if (aux.getIdGrupo() != null && agrupamentoGrupoFabricante.containsKey(aux.getIdGrupo()) == false) {
				agrupamentoGrupoFabricante.put(aux.getIdGrupo(), new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());
				
				if (aux.getIdFabricante() != null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(aux.getIdFabricante()) == false) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).put(aux.getIdFabricante(), new ArrayList<ConsultaPosicaoEstoqueAux>());
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdFabricante()).add(aux);
				} else if (aux.getIdFabricante() != null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(aux.getIdFabricante())) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdFabricante()).add(aux);
				} else if (aux.getIdFabricante() == null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(null) == false) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(null).add(aux);
				} else if (aux.getIdFabricante() == null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(null)) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(null).add(aux);
				}
			
			} else if (aux.getIdGrupo() != null && agrupamentoGrupoFabricante.containsKey(aux.getIdGrupo())) {
				
				if (aux.getIdFabricante() != null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(aux.getIdFabricante()) == false) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).put(aux.getIdFabricante(), new ArrayList<ConsultaPosicaoEstoqueAux>());
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdFabricante()).add(aux);
				} else if (aux.getIdFabricante() != null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(aux.getIdFabricante())) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdFabricante()).add(aux);
				} else if (aux.getIdFabricante() == null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(null) == false) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(null).add(aux);
				} else if (aux.getIdFabricante() == null && agrupamentoGrupoFabricante.get(aux.getIdGrupo()).containsKey(null)) {
					agrupamentoGrupoFabricante.get(aux.getIdGrupo()).get(null).add(aux);
				}
			
			} else if (aux.getIdGrupo() == null && agrupamentoGrupoFabricante.containsKey(null) == false) {
				// The null group is created once with its single null-fabricante list. Later
				// products without a grupo go straight to that list.
				agrupamentoGrupoFabricante.put(null, new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());
				
				agrupamentoGrupoFabricante.get(null).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoGrupoFabricante.get(null).get(null).add(aux);
			} else if (aux.getIdGrupo() == null && agrupamentoGrupoFabricante.containsKey(null)) {
				agrupamentoGrupoFabricante.get(null).get(null).add(aux);
			}
		}
	}

	/**
	 * Buckets products by familia id in input order. Products with no familia share the null key.
	 */
	public void processaAgrupamentoFamilia(List<ConsultaPosicaoEstoqueAux> dados, HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrupamentoFamila) {
		
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if (aux.getIdFamilia() != null && agrupamentoFamila.containsKey(aux.getIdFamilia()) == false) {
				agrupamentoFamila.put(aux.getIdFamilia(), new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFamila.get(aux.getIdFamilia()).add(aux);
			} else if (aux.getIdFamilia() != null && agrupamentoFamila.containsKey(aux.getIdFamilia())) {
				agrupamentoFamila.get(aux.getIdFamilia()).add(aux);
			} else if (aux.getIdFamilia() == null && agrupamentoFamila.containsKey(null) == false) {
				agrupamentoFamila.put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFamila.get(null).add(aux);
			} else if (aux.getIdFamilia() == null && agrupamentoFamila.containsKey(null)) {
				agrupamentoFamila.get(null).add(aux);
			}
		}
	}

	/**
	 * Buckets products by fornecedor id in input order. Products with no fornecedor share the null
	 * key.
	 */
	public void processaAgrupamentoFornecedor(List<ConsultaPosicaoEstoqueAux> dados, HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrupamentoFornecedor) {
		
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if (aux.getIdFornecedor() != null && agrupamentoFornecedor.containsKey(aux.getIdFornecedor()) == false) {
				agrupamentoFornecedor.put(aux.getIdFornecedor(), new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFornecedor.get(aux.getIdFornecedor()).add(aux);
			} else if (aux.getIdFornecedor() != null && agrupamentoFornecedor.containsKey(aux.getIdFornecedor())) {
				agrupamentoFornecedor.get(aux.getIdFornecedor()).add(aux);
			} else if (aux.getIdFornecedor() == null && agrupamentoFornecedor.containsKey(null) == false) {
				agrupamentoFornecedor.put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFornecedor.get(null).add(aux);
			} else if (aux.getIdFornecedor() == null && agrupamentoFornecedor.containsKey(null)) {
				agrupamentoFornecedor.get(null).add(aux);
			}
		}
	}

	/**
	 * Buckets products by grupo id in input order. Products with no grupo share the null key.
	 */
	public void processaAgrupamentoGrupo(List<ConsultaPosicaoEstoqueAux> dados, HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrupamentoGrupo) {		
		
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if (aux.getIdGrupo() != null && agrupamentoGrupo.containsKey(aux.getIdGrupo()) == false) {
				agrupamentoGrupo.put(aux.getIdGrupo(), new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoGrupo.get(aux.getIdGrupo()).add(aux);
			} else if (aux.getIdGrupo() != null && agrupamentoGrupo.containsKey(aux.getIdGrupo())) {
				agrupamentoGrupo.get(aux.getIdGrupo()).add(aux);
			} else if (aux.getIdGrupo() == null && agrupamentoGrupo.containsKey(null) == false) {
				agrupamentoGrupo.put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoGrupo.get(null).add(aux);
			} else if (aux.getIdGrupo() == null && agrupamentoGrupo.containsKey(null)) {
				agrupamentoGrupo.get(null).add(aux);
			}
		}
	}

	/**
	 * Agrupa os produtos, desconsiderando os diversos registros do mesmo produto ocasionados pelo relacionamento com a grade
	 */
	public List<ConsultaPosicaoEstoqueAux> produtosAgrupados(List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {

		// Keyed by product id, keeping ids in order of first appearance. The first row seen for an
		// id is the one kept and returned.
		LinkedHashMap<Long, ConsultaPosicaoEstoqueAux> mapa = new LinkedHashMap<Long, ConsultaPosicaoEstoqueAux>();

		// Rows (7, grade P), (7, grade M) and (9, no grade) give two products: 7 with grades [P,
		// M] and 9 with an empty grade list.
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if (!mapa.containsKey(aux.getId())) {
				// The grade list is replaced on the kept row, so any grades it already carried are
				// dropped and only grades built here remain.
				aux.setGrades(new ArrayList<GradePosicaoEstoque>());
				if (aux.getRelacionamentoGrade() != null) {
					GradePosicaoEstoque grade = new GradePosicaoEstoque();

					preencheGradePosicaoEstoque(aux, filtro, grade);

					aux.getGrades().add(grade);
				}
				mapa.put(aux.getId(), aux);
			} else if (aux.getRelacionamentoGrade() != null) {
				// Later rows of the same id only add their grade to the kept row. Their other
				// fields, such as quantidade and precoUnitario, are not used.
				GradePosicaoEstoque grade = new GradePosicaoEstoque();

				preencheGradePosicaoEstoque(aux, filtro, grade);

				mapa.get(aux.getId()).getGrades().add(grade);
			}
			// Math.abs of -0.0 is 0.0, so this catches negative zero and writes 0.0 in its place.
			// It runs on every row, including later duplicates that are not returned.
			if(aux != null && aux.getPrecoUnitario() != null && Math.abs(aux.getPrecoUnitario().doubleValue()) == 0.0)
				aux.setPrecoUnitario(0.0);

		}

		// A new list of the merged rows. The input list is not reordered, though its row objects
		// were changed.
		return new ArrayList<ConsultaPosicaoEstoqueAux>(mapa.values());
	}

	/**
	 * Fills a grade entry from one row's grade relation: the relation's description as the
	 * combination, plus its id and reference. It also sets the row's grade stock (0.0 when null)
	 * and a price chosen by the rule below. aux.getRelacionamentoGrade() must be non-null; both
	 * callers check that before calling.
	 */
	private void preencheGradePosicaoEstoque(ConsultaPosicaoEstoqueAux aux, ConsultaPosicaoEstoqueFilter filtro, GradePosicaoEstoque grade) {

		grade.setCombinacao(aux.getRelacionamentoGrade().getDescricao());
		grade.setEstoque(aux.getEstoqueGrade() != null ? aux.getEstoqueGrade().doubleValue() : 0.0);
		grade.setId(aux.getRelacionamentoGrade().getId());

		// Price rule for a grade: with tipoPreco VENDA and a non-zero price on the grade relation,
		// that price is used. Otherwise precoGrade is used, and if that is null, the product's
		// precoUnitario. A relation price of zero therefore falls through to the other two, and
		// with both of those null the price is 0.0.
		grade.setPreco(NullUtil.doubleNotNull(filtro.getTipoPreco() != null && filtro.getTipoPreco().equals(TipoPrecoEstoque.VENDA) && NullUtil.doubleNotNull(aux.getRelacionamentoGrade().getPreco()).doubleValue() != 0.0 ? aux.getRelacionamentoGrade().getPreco() : (aux.getPrecoGrade() != null ? aux.getPrecoGrade() : aux.getPrecoUnitario())));

		grade.setReferencia(aux.getRelacionamentoGrade().getReferencia());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorFamila(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrugamentoFamila = new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>();

		processaAgrupamentoFamilia(dados, agrugamentoFamila);
		
		for (Long idFamilia : agrugamentoFamila.keySet()) {

			Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestre = new MestrePosicaoEstoque();
			mestre.setChave(idFamilia);
			
			if (idFamilia != null) {
				// Every product in a non-null bucket shares this familia id, so the first one's
				// name labels the node.
				mestre.setDescricao(agrugamentoFamila.get(idFamilia).iterator().next().getNomeFamilia());
			} else {
				mestre.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValor(agrugamentoFamila.get(idFamilia), mestre);
			
			for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrugamentoFamila.get(idFamilia))) {
				
				DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
				
				detalhePosicaoEstoque.setCodigo(aux.getCodigo());
				detalhePosicaoEstoque.setId(aux.getId());
				detalhePosicaoEstoque.setDescricao(aux.getDescricao());
				detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
				detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
				detalhePosicaoEstoque.setReferencia(aux.getReferencia());
				detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
				
				MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
				
				// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
				calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
				
				detalhe.setMestre(detalhePosicaoEstoque);
				detalhe.setExpandido(false);
				
				((List) detalhesPrincipais).add(detalhe);
			}
			
			detalhamento.setMestre(mestre);
			detalhamento.setDetalhes(detalhesPrincipais);
			
			mestrePrincipal.add(detalhamento);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorFornecedor(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrugamentoFornecedor = new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>();
		
		processaAgrupamentoFornecedor(dados, agrugamentoFornecedor);
		
		for (Long idFronecedor : agrugamentoFornecedor.keySet()) {

			Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestre = new MestrePosicaoEstoque();
			mestre.setChave(idFronecedor);
			
			if (idFronecedor != null) {
				// Every product in a non-null bucket shares this fornecedor id, so the first one's
				// name labels the node.
				mestre.setDescricao(agrugamentoFornecedor.get(idFronecedor).iterator().next().getNomeFornecedor());
			} else {
				mestre.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValor(agrugamentoFornecedor.get(idFronecedor), mestre);
			
			for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrugamentoFornecedor.get(idFronecedor))) {
				
				DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
				
				detalhePosicaoEstoque.setCodigo(aux.getCodigo());
				detalhePosicaoEstoque.setId(aux.getId());
				detalhePosicaoEstoque.setDescricao(aux.getDescricao());
				detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
				detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
				detalhePosicaoEstoque.setReferencia(aux.getReferencia());
				detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
				
				MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
				
				// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
				calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
				
				detalhe.setMestre(detalhePosicaoEstoque);
				detalhe.setExpandido(false);
				
				((List) detalhesPrincipais).add(detalhe);
			}
			
			detalhamento.setMestre(mestre);
			detalhamento.setDetalhes(detalhesPrincipais);
			
			mestrePrincipal.add(detalhamento);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoPorGrupo(List<Detalhamento> mestrePrincipal, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
		
		HashMap<Long, List<ConsultaPosicaoEstoqueAux>> agrugamentoGrupo = new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>();
		
		processaAgrupamentoGrupo(dados, agrugamentoGrupo);
		
		for (Long idGrupo : agrugamentoGrupo.keySet()) {

			Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
			List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
			
			MestrePosicaoEstoque mestre = new MestrePosicaoEstoque();
			mestre.setChave(idGrupo);
			
			if (idGrupo != null) {
				// Every product in a non-null bucket shares this grupo id, so the first one's name
				// labels the node.
				mestre.setDescricao(agrugamentoGrupo.get(idGrupo).iterator().next().getNomeGrupo());
			} else {
				mestre.setDescricao("PRODUTOS NÃO AGRUPADOS");
			}
			
			//calcula total do estoque, qtde e valor
			calculaEstoqueQtdeValor(agrugamentoGrupo.get(idGrupo), mestre);
			
			for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(agrugamentoGrupo.get(idGrupo))) {
				
				DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
				
				detalhePosicaoEstoque.setCodigo(aux.getCodigo());
				detalhePosicaoEstoque.setId(aux.getId());
				detalhePosicaoEstoque.setDescricao(aux.getDescricao());
				detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
				detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
				detalhePosicaoEstoque.setReferencia(aux.getReferencia());
				detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());
				
				MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
				
				// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
				calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
				
				detalhe.setMestre(detalhePosicaoEstoque);
				detalhe.setExpandido(false);

				((List) detalhesPrincipais).add(detalhe);
			}
			
			detalhamento.setMestre(mestre);
			detalhamento.setDetalhes(detalhesPrincipais);
			
			mestrePrincipal.add(detalhamento);
		}
	}

	/**
	 * Builds one expanded root that holds every product as a row, with totals over all products.
	 * The root's key is the enum class of the grouping value, not an id. Its label is that value's
	 * description from EnumUtil.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void semAgrupamento(List<Detalhamento> mestres, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {

		Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
		List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();

		MestrePosicaoEstoque mestrePrincipal = new MestrePosicaoEstoque();

		// getDeclaringClass returns the enum type even for constants with their own body, so the
		// key is the same Class object for every grouping value.
		mestrePrincipal.setChave(filtro.getAgrupamentoEstoque().getDeclaringClass());
		mestrePrincipal.setDescricao(EnumUtil.descreve(filtro.getAgrupamentoEstoque()));
		
		//calcula total do estoque, qtde e valor
		calculaEstoqueQtdeValor(dados, mestrePrincipal);

		// The root starts expanded, so its product rows show at once.
		detalhamento.setExpandido(true);
		detalhamento.setMestre(mestrePrincipal);

		// Same row construction as the grouping builders, with the products in the order
		// produtosAgrupados returned them.
		for (ConsultaPosicaoEstoqueAux aux : NullUtil.collectionNotNull(dados)) {
			DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();
			detalhePosicaoEstoque.setCodigo(aux.getCodigo());
			detalhePosicaoEstoque.setId(aux.getId());
			detalhePosicaoEstoque.setDescricao(aux.getDescricao());
			detalhePosicaoEstoque.setUsaSerial(aux.isUsaSerial());
			detalhePosicaoEstoque.setUnidade(aux.getUnidade().getUnidade());
			detalhePosicaoEstoque.setReferencia(aux.getReferencia());
			detalhePosicaoEstoque.setReferenciaFabricante(aux.getReferenciaFabricante());

			MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();
			
			// - CASO CONTENHA GRADE, PRODUTOS DA MESMA COR NÃO SÃO SEPARADOS
			calculaTotaisDetalhe(filtro, aux, detalhePosicaoEstoque, detalhe);
			detalhe.setMestre(detalhePosicaoEstoque);
			detalhe.setExpandido(false);

			((List) detalhesPrincipais).add(detalhe);
		}
		detalhamento.setDetalhes(detalhesPrincipais);

		mestres.add(detalhamento);
	}

	/**
	 * Sums grade stock; an empty list gives 0.0. Stocks of 1.0, 3.0 and 0.5 give 4.5.
	 */
	public Double getQuantidadeGrades(List<GradePosicaoEstoque> grades) {
		Double valor = 0.0;

		for (GradePosicaoEstoque grade : NullUtil.listNotNull(grades)) {
			valor = valor + grade.getEstoque();
		}

		return valor;
	}

	/**
	 *
	 * Caso nao exista estoque para nenhuma das grades, calcula preco medio dos precos das grades
	 */
	public Double getPrecoMediaGradesItem(List<GradePosicaoEstoque> grades, ConsultaPosicaoEstoqueFilter filtro) {
		// The price is weighted by stock. Grades with stock 2 at 10.0 and 3 at 20.0 give (2*10 +
		// 3*20) / 5 = 16.0. Each grade's estoque and preco is a primitive, so neither is null
		// here.
		Double valor = 0.0;
		Double estoque = 0.0;
		Double preco = 0.0;

		for (GradePosicaoEstoque grade : NullUtil.listNotNull(grades)) {
			preco = preco + grade.getPreco();
			valor = valor + grade.getEstoque() * grade.getPreco();
			estoque = estoque + grade.getEstoque();
		}

		// Double.equals compares exactly, so only a total stock of exactly 0.0 selects the plain
		// mean. Prices 10.0 and 14.0 with no stock give 24.0 / 2 = 12.0. Stocks that cancel, such
		// as 2.0 and -2.0, also land there.
		if (!estoque.equals(0.0)) {
			Double retorno = valor / estoque;
			// A single grade with stock -2.0 and price 0.0 gives 0.0 / -2.0 = -0.0, which is
			// stored as 0.0.
			if (retorno != null && Math.abs(retorno.doubleValue()) == 0.0){
				retorno = 0.0;
			}
			return retorno;
		} else {
			// grades.size() counts every grade, including those with zero price, in the divisor.
			return preco / new Double(grades.size());
		}
	}

	/**
	 * 
	 * CALCULA A QTDE E VALOR TOTAL DO ESTOQUE POR MESTRE
	 */
	public void calculaEstoqueQtdeValor(List<ConsultaPosicaoEstoqueAux> dados, MestrePosicaoEstoque mestre) {

		// Rows (price 2.5, qty 4), (price null, qty 3) and (price 1.0, qty null) give value 10.0
		// and quantity 7.0. A row adds to value only when both fields are set, while a null
		// quantity counts as 0.
		Double valorProduto = 0.0;
		Double qtdeEstoque = 0.0;

		for (ConsultaPosicaoEstoqueAux aux : NullUtil.collectionNotNull(dados)) {
			if(aux.getPrecoUnitario() != null && aux.getQuantidade() != null) {
				valorProduto = valorProduto + aux.getPrecoUnitario() * aux.getQuantidade();
			}
			qtdeEstoque = qtdeEstoque + NullUtil.doubleNotNull(aux.getQuantidade());
		}

		// decimal keeps the sums' decimal form: a sum of 0.1 stays 0.1, not the double's binary
		// expansion.
		mestre.setValorEstoque(valorProduto != null ? decimal(valorProduto) : new BigDecimal(0));
		mestre.setQuantidadeEstoque(decimal(qtdeEstoque));
	}

	/**
	 * The shortest decimal form of the double, without trailing zeros: 0.1 gives 0.1 and 7.0 gives 7.
	 */
	private static BigDecimal decimal(double valor) {
		// BigDecimal.valueOf goes through Double.toString, and toPlainString avoids exponent form
		// after stripping. For example, 100.0 strips to 1E+2 and is rebuilt from the text 100, so
		// the result has scale 0 rather than -2.
		return new BigDecimal(BigDecimal.valueOf(valor).stripTrailingZeros().toPlainString());
	}

	/**
	 * Same sums as calculaEstoqueQtdeValor, taken over a collection of product lists. Used for a
	 * node one level above the leaves. A null collection gives zero for both totals.
	 */
	public void calculaEstoqueQtdeValorDoisNiveis(Collection<List<ConsultaPosicaoEstoqueAux>> dados, MestrePosicaoEstoque mestre) {

		Double valorProduto = 0.0;
		Double qtdeEstoque = 0.0;

		if (dados != null) {
			for (List<ConsultaPosicaoEstoqueAux> consultas : dados) {
				for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(consultas)) {
					if(aux.getPrecoUnitario() != null && aux.getQuantidade() != null) {
						valorProduto = valorProduto + aux.getPrecoUnitario() * aux.getQuantidade();
					}
					qtdeEstoque = qtdeEstoque + NullUtil.doubleNotNull(aux.getQuantidade());
				}
			}
		}

		mestre.setValorEstoque(valorProduto != null ? decimal(valorProduto) : new BigDecimal(0));
		mestre.setQuantidadeEstoque(decimal(qtdeEstoque));
	}

	/**
	 * Same sums, one level deeper: each map's product lists are added up. Used for a node two
	 * levels above the leaves, such as a grupo in the three-level grouping.
	 */
	public void calculaEstoqueQtdeValorTresNiveis(Collection<HashMap<Long, List<ConsultaPosicaoEstoqueAux>>> dados, MestrePosicaoEstoque mestre) {

		Double valorProduto = 0.0;
		Double qtdeEstoque = 0.0;

		if (dados != null) {
			for (HashMap<Long, List<ConsultaPosicaoEstoqueAux>> mapa : dados) {
				if (mapa.values() != null) {
					for (List<ConsultaPosicaoEstoqueAux> consultas : mapa.values()) {
						for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(consultas)) {
							if(aux.getPrecoUnitario() != null && aux.getQuantidade() != null) {
								valorProduto = valorProduto + aux.getPrecoUnitario() * aux.getQuantidade();
							}
							qtdeEstoque = qtdeEstoque + NullUtil.doubleNotNull(aux.getQuantidade());
						}
					}
				}

			}
		}

		mestre.setValorEstoque(valorProduto != null ? decimal(valorProduto) : new BigDecimal(0));
		mestre.setQuantidadeEstoque(decimal(qtdeEstoque));
	}

	/**
	 * Same sums over three nested levels of maps. Used for the fabricante header of the four-level
	 * grouping; null inner maps are passed over.
	 */
	public void calculaEstoqueQtdeValorQuatroNiveis(Collection<HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>> dados, MestrePosicaoEstoque mestre) {

		Double valorProduto = 0.0;
		Double qtdeEstoque = 0.0;

		if (dados != null) {
			for (HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>> mapaMestre : dados) {
				if(mapaMestre != null) {
					for (HashMap<Long, List<ConsultaPosicaoEstoqueAux>> mapa : mapaMestre.values()) {
						if (mapa.values() != null) {
							for (List<ConsultaPosicaoEstoqueAux> consultas : mapa.values()) {
								for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(consultas)) {
									if(aux.getPrecoUnitario() != null && aux.getQuantidade() != null) {
										valorProduto = valorProduto + aux.getPrecoUnitario() * aux.getQuantidade();
									}
									qtdeEstoque = qtdeEstoque + NullUtil.doubleNotNull(aux.getQuantidade());
								}
							}
						}

					}
				}

			}
		}

		mestre.setValorEstoque(valorProduto != null ? decimal(valorProduto) : new BigDecimal(0));
		mestre.setQuantidadeEstoque(decimal(qtdeEstoque));
	}

	/**
	 * Multiplies price by quantity and returns 0.0 when either is null. A negative-zero product
	 * such as -1.5 × 0.0 is stored as 0.0.
	 */
	public Double getValorTotalPorProduto(Double preco, Double quantidade) {
		Double valorTotal = 0.0;

		if (preco != null && quantidade != null) {
			valorTotal = preco * quantidade;
		}

		if (Math.abs(valorTotal.doubleValue()) == 0.0){
			valorTotal = 0.0;
		}
		return valorTotal;
	}

	/**
	 * Fills the four-level map. A product with a fabricante descends through
	 * subProcessamentoAgrupamentoGrupo; one without goes to null, null, null, null whatever its
	 * other ids. Product A (fab 1, grupo 2, subgrupo null, familia 4) ends at 1, 2, null, null,
	 * because a missing subgrupo also drops the familia.
	 */
	public void processaAgrupamentoFabricanteGrupoSubGrupoFamilia(List<ConsultaPosicaoEstoqueAux> dados,
	        HashMap<Long, HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>> agrupamentoFabGpSubgpFam) {

		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			// The fabricante map is created before descending, because the sub methods read the
			// level above with get and expect it to exist.
			if (aux.getIdFabricante() != null && agrupamentoFabGpSubgpFam.containsKey(aux.getIdFabricante()) == false) {
				agrupamentoFabGpSubgpFam.put(aux.getIdFabricante(), new HashMap<Long, HashMap<Long, HashMap<Long,List<ConsultaPosicaoEstoqueAux>>>>());

				subProcessamentoAgrupamentoGrupo(aux, agrupamentoFabGpSubgpFam);
			} else if (aux.getIdFabricante() != null && agrupamentoFabGpSubgpFam.containsKey(aux.getIdFabricante())) {
				subProcessamentoAgrupamentoGrupo(aux, agrupamentoFabGpSubgpFam);
			} else if (aux.getIdFabricante() == null && agrupamentoFabGpSubgpFam.containsKey(null) == false) {
				// The null-fabricante chain is built once, with null keys at all four levels.
				// Later products without a fabricante go straight to its list.
				agrupamentoFabGpSubgpFam.put(null, new HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>());
				agrupamentoFabGpSubgpFam.get(null).put(null, new HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>());
				agrupamentoFabGpSubgpFam.get(null).get(null).put(null, new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());
				agrupamentoFabGpSubgpFam.get(null).get(null).get(null).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoFabGpSubgpFam.get(null).get(null).get(null).get(null).add(aux);
			} else if (aux.getIdFabricante() == null && agrupamentoFabGpSubgpFam.containsKey(null)) {
				agrupamentoFabGpSubgpFam.get(null).get(null).get(null).get(null).add(aux);
			}
		}
	}

	/**
	 * Second level of the four-level fill; the fabricante map for aux must already exist. A known
	 * grupo is created if needed and passed to the subgrupo level. A missing grupo sends the
	 * product to fabricante, null, null, null without looking at subgrupo or familia.
	 */
	public void subProcessamentoAgrupamentoGrupo(ConsultaPosicaoEstoqueAux aux,
	        HashMap<Long, HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>> agrupamentoFabGpSubgpFam) {
		if (aux.getIdGrupo() != null && agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).containsKey(aux.getIdGrupo()) == false) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).put(aux.getIdGrupo(), new HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>());

			subProcessamentoAgrupamentoSubGrupo(aux, agrupamentoFabGpSubgpFam);
		} else if (aux.getIdGrupo() != null && agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).containsKey(aux.getIdGrupo())) {
			subProcessamentoAgrupamentoSubGrupo(aux, agrupamentoFabGpSubgpFam);
		} else if (agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).containsKey(null) == false) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).put(null, new HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(null).put(null, new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(null).get(null).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(null).get(null).get(null).add(aux);
		} else {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(null).get(null).get(null).add(aux);
		}
	}

	/**
	 * Third level; the fabricante and grupo maps must exist. A known subgrupo is created if needed
	 * and passed to the familia level. A missing one sends the product to the null subgrupo's null
	 * familia list.
	 */
	public void subProcessamentoAgrupamentoSubGrupo(ConsultaPosicaoEstoqueAux aux,
	        HashMap<Long, HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>> agrupamentoFabGpSubgpFam) {
		if (aux.getIdSubgrupo() != null && agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).containsKey(aux.getIdSubgrupo()) == false) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).put(aux.getIdSubgrupo(), new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());

			subProcessamentoAgrupamentoFamilia(aux, agrupamentoFabGpSubgpFam);
		} else if (aux.getIdSubgrupo() != null && agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).containsKey(aux.getIdSubgrupo())) {
			subProcessamentoAgrupamentoFamilia(aux, agrupamentoFabGpSubgpFam);
		} else if (agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).containsKey(null) == false) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).put(null, new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(null).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(null).get(null).add(aux);
		} else {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(null).get(null).add(aux);
		}
	}

	/**
	 * Leaf level; every map above it must exist. The product is appended to its familia list,
	 * which is created on first use; a missing familia uses the null list of this subgrupo.
	 */
	public void subProcessamentoAgrupamentoFamilia(ConsultaPosicaoEstoqueAux aux,
	        HashMap<Long, HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>>> agrupamentoFabGpSubgpFam) {
		if (aux.getIdFamilia() != null && agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).containsKey(aux.getIdFamilia()) == false) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).put(aux.getIdFamilia(), new ArrayList<ConsultaPosicaoEstoqueAux>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(aux.getIdFamilia()).add(aux);
		} else if (aux.getIdFamilia() != null && agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).containsKey(aux.getIdFamilia())) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(aux.getIdFamilia()).add(aux);
		} else if (agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).containsKey(null) == false) {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(null).add(aux);
		} else {
			agrupamentoFabGpSubgpFam.get(aux.getIdFabricante()).get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(null).add(aux);
		}
	}

	/**
	 * Fills the grupo, subgrupo, fabricante map. A product without a grupo goes to null, null,
	 * null whatever its subgrupo and fabricante. A product with a grupo descends through
	 * subProcessamentoAgrupamentoSubGrupoFab and then subProcessamentoAgrupamentoFabricante.
	 */
	public void processaAgrupamentoGrupoSubGrupoFabricante(List<ConsultaPosicaoEstoqueAux> dados,
	        HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>> agrupamentoGrupoSubgrupoFabricante) {

		for (ConsultaPosicaoEstoqueAux aux : NullUtil.listNotNull(dados)) {
			if(aux.getIdGrupo() != null && agrupamentoGrupoSubgrupoFabricante.containsKey(aux.getIdGrupo()) == false) {
				agrupamentoGrupoSubgrupoFabricante.put(aux.getIdGrupo(), new HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>());

				subProcessamentoAgrupamentoSubGrupoFab(aux, agrupamentoGrupoSubgrupoFabricante);
			} else if(aux.getIdGrupo() != null && agrupamentoGrupoSubgrupoFabricante.containsKey(aux.getIdGrupo())){
				subProcessamentoAgrupamentoSubGrupoFab(aux, agrupamentoGrupoSubgrupoFabricante);
			} else if(aux.getIdGrupo() == null && agrupamentoGrupoSubgrupoFabricante.containsKey(null) == false) {
				agrupamentoGrupoSubgrupoFabricante.put(null, new HashMap<Long,HashMap<Long,List<ConsultaPosicaoEstoqueAux>>>());
				agrupamentoGrupoSubgrupoFabricante.get(null).put(null, new HashMap<Long,List<ConsultaPosicaoEstoqueAux>>());
				agrupamentoGrupoSubgrupoFabricante.get(null).get(null).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoGrupoSubgrupoFabricante.get(null).get(null).get(null).add(aux);
			} else if(aux.getIdGrupo() == null && agrupamentoGrupoSubgrupoFabricante.containsKey(null)){
				agrupamentoGrupoSubgrupoFabricante.get(null).get(null).get(null).add(aux);
			}
		}
	}

	/**
	 * Leaf level of the three-level fill; the grupo and subgrupo maps for aux must already exist,
	 * and a null subgrupo never reaches here. The product is appended to its fabricante list, or
	 * to the null list when fabricante is missing.
	 */
	public void subProcessamentoAgrupamentoFabricante(ConsultaPosicaoEstoqueAux aux,
	        HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>> agrupamentoGrupoSubgrupoFabricante) {
		 if(aux.getIdFabricante() != null && agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).containsKey(aux.getIdFabricante()) == false) {
				agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).put(aux.getIdFabricante(), new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(aux.getIdFabricante()).add(aux);
		} else if(aux.getIdFabricante() != null && agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).containsKey(aux.getIdFabricante())) {
				agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(aux.getIdFabricante()).add(aux);
		} else if(agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).containsKey(null) == false) {
				agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
				agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(null).add(aux);
		} else {
				agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(aux.getIdSubgrupo()).get(null).add(aux);
		 }
	}

	/**
	 * Middle level of the three-level fill; the grupo map must already exist. A known subgrupo
	 * gets its map and passes the product on. A missing subgrupo puts the product in the
	 * null-subgrupo, null-fabricante list without looking at its fabricante.
	 */
	public void subProcessamentoAgrupamentoSubGrupoFab(ConsultaPosicaoEstoqueAux aux,
	        HashMap<Long, HashMap<Long, HashMap<Long, List<ConsultaPosicaoEstoqueAux>>>> agrupamentoGrupoSubgrupoFabricante) {
		 if(aux.getIdSubgrupo() != null && agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).containsKey(aux.getIdSubgrupo()) == false) {
			 agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).put(aux.getIdSubgrupo(), new HashMap<Long,List<ConsultaPosicaoEstoqueAux>>());

			 subProcessamentoAgrupamentoFabricante(aux, agrupamentoGrupoSubgrupoFabricante);
		 } else if(aux.getIdSubgrupo() != null && agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).containsKey(aux.getIdSubgrupo())) {
			 subProcessamentoAgrupamentoFabricante(aux, agrupamentoGrupoSubgrupoFabricante);
		 } else if(agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).containsKey(null) == false) {
			 agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).put(null, new HashMap<Long, List<ConsultaPosicaoEstoqueAux>>());
			 agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(null).put(null, new ArrayList<ConsultaPosicaoEstoqueAux>());
			 agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(null).get(null).add(aux);
		 } else {
			 agrupamentoGrupoSubgrupoFabricante.get(aux.getIdGrupo()).get(null).get(null).add(aux);
		 }
	}

	/**
	 * True only for FILIAL. agrupamentoEstoque must be non-null.
	 */
	private Boolean consultaEstoqueMultiplasFiliais(ConsultaPosicaoEstoqueFilter filtro) {
		if (filtro.getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a single expanded root whose product rows each carry a map from filial id to that
	 * filial's stock entry. The root also holds the filter's filiais, numbered from 1. No quantity
	 * totals, prices or grade children are built here, and the root's value is set to zero.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void agrupamentoMultiplasFiliais(List<Detalhamento> mestres, List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {


		Detalhamento detalhamento = (Detalhamento) new MestreDetalhe();
		List<Detalhamento> detalhesPrincipais = new ArrayList<Detalhamento>();
		
		MestrePosicaoEstoque mestrePrincipal = new MestrePosicaoEstoque();

		mestrePrincipal.setChave(filtro.getAgrupamentoEstoque().getDeclaringClass());
		mestrePrincipal.setDescricao(EnumUtil.descreve(filtro.getAgrupamentoEstoque()));
		mestrePrincipal.setValorEstoque(BigDecimal.ZERO);

		detalhamento.setExpandido(true);
		detalhamento.setMestre(mestrePrincipal);

		// Stored on the root so that each numbered filial can be shown against the rows.
		Map<Integer, String> filiaisPesquisa =  carregaMapFiliais(filtro);

		mestrePrincipal.setFiliaisPesquisa(filiaisPesquisa);

		for (ConsultaPosicaoEstoqueAux aux : NullUtil.collectionNotNull(dados)) {
			DetalhePosicaoEstoque detalhePosicaoEstoque = new DetalhePosicaoEstoque();

			detalhePosicaoEstoque.setCodigo(aux.getCodigo());
			detalhePosicaoEstoque.setId(aux.getId());
			detalhePosicaoEstoque.setDescricao(aux.getDescricao());
			// LinkedHashMap keeps the order of getListaEstoqueFilial. When two entries share an
			// idFilial, the later one replaces the earlier.
			detalhePosicaoEstoque.setEstoqueFilial(new LinkedHashMap<>());

			// getListaEstoqueFilial must be non-null for every product in this layout.
			for (DetalheEstoqueMultiplasFiliais d : aux.getListaEstoqueFilial()) {
				detalhePosicaoEstoque.getEstoqueFilial().put(d.getIdFilial(), d);
			}

			MestreDetalhe<MestrePosicaoEstoque, Detalhamento> detalhe = new MestreDetalhe();

			detalhe.setMestre(detalhePosicaoEstoque);
			detalhe.setExpandido(false);

			((List) detalhesPrincipais).add(detalhe);
		}

		detalhamento.setDetalhes(detalhesPrincipais);

		mestres.add(detalhamento);
	}

	private Map<Integer, String> carregaMapFiliais(ConsultaPosicaoEstoqueFilter filtro) {
		// carrega as filiais do filtro, numeradas a partir de 1
		Map<Integer, String> filiaisPesquisa = new LinkedHashMap<Integer, String>();
		Integer idFilial = 1;

		// A null or empty filiais array leaves the map empty.
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			for (Filial f : filtro.getFiliais()) {
				filiaisPesquisa.put(idFilial, f.getCodigoFilial());
				// Numbering follows array position, not the filial's own id: filiais with codes A
				// and B give {1: A, 2: B}.
				idFilial++;
			}

			return filiaisPesquisa;
		}

		return filiaisPesquisa;
	}

	/**
	 * Fails fast with ConfigurationException when no BO has been set. Every load goes through this
	 * getter.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if(produtoBO == null)
			throw new ConfigurationException("O BO de Produto não configurado corretamente.");
		return produtoBO;
	}

	/**
	 * Must be called before the first query. Setting null makes later queries throw from
	 * getProdutoBO.
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}


}
