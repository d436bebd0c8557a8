/*
 * Builds the divergence report for a branch and an inventory date. montaDataSource picks the
 * matching inventory adjustment through the DAO, loads its item rows and leftover part rows
 * through the BO into the filter, and wraps them as a single bean for Jasper along with header
 * parameters. listaRelatorios offers one template. Both collaborators are injected by setters and
 * must be set before montaDataSource runs.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.bo.AcertoInventarioParteProdutoBO;
import com.ats.estoque.model.dao.AcertoInventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioDivergenciaAcertoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaAcertoInventarioFilter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioDivergenciaAcertoInventarioServiceImpl
		implements SimplesRelatorioService<RelatorioDivergenciaAcertoInventarioFilter> {


	private AcertoInventarioParteProdutoBO<AcertoInventario> acertoInventarioParteProdutoBO;

	private AcertoInventarioDAO<AcertoInventario> acertoInventarioDAO;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, final RelatorioDivergenciaAcertoInventarioFilter filtro) {
		// The rows are those of the last acerto of the inventories of the filter's date.
		AcertoInventario acerto = null;
		// Loads every adjustment whose dataDoInventario equals the filter's date, then narrows
		// that list down to one adjustment.
		for (AcertoInventario candidato : getAcertoInventarioDAO().listaPorCampo("dataDoInventario", filtro.getDataDigitacaoIventario())) {
			// Keeps the candidate of the filter's branch with the highest id. For example, ids 4
			// and 9 at that branch and 12 at another branch yield 9.
			if (candidato.getFilial().equals(filtro.getFilial()) && (acerto == null || candidato.getId() > acerto.getId())) {
				acerto = candidato;
			}
		}
		// With no match, the filter keeps whatever item and part lists it already held, and the
		// report prints those lists.
		if (acerto != null) {
			filtro.setItensRelatorio(getAcertoInventarioParteProdutoBO().listaItensRelatorioAcerto(acerto));
			filtro.setPartesRelatorio(getAcertoInventarioParteProdutoBO().listaPartesRestantesAcerto(acerto));
		}

		// The whole report is one bean holding both lists, so the data source has exactly one row.
		final DadosRelatorioDivergenciaAcertoInventario dados = new DadosRelatorioDivergenciaAcertoInventario(filtro.getItensRelatorio(), filtro.getPartesRelatorio());

		// filtro.getFilial() must be non-null here. The print timestamp is taken at this moment,
		// and a missing user prints as an empty string.
		final DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(dados)), new MapBuilder()
				.put("empresa", "Filial: " + filtro.getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getUsuario(filtro.getUsuario())).put("dataInventario", DateUtil.dataParaString(filtro.getDataDigitacaoIventario()))
				.getMap());
		return dadosRelatorio;
	}

	/**
	 * Ignores nomeView and returns a single template with its title.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		final Collection<Relatorio> colecao = new ArrayList<>();
		final Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioDivergenciaAcertoInventario");
		rel.setTitulo("RELATÓRIO DE DIVERGÊNCIA");
		colecao.add(rel);
		return colecao;
	}

	private String getUsuario(Usuario usuario) {
		return usuario != null ? usuario.getNome() : "";
	}


	public AcertoInventarioParteProdutoBO<AcertoInventario> getAcertoInventarioParteProdutoBO() {
		return acertoInventarioParteProdutoBO;
	}

	public void setAcertoInventarioParteProdutoBO(AcertoInventarioParteProdutoBO<AcertoInventario> acertoInventarioParteProdutoBO) {
		this.acertoInventarioParteProdutoBO = acertoInventarioParteProdutoBO;
	}

	public AcertoInventarioDAO<AcertoInventario> getAcertoInventarioDAO() {
		return acertoInventarioDAO;
	}

	public void setAcertoInventarioDAO(AcertoInventarioDAO<AcertoInventario> acertoInventarioDAO) {
		this.acertoInventarioDAO = acertoInventarioDAO;
	}
}
