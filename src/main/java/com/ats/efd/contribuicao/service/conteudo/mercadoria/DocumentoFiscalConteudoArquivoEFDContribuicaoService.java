/*
 * Builds the block C records of an EFD-Contribuições file for each branch in the filter, and
 * writes nothing when the escrituração is marked as consolidated. geraConteudo is the only entry
 * point. For each branch it asks the injected BOs for notes, the consumer-note summary, ECF
 * printers and utility bills, and writes a C010 when any of these has data. It then appends a C100
 * group for each note, C380, C381 and C385 for consumer notes, C400, C405, C481 and C485 per
 * printer and Z reduction, and C500, C501 and C505 per utility bill. Every record goes into the
 * shared conteudo.getRegistros() list in the order it is added, so each parent record is appended
 * before its children.
 */
package com.ats.efd.contribuicao.service.conteudo.mercadoria;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.bo.ReducaoZBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC120RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC175RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC380RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC381RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC385RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC405RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC481RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC485RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC501RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC505RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorApuracaoContribuicaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every collaborator is injected through a setter, and each getter throws ConfigurationException
 * when its collaborator is missing, so a wiring gap shows up on first use rather than at
 * construction.
 */
@SuppressWarnings("unchecked")
public class DocumentoFiscalConteudoArquivoEFDContribuicaoService<Pojo extends DocumentoFiscal>
		extends AbstractConteudoArquivoEFDContribuicaoService {

	/**
	 * Used only by decora, which wraps the branch as a PessoaDecorator so geraC010 can read its
	 * CNPJ.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * Source of third-party purchase notes; geraConteudo also uses it to initialise and detach
	 * NotaEntradaMercadoria notes once they have been written.
	 */
	private DocumentoFiscalBO<Pojo> notaEntradaMercadoriaBO;
	/**
	 * Must be a DocumentoSaidaBO at run time, because geraConteudo and geraConteudoNotasConsumidor
	 * cast it to reach the consumer-note summary and the PIS/COFINS consolidation queries; any
	 * other type makes those casts throw ClassCastException.
	 */
	private DocumentoFiscalBO<Pojo> documentoSaidaBO;
	/**
	 * Supplies the energy, water and gas bills that become C500 groups, and detaches each bill
	 * after initialising it.
	 */
	private DocumentoFiscalBO<Pojo> documentoEntradaSimplesBO;
	/**
	 * Supplies the ECF printers of a branch for the period; each one becomes a C400.
	 */
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
	/**
	 * Lists the Z reductions of one printer in the period; each one becomes a C405.
	 */
	private ReducaoZBO<ReducaoZ> reducaoZBO;
	/**
	 * Provides the ECF consolidation, which can by itself trigger a C010, and the daily PIS and
	 * COFINS item sales behind the C481 and C485 rows.
	 */
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	/**
	 * Must be a DocumentoProprioEntradaBO at run time, because listaNotasEmissaoProprioDevolucao
	 * casts it to call its own query.
	 */
	private DocumentoFiscalBO<Pojo> documentoProprioEntradaBO;

	@Override
	public int numeroSequencia() {
		return 10100;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// When the SPED parameters mark the escrituração as consolidated, this service adds no
		// record at all, because everything below is built per branch and per document.
		if (!conteudo.isEscrituracaoConsolidada(conteudo
				.contexto(ParametroSpedLivrosFiscais.class))) {
			// Each branch is finished completely, starting with its C010 and ending with its
			// bills, before the next branch begins, so the records of one branch stay together.
			for (Filial filial : conteudo.getFiltro().getFiliais()) {
				// Notas de saída, entrada e devolução
				Collection<Pojo> notas = NullUtil
						.collectionNotNull(listaNotasSaida(filial, conteudo.getFiltro().getPeriodo()));
				// Sales are added first, then purchases, then own-issued entries, and that is the
				// order in which their C100 groups appear.
				notas.addAll(NullUtil.collectionNotNull(
						listaNotasEntrada(filial, conteudo.getFiltro().getPeriodo())));
				notas.addAll(NullUtil
						.collectionNotNull(listaNotasEmissaoProprioDevolucao(filial, conteudo.getFiltro().getPeriodo())));
				// Notas de conta de energia, água e gás
				Collection<Pojo> notasContaAguaLuzGas = NullUtil
						.collectionNotNull(listaNotasContaAguaLuzGas(filial, conteudo.getFiltro().getPeriodo()));

				// The summary is used without a null check, so the BO must return an object even
				// for a branch without consumer notes; a null start date is what marks the summary
				// as empty.
				ResumoNotaConsumidorEFDContribuicao resumoNotasConsumidor = ((DocumentoSaidaBO) getDocumentoSaidaBO())
						.listaNotasConsumidorEFDContribuicao(conteudo.getFiltro().getPeriodo(), filial);

				Collection<InformacaoImpressoraECF> equipamentosECF = NullUtil.collectionNotNull(
						getInformacaoImpressoraECFBO().buscaPelaFilial(filial, conteudo.getFiltro().getPeriodo()));
				ConsolidacaoEcfEFDContribuicao consolidacaoEcf = getCupomFiscalBO()
						.montaConsolidacaoEcfEFDContribuicao(filial, conteudo.getFiltro().getPeriodo());
				// A C010 is written when at least one source has data: a non-empty note, bill or
				// printer list, a consumer summary with a start date, or an ECF consolidation with
				// a final emission date. When all of these are empty, no child record can follow
				// either, so the branch leaves no trace in block C.
				if (!notas.isEmpty() || !notasContaAguaLuzGas.isEmpty() || !equipamentosECF.isEmpty()
						|| resumoNotasConsumidor.getDataInicialDocumentos() != null
						|| consolidacaoEcf.getDataEmissaoFinal() != null) {
					geraC010(conteudo, filial);
				}
				// Notes are written one at a time and released right after;
				// DocumentoProprioEntrada notes match neither branch below and are not detached
				// here.
				for (Pojo nf : notas) {
					processaNota(conteudo, nf);
					// descarrega da memória...
					if (nf instanceof DocumentoSaida) {
						// The note is initialised first, while it is still attached, and only then
						// detached.
						getDocumentoSaidaBO().inicializaParaExibicao(nf);
						getDocumentoSaidaBO().desanexa(nf);
					} else if (nf instanceof NotaEntradaMercadoria) {
						getNotaEntradaMercadoriaBO().inicializaParaExibicao(nf);
						getNotaEntradaMercadoriaBO().desanexa(nf);
					}

				}

				// The C380 group is written only when the summary has a start date, which is the
				// same condition that contributes to the C010 test above.
				if (resumoNotasConsumidor.getDataInicialDocumentos() != null) {
					geraConteudoNotasConsumidor(conteudo, filial, resumoNotasConsumidor);
				}

				// ECF records and utility-bill records follow after all the C100 groups of the
				// branch, in that order.
				geraConteudoEquipamentoECF(conteudo, equipamentosECF, filial);
				geraConteudoNotasContaAguaLuzGas(conteudo, notasContaAguaLuzGas, filial);
			}
		}
	}

	/**
	 * Writes one C380 that covers the whole period of consumer notes with the fixed model "02". It
	 * is followed by the C381 rows for PIS and then the C385 rows for COFINS, and each set comes
	 * from its own BO query.
	 */
	private void geraConteudoNotasConsumidor(ConteudoArquivoEFDContribuicao conteudo, Filial filial,
			ResumoNotaConsumidorEFDContribuicao resumoNotasConsumidorEFDContribuicao) {
		RegistroC380RegistroEFDContribuicao reg = new RegistroC380RegistroEFDContribuicao();
		reg.setCodigoFilial(filial.getCodigo());
		reg.setCodigoModelo("02");
		reg.setDataEmissaoInicial(resumoNotasConsumidorEFDContribuicao.getDataInicialDocumentos());
		reg.setDataEmissaoFinal(resumoNotasConsumidorEFDContribuicao.getDataFinalDocumentos());
		// A document number keeps only its last six characters: "0001234567" becomes "234567",
		// while "12345" is copied unchanged. The same rule applies to the final number below.
		if (NullUtil.length(resumoNotasConsumidorEFDContribuicao.getNumeroInicialDocumentos()) > 6) {
			reg.setNumeroDocumentoInicial(resumoNotasConsumidorEFDContribuicao.getNumeroInicialDocumentos()
					.substring(resumoNotasConsumidorEFDContribuicao.getNumeroInicialDocumentos().length() - 6));
		} else {
			reg.setNumeroDocumentoInicial(resumoNotasConsumidorEFDContribuicao.getNumeroInicialDocumentos());
		}
		if (NullUtil.length(resumoNotasConsumidorEFDContribuicao.getNumeroFinalDocumentos()) > 6) {
			reg.setNumeroDocumentoFinal(resumoNotasConsumidorEFDContribuicao.getNumeroFinalDocumentos()
					.substring(resumoNotasConsumidorEFDContribuicao.getNumeroFinalDocumentos().length() - 6));
		} else {
			reg.setNumeroDocumentoFinal(resumoNotasConsumidorEFDContribuicao.getNumeroFinalDocumentos());
		}
		reg.setValorTotalDocumentos(resumoNotasConsumidorEFDContribuicao.getValorTotalDocumentos());
		reg.setValorTotalDocumentosCancelados(resumoNotasConsumidorEFDContribuicao.getValorTotalDocumentosCancelados());
		// The C380 is added before its C381 and C385 children, which are produced by the two calls
		// below.
		conteudo.getRegistros().add(reg);

		// consolidações PIS e COFINS
		geraConsolidacaoNotasConsumidorPis(conteudo, ((DocumentoSaidaBO) getDocumentoSaidaBO())
				.listaConsolidacaoNotasVendasConsumidorPis(filial, conteudo.getFiltro().getPeriodo()));
		geraConsolidacaoNotasConsumidorCofins(conteudo, ((DocumentoSaidaBO) getDocumentoSaidaBO())
				.listaConsolidacaoNotasVendasConsumidorCofins(filial, conteudo.getFiltro().getPeriodo()));
	}

	/**
	 * Adds one C381 for each consolidation row, in the order the BO returns them; an empty
	 * collection adds nothing.
	 */
	private void geraConsolidacaoNotasConsumidorPis(ConteudoArquivoEFDContribuicao conteudo,
			Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis) {
		if (NullUtil.isEmpty(listaConsolidacaoNotasVendasConsumidorPis)) {
			return;
		}
		for (ConsolidacaoNotaConsumidorPisCofins consolidacao : listaConsolidacaoNotasVendasConsumidorPis) {
			RegistroC381RegistroEFDContribuicao registro = new RegistroC381RegistroEFDContribuicao();
			registro.setCstPis(trataCst2Caracteres(consolidacao.getCst()));
			registro.setCodigoItem(consolidacao.getCodigoItem());
			registro.setValorTotalItens(consolidacao.getValorTotalItem());
			registro.setValorBasePis(consolidacao.getValorBaseCalculo());
			registro.setAliquotaPis(consolidacao.getAliquota());
			// The quantity base and the quantity rate stay null, so the row reports PIS only by
			// value base and percentage rate; the accounting account is also left null.
			registro.setQuantidadeBasePis(null);
			registro.setQuantidadeAliquotaPis(null);
			registro.setValorPis(consolidacao.getValor());
			registro.setCodigoContaContabil(null);
			registro.setClassificacaoFiscal(consolidacao.getClassificacaoFiscal());
			registro.setNaturezaReceita(consolidacao.getNaturezaReceita());
			conteudo.getRegistros().add(registro);
		}
	}

	/**
	 * COFINS counterpart of geraConsolidacaoNotasConsumidorPis: it maps the same fields into C385
	 * rows and adds nothing for an empty collection.
	 */
	private void geraConsolidacaoNotasConsumidorCofins(ConteudoArquivoEFDContribuicao conteudo,
			Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins) {
		if (NullUtil.isEmpty(listaConsolidacaoNotasVendasConsumidorCofins)) {
			return;
		}
		for (ConsolidacaoNotaConsumidorPisCofins consolidacao : listaConsolidacaoNotasVendasConsumidorCofins) {
			RegistroC385RegistroEFDContribuicao registro = new RegistroC385RegistroEFDContribuicao();
			registro.setCstCofins(trataCst2Caracteres(consolidacao.getCst()));
			registro.setCodigoItem(consolidacao.getCodigoItem());
			registro.setValorTotalItens(consolidacao.getValorTotalItem());
			registro.setValorBaseCofins(consolidacao.getValorBaseCalculo());
			registro.setAliquotaCofins(consolidacao.getAliquota());
			registro.setQuantidadeBaseCofins(null);
			registro.setQuantidadeAliquotaCofins(null);
			registro.setValorCofins(consolidacao.getValor());
			registro.setCodigoContaContabil(null);
			registro.setClassificacaoFiscal(consolidacao.getClassificacaoFiscal());
			registro.setNaturezaReceita(consolidacao.getNaturezaReceita());
			conteudo.getRegistros().add(registro);
		}
	}

	/**
	 * For each printer, writes a C400 and then, for every Z reduction in the period, a C405
	 * followed by that day's C481 PIS rows and C485 COFINS rows. This keeps the children of each
	 * reduction directly after it.
	 */
	private void geraConteudoEquipamentoECF(ConteudoArquivoEFDContribuicao conteudo,
			Collection<InformacaoImpressoraECF> equipamentosECF, Filial filial) {
		for (InformacaoImpressoraECF imp : equipamentosECF) {
			// The printer is detached before its fields are copied into the C400.
			getInformacaoImpressoraECFBO().desanexa(imp);
			RegistroC400RegistroEFDContribuicao reg = new RegistroC400RegistroEFDContribuicao();
			reg.setCodigoFilial(filial.getCodigo());
			// The model code "2D" is the same for every printer.
			reg.setCodigoModeloDocumentoFiscal("2D");
			reg.setModeloEquipamento(imp.getModeloECF());
			// The serial number is stored encrypted and is decrypted with the reversible routine
			// before it is placed in the record.
			reg.setNumeroFabricacao(EncryptionUtil.decriptaReversivel(imp.getSerialImpressoraEncriptado()));
			reg.setNumeroMaquina(imp.getNumeroMaquina());
			conteudo.getRegistros().add(reg);

			Collection<ReducaoZ> reducoes = getReducaoZBO().listaReducoes(imp,
					conteudo.getFiltro().getPeriodo());
			for (ReducaoZ rz : reducoes) {
				RegistroC405RegistroEFDContribuicao regReducaoZ = new RegistroC405RegistroEFDContribuicao();
				regReducaoZ.setDataMovimento(rz.getRegistro().getDataMovimento());
				regReducaoZ.setCro(rz.getRegistro().getCro());
				regReducaoZ.setCrz(rz.getRegistro().getCrz());
				regReducaoZ.setCooFinal(rz.getRegistro().getCoo());
				regReducaoZ.setGrandeTotalFinal(rz.getRegistro().getGrandeTotal());
				regReducaoZ.setValorVendaBruta(rz.getRegistro().getVendaBrutaDiaria());
				// The C405 is added before its PIS and COFINS rows so that they follow it in the
				// file.
				conteudo.getRegistros().add(regReducaoZ);
				// Resumo PIS
				Collection<ResumoDiarioItemPisCofins> resumoPis = NullUtil.collectionNotNull(getCupomFiscalBO().listaVendasItemDiaPis(imp,
						rz.getRegistro().getDataMovimento(), rz.getRegistro().getDataMovimento()));
				// Both dates passed to the query are the reduction's movement date, so the PIS
				// rows cover that single day.
				conteudo.getRegistros().addAll(processaResumoPis(resumoPis));
				// Resumo COFINS
				Collection<ResumoDiarioItemPisCofins> resumoCofins = NullUtil.collectionNotNull(
						getCupomFiscalBO().listaVendasItemDiaCofins(imp, rz.getRegistro().getDataMovimento(), rz.getRegistro().getDataMovimento()));
				// Same single-day window as the PIS query, here for COFINS, and these rows follow
				// the PIS rows.
				conteudo.getRegistros().addAll(processaResumoCofins(resumoCofins));
			}
		}
	}

	/**
	 * Merges the day's rows by CST, item and rate, then turns each group into a C481. A zero or
	 * missing rate gives a zero base and zero PIS. Otherwise the base is the item total and PIS is
	 * the base times the rate divided by 100, so a total of 200 at a rate of 1.65 gives 3.30. The
	 * method is protected, so a subclass can change this mapping.
	 */
	protected Collection<RegistroC481RegistroEFDContribuicao> processaResumoPis(
			Collection<ResumoDiarioItemPisCofins> resumoPis) {
		resumoPis = agrupaResumoPisCofinsCupom(resumoPis);
		Collection<RegistroC481RegistroEFDContribuicao> registros = new ArrayList<RegistroC481RegistroEFDContribuicao>();
		for (ResumoDiarioItemPisCofins resumo : resumoPis) {
			
			RegistroC481RegistroEFDContribuicao reg = new RegistroC481RegistroEFDContribuicao();
			reg.setCstPis(trataCst2Caracteres(resumo.getCst()));
			// The grouped item total is held as a double in the summary and is turned into a
			// BigDecimal here.
			reg.setValorTotalItem(new BigDecimal(resumo.getValorTotalItem()));
			reg.setAliquotaPis(resumo.getAliquota());
			// A null rate counts as zero through bigDecimalNotNull, so a missing rate and a zero
			// rate both take this branch.
			if(NullUtil.bigDecimalNotNull(reg.getAliquotaPis()).compareTo(BigDecimalUtil.ZERO) == 0) {
				reg.setValorBaseCalculoPis(BigDecimalUtil.ZERO);
				reg.setValorPis(BigDecimalUtil.ZERO);
			} else {
				reg.setValorBaseCalculoPis(new BigDecimal(resumo.getValorTotalItem()));
				// Dividing by 100 always gives a terminating decimal, so divide without a scale
				// cannot throw here.
				reg.setValorPis(NullUtil.bigDecimalNotNull(reg.getValorBaseCalculoPis().multiply(NullUtil.bigDecimalNotNull(reg.getAliquotaPis()))).divide(BigDecimalUtil.CEM));
			}
			reg.setQuantidadeBaseCalculoPis(null);
			reg.setAliquotaPisQuantidade(null);
			reg.setCodigoItem(resumo.getCodigoItem());
			reg.setCodigoContaContabil(null);
			reg.setClassificacaoFiscal(resumo.getClassificacaoFiscal());
			reg.setNaturezaReceita(resumo.getNaturezaReceita());
			registros.add(reg);
		}
		return registros;
	}

	/**
	 * Merges rows that share the two-character CST, the item code and the rate by adding up their
	 * item totals, and drops rows with an empty CST. For example, CST "1" and CST "01" for the
	 * same item and rate both become "01", so totals of 50 and 30 merge into one row of 80. The
	 * first row seen for a key is kept and changed in place, and the result follows HashMap order
	 * rather than input order.
	 */
	private Collection<ResumoDiarioItemPisCofins> agrupaResumoPisCofinsCupom(
			Collection<ResumoDiarioItemPisCofins> resumoPisCofins) {
		HashMap<String, ResumoDiarioItemPisCofins> resumosAgrupados = new HashMap<String, ResumoDiarioItemPisCofins>();

		for (ResumoDiarioItemPisCofins resumo : NullUtil.collectionNotNull(resumoPisCofins)) {
			if (!NullUtil.isEmpty(resumo.getCst())) {
				// The rate passes through BigDecimalUtil.valueOf with 4 decimals before it enters
				// the key, and the CST is normalised first, so differences in formatting do not
				// split a group.
				String chave = new StringBuilder(
						String.valueOf(trataCst2Caracteres(resumo.getCst()))).append("_")
								.append(resumo.getCodigoItem()).append("_").append(BigDecimalUtil
										.valueOf(NullUtil.bigDecimalNotNull(resumo.getAliquota()), 4))
				.toString();
				if (resumosAgrupados.containsKey(chave)) {
					ResumoDiarioItemPisCofins res = resumosAgrupados.remove(chave);
					// A null total on either side counts as zero when the two are added.
					res.setValorTotalItem(NullUtil.doubleNotNull(res.getValorTotalItem()) + NullUtil.doubleNotNull(resumo.getValorTotalItem()));
					resumosAgrupados.put(chave, res);
				} else {
					resumosAgrupados.put(chave, resumo);
				}
			}
		}

		return resumosAgrupados.values();
	}

	/**
	 * COFINS counterpart of processaResumoPis: it uses the same grouping, the same zero-rate rule
	 * and the same base-times-rate-over-100 formula, and produces C485 rows.
	 */
	protected Collection<RegistroC485RegistroEFDContribuicao> processaResumoCofins(
			Collection<ResumoDiarioItemPisCofins> resumoCofins) {
		resumoCofins = agrupaResumoPisCofinsCupom(resumoCofins);
		Collection<RegistroC485RegistroEFDContribuicao> registros = new ArrayList<RegistroC485RegistroEFDContribuicao>();
		for (ResumoDiarioItemPisCofins resumo : resumoCofins) {
			RegistroC485RegistroEFDContribuicao reg = new RegistroC485RegistroEFDContribuicao();
			reg.setCstCofins(trataCst2Caracteres(resumo.getCst()));
			reg.setValorTotalItem(new BigDecimal(resumo.getValorTotalItem()));
			reg.setAliquotaCofins(resumo.getAliquota());
			if(NullUtil.bigDecimalNotNull(reg.getAliquotaCofins()).compareTo(BigDecimalUtil.ZERO) == 0) {
				reg.setValorBaseCalculoCofins(BigDecimalUtil.ZERO);
				reg.setValorCofins(BigDecimalUtil.ZERO);
			} else {
				reg.setValorBaseCalculoCofins(new BigDecimal(resumo.getValorTotalItem()));
				reg.setValorCofins(NullUtil.bigDecimalNotNull(reg.getValorBaseCalculoCofins().multiply(NullUtil.bigDecimalNotNull(reg.getAliquotaCofins()))).divide(BigDecimalUtil.CEM));
			}
			reg.setQuantidadeBaseCalculoCofins(null);
			reg.setAliquotaCofinsQuantidade(null);
			reg.setCodigoItem(resumo.getCodigoItem());
			reg.setCodigoContaContabil(null);
			reg.setClassificacaoFiscal(resumo.getClassificacaoFiscal());
			reg.setNaturezaReceita(resumo.getNaturezaReceita());
			registros.add(reg);
		}
		return registros;
	}

	/**
	 * Only DocumentoEntradaSimples entries produce records, and any other type in the list is
	 * skipped. Each bill adds its C500, C501 and C505 in that order.
	 */
	private void geraConteudoNotasContaAguaLuzGas(ConteudoArquivoEFDContribuicao conteudo,
			Collection<Pojo> notasContaAguaLuzGas, Filial filial) {
		for (Pojo pojo : NullUtil.collectionNotNull(notasContaAguaLuzGas)) {
			if (pojo instanceof DocumentoEntradaSimples) {
				// Each bill is initialised and detached before its fields are read by the three
				// builders below.
				getDocumentoEntradaSimplesBO().inicializaParaExibicao(pojo);
				getDocumentoEntradaSimplesBO().desanexa(pojo);
				DocumentoEntradaSimples nota = (DocumentoEntradaSimples) pojo;
				RegistroC500RegistroEFDContribuicao regNota = carregaDadosNotaContaAguaLuzGas(nota, filial, conteudo);
				RegistroC501RegistroEFDContribuicao regComplementoPis = carregaComplementoPis(nota, filial, conteudo);
				RegistroC505RegistroEFDContribuicao regComplementoCofins = carregaComplementoCofins(nota, filial,
						conteudo);
				conteudo.getRegistros().add(regNota);
				conteudo.getRegistros().add(regComplementoPis);
				conteudo.getRegistros().add(regComplementoCofins);
			}
		}
	}

	/**
	 * Builds the C505 COFINS line for one bill. Energy bills get the ENERGIA_ELETRICA credit base
	 * code and every other model gets OUTRAS_OPERACOES. When isAproveitaCredito holds for the
	 * COFINS CST, both the COFINS value and the base, which is the note total, go through
	 * BigDecimalUtil.percent with the filter's credit-use percentage, and a missing percentage
	 * counts as zero. Otherwise both values are copied unchanged.
	 */
	private RegistroC505RegistroEFDContribuicao carregaComplementoCofins(DocumentoEntradaSimples nota, Filial filial,
			ConteudoArquivoEFDContribuicao conteudo) {
		RegistroC505RegistroEFDContribuicao reg = new RegistroC505RegistroEFDContribuicao();
		ValorNF vnf = nota.getValorNF();
		reg.setCstCofins(trataCst2Caracteres(vnf.getCofins().getCst()));
		reg.setValorTotalItens(vnf.getTotalNF().getValorTotalNota());
		// equals is called on the note's model, so every bill must have a model.
		reg.setCodigoBaseCalculoCredito(
				nota.getModeloNotaFiscal().equals(ModeloNotaFiscal.NF_ENERGIA_ELETRICA) ? NaturezaBaseCalculoCreditoEFDContribuicao.ENERGIA_ELETRICA
						: NaturezaBaseCalculoCreditoEFDContribuicao.OUTRAS_OPERACOES);
		reg.setAliquotaCofins(vnf.getCofins().getAliquota());
		if (isAproveitaCredito(filial, conteudo.getFiltro(),
				trataCst2Caracteres(vnf.getCofins().getCst()))) {
			reg.setValorCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(vnf.getCofins().getValor()),
					NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
			reg.setValorBaseCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(vnf.getTotalNF().getValorTotalNota()),
					NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
		} else {
			reg.setValorCofins(vnf.getCofins().getValor());
			reg.setValorBaseCofins(vnf.getTotalNF().getValorTotalNota());
		}
		reg.setCodigoContaContabil(null);
		return reg;
	}

	/**
	 * PIS counterpart of carregaComplementoCofins: it produces the C501 line with the same base
	 * code choice and the same credit scaling, but decides the scaling from the PIS CST.
	 */
	private RegistroC501RegistroEFDContribuicao carregaComplementoPis(DocumentoEntradaSimples nota, Filial filial,
			ConteudoArquivoEFDContribuicao conteudo) {
		RegistroC501RegistroEFDContribuicao reg = new RegistroC501RegistroEFDContribuicao();
		ValorNF vnf = nota.getValorNF();
		reg.setCstPis(trataCst2Caracteres(vnf.getPis().getCst()));
		reg.setValorTotalItens(vnf.getTotalNF().getValorTotalNota());
		reg.setCodigoBaseCalculoCredito(
				nota.getModeloNotaFiscal().equals(ModeloNotaFiscal.NF_ENERGIA_ELETRICA) ? NaturezaBaseCalculoCreditoEFDContribuicao.ENERGIA_ELETRICA
						: NaturezaBaseCalculoCreditoEFDContribuicao.OUTRAS_OPERACOES);
		reg.setAliquotaPis(vnf.getPis().getAliquota());
		if (isAproveitaCredito(filial, conteudo.getFiltro(),
				trataCst2Caracteres(vnf.getPis().getCst()))) {
			reg.setValorPis(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(vnf.getPis().getValor()),
					NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
			reg.setValorBasePis(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(vnf.getTotalNF().getValorTotalNota()),
					NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
		} else {
			reg.setValorPis(vnf.getPis().getValor());
			reg.setValorBasePis(vnf.getTotalNF().getValorTotalNota());
		}
		reg.setCodigoContaContabil(null);
		return reg;
	}

	/**
	 * Builds the header of a utility bill. The situation is always REGULAR and the sub-series
	 * always null. PIS and COFINS are scaled independently, each according to its own CST, using
	 * the same credit rule as the C501 and C505 lines, so the header and its complements report
	 * matching amounts.
	 */
	private RegistroC500RegistroEFDContribuicao carregaDadosNotaContaAguaLuzGas(DocumentoEntradaSimples nota,
			Filial filial, ConteudoArquivoEFDContribuicao conteudo) {
		RegistroC500RegistroEFDContribuicao reg = new RegistroC500RegistroEFDContribuicao();
		reg.setCodigoFilial(filial.getCodigo());
		reg.setCodigoParticipante(nota.getPessoa().getCodigo());
		// The model code is the Sintegra model mapped from the note's model, written in its
		// fiscal-file form.
		reg.setModelo(nota.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
		reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nota.getSerie());
		reg.setSubSerie(null);
		// The bill number must consist only of digits, because Long.parseLong throws
		// NumberFormatException on anything else.
		reg.setNumeroDocumento(Long.parseLong(nota.getNumero()));
		reg.setDataEmissao(nota.getDataEmissao());
		reg.setDataEntrada(nota.getDataEntrada());
		ValorNF vnf = nota.getValorNF();
		reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
		reg.setValorIcms(vnf.getIcms().getValor());
		reg.setCodigoInformacaoComplementar(null);
		if (isAproveitaCredito(filial, conteudo.getFiltro(),
				trataCst2Caracteres(vnf.getPis().getCst()))) {
			reg.setValorPis(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(vnf.getPis().getValor()),
					NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
		} else {
			reg.setValorPis(vnf.getPis().getValor());
		}
		if (isAproveitaCredito(filial, conteudo.getFiltro(),
				trataCst2Caracteres(vnf.getCofins().getCst()))) {
			reg.setValorCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(vnf.getCofins().getValor()),
					NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
		} else {
			reg.setValorCofins(vnf.getCofins().getValor());
		}
		return reg;
	}

	/**
	 * Returns true only when all of these hold: the CST is non-empty and its number is between 50
	 * and 66 inclusive, the branch is LUCRO_REAL, and the filter period is REGIME_NAO_CUMULATIVO.
	 * For example, "56" on a LUCRO_REAL branch in the non-cumulative regime gives true, while "70"
	 * or "01" give false. A CST containing non-digits makes parseInt throw.
	 */
	private boolean isAproveitaCredito(Filial filial, ArquivoEFDContribuicaoFilter filtro, String cst) {
		if (!NullUtil.isEmpty(cst) && (Integer.parseInt(cst) >= 50) && (Integer.parseInt(cst) <= 66)
				&& filial.getRegimeTributario() == RegimeTributario.LUCRO_REAL && filtro
						.getIncidenciaTributariaPeriodo() == IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the branch's C010 with the CNPJ stripped of formatting and the fixed indicator for
	 * records built from individual NF-e and ECF documents; it is added before any other record of
	 * the branch.
	 */
	private void geraC010(ConteudoArquivoEFDContribuicao conteudo, Filial filial) {
		PessoaDecorator filialDec = (PessoaDecorator) decora(filial);
		RegistroC010RegistroEFDContribuicao reg = new RegistroC010RegistroEFDContribuicao();
		reg.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
		reg.setIndicadorApuracaoContribuicaoCredito(
				IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF);
		conteudo.getRegistros().add(reg);
	}

	/**
	 * Turns one note into a C100 and, unless the note is cancelled, its C120 and item rows. NFC-e
	 * notes get no participant, no IPI or ST totals and no C120, and their items are written as
	 * C175 instead of C170. The C100 is added to the list before its children, and its ICMS and
	 * merchandise totals are filled in afterwards on the same object, which is already in the
	 * list.
	 */
	private void processaNota(ConteudoArquivoEFDContribuicao conteudo, Pojo nf) {
		ValorNF vnf = nf.getValorNF();
		RegistroC100RegistroEFDContribuicao reg = new RegistroC100RegistroEFDContribuicao();
		reg.setCodigoFilial(nf.getFilial().getCodigo());
		reg.setIndicadorOperacao(getIndicadorOperacao(nf));
		reg.setIndicadorEmitente(getIndicadorEmitente(nf));
		// An NFC-e usually has no identified buyer, so its participant code is left empty.
		if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
			reg.setCodigoParticipante(nf.getPessoa().getCodigo());
		}
		reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
		reg.setSituacao(isCancelado(nf) ? SituacaoDocumentoFiscalEFD.CANCELADO : SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nf.getSerie());
		// The note number must consist only of digits, otherwise Long.parseLong throws
		// NumberFormatException.
		reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
		reg.setChaveNFe(getChaveNFe(nf));
		// isCancelado only yields CANCELADO or REGULAR, so only the first test can fail here. A
		// cancelled document adds only its C100 with situation, number and key: no C120 and no items.
		if (reg.getSituacao() != SituacaoDocumentoFiscalEFD.CANCELADO
				&& reg.getSituacao() != SituacaoDocumentoFiscalEFD.EXTEMPORANEO_CANCELADO
				&& reg.getSituacao() != SituacaoDocumentoFiscalEFD.NFE_DENEGADO
				&& reg.getSituacao() != SituacaoDocumentoFiscalEFD.NFE_INUTILIZADO) {
			reg.setDataEmissao(nf.getDataEmissao());
			reg.setDataEntradaSaida(getDataEntradaSaida(nf));
			reg.setIndicadorPagamento(getIndicadorPagamento(nf));
			reg.setTotalDesconto(vnf.getDesconto().getTotalGeral().doubleValue());
			reg.setAbatimentoNaoTributado(0d);
			// A note without a carrier passes null to IndicadorFreteEFD.valueOf.
			reg.setTipoFrete(IndicadorFreteEFD.valueOf(nf.getTransportador() != null? nf.getTransportador().getTipoFrete(): null));
			reg.setValorFrete(vnf.getFrete().getValorTotalFrete().doubleValue());
			reg.setValorSeguro(vnf.getSeguro().getValorSeguro().doubleValue());
			// Accessory expenses are the sum of the outside-note, non-taxed and taxed parts, so 10
			// + 5 + 2 gives 17.
			reg.setValorDespesasAcessorias(vnf.getDespesaAcessoria().getValorForaNF()
					.add(vnf.getDespesaAcessoria().getValorNaoTributado())
					.add(vnf.getDespesaAcessoria().getValorTributado()).doubleValue());
			// PIS and COFINS in the header come from the note totals, not from the sum of its
			// items.
			reg.setValorPis(vnf.getPis().getValor().doubleValue());
			reg.setValorCofins(vnf.getCofins().getValor().doubleValue());
			if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
				reg.setValorIpi(vnf.getIpi().getValor().doubleValue());
				reg.setValorPisST(vnf.getPisST().getValor().doubleValue());
				reg.setValorCofinsST(vnf.getCofinsST().getValor().doubleValue());
			}
			// The header is added before its children; the totals set on it further down still
			// reach the output because it is the same object.
			conteudo.getRegistros().add(reg);

			if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
				geraC120(conteudo, nf);
			}
			// The item rows are built once and used twice: they are written out as C170 for
			// ordinary notes or passed to gera175 for NFC-e, and in both cases they feed the
			// header totals.
			List<RegistroC170RegistroEFDContribuicao> listaC170 = geraC170(conteudo, nf);
			if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
				conteudo.getRegistros().addAll(listaC170);
			} else {
				// NFC-e...
				conteudo.getRegistros().addAll(gera175(listaC170));
			}
			// The header ICMS and ST totals are summed from the item rows after ajustaImpostos has
			// zeroed items with CST 10, 60 or 70, so those items add nothing to the header ICMS.
			ajustaImpostosCabecalho(listaC170, reg, nf);
			// Both totals end as the sum of the item totals, with a missing item total counting as
			// zero. Items of 10.00 and 5.50 leave valorTotal and totalMercadorias at 15.50; a note
			// without items leaves valorTotal unset.
			reg.setTotalMercadorias(BigDecimalUtil.ZERO);
			for (RegistroC170RegistroEFDContribuicao item : listaC170) {
				reg.setValorTotal(reg.getTotalMercadorias().add(NullUtil.bigDecimalNotNull(item.getTotalItem())));
				reg.setTotalMercadorias(
						reg.getTotalMercadorias().add(NullUtil.bigDecimalNotNull(item.getTotalItem())));
			}
		} else {
			// A cancelled C100 carries no participant, so it brings in no 0150 either.
			reg.setCodigoParticipante(null);
			conteudo.getRegistros().add(reg);
		}
	}

	/**
	 * Recomputes the header ICMS and ST as sums over the item rows, starting from zero so that any
	 * earlier value is replaced. ST is summed only for non-NFC-e notes, so an NFC-e header keeps
	 * ST at zero. The item amounts are unboxed, so every row must carry all four values, which
	 * geraC170 always sets. The method is protected, so a subclass can change these totals.
	 */
	protected void ajustaImpostosCabecalho(List<RegistroC170RegistroEFDContribuicao> listItem,
			RegistroC100RegistroEFDContribuicao reg, Pojo nf) {
		reg.setValorBaseIcms(Double.valueOf(0d));
		reg.setValorIcms(Double.valueOf(0d));
		reg.setValorBaseST(Double.valueOf(0d));
		reg.setValorST(Double.valueOf(0d));
		for (RegistroC170RegistroEFDContribuicao item : listItem) {
			if (!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(nf.getModeloNotaFiscal())) {
				reg.setValorBaseST(Double.valueOf(reg.getValorBaseST() + item.getValorBaseST()));
				reg.setValorST(Double.valueOf(reg.getValorST() + item.getValorST()));
			}
			reg.setValorBaseIcms(Double.valueOf(reg.getValorBaseIcms() + item.getValorBaseIcms()));
			reg.setValorIcms(Double.valueOf(reg.getValorIcms() + item.getValorIcms()));
		}
	}

	/**
	 * Builds the C175 rows for an NFC-e from its C170 rows. The key is made of the PIS CST, the
	 * COFINS CST, the CFOP and both rates normalised to 4 decimals. A new row copies these fields
	 * from the item and starts with all amounts at zero. The item's movement, discount, bases and
	 * values are then added to the row found or created for its key.
	 */
	private Collection<? extends AbstractRegistroEFDContribuicao> gera175(
			List<RegistroC170RegistroEFDContribuicao> listaC170) {
		HashMap<String, RegistroC175RegistroEFDContribuicao> registros = new HashMap<String, RegistroC175RegistroEFDContribuicao>();
		for (RegistroC170RegistroEFDContribuicao regItem : NullUtil.collectionNotNull(listaC170)) {
			String chave = new StringBuilder(String.valueOf(regItem.getCstPis())).append("_")
					.append(regItem.getCstCofins()).append("_").append(regItem.getCfop()).append("_")
					.append(BigDecimalUtil.valueOf(NullUtil.bigDecimalNotNull(regItem.getAliquotaPis()), 4))
					.append("_").append(BigDecimalUtil.valueOf(
							NullUtil.bigDecimalNotNull(regItem.getAliquotaCofins()), 4))
					.toString();

			RegistroC175RegistroEFDContribuicao reg = registros.remove(chave);
			if (reg == null) {
				reg = new RegistroC175RegistroEFDContribuicao();
				reg.setCFOP(NullUtil.stringNotNull(regItem.getCfop()).toString());
				reg.setCstPis(regItem.getCstPis());
				reg.setAliquotaPis(regItem.getAliquotaPis());
				reg.setCstCofins(regItem.getCstCofins());
				reg.setAliquotaCofins(regItem.getAliquotaCofins());
				// Every amount starts at zero, so the additions below never meet a null.
				reg.setValorMovimento(BigDecimalUtil.ZERO);
				reg.setValorDesconto(BigDecimalUtil.ZERO);
				reg.setValorBaseCalculoPis(BigDecimalUtil.ZERO);
				reg.setValorPis(BigDecimalUtil.ZERO);
				reg.setValorBaseCalculoCOFINS(BigDecimalUtil.ZERO);
				reg.setValorCOFINS(BigDecimalUtil.ZERO);

				registros.put(chave, reg);
			}

			reg.setValorMovimento(reg.getValorMovimento()
					.add(NullUtil.bigDecimalNotNull(regItem.getValorTotalMovimento())));
			// The double-valued amounts go through doubleNotNull, so an item without PIS or COFINS
			// data adds zero to those sums.
			reg.setValorDesconto(reg.getValorDesconto()
					.add(new BigDecimal(NullUtil.doubleNotNull(regItem.getValorDesconto()))));
			reg.setValorBaseCalculoPis(reg.getValorBaseCalculoPis()
					.add(new BigDecimal(NullUtil.doubleNotNull(regItem.getValorBasePis()))));
			reg.setValorPis(reg.getValorPis().add(new BigDecimal(NullUtil.doubleNotNull(regItem.getValorPis()))));
			reg.setValorBaseCalculoCOFINS(reg.getValorBaseCalculoCOFINS()
					.add(new BigDecimal(NullUtil.doubleNotNull(regItem.getValorBaseCofins()))));
			reg.setValorCOFINS(
					reg.getValorCOFINS().add(new BigDecimal(NullUtil.doubleNotNull(regItem.getValorCofins()))));
		}
		return registros.values();
	}

	/**
	 * Maps each item of the note, in item order, to a C170 row. It takes the IPI period and the
	 * ST-zeroing switch from the SPED parameters in the context.
	 */
	private List<RegistroC170RegistroEFDContribuicao> geraC170(ConteudoArquivoEFDContribuicao conteudo, Pojo nf) {
		ParametroSpedLivrosFiscais param = conteudo
				.contexto(ParametroSpedLivrosFiscais.class);
		List<RegistroC170RegistroEFDContribuicao> lista = new ArrayList<RegistroC170RegistroEFDContribuicao>();

		for (ItemNota item : listaItens(nf)) {
			RegistroC170RegistroEFDContribuicao reg = new RegistroC170RegistroEFDContribuicao();
			reg.setSequencia(item.getSequencia());
			reg.setCodigoItem(item.getItem().getCodigo());
			reg.setDescricaoComplementar("");
			// The quantity is rounded half-up to 5 decimals, so 1.234565 becomes 1.23457.
			reg.setQuantidade(item.getQuantidade().setScale(5, RoundingMode.HALF_UP).doubleValue());
			reg.setUnidade(item.getUnidade().getUnidade().getUnidade());
			// The gross item total is quantity times price, rounded through
			// BigDecimalUtil.currency.
			reg.setTotalItem(BigDecimalUtil.currency(item.getQuantidade().multiply(item.getPreco())));
			// The discount has three parts: the item's discount percentage applied through
			// BigDecimalUtil.percent to quantity times price, the per-unit discount times the
			// quantity, and the share of the note discount spread onto the item. At quantity 2
			// with a unit discount of 1 and a spread share of 3, the last two parts give 5.
			reg.setValorDesconto(BigDecimalUtil.percent(item.getQuantidade().multiply(item.getPreco()),
					item.getDescontoItem().getPercentual())
					.add(item.getQuantidade().multiply(item.getDescontoItem().getValor()))
					.add(item.getDescontoItem().getDescontoRateado()).doubleValue());
			// Complementary operations are reported with no physical movement. A note that is
			// neither a sale nor a DocumentoEntrada makes getOperacao return null, and the call
			// fails here.
			reg.setMovimentacaoFisica(getOperacao(nf).getComplemento() ? SimNaoEFD.NAO : SimNaoEFD.SIM);
			// The ICMS CST and the CFOP are parsed as integers, so both must be numeric.
			reg.setCstIcms(Integer.parseInt(item.getCst().getCodigoCST()));
			reg.setCfop(Integer.parseInt(item.getCfop().getCfop()));
			reg.setCodigoNatureza(getCodigoNatureza(nf));

			reg.setValorBaseIcms(item.getIcm().getBaseValor().doubleValue());
			reg.setAliquotaIcms(item.getIcm().getAliquota().doubleValue());
			reg.setValorIcms(item.getIcm().getValor().doubleValue());

			reg.setValorBaseST(item.getSt().getBaseValor().doubleValue());
			reg.setAliquotaST(item.getSt().getAliquota().doubleValue());
			reg.setValorST(item.getSt().getValor().doubleValue());

			// Must run after the ICMS and ST fields above have been filled, because it overwrites
			// them.
			ajustaImpostos(reg, item, param);

			// The IPI period indicator is the same for every item and comes from the general
			// parameters.
			reg.setIndicadorApuracaoIpi(param.getGeral().getPeriodoApuracaoIpi());
			reg.setCstIpi(trataCst2Caracteres(item.getIpi().getCst()));
			reg.setCodigoEnquadramentoIpi("");
			reg.setValorBaseIpi(item.getIpi().getBaseValor().doubleValue());
			reg.setAliquotaIpi(item.getIpi().getAliquota().doubleValue());
			reg.setValorIpi(item.getIpi().getValor().doubleValue());

			// An item without PIS data leaves these fields unset, and likewise for COFINS below;
			// gera175 and the header treat the missing amounts as zero.
			if (item.getPis() != null) {
				reg.setCstPis(trataCst2Caracteres(item.getPis().getCst()));
				reg.setValorBasePis(item.getPis().getBaseValor().doubleValue());
				reg.setAliquotaPis(item.getPis().getAliquota());
				reg.setQuantidadeBasePis(null);
				reg.setAliquotaPisValor(null);
				reg.setValorPis(item.getPis().getValor().doubleValue());
			}
			if (item.getCofins() != null) {
				reg.setCstCofins(trataCst2Caracteres(item.getCofins().getCst()));
				reg.setValorBaseCofins(item.getCofins().getBaseValor().doubleValue());
				reg.setAliquotaCofins(item.getCofins().getAliquota());
				reg.setQuantidadeBaseCofins(null);
				reg.setAliquotaCofinsValor(null);
				reg.setValorCofins(item.getCofins().getValor().doubleValue());
			}
			reg.setCodContaContabil("");
			// The NCM code is preferred, and the NBS code is used only when the NCM is empty;
			// without a classification both fields stay unset.
			if (item.getItem().getClassificacaoFiscal() != null) {
				reg.setClassificacaoFiscal(
						!NullUtil.isEmpty(item.getItem().getClassificacaoFiscal().getCodigoNcm())
								? item.getItem().getClassificacaoFiscal().getCodigoNcm()
								: item.getItem().getClassificacaoFiscal().getCodigoNbs());
				reg.setNaturezaReceita(item.getItem().getClassificacaoFiscal().getCodNatReceita());
			}
			lista.add(reg);
		}
		return lista;
	}

	/**
	 * CST codes are matched by their suffix, so a three-digit code such as "060" counts as 60. The
	 * rule runs for the items of every note passed to geraC170, not only for entry notes. The
	 * method is protected, so a subclass can change which items are zeroed.
	 */
	protected void ajustaImpostos(RegistroC170RegistroEFDContribuicao reg, ItemNota item,
			ParametroSpedLivrosFiscais param) {
		// Zera o ICMS (e o ST, se parametrizado) dos itens com CST 10, 60 ou 70
		String codigoCST = NullUtil.stringNotNull(item.getCst().getCodigoCST());
		if (!NullUtil.isEmpty(codigoCST) && codigoCST.endsWith("10") || codigoCST.endsWith("60")
				|| codigoCST.endsWith("70")) {
			reg.setValorBaseIcms(Double.valueOf(0d));
			reg.setAliquotaIcms(Double.valueOf(0d));
			reg.setValorIcms(Double.valueOf(0d));
		}

		// ST is zeroed only when the zeraSTNotaEntrada parameter is true, and a null parameter
		// counts as false.
		if (NullUtil.booleanNotNull(param.getGeral().getZeraSTNotaEntrada())) {
			if (!NullUtil.isEmpty(codigoCST) && codigoCST.endsWith("10") || codigoCST.endsWith("60")
					|| codigoCST.endsWith("70")) {
				reg.setAliquotaST(Double.valueOf(0d));
				reg.setValorBaseST(Double.valueOf(0d));
				reg.setValorST(Double.valueOf(0d));
			}
		}

	}

	/**
	 * Adds a C120 only for an own-issued entry note that carries an import declaration. The
	 * document-type code is always "0", the declaration number keeps only its digits, and PIS and
	 * COFINS come from the note totals.
	 */
	private void geraC120(ConteudoArquivoEFDContribuicao conteudo, Pojo nf) {
		if (!(nf instanceof DocumentoProprioEntrada)) {
			return;
		}
		DeclaracaoImportacao di = ((DocumentoProprioEntrada) nf).getDeclaracaoImportacao();
		if (di == null) {
			return;
		}
		RegistroC120RegistroEFDContribuicao reg = new RegistroC120RegistroEFDContribuicao();
		reg.setCodigoDocImportacao("0");
		reg.setNumeroDocumento(StringUtil.somenteDigitos(di.getNumero()));
		reg.setValorPis(nf.getValorNF().getPis().getValor());
		reg.setValorCofins(nf.getValorNF().getCofins().getValor());
		reg.setNumeroAtoConcessorio("");
		conteudo.getRegistros().add(reg);
	}

	/**
	 * Normalises a CST to two characters. Null or empty input gives null, and longer codes keep
	 * their last two characters, so "101" becomes "01". Shorter codes go through
	 * StringUtil.strZero with width 2.
	 */
	private String trataCst2Caracteres(String cst) {
		if (NullUtil.isEmpty(cst)) {
			return null;
		} else if (cst.length() > 2) {
			return cst.substring(cst.length() - 2);
		}
		return StringUtil.strZero(cst, 2);
	}

	/**
	 * Sales and purchases are fetched with the same model list from tiposModeloNota.
	 */
	private Collection<Pojo> listaNotasSaida(Filial filial, Periodo periodo) {
		return getDocumentoSaidaBO().listaDocumentosSpedContribuicao(filial, periodo,
				ModeloNotaFiscal.modelosCorrespondentes(tiposModeloNota()));
	}

	private Collection<Pojo> listaNotasEntrada(Filial filial, Periodo periodo) {
		return getNotaEntradaMercadoriaBO().listaDocumentosSpedContribuicao(filial, periodo,
				ModeloNotaFiscal.modelosCorrespondentes(tiposModeloNota()));
	}

	/**
	 * Utility bills are fetched with the energy, water and gas model list, so they never mix with
	 * the C100 notes.
	 */
	private Collection<Pojo> listaNotasContaAguaLuzGas(Filial filial, Periodo periodo) {
		return getDocumentoEntradaSimplesBO().listaDocumentosSpedContribuicao(filial, periodo,
				ModeloNotaFiscal.modelosCorrespondentes(tiposModeloNotaContaAguaLuzGas()));
	}

	/**
	 * Own-issued entries come from a separate query on the concrete BO, and that query takes no
	 * model filter.
	 */
	private Collection<Pojo> listaNotasEmissaoProprioDevolucao(Filial filial, Periodo periodo) {
		return ((DocumentoProprioEntradaBO) getDocumentoProprioEntradaBO())
				.listaNotasEmitidasSpedContribuicao(filial, periodo);
	}

	/**
	 * These are the five model types whose notes become C100 groups. NFC-e is one of them and is
	 * given its own handling inside processaNota.
	 */
	private TipoModeloDocumentoFiscalSintegra[] tiposModeloNota() {
		return new TipoModeloDocumentoFiscalSintegra[] {
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AVULSA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_PRODUTOR,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_CONSUMIDOR_FINAL_ELETRONICA };
	}

	/**
	 * The three model types whose bills become C500 groups.
	 */
	private TipoModeloDocumentoFiscalSintegra[] tiposModeloNotaContaAguaLuzGas() {
		return new TipoModeloDocumentoFiscalSintegra[] {
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_CONTA_ENERGIA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AGUA_CANALIZADA,
				TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_GAS };
	}

	/**
	 * A sale whose operation is flagged as a purchase return counts as ENTRADA, and other sales
	 * count as SAIDA. Both kinds of entry note are ENTRADA, and any other type gives null.
	 */
	private IndicadorOperacaoEFD getIndicadorOperacao(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			return ((DocumentoSaida) nf).getOperacao().getDevolucaoCompra() ? IndicadorOperacaoEFD.ENTRADA
					: IndicadorOperacaoEFD.SAIDA;
		} else if (nf instanceof NotaEntradaMercadoria || nf instanceof DocumentoProprioEntrada) {
			return IndicadorOperacaoEFD.ENTRADA;
		}
		return null;
	}

	/**
	 * Sales and own-issued entries are PROPRIA, purchase notes are TERCEIRO, and any other type
	 * gives null.
	 */
	private IndicadorEmitenteEFD getIndicadorEmitente(Pojo nf) {
		if (nf instanceof DocumentoSaida || nf instanceof DocumentoProprioEntrada) {
			return IndicadorEmitenteEFD.PROPRIA;
		} else if (nf instanceof NotaEntradaMercadoria) {
			return IndicadorEmitenteEFD.TERCEIRO;
		}
		return null;
	}

	/**
	 * Only sales and own-issued entries can come out as cancelled: sales through their own flag,
	 * and own-issued entries when their NF-e status is CANCELADA. Purchase notes never count as
	 * cancelled. An own-issued entry must have an NF-e object, because its status is read without
	 * a null check.
	 */
	private boolean isCancelado(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			return ((DocumentoSaida) nf).isCancelada();
		} else if (nf instanceof NotaEntradaMercadoria) {
			return false;
		} else if (nf instanceof DocumentoProprioEntrada) {
			if (nf.getNotaFiscalEletronica().getStatusInterno() != null) {
				if (nf.getNotaFiscalEletronica().getStatusInterno().equals(StatusInternoNFe.CANCELADA)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A note without an NF-e gets a null access key.
	 */
	private String getChaveNFe(Pojo nf) {
		return nf.getNotaFiscalEletronica() != null ? nf.getNotaFiscalEletronica().getChaveAcesso() : null;
	}

	/**
	 * Sales report their exit date and any DocumentoEntrada reports its entry date; other types
	 * give null.
	 */
	private Date getDataEntradaSaida(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			return ((DocumentoSaida) nf).getDataSaida();
		} else if (nf instanceof DocumentoEntrada) {
			return ((DocumentoEntrada) nf).getDataEntrada();
		} else {
			return null;
		}
	}

	/**
	 * An unknown note type gives an empty list, so its C100 gets no item rows.
	 */
	private Collection<ItemNota> listaItens(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			return ((DocumentoSaida) nf).getItens();
		} else if (nf instanceof NotaEntradaMercadoria) {
			return ((NotaEntradaMercadoria) nf).getItens();
		} else if (nf instanceof DocumentoProprioEntrada) {
			return ((DocumentoProprioEntrada) nf).getItens();
		} else {
			return new ArrayList<ItemNota>();
		}
	}

	private OperacaoMovimentacao getOperacao(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			return ((DocumentoSaida) nf).getOperacao();
		} else if (nf instanceof DocumentoEntrada) {
			return ((DocumentoEntrada) nf).getOperacao();
		} else {
			return null;
		}
	}

	/**
	 * The operation id is used as the nature code. Any note that is neither a sale nor a
	 * DocumentoEntrada gives null.
	 */
	private String getCodigoNatureza(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			return ((DocumentoSaida) nf).getOperacao().getId().toString();
		} else if (nf instanceof DocumentoEntrada) {
			return ((DocumentoEntrada) nf).getOperacao().getId().toString();
		} else {
			return null;
		}
	}

	/**
	 * For a sale, a missing closing or an empty list of payment forms gives OUTROS, and exactly
	 * one cash payment gives VISTA; any other mix falls through to OUTROS. For a purchase, A_VISTA
	 * gives VISTA, A_PRAZO gives PRAZO, and a missing payment, condition or term type gives
	 * OUTROS. Own-issued entries always get OUTROS. The method is protected so a subclass can
	 * change the mapping.
	 */
	protected IndicadorPagamentoEFDContribuicao getIndicadorPagamento(Pojo nf) {
		if (nf instanceof DocumentoSaida) {
			if (((DocumentoSaida) nf).getEncerramento() == null
					|| NullUtil.isEmpty(((DocumentoSaida) nf).getEncerramento().getFormasPagamento())) {
				return IndicadorPagamentoEFDContribuicao.OUTROS;
			} else if ((NullUtil.collectionNotNull(((DocumentoSaida) nf).getEncerramento().getFormasPagamento()))
					.size() == 1) {
				if (((DocumentoSaida) nf).getEncerramento().getFormasPagamento()
						.iterator().next() instanceof PagamentoPedidoDinheiro) {
					return IndicadorPagamentoEFDContribuicao.VISTA;
				}
			}
		} else if (nf instanceof NotaEntradaMercadoria) {
			if (((NotaEntradaMercadoria) nf).getPagamento() == null
					|| ((NotaEntradaMercadoria) nf).getPagamento().getCondicaoPagamento() == null || ((NotaEntradaMercadoria) nf).getPagamento().getCondicaoPagamento().getTipoPrazoCondPag() == null) {
				return IndicadorPagamentoEFDContribuicao.OUTROS;
			} else {
				if (((NotaEntradaMercadoria) nf).getPagamento().getCondicaoPagamento().getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_VISTA)) {
					return IndicadorPagamentoEFDContribuicao.VISTA;
				} else if (((NotaEntradaMercadoria) nf).getPagamento().getCondicaoPagamento().getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_PRAZO)) {
					return IndicadorPagamentoEFDContribuicao.PRAZO;
				}
			}
		}
		return IndicadorPagamentoEFDContribuicao.OUTROS;
	}

	/**
	 * Casts the decorated object to whatever wrapper type the caller expects, so a mismatch
	 * appears as a ClassCastException where the result is used.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Throws instead of returning null, so a missing decorator is reported the first time geraC010
	 * needs it.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Same check as the other getters; callers that cast the result additionally need it to be a
	 * DocumentoSaidaBO.
	 */
	public DocumentoFiscalBO<Pojo> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoFiscalBO<Pojo> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoFiscalBO<Pojo> getNotaEntradaMercadoriaBO() {
		if (notaEntradaMercadoriaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return notaEntradaMercadoriaBO;
	}

	public void setNotaEntradaMercadoriaBO(DocumentoFiscalBO<Pojo> notaEntradaMercadoriaBO) {
		this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
	}

	public DocumentoFiscalBO<Pojo> getDocumentoEntradaSimplesBO() {
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("BO de documento de entrada simples não informado.");
		}
		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(DocumentoFiscalBO<Pojo> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}

	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		if (informacaoImpressoraECFBO == null) {
			throw new ConfigurationException("BO de informações de impressora não informado.");
		}
		return informacaoImpressoraECFBO;
	}

	public void setInformacaoImpressoraECFBO(
			InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

	public ReducaoZBO<ReducaoZ> getReducaoZBO() {
		if (reducaoZBO == null) {
			throw new ConfigurationException("BO de redução Z não informado.");
		}
		return reducaoZBO;
	}

	public void setReducaoZBO(ReducaoZBO<ReducaoZ> reducaoZBO) {
		this.reducaoZBO = reducaoZBO;
	}

	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	/**
	 * Same check as the other getters; listaNotasEmissaoProprioDevolucao additionally needs the
	 * result to be a DocumentoProprioEntradaBO.
	 */
	public DocumentoFiscalBO<Pojo> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO == null) {
			throw new ConfigurationException("BO de entrada de documento próprio não informado.");
		}
		return documentoProprioEntradaBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoFiscalBO<Pojo> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

}
