/*
 * Assembles the data and calculated values behind the DRE report. listaDados gathers account
 * balances from the balance service plus the rows of each configured data source. detalhaEstrutura
 * expands CAIXA levels of a level tree into child levels taken from that data, then numbers the
 * new levels. calculaValores evaluates the tree into a map keyed by tempId, and montaDataSource
 * fills in level names before packaging the tree, the values and report parameters into a Jasper
 * bean data source. The tempId is the shared key that links levels, INTERNA references, computed
 * values and the set of expanded levels.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.enumeration.OperacaoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.model.pojo.filtro.DreRelatorioFilter;
import com.ats.financeiro.service.DreService;
import com.ats.financeiro.service.FonteDadosDRE;
import com.ats.financeiro.service.SaldoGeralContasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DreServiceImpl<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>> implements DreService {

	/**
	 * Collaborators are injected through setters; each getter throws ConfigurationException while
	 * its field is unset.
	 */
	private SaldoGeralContasService<Detalhamento> saldoGeralContasService;
	private List<FonteDadosDRE> fontesDados;
	private AcessoService<Permissao> acessoService;

	@Override
	public List<DadoDRE> listaDados(DreFilter filter) {
		// The list from dadosSaldoGeralContas is a new ArrayList, so the other sources' rows can
		// be appended to it directly.
		List<DadoDRE> retorno = dadosSaldoGeralContas(filter);
		for (FonteDadosDRE fonteDados : getFontesDados()) {
			retorno.addAll(fonteDados.dadosDRE(filter));
		}
		return retorno;
	}

	/**
	 * Queries balances for the filter's branches, period and regime, with the remaining balance
	 * settings fixed here, and flattens the returned master/detail tree into CAIXA rows.
	 */
	private List<DadoDRE> dadosSaldoGeralContas(DreFilter filter) {
		SaldoGeralContasFilter sgcf = new SaldoGeralContasFilter();
		sgcf.setFiliais(filter.getFiliais());
		sgcf.setPeriodo(filter.getPeriodo());
		sgcf.setRegime(filter.getRegime());
		sgcf.setContaCaixaConsiderada(ContaCaixaConsiderada.ENTRADA);
		sgcf.setGrauConta(0);
		sgcf.setTipoDebCredAmbas(TipoDebCredAmbas.AMBAS);
		sgcf.setListaNaoMovimentadas(true);
		
		List<Detalhamento> sgc = getSaldoGeralContasService().retornaListaSaldoGeralContas(sgcf);
		
		List<DadoDRE> retorno = new ArrayList<DadoDRE>();
		montaRetorno(retorno, sgc);
		
		return retorno;
	}

	@Override
	public void detalhaEstrutura(List<NivelDRE> estrutura, List<DadoDRE> dados) {
		Map<OrigemDRE, Map<String, DadoDRE>> mapaDados = classificaPorOrigemCodigo(dados);
		detalhaCaixas(estrutura, mapaDados.get(OrigemDRE.CAIXA));
		// Must run after detalhaCaixas, because the levels it creates have no tempId yet.
		completaTempIds(estrutura);
	}

	@Override
	public Map<Integer, BigDecimal> calculaValores(List<NivelDRE> estrutura, List<DadoDRE> dados) {
		Map<OrigemDRE, Map<String, DadoDRE>> mapaDados = classificaPorOrigemCodigo(dados);
		Map<Integer, BigDecimal> valores = new HashMap<Integer, BigDecimal>();
		// Fixed-point loop: starting at -1 forces a first pass, and the loop stops once a pass
		// adds no new key. Example: an INTERNA level referencing tempId 9, where 9 is evaluated
		// later in the same pass, gets null in pass 1, is stored in pass 2, and pass 3 adds
		// nothing. Unresolvable levels simply stay absent from the result.
		int quantidadeValoresAnterior = -1;
		while(quantidadeValoresAnterior != valores.size()){
			quantidadeValoresAnterior = valores.size();
			processaPendenciasNivel(estrutura, mapaDados, valores);
		}
		return valores;
	}

	/**
	 * INTERNA levels copy the name of the level whose tempId is written in their code, which must
	 * be numeric or parseInt throws. Levels without an origin keep their name. All others take the
	 * description of the data row with the same origin and code, if one exists.
	 */
	private void completaNomes(List<NivelDRE> estrutura, Map<OrigemDRE, Map<String, DadoDRE>> mapaDados) {
		Map<Integer, NivelDRE> niveisPorId = mapeiaPorTempId(estrutura);
		for (NivelDRE nivel : niveisPorId.values()) {
			if(nivel.getOrigem() == null || nivel.getOrigem() == OrigemDRE.INTERNA){
				if(nivel.getOrigem() == OrigemDRE.INTERNA && !NullUtil.isEmpty(nivel.getCodigo())){
					NivelDRE ref = niveisPorId.get(Integer.parseInt(nivel.getCodigo()));
					if(ref != null){
						nivel.setNome(ref.getNome());
					}
				}
				continue;
			}
			Map<String, DadoDRE> dadosOrigem = mapaDados == null ? null : mapaDados.get(nivel.getOrigem());
			DadoDRE dado = dadosOrigem == null ? null : dadosOrigem.get(nivel.getCodigo());
			if(dado != null){
				nivel.setNome(dado.getDescricao());
			}
		}
	}

	/**
	 * Flattens the whole tree by tempId; when two levels share an id, the one visited later
	 * replaces the earlier one.
	 */
	private Map<Integer, NivelDRE> mapeiaPorTempId(List<NivelDRE> estrutura) {
		Map<Integer, NivelDRE> retorno = new HashMap<Integer, NivelDRE>();
		mapeiaPorTempId(retorno, estrutura);
		return retorno;
	}

	private void mapeiaPorTempId(Map<Integer, NivelDRE> mapa, List<NivelDRE> estrutura) {
		if(NullUtil.isEmpty(estrutura)){
			return;
		}
		for (NivelDRE nivel : estrutura) {
			mapa.put(nivel.getTempId(), nivel);
			mapeiaPorTempId(mapa, nivel.getItens());
		}
	}

	/**
	 * Replaces the children of each CAIXA level with one SOMA level per direct sub-account, then
	 * recurses into them. Any children that level already had are discarded. Non-CAIXA levels only
	 * recurse into their children.
	 */
	private void detalhaCaixas(List<NivelDRE> estrutura, Map<String, DadoDRE> mapaCaixas) {
		if(NullUtil.isEmpty(estrutura) || mapaCaixas == null || mapaCaixas.isEmpty()){
			return;
		}
		for (NivelDRE nivel : estrutura) {
			if(nivel.getOrigem() != OrigemDRE.CAIXA){
				detalhaCaixas(nivel.getItens(), mapaCaixas);
				continue;
			}
			nivel.setItens(new ArrayList<NivelDRE>());
			final String codigo = nivel.getCodigo();
			// A prefix match keeps keys such as "3.10" when the code is "3.1", so the regex below
			// still has to exclude them.
			Map<String, DadoDRE> caixasFiltrados = Maps.filterKeys(mapaCaixas, new Predicate<String>() {
				@Override
				public boolean apply(String chave) {
					return chave.startsWith(codigo);
				}
			});
			Pattern pat = Pattern.compile("^" + codigo.replace(".", "\\.") + "\\.\\d+$");
			for (Map.Entry<String, DadoDRE> en : caixasFiltrados.entrySet()) {
				if(pat.matcher(en.getKey()).find()){
					DadoDRE valor = en.getValue();
					NivelDRE novoNivel = new NivelDRE();
					novoNivel.setTipo(OperacaoDRE.SOMA);
					novoNivel.setOrigem(OrigemDRE.CAIXA);
					novoNivel.setCodigo(valor.getCodigo());
					novoNivel.setNome(valor.getDescricao());
					nivel.getItens().add(novoNivel);
				}
			}
			// Passing the already filtered map narrows each deeper search to keys under this code.
			detalhaCaixas(nivel.getItens(), caixasFiltrados);
		}
	}
	
	/**
	 * New ids continue after the largest existing one. Example: with a maximum of 12 and three
	 * pending levels, they receive 13, 14 and 15 in pre-order.
	 */
	private void completaTempIds(List<NivelDRE> itens) {
		List<NivelDRE> pendentes = new ArrayList<NivelDRE>();
		int proximoId = verificaTempIds(itens, pendentes) + 1;
		for (NivelDRE nivel : pendentes) {
			nivel.setTempId(proximoId++);
		}
	}
	
	/**
	 * Returns the largest tempId in the subtree (0 when it is empty) and collects, in pre-order,
	 * the levels with a null id.
	 */
	private int verificaTempIds(List<NivelDRE> itens, List<NivelDRE> pendentes) {
		if(NullUtil.isEmpty(itens)){
			return 0;
		}
		int maxId = 0;
		for (NivelDRE nivel : itens) {
			if(nivel.getTempId() == null){
				pendentes.add(nivel);
			}else{
				maxId = Math.max(maxId, nivel.getTempId());
			}
			maxId = Math.max(maxId, verificaTempIds(nivel.getItens(), pendentes));
		}
		return maxId;
	}

	/**
	 * Branch order matters: children take precedence over origin, and origin takes precedence over
	 * TOTAL_PARCIAL. A null value means "not ready yet": nothing is stored, and the level is
	 * retried on the next pass of calculaValores. Stored values are rounded with
	 * BigDecimalUtil.currency.
	 */
	private void processaPendenciasNivel(List<NivelDRE> itens, Map<OrigemDRE, Map<String, DadoDRE>> mapaDados, Map<Integer, BigDecimal> valores) {
		int idx = 0;
		for (NivelDRE nivel : itens) {
			BigDecimal valor = null;
			if(!NullUtil.isEmpty(nivel.getItens())){
				processaPendenciasNivel(nivel.getItens(), mapaDados, valores);
				valor = totalizaNivel(nivel.getItens(), valores);
			}else if(ObjectUtil.estaDentre(nivel.getOrigem(), OrigemDRE.CAIXA, OrigemDRE.PAGAMENTO_PEDIDO, OrigemDRE.DEVOLUCAO, OrigemDRE.CUSTO_VENDA)){
				Map<String, DadoDRE> dadosOrigem = mapaDados.get(nivel.getOrigem());
				DadoDRE dado = dadosOrigem == null ? null : dadosOrigem.get(nivel.getCodigo());
				// A data-backed leaf with no matching row counts as zero rather than staying
				// pending.
				valor = dado == null ? BigDecimal.ZERO : dado.getValor();
			}else if(nivel.getOrigem() == OrigemDRE.INTERNA){
				valor = valores.get(Integer.parseInt(nivel.getCodigo()));
			}else if(nivel.getTipo() == OperacaoDRE.TOTAL_PARCIAL) {
				// Totals the preceding siblings. Example: [A SOMA 100, B SUBTRACAO 30, C
				// TOTAL_PARCIAL] gives C = 100 - 30 = 70.
				valor = totalizaNivel(itens.subList(0, idx), valores);
			}else if(nivel.getOrigem() == null){	//Niveis extras para definição de estrutura
				valor = BigDecimal.ZERO;
			}
			if(valor != null){
				valores.put(nivel.getTempId(), BigDecimalUtil.currency(valor));
			}
			idx++;
		}
	}

	/**
	 * Skips TOTAL_PARCIAL entries and returns null as soon as a child has no value yet. SOMA or
	 * untyped children add, SUBTRACAO children subtract, and other types are ignored. Example:
	 * SOMA 50 and SUBTRACAO 20 give 30.
	 */
	private BigDecimal totalizaNivel(List<NivelDRE> itens, Map<Integer, BigDecimal> valores) {
		BigDecimal total = BigDecimal.ZERO;
		for (NivelDRE filho : itens) {
			if(filho.getTipo() == OperacaoDRE.TOTAL_PARCIAL){
				continue;
			}
			if(!valores.containsKey(filho.getTempId())){
				return null;
			}
			if(filho.getTipo() == OperacaoDRE.SOMA || filho.getTipo() == null){
				total = total.add(valores.get(filho.getTempId()));
			}else if(filho.getTipo() == OperacaoDRE.SUBTRACAO){
				total = total.subtract(valores.get(filho.getTempId()));
			}
		}
		return total;
	}

	/**
	 * A later row with the same origin and code replaces an earlier one. A row with a null origin
	 * makes the EnumMap put throw NullPointerException.
	 */
	private Map<OrigemDRE, Map<String, DadoDRE>> classificaPorOrigemCodigo(List<DadoDRE> dados) {
		Map<OrigemDRE, Map<String, DadoDRE>> mapaDados = new EnumMap<OrigemDRE, Map<String,DadoDRE>>(OrigemDRE.class);
		if (dados == null) {
			return mapaDados;
		}
		for (DadoDRE dado : dados) {
			Map<String, DadoDRE> porCodigo = mapaDados.get(dado.getOrigem());
			if(porCodigo == null){
				porCodigo = new HashMap<String, DadoDRE>();
				mapaDados.put(dado.getOrigem(), porCodigo);
			}
			porCodigo.put(dado.getCodigo(), dado);
		}
		return mapaDados;
	}
	
	/**
	 * Depth-first: each master becomes a CAIXA row followed by its details' rows. A
	 * SaldoGeralContasDetalhe master is skipped together with its whole subtree.
	 */
	private void montaRetorno(List<DadoDRE> retorno, List<Detalhamento> sgc) {
		for (Detalhamento det : sgc) {
			SaldoGeralContasGeneric mestre = det.getMestre();
			if (((Object) mestre) instanceof SaldoGeralContasDetalhe) {
				continue;
			}
			
			DadoDRE dado = new DadoDRE();
			dado.setOrigem(OrigemDRE.CAIXA);
			dado.setCodigo(mestre.getContaCaixa());
			dado.setDescricao(mestre.getDescricaoContaCaixa());
			dado.setValor(BigDecimalUtil.currency(mestre.getValor()));
			retorno.add(dado);
			
			montaRetorno(retorno, det.getDetalhes());
		}
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, DreRelatorioFilter filtro) {
		Map<OrigemDRE, Map<String, DadoDRE>> mapaDados = classificaPorOrigemCodigo(filtro.getDados());
		// Names are filled on the same structure objects that the bean data source then reads.
		completaNomes(filtro.getEstrutura(), mapaDados);
		
		String codFiliais = preencheCodigoFiliaisFiltrosDre(filtro.getFiltroOriginal());
		
		return new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(filtro.getEstrutura()),
				new MapBuilder()
					.put("empresa", "")
					.put("filtro", filtro.getFiltroOriginal())
					.put("valores", filtro.getValores())
					.put("data", DateUtil.dataParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getLogin())
					.put("funcoes", new AuxiliarRelatorioImpl(filtro.getExpandidos()))
					.put("codFiliais", codFiliais)
					.put("enumUtil", EnumUtil.class).getMap()
		);
		
	}

	/**
	 * Joins the branch codes with ", ". Example: codes 1, 4 and 7 give "1, 4, 7"; no branches give
	 * an empty string.
	 */
	private String preencheCodigoFiliaisFiltrosDre(DreFilter filtroOriginal) {
		String retorno = "";
		
		if (!NullUtil.isEmpty(filtroOriginal.getFiliais())) {
			for (int i = 0; i < filtroOriginal.getFiliais().length; i++) {
				if (i != filtroOriginal.getFiliais().length - 1)
					retorno += filtroOriginal.getFiliais()[i].getCodigoFilial() + ", ";
				else
					retorno += filtroOriginal.getFiliais()[i].getCodigoFilial();
			}
		}
		
		return retorno;
	}

	/**
	 * Offers a single report, using the "dre" model for both the regular and the Excel output.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("dre");
		rel.setNomeModeloExcel("dre");
		rel.setTitulo("DRE");
		return CollectionUtil.listOf(rel);
	}

	public SaldoGeralContasService<Detalhamento> getSaldoGeralContasService() {
		if(saldoGeralContasService == null){
			throw new ConfigurationException("Serviço de saldo geral de contas não informado.");
		}
		return saldoGeralContasService;
	}

	public void setSaldoGeralContasService(SaldoGeralContasService<Detalhamento> saldoGeralContasService) {
		this.saldoGeralContasService = saldoGeralContasService;
	}

	public List<FonteDadosDRE> getFontesDados() {
		if(fontesDados == null){
			throw new ConfigurationException("Fontes de dados da DRE não informadas.");
		}
		return fontesDados;
	}

	public void setFontesDados(List<FonteDadosDRE> fontesDados) {
		this.fontesDados = fontesDados;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("AcessoService não informado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Report helper: a level's detail is shown only if it has children and its tempId is in the
	 * expanded set; a null set is treated as empty.
	 */
	private class AuxiliarRelatorioImpl implements AuxiliarRelatorio {
		private Set<Integer> expandidos;
		private AuxiliarRelatorioImpl(Set<Integer> expandidos) {
			this.expandidos = expandidos == null ? new HashSet<Integer>() : expandidos;
		}
		@Override
		public boolean detalhamentoVisivel(NivelDRE nivel) {
			if(nivel != null && !NullUtil.isEmpty(nivel.getItens()) && expandidos.contains(nivel.getTempId())){
				return true;
			}else{
				return false;
			}
		}
	}

}
