/*
 * Assembles the header parameters for the time-in-stock serial report around rows that arrive
 * already computed in the filter's dados collection. montaDataSource turns the filter's choices
 * into readable texts: company, current date-time and user from the access service, the day limit
 * with its comparison, comma-joined group, supplier and branch names, the chosen item and several
 * option labels. Except for Excel export, formataStringGigante shortens these name lists to 100
 * characters. listaRelatorios offers the single template this service fills.
 */
package com.ats.estoque.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.service.relatorio.RelatorioTempoEstoqueSerialService;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioTempoEstoqueSerialServiceImpl implements RelatorioTempoEstoqueSerialService {

	private AcessoService acessoService;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, TempoEstoqueSerialFilter filtro) {
		DadosRelatorioSimples dadosRelatorio = null;		
			
		// With no rows nothing is built and null is returned, so callers must handle a null
		// result.
		if (!NullUtil.isEmpty(filtro.getDados())) {
			// For example, a limit of 30 with MAIORIGUAL gives "30 (Maior ou igual ao limite
			// informado)". Any comparison other than MAIORIGUAL or MENOR is labelled as
			// indifferent to the limit.
			String limiteDiasEstoque = filtro.getLimiteDiasEstoque().toString().concat(" (").concat(
					filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MAIORIGUAL) ? "Maior ou igual ao limite informado" : 
						filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MENOR) ? "Menor que o limite informado" : "Indiferente do limite informado").concat(")");
			MapBuilder<String, Object> dados = new MapBuilder()
					.put("empresa", getAcessoService().getFilial().getNome())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("usuario", getAcessoService().getUsuario().getNome())
					.put("limiteDiasEstoque", limiteDiasEstoque);
			// Each name is added with a leading ", ", so the first two characters are dropped when
			// stored: groups A and B give ", A, B" and then "A, B". The 100-character cut runs
			// before that drop, so a long list shows at most 98 characters of names plus "...".
			if (!NullUtil.isEmpty(filtro.getGrupos())) {
				String grupos = new String();	
				for (Grupo grupo : filtro.getGrupos()) {
					grupos = grupos.concat(", " + grupo.getNome());
				}
				if (!FormatoExportacao.EXCEL.equals(filtro.getFormatoExportacao())) {
					grupos = formataStringGigante(grupos);
				}
				dados.put("grupos", grupos.substring(2, grupos.length()));
			}
			// Suppliers, and branches below, are joined and shortened the same way as groups.
			if (!NullUtil.isEmpty(filtro.getFornecedores())) {
				String fornecedores = new String();
				for (Fornecedor fornec : filtro.getFornecedores()) {
					fornecedores = fornecedores.concat(", " + fornec.getNome());
				}
				if (!FormatoExportacao.EXCEL.equals(filtro.getFormatoExportacao())) {
					fornecedores = formataStringGigante(fornecedores);
				}
				dados.put("fornecedores", fornecedores.substring(2, fornecedores.length()));
			}
			if (!NullUtil.isEmpty(filtro.getFiliais())) {
				String filiais = new String();
				for (Filial filial : filtro.getFiliais()) {
					filiais = filiais.concat(", " + filial.getNome());
				}
				if (!FormatoExportacao.EXCEL.equals(filtro.getFormatoExportacao())) {
					filiais = formataStringGigante(filiais);
				}
				dados.put("filiais", filiais.substring(2, filiais.length()));
			}
			if (filtro.getItem() != null) {
				dados.put("produto", String.valueOf(filtro.getItem().getCodigo()) + " - " + filtro.getItem().getDescricao());
			}
			// VENDIDO and EM_ESTOQUE get their own labels; any other value is shown as "Ambos".
			dados.put("seriaisConsiderar", filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.VENDIDO)
					? "Vendido" : filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.EM_ESTOQUE) ? "Em estoque" : "Ambos");
			dados.put("seriaisConsiderar", filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.VENDIDO)
					? "Vendido" : filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.EM_ESTOQUE) ? "Em estoque" : "Ambos");
			dados.put("considerarImportacaoEstoque", NullUtil.booleanNotNull(filtro.getConsiderarSeriaisImportacaoDeEstoque()) ? "Sim" : "Não");
			// The constant's equals is called with the filter value as argument, so a null base
			// date also reads as "Data de entrada".
			dados.put("tipoPeriodoConsiderar", TipoPeriodoEmissaoEntrada.DATA_EMISSAO.equals(filtro.getDataBaseDiasEmEstoque()) ? "Data de emissão" : "Data de entrada");
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), dados.getMap());
		}
		
		return dadosRelatorio;
	}
	
	/**
	 * Keeps the first 100 characters and adds "..." only when the text is longer; a string of
	 * exactly 100 characters comes back whole.
	 */
	private String formataStringGigante(String stringFormatar) {
		int maxTamanho = 100;
		return stringFormatar.length() > maxTamanho ? stringFormatar.substring(0, maxTamanho).concat("...") : stringFormatar;
	}

	/**
	 * nomeView is not read, and the same template name serves both regular and Excel output.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioTempoEstoqueSerial");
		rel.setNomeModeloExcel("relatorioTempoEstoqueSerial");
		rel.setTitulo("RELATÓRIO DE TEMPO EM ESTOQUE");
		colecao.add(rel);
		return colecao;
	}

	public AcessoService getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}

}
