/*
 * Builds the delivery manifest report for one goods dispatch. montaDataSource first normalises the
 * filter's dispatch code. It then asks the dispatch BO for the report rows, which it sorts, and
 * for the dispatch's user and date. These go to Jasper together with the branch, the print time
 * and the printing user. The BO is injected through the setter and must be set before any report
 * is built, because every lookup goes through the getter, which throws ConfigurationException
 * otherwise.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.bo.DespachoMercadoriaBO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.filtro.RelatorioRomaneioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioRomaneioServiceImpl implements SimplesRelatorioService<RelatorioRomaneioFilter> {

	private DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioRomaneioFilter filtro) {
		// The code is normalised once through NullUtil.integerNotNull. Both lookups and the
		// codDespacho parameter then use the same value.
		Integer codigoDespacho = NullUtil.integerNotNull(filtro.getCodigoDespacho());
		List<DadosRelatorioRomaneio> dados = buscaDadosRelatorio(codigoDespacho);
		DataUsuarioRelatorioRomaneio dataUsuario = buscaDataUsuarioRomaneio(codigoDespacho);
		// usuarioDespacho and dataHoraDespacho describe the dispatch record. They fall back to an
		// empty name and to the current time when the BO returns no record. "usuario" is the user
		// printing the report, shown as "" when absent, and "data" is the print time.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(dados),
				new MapBuilder()
				.put("subTitulo", "TRANSFERÊNCIA ENTRE FILIAIS")
				.put("codDespacho", codigoDespacho)
				.put("usuarioDespacho", getUsuario(dataUsuario))
				.put("dataHoraDespacho", converteDataHora(dataUsuario))
				.put("empresa", new StringBuilder("Filial: ").append(filtro.getFilial().getNome()).toString())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getUsuario(filtro.getUsuario()))
				.getMap());
		return dadosRelatorio;
	}

	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioRomaneio");
		rel.setTitulo("ROMANEIO DE ENTREGA");
		colecao.add(rel);
		return colecao;
	}

	private List<DadosRelatorioRomaneio> buscaDadosRelatorio(Integer codigoDespacho) {
		List<DadosRelatorioRomaneio> dados = getDespachoMercadoriaBO().buscaDadosRelatorioRomaneio(codigoDespacho);
		// The list returned by the BO is sorted in place by the natural order of
		// DadosRelatorioRomaneio.
		Collections.sort(dados);
		return dados;
	}
	
	private DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer codigoDespacho) {
		return getDespachoMercadoriaBO().buscaDataUsuarioRomaneio(codigoDespacho);
	}

	/**
	 * Two overloads pick a name from either the dispatch record or the logged user, and both
	 * return "" for null.
	 */
	private String getUsuario(DataUsuarioRelatorioRomaneio dataUsuario) {
		return dataUsuario != null ? dataUsuario.getUsuario() : "";
	}

	private String getUsuario(Usuario usuario) {
		return usuario != null ? usuario.getNome() : "";
	}

	/**
	 * When there is no dispatch record the current date-time is shown instead, so dataHoraDespacho
	 * always holds a formatted value.
	 */
	private String converteDataHora(DataUsuarioRelatorioRomaneio dataUsuario) {
		return converteDataHora(dataUsuario != null ? dataUsuario.getDataDespacho() : new Date());
	}
	
	private String converteDataHora(Date dataHora) {
		return DateUtil.dataHoraParaString(dataHora);
	}

	/**
	 * Checked on each access, so a missing BO fails when the first report is built, not when the
	 * service is created.
	 */
	public DespachoMercadoriaBO<DespachoMercadoria> getDespachoMercadoriaBO() {
		if (despachoMercadoriaBO == null) {
			throw new ConfigurationException("BO de despacho de mercadoria não configurado.");
		}
		return despachoMercadoriaBO;
	}

	public void setDespachoMercadoriaBO(DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO) {
		this.despachoMercadoriaBO = despachoMercadoriaBO;
	}

}
