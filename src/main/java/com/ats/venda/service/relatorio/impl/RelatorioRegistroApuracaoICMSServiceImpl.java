/*
 * Builds the single-row ICMS apuration record for one branch and period. It validates the filter,
 * then loads the entry and exit fiscal book rows for every CFOP through the two book services,
 * which also group those rows by CFOP. The grouped rows are summed into in-state, other-state,
 * abroad and overall totals per direction, keyed by the first digit of each CFOP. The final tax
 * balance is exit tax minus entry tax. The book services and the CFOP BO are set through setters,
 * and each getter throws ConfigurationException when its dependency was never set, so a
 * misconfigured bean fails on its first report with a clear message.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.auxiliar.RelatorioRegistroApuracaoICMS;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRegistroApuracaoICMSFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalEntradaService;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;
import com.ats.venda.service.relatorio.RelatorioRegistroApuracaoICMSService;

import java.util.Collection;

/**
 * Implementa métodos para relatório.
 *
 */
public class RelatorioRegistroApuracaoICMSServiceImpl<Filter extends RelatorioRegistroApuracaoICMSFilter, Pojo extends RelatorioRegistroApuracaoICMS> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> implements RelatorioRegistroApuracaoICMSService<Filter>{

	private RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> livroFiscalSaidaService;

	private RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> livroFiscalEntradaService;

	/**
	 * Supplies the full CFOP list that is copied into the book filter, so the book queries are
	 * opened to every registered code.
	 */
	private CFOPBO<CFOP> cfopBO;

	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		// Validation runs before any service lookup, so a missing branch or period stops the
		// report before either book is queried.
		validaFiltros(filtro);
		
		RelatorioLivroFiscalFilter filtroLivros = new RelatorioLivroFiscalFilter();
		filtroLivros.setPeriodo(filtro.getPeriodo());
		filtroLivros.setFilial(filtro.getFilial());
		// The book filter carries the same period and branch plus every registered CFOP, so
		// neither book is narrowed by CFOP.
		filtroLivros.setCfops(getCfopBO().buscaTodos());

		Collection<RelatorioLivroFiscalEntrada> dadosEntradas = getLivroFiscalEntradaService().listaDadosEntrada(filtroLivros);

		Collection<RelatorioLivroFiscalSaida> dadosSaidas = getLivroFiscalSaidaService().listaDadosSaida(filtroLivros);
		
		RelatorioRegistroApuracaoICMS dadosRelatorio = new RelatorioRegistroApuracaoICMS();
		// totalizaCfop groups the raw rows per CFOP; the subtotal methods below read these grouped
		// rows, never the raw collections.
		dadosRelatorio.setEntradas(getLivroFiscalEntradaService().totalizaCfop(dadosEntradas, true));
		dadosRelatorio.setSaidas(getLivroFiscalSaidaService().totalizaCfop(dadosSaidas, true));

		// Both subtotal methods must run before the balance line, because they are what create the
		// total objects it reads.
		preencheSubtotaisEntradas(dadosRelatorio);
		preencheSubtotaisSaidas(dadosRelatorio);
		
		// The balance is exit tax minus entry tax, with a null tax read as zero; for example,
		// exits of 1,000.00 and entries of 400.00 give 600.00, and entries above exits give a
		// negative balance.
		dadosRelatorio.setSaldoFinalImposto(NullUtil.bigDecimalNotNull(dadosRelatorio.getTotalSaidas().getImposto()).subtract(NullUtil.bigDecimalNotNull(dadosRelatorio.getTotalEntradas().getImposto())));

		// The report always has exactly one row; the raw cast adapts the concrete record to the
		// generic Pojo element type.
		return (Collection) CollectionUtil.listOf(dadosRelatorio);
	}

	private void validaFiltros(Filter filtro) {
		// Two rules are declared before valida() evaluates them: the branch must be non-null and
		// the period must not be empty per PeriodoUtil.isEmpty.
		new ValidationDSL()
			.verdadeiro("O preenchimento do campo \"Filial\" é obrigatório.", filtro.getFilial() != null)
			.falso("O preenchimento do campo \"Período\" é obrigatório.", PeriodoUtil.isEmpty(filtro.getPeriodo()))
			.valida();		
	}
	
	/**
	 * Replaces all four exit totals with fresh zeroed instances, so running it twice on the same
	 * record does not double the sums.
	 */
	private void preencheSubtotaisSaidas(RelatorioRegistroApuracaoICMS dadosRelatorio) {
		dadosRelatorio.setTotalSaidasEstado(novaInstanciaTotalLivros());
		dadosRelatorio.setTotalSaidasOutrosEstado(novaInstanciaTotalLivros());
		dadosRelatorio.setTotalSaidasExterior(novaInstanciaTotalLivros());
		dadosRelatorio.setTotalSaidas(novaInstanciaTotalLivros());

		// Exit CFOP first digits follow the CFOP code scheme: 5 is in-state, 6 is other states and
		// 7 is abroad. For example, a "6102" row is added to the other-state total and to the
		// overall total.
		for (RelatorioLivroFiscalTotal dadoSaida : NullUtil.collectionNotNull(dadosRelatorio.getSaidas())) {
			// Rows whose CFOP is empty per NullUtil.isEmpty are skipped entirely and count in no
			// total.
			if (!NullUtil.isEmpty(dadoSaida.getCfop())) {
				// Only the first character is parsed, so a first character that is not a digit
				// makes Integer.parseInt throw NumberFormatException.
				Integer indicadorProcedencia = Integer.parseInt(dadoSaida.getCfop().substring(0, 1));
				switch (indicadorProcedencia) {
					case 5:
						dadosRelatorio.getTotalSaidasEstado().addValorContabil(dadoSaida.getValorContabil());
						dadosRelatorio.getTotalSaidasEstado().addBaseCalculo(dadoSaida.getBaseCalculo());
						dadosRelatorio.getTotalSaidasEstado().addImposto(dadoSaida.getImposto());
						dadosRelatorio.getTotalSaidasEstado().addIsentas(dadoSaida.getIsentas());
						dadosRelatorio.getTotalSaidasEstado().addOutras(dadoSaida.getOutras());
						break;
					case 6:
						dadosRelatorio.getTotalSaidasOutrosEstado().addValorContabil(dadoSaida.getValorContabil());
						dadosRelatorio.getTotalSaidasOutrosEstado().addBaseCalculo(dadoSaida.getBaseCalculo());
						dadosRelatorio.getTotalSaidasOutrosEstado().addImposto(dadoSaida.getImposto());
						dadosRelatorio.getTotalSaidasOutrosEstado().addIsentas(dadoSaida.getIsentas());
						dadosRelatorio.getTotalSaidasOutrosEstado().addOutras(dadoSaida.getOutras());
						break;
					case 7:
						dadosRelatorio.getTotalSaidasExterior().addValorContabil(dadoSaida.getValorContabil());
						dadosRelatorio.getTotalSaidasExterior().addBaseCalculo(dadoSaida.getBaseCalculo());
						dadosRelatorio.getTotalSaidasExterior().addImposto(dadoSaida.getImposto());
						dadosRelatorio.getTotalSaidasExterior().addIsentas(dadoSaida.getIsentas());
						dadosRelatorio.getTotalSaidasExterior().addOutras(dadoSaida.getOutras());
				}

				// Every row with a CFOP reaches the overall total, including rows whose first
				// digit matched no case. Such rows make the overall total larger than the sum of
				// the three subtotals.
				dadosRelatorio.getTotalSaidas().addValorContabil(dadoSaida.getValorContabil());
				dadosRelatorio.getTotalSaidas().addBaseCalculo(dadoSaida.getBaseCalculo());
				dadosRelatorio.getTotalSaidas().addImposto(dadoSaida.getImposto());
				dadosRelatorio.getTotalSaidas().addIsentas(dadoSaida.getIsentas());
				dadosRelatorio.getTotalSaidas().addOutras(dadoSaida.getOutras());
			}
		}
	}

	/**
	 * Mirrors the exit method for entries, where first digits 1, 2 and 3 mean in-state, other
	 * states and abroad; all four entry totals are recreated on each call.
	 */
	private void preencheSubtotaisEntradas(RelatorioRegistroApuracaoICMS dadosRelatorio) {
		dadosRelatorio.setTotalEntradasEstado(novaInstanciaTotalLivros());
		dadosRelatorio.setTotalEntradasOutrosEstado(novaInstanciaTotalLivros());
		dadosRelatorio.setTotalEntradasExterior(novaInstanciaTotalLivros());
		dadosRelatorio.setTotalEntradas(novaInstanciaTotalLivros());

		for (RelatorioLivroFiscalTotal dadoEntrada : NullUtil.collectionNotNull(dadosRelatorio.getEntradas())) {
			if (!NullUtil.isEmpty(dadoEntrada.getCfop())) {
				// For example, "2102" parses to 2 and lands in the other-state entry total; a
				// first digit outside 1 to 3 reaches only the overall entry total.
				Integer indicadorProcedencia = Integer.parseInt(dadoEntrada.getCfop().substring(0, 1));
				switch (indicadorProcedencia) {
					case 1:
						dadosRelatorio.getTotalEntradasEstado().addValorContabil(dadoEntrada.getValorContabil());
						dadosRelatorio.getTotalEntradasEstado().addBaseCalculo(dadoEntrada.getBaseCalculo());
						dadosRelatorio.getTotalEntradasEstado().addImposto(dadoEntrada.getImposto());
						dadosRelatorio.getTotalEntradasEstado().addIsentas(dadoEntrada.getIsentas());
						dadosRelatorio.getTotalEntradasEstado().addOutras(dadoEntrada.getOutras());
						break;
					case 2:
						dadosRelatorio.getTotalEntradasOutrosEstado().addValorContabil(dadoEntrada.getValorContabil());
						dadosRelatorio.getTotalEntradasOutrosEstado().addBaseCalculo(dadoEntrada.getBaseCalculo());
						dadosRelatorio.getTotalEntradasOutrosEstado().addImposto(dadoEntrada.getImposto());
						dadosRelatorio.getTotalEntradasOutrosEstado().addIsentas(dadoEntrada.getIsentas());
						dadosRelatorio.getTotalEntradasOutrosEstado().addOutras(dadoEntrada.getOutras());
						break;
					case 3:
						dadosRelatorio.getTotalEntradasExterior().addValorContabil(dadoEntrada.getValorContabil());
						dadosRelatorio.getTotalEntradasExterior().addBaseCalculo(dadoEntrada.getBaseCalculo());
						dadosRelatorio.getTotalEntradasExterior().addImposto(dadoEntrada.getImposto());
						dadosRelatorio.getTotalEntradasExterior().addIsentas(dadoEntrada.getIsentas());
						dadosRelatorio.getTotalEntradasExterior().addOutras(dadoEntrada.getOutras());
						break;
				}

				// Runs for every row with a CFOP, whichever subtotal case matched or none.
				dadosRelatorio.getTotalEntradas().addValorContabil(dadoEntrada.getValorContabil());
				dadosRelatorio.getTotalEntradas().addBaseCalculo(dadoEntrada.getBaseCalculo());
				dadosRelatorio.getTotalEntradas().addImposto(dadoEntrada.getImposto());
				dadosRelatorio.getTotalEntradas().addIsentas(dadoEntrada.getIsentas());
				dadosRelatorio.getTotalEntradas().addOutras(dadoEntrada.getOutras());
			}
		}
	}

	/**
	 * Builds an empty total with an empty CFOP and passes ZERO once to each add method, so every
	 * total starts from zero before any row is added.
	 */
	private RelatorioLivroFiscalTotal novaInstanciaTotalLivros() {
		RelatorioLivroFiscalTotal total = new RelatorioLivroFiscalTotal();
		total.setCfop("");
		total.addValorContabil(BigDecimalUtil.ZERO);
		total.addBaseCalculo(BigDecimalUtil.ZERO);
		total.addImposto(BigDecimalUtil.ZERO);
		total.addIsentas(BigDecimalUtil.ZERO);
		total.addOutras(BigDecimalUtil.ZERO);
		
		return total;
	}

	public RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> getLivroFiscalSaidaService() {
		// The dependency is set through the setter below; a missing one fails here with a
		// configuration message instead of a later null dereference.
		if (livroFiscalSaidaService == null) throw new ConfigurationException("Serviço para geração das saídas não configurado corretamente.");
		return livroFiscalSaidaService;
	}

	public void setLivroFiscalSaidaService(RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida> livroFiscalSaidaService) {
		this.livroFiscalSaidaService = livroFiscalSaidaService;
	}

	public RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> getLivroFiscalEntradaService() {
		// Same check as the exit service: the entry book service must be set before listaDados
		// runs.
		if (livroFiscalEntradaService == null) throw new ConfigurationException("Serviço para geração das entradas não configurado corretamente.");
		return livroFiscalEntradaService;
	}

	public void setLivroFiscalEntradaService(RelatorioLivroFiscalEntradaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalEntrada> livroFiscalEntradaService) {
		this.livroFiscalEntradaService = livroFiscalEntradaService;
	}

	public CFOPBO<CFOP> getCfopBO() {
		// Needed only for the full CFOP list that is loaded into the book filter.
		if (cfopBO == null) throw new ConfigurationException("BO de CFOP não configurado corretamente.");
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}
}
