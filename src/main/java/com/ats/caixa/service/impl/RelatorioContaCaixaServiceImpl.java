/*
 * Builds the data for the cash account report. All accounts are loaded from the BO, sorted by the
 * digits of their code, copied into ContaCaixaAuxiliar objects and linked into a tree of
 * MestreDetalhe nodes, with each child in its parent's detail list. The root nodes feed a
 * JasperReports bean data source. The company name, current date-time and user name come from
 * AcessoService as report parameters. Both services are injected by setters, and their getters
 * throw ConfigurationException when unset.
 */
package com.ats.caixa.service.impl;

import com.ats.caixa.filtro.ContaCaixaSearchFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioContaCaixaServiceImpl<Filtro extends ContaCaixaSearchFilter, Mestre extends RelatorioContaCaixaServiceImpl.ContaCaixaAuxiliar, Detalhe> implements SimplesRelatorioService<Filtro> {
	private ContaCaixaBO<ContaCaixa>		contaCaixaBO;
	private AcessoService<Permissao>		acessoService;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		// The sort works on this copy, not on the collection buscaTodos returned.
		List<ContaCaixa> contas = new ArrayList<ContaCaixa>(getContaCaixaBO().buscaTodos());

		// Ordena as contas por numero
		Collections.sort(contas, new Comparator<ContaCaixa>() {

			@Override
			public int compare(ContaCaixa cc1, ContaCaixa cc2) {
				// Strips every non-digit, with null codes becoming empty, and compares the rest as
				// text. So "1.1" and "1.10" compare as "11" and "110", and the shorter one comes
				// first; text order also puts "10" before "2". The tree loop depends on this order
				// placing each parent before its children.
				return NullUtil.stringNotNull(
						cc1.getContaCaixa()).replaceAll(
						"[^0-9]", "").compareTo(NullUtil.stringNotNull(
						cc2.getContaCaixa()).replaceAll("[^0-9]", ""));
			}

		});
		// Keyed by masked code, so the masked parent code computed for a later account can find
		// its node here. Root nodes are collected in lista.
		Map<String, MestreDetalhe<Mestre, Detalhe>> map = new HashMap<String, MestreDetalhe<Mestre, Detalhe>>();
		List<MestreDetalhe<Mestre, Detalhe>> lista = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
		// Percorre todas as contas caixas
		for(ContaCaixa cc : contas) {
			// Pega o codigo e o codigo do pai / mascara
			String cod = getContaCaixaBO().adicionaMascaraContaCaixa(cc.getContaCaixa());
			// The parent code is masked the same way as cod so the map lookup compares like with
			// like. An empty result marks a root account.
			String codPai = getContaCaixaBO().adicionaMascaraContaCaixa(getContaCaixaBO().getCodigoPai(cod));

			// Cria um Mestre/Detalhe
			MestreDetalhe<Mestre, Detalhe> md = new MestreDetalhe<Mestre, Detalhe>();
			md.setMestre(converte(cc));
			// converte copied the unmasked code, so the masked one replaces it for display.
			md.getMestre().setContaCaixa(cod);
			md.setDetalhes(new ArrayList<Detalhe>());

			// Guarda no mapa o mestre/detalhe
			map.put(cod, md);

			if(NullUtil.isEmpty(codPai)) {
				// Não tem pai, então esta conta esta na "raiz"
				lista.add(md);
			}
			else {
				// Pega o pai no mapa
				MestreDetalhe<Mestre, Detalhe> pai = map.get(codPai);
				// A parent not yet seen, because it does not exist or sorted after its child,
				// stops the whole report with a ValidationException.
				if(pai == null) {
					// Não achou o pai. A lista de contas não deveria estar assim.
					throw new ValidationException("Falha ao montar hierarquia de conta caixas.");
				}
				else {
					// Acrescenta o detalhe no pai
					pai.getDetalhes().add((Detalhe) md);
				}
			}
		}

		// Retorna os dados montados
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), new MapBuilder()
				.put("empresa", getAcessoService().getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getAcessoService().getUsuario().getNome())
				.getMap());
		return dadosRelatorio;
	}

	/**
	 * Copies only ativo, contaCaixa, debitoCredito and descricao, so nivel, efetivo and
	 * contaContabil do not reach the report.
	 */
	private Mestre converte(ContaCaixa contaCaixa) {
		//Copia as propriedades da conta caixa para o auxiliar
		ContaCaixaAuxiliar aux = new ContaCaixaAuxiliar();
		aux.setAtivo(contaCaixa.getAtivo());
		aux.setContaCaixa(contaCaixa.getContaCaixa());
		aux.setDebitoCredito(contaCaixa.getDebitoCredito());
		aux.setDescricao(contaCaixa.getDescricao());
		return (Mestre)aux;
	}

	/**
	 * Offers one report, whatever view name is passed, set up with its Excel model name and title.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Relatorio rel = new Relatorio();
		rel.setNomeModeloExcel("relatorioContaCaixa");
		rel.setTitulo("RELATÓRIO DE CONTA CAIXA");
		return CollectionUtil.listOf(rel);
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if(contaCaixaBO == null) {
			throw new ConfigurationException("ContaCaixaBO não foi configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Serializable report row. As an inner class, each instance is tied to the service object that
	 * created it in converte.
	 */
	public class ContaCaixaAuxiliar implements Serializable{

		private static final long	serialVersionUID	= -1840742032014145530L;
		
		private String contaCaixa;
		private String debitoCredito;
		private String descricao;
		private Boolean ativo;
		
		public String getContaCaixa() {
			return contaCaixa;
		}
		public void setContaCaixa(String contaCaixa) {
			this.contaCaixa = contaCaixa;
		}
		public String getDebitoCredito() {
			return debitoCredito;
		}
		public void setDebitoCredito(String debitoCredito) {
			this.debitoCredito = debitoCredito;
		}
		public String getDescricao() {
			return descricao;
		}
		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}
		public Boolean getAtivo() {
			return ativo;
		}
		public void setAtivo(Boolean ativo) {
			this.ativo = ativo;
		}
		
	}

}
