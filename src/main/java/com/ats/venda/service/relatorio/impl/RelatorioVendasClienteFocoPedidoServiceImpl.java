/*
 * Prepares the Jasper data source and parameter map for the billing report, using rows already
 * loaded into the filter. montaDataSource formats the branch codes and billing periods as text and
 * picks the row collection that matches the filter's view. It then calls processaVisaoRelatorio to
 * switch the report's templates and title to that view, and wraps the rows and parameters in
 * DadosRelatorioSimples. listaRelatorios supplies the single default report definition, which
 * processaVisaoRelatorio later rewrites in place.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoVisaoImpressao;
import com.ats.venda.service.relatorio.RelatorioVendasClienteFocoPedidoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioVendasClienteFocoPedidoServiceImpl<Filtro extends ConsultaVendasClienteFilter> implements RelatorioVendasClienteFocoPedidoService<Filtro> {

	private AcessoService<Permissao> acessoService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {

		// Stays null when the chosen collection is null or empty, so callers receive null rather
		// than an empty report.
		DadosRelatorioSimples dadosRelatorio = null;

		String codFiliais = "";
		String periodoConsulta = "";

		// Requires a non-null branch array, because its length is read. Codes are joined with ",
		// "; for example, codes 1, 4 and 7 give "1, 4, 7", and an empty array leaves "".
		if(filtro.getFiliais().length > 0){
			for(int i = 0; i < filtro.getFiliais().length; i++){
				if(i != (filtro.getFiliais().length - 1)){
					codFiliais += filtro.getFiliais()[i].getCodigoFilial() + ", ";
				} else {
					codFiliais += filtro.getFiliais()[i].getCodigoFilial();
				}
			}
		}

		// Each period adds "início a fim", and several periods are joined with ", ".
		if(filtro.getPeriodoFaturamento() != null){
			for(Periodo per : filtro.getPeriodoFaturamento()){
				if(!periodoConsulta.isEmpty()){
					periodoConsulta += ", ";
				}
				periodoConsulta += DateUtil.dataParaString(per.getDataInicio()) + " a " + DateUtil.dataParaString(per.getDataFinal());
			}
		}

		// getTipoVisao() must be non-null. Each specific view is taken only when its own
		// collection has rows; for example, VENDAS_HORA with an empty hour list falls through to
		// the last branch and prints getDados() instead.
		if(filtro.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_HORA) && filtro.getDadosRelHoras() != null && filtro.getDadosRelHoras().size() > 0){
			// The template switch happens only when rows exist, so with no data the report keeps
			// the default names from listaRelatorios.
			processaVisaoRelatorio(rel, filtro);
			// The hour view is the only one that also passes StringUtil to the template.
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDadosRelHoras()), new MapBuilder()
			.put("empresa", "")
			.put("titleBottom", getAcessoService().getFilial().getNome())
			.put("data", DateUtil.dataHoraParaString(new Date()))
			.put("filtro", filtro)
			.put("codFiliais", codFiliais)
			.put("enumUtil", EnumUtil.class)
			.put("stringUtil", StringUtil.class)
			.put("periodoConsulta", periodoConsulta)
			.put("usuario", getAcessoService().getUsuario().getNome()).getMap());
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_GRUPO) && filtro.getDadosRelGrupo() != null && filtro.getDadosRelGrupo().size() > 0){
			processaVisaoRelatorio(rel, filtro);
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDadosRelGrupo()), new MapBuilder()
			.put("titleBottom", getAcessoService().getFilial().getNome())
			.put("empresa", "")
			.put("data", DateUtil.dataHoraParaString(new Date()))
			.put("filtro", filtro)
			.put("codFiliais", codFiliais)
			.put("periodoConsulta", periodoConsulta)
			.put("enumUtil", EnumUtil.class)
			.put("usuario", getAcessoService().getUsuario().getNome())
			.getMap());
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_OPERADOR) && filtro.getDadosRelOperador() != null && filtro.getDadosRelOperador().size() > 0){
			processaVisaoRelatorio(rel, filtro);
			// The operator view and the default branch pass the grade relationship BO so that
			// their templates can call it.
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDadosRelOperador()), new MapBuilder()
			.put("empresa", "")
			.put("titleBottom", getAcessoService().getFilial().getNome())
			.put("data", DateUtil.dataHoraParaString(new Date()))
			.put("usuario", getAcessoService().getUsuario().getNome())
			.put("filtro", filtro)
			.put("codFiliais", codFiliais)
			.put("periodoConsulta", periodoConsulta)
			.put("enumUtil", EnumUtil.class)
			.put("relacionamentoGradeBO", getRelacionamentoGradeBO())
			.getMap());
		} else {
			// The default branch covers every other view. It adds payment plan, loose entry, card
			// administrator, card plan and telephony totals taken from the filter.
			if(filtro.getDados() != null && filtro.getDados().size() > 0){
				processaVisaoRelatorio(rel, filtro);
				dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getDados()), new MapBuilder()
				.put("empresa", "")
				.put("titleBottom", getAcessoService().getFilial().getNome())
				.put("data", DateUtil.dataHoraParaString(new Date()))
				.put("usuario", getAcessoService().getUsuario().getNome())
				.put("relacionamentoGradeBO", getRelacionamentoGradeBO())
				.put("filtro", filtro)
				.put("codFiliais", codFiliais)
				.put("periodoConsulta", periodoConsulta)
				.put("enumUtil", EnumUtil.class)
				.put("planos", filtro.getPlanos())
				.put("lancAvulsos", filtro.getListaMovimentacao())
				.put("totalAdmin",filtro.getTotalizadorAdministradora())
				.put("totalPlanosCartao",filtro.getTotalizadorPlanos())
				.put("totalTelefonia", filtro.getRelatorioFaturamentoItensTelefonia())
				.getMap());
			}
		}

		return dadosRelatorio;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {

		// Returns one definition, and nomeView is not read. Its default template names and title
		// are overwritten by processaVisaoRelatorio whenever montaDataSource finds rows.
		Collection<Relatorio> colecao = new ArrayList<>();

		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioVendasClienteFocoPedido");
		rel.setNomeModeloExcel("relatorioVendasClienteFocoPedido");
		rel.setTitulo("RELATORIO FATURAMENTO");

		colecao.add(rel);

		return colecao;
	}

	/**
	 * Mutates rel in place. Product focus is checked first; after that, the view chooses names and
	 * title, and a view matched by no branch keeps whatever rel already holds.
	 */
	public void processaVisaoRelatorio(Relatorio rel, ConsultaVendasClienteFilter filtro){
		// The product focus lists one row a product (ConsultaProdutoCliente), whatever the view.
		if(filtro.getTipoFoco() == TipoFoco.PRODUTOS){
			rel.setNomeModelo("relatorioVendasClienteFocoProduto");
			rel.setNomeModeloExcel("relatorioVendasClienteFocoProduto");
			rel.setTitulo("RELATÓRIO VENDAS POR PRODUTO");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.ANALITICO)){
			// For branches flagged for telephony, only the PDF template changes; the Excel
			// template stays the plain analytic one.
			if(NullUtil.booleanNotNull(getAcessoService().getFilial().getTelefonia())){
				rel.setNomeModelo("relatorioFaturamentoTelefoniaAnalitico");
			} else {
				rel.setNomeModelo("relatorioFaturamentoAnalitico");
			}
			rel.setNomeModeloExcel("relatorioFaturamentoAnalitico");
			rel.setTitulo("RELATÓRIO FATURAMENTO ANALÍTICO");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.SINTETICO)){
			// The same telephony rule applies here: only the PDF template differs, and the Excel
			// export keeps the plain synthetic layout.
			if(NullUtil.booleanNotNull(getAcessoService().getFilial().getTelefonia())){
				rel.setNomeModelo("relatorioFaturamentoTelefoniaSintetico");
			} else {
				rel.setNomeModelo("relatorioFaturamentoSintetico");
			}
			rel.setNomeModeloExcel("relatorioFaturamentoSintetico");
			rel.setTitulo("RELATÓRIO FATURAMENTO SINTÉTICO");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.RESUMO_DIARIO)){
			rel.setNomeModelo("relatorioFaturamentoResumoDiario");
			rel.setNomeModeloExcel("relatorioFaturamentoResumoDiario");
			rel.setTitulo("RELATÓRIO FATURAMENTO RESUMO DIÁRIO");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.SOMATORIO_VENDAS)){
			rel.setNomeModelo("relatorioFaturamentoSomatorioVendas");
			rel.setNomeModeloExcel("relatorioFaturamentoSomatorioVendas");
			rel.setTitulo("RELATÓRIO FATURAMENTO SOMATÓRIO VENDAS");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_GRUPO)){
			rel.setNomeModelo("relatorioFaturamentoVendasGrupo");
			rel.setNomeModeloExcel("relatorioFaturamentoVendasGrupo");
			rel.setTitulo("RELATÓRIO FATURAMENTO VENDAS POR GRUPO");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_HORA)){
			rel.setNomeModelo("relatorioFaturamentoVendasHora");
			rel.setNomeModeloExcel("relatorioFaturamentoVendasHora");
			rel.setTitulo("RELATÓRIO FATURAMENTO VENDAS POR HORA");
		}
		else if(filtro.getTipoVisao().equals(TipoVisaoImpressao.VENDAS_OPERADOR)){
			rel.setNomeModelo("relatorioFaturamentoVendasOperador");
			rel.setNomeModeloExcel("relatorioFaturamentoVendasOperador");
			rel.setTitulo("RELATÓRIO FATURAMENTO VENDAS POR OPERADOR");
		}
	}

	/**
	 * Supplies the current branch and user, whose names fill titleBottom and usuario, and the
	 * branch telephony flag read in processaVisaoRelatorio.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}


	/**
	 * The BO is passed as-is into the parameter map for the operator view and the default branch.
	 */
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}


	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		return relacionamentoGradeBO;
	}

}
