/*
 * For each branch in the filter, loads that branch's rent entry notes and, when the bookkeeping is
 * consolidated, its consolidated sale notes merged with its fiscal-coupon consolidations. It then
 * appends to the shared register list of conteudo, in this order: one F010 record (only if either
 * set is non-empty), one F100 record per rent note, and one F550 record per merged consolidation.
 * The four collaborators are injected through setters, and their getters throw
 * ConfigurationException when one is missing, so wiring errors surface on first use inside
 * geraConteudo. Missing CSTs on rent notes are reported as errors in the conteudo messages rather
 * than stopping generation.
 */
package com.ats.efd.contribuicao.service.conteudo.documento.outro;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF550RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorOrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoOperacaoF100EFDContribuicao;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * Geração registros F010, F100 e F550 bloco F (documento não referenciados).
 * 
 * @see #geraConteudo(ConteudoArquivoEFDContribuicao)
 * 
 */
public class DocumentoOutroConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

	/**
	 * Wraps the branch so its CPF/CNPJ can be read for the F010 record.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Source of the consolidated sale notes merged into the F550 records.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/**
	 * Source of the per-period coupon consolidations merged with the sale notes.
	 */
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	/**
	 * Source of the rent entry notes written as F100 records.
	 */
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

	/**
	 * @return numero sequencia.
	 */
	@Override
	public int numeroSequencia() {
		// Higher than the 60001 returned by the F001 header service of the same block.
		return 60550;
	}

	/**
	 * Gera conteudo registros F010, F100 e F550.
	 * 
	 * @param conteudo
	 *            conteudo
	 */
	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// Every step below runs once per branch, so the F010, F100 and F550 records of one branch
		// are appended before those of the next.
		for (Filial filial : NullUtil.collectionNotNull(conteudo.getFiltro().getFiliais())) {
			// Restricted to the models from tiposModeloNotaF100, which is only NF_ALUGUEL.
			Collection<DocumentoEntradaSimples> notasF100 = NullUtil.collectionNotNull(this.getDocumentoEntradaSimplesBO()
					.listaDocumentosSpedContribuicao(filial, conteudo.getFiltro().getPeriodo(), this.tiposModeloNotaF100()));

			// Starts empty, so without consolidated bookkeeping no F550 record is produced and the
			// F010 depends only on the rent notes.
			Collection<ConsolidacaoSaidaEFDContribuicao> notas = new ArrayList<>();
			// The consolidation switch is read from the ParametroSpedLivrosFiscais held in the
			// conteudo context.
			if (conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
				// Consolida as demais notas de saida do restante e os cupons.
				notas = NullUtil.collectionNotNull(this.getDocumentoSaidaBO().listaConsolidacaoNotasSaidaEFDContribuicao(filial,
						conteudo.getFiltro().getPeriodo()));

				// The result is the map's values, so the F550 order for a branch follows HashMap
				// iteration and is not the query order.
				notas = this.buscaConsolidacaoCupomEagrupa(notas, conteudo, filial);
			}

			// The F010 opens the branch's records and must be added before its F100 and F550
			// records, since records are appended in call order.
			if (!notas.isEmpty() || !notasF100.isEmpty()) {
				this.geraF010(conteudo, filial);
			}

			this.geraRegistrosF100(conteudo, notasF100, filial);

			this.geraRegistrosConsolidacao(conteudo, notas, filial);
		}
	}

	/**
	 * Gera os registros de notas entrada para aluguel F100.
	 * 
	 * @param conteudo
	 *            conteudo
	 * @param notasF100
	 *            notasF100
	 * @param filial
	 *            filial
	 */
	private void geraRegistrosF100(ConteudoArquivoEFDContribuicao conteudo, Collection<DocumentoEntradaSimples> notasF100, Filial filial) {
		// Each note is prepared through the BO (initialized for display, then detached) before its
		// nested values are read.
		for (DocumentoEntradaSimples pojo : notasF100) {
			this.getDocumentoEntradaSimplesBO().inicializaParaExibicao(pojo);
			this.getDocumentoEntradaSimplesBO().desanexa(pojo);

			RegistroF100RegistroEFDContribuicao reg = new RegistroF100RegistroEFDContribuicao();
			// Branch code links the record to the F010 of the same branch.
			reg.setCodigoFilial(filial.getCodigo());

			String cstPis = null;
			String cstCofins = null;

			// A three-character CST loses its first character, e.g. "150" becomes "50". Any other
			// length is kept unchanged, including null.
			cstPis = NullUtil.length(pojo.getValorNF().getPis().getCst()) == 3 ? pojo.getValorNF().getPis().getCst().substring(1)
					: pojo.getValorNF().getPis().getCst();
			cstCofins = NullUtil.length(pojo.getValorNF().getCofins().getCst()) == 3 ? pojo.getValorNF().getCofins().getCst().substring(1)
					: pojo.getValorNF().getCofins().getCst();

			// When either CST is missing an error is added, but the record is still built and
			// appended below with its operation type left unset.
			if (!NullUtil.isEmpty(cstPis) && !NullUtil.isEmpty(cstCofins)) {
				// Integer.parseInt throws NumberFormatException for a non-numeric CST. Both CSTs
				// must fall in the same group. For example, PIS "56" with COFINS "56" gives the
				// credit type, but PIS "50" with COFINS "01" matches no branch and leaves the type
				// unset.
				if (Integer.parseInt(cstPis) >= 50 && Integer.parseInt(cstPis) <= 66 && Integer.parseInt(cstCofins) >= 50
						&& Integer.parseInt(cstCofins) <= 66) {
					reg.setTipoOperacao(IndicadorTipoOperacaoF100EFDContribuicao.OPER_AQUIS_CUSTO_DESP_ENCARG_OU_RECEITA_INCIDENCIA_CREDITO);
				} else if (ObjectUtil.estaDentre(cstPis, "01", "02", "03", "05")
						&& ObjectUtil.estaDentre(cstCofins, "01", "02", "03", "05")) {
					reg.setTipoOperacao(IndicadorTipoOperacaoF100EFDContribuicao.OPER_RECEITA_SUJEITA_PAG_PIS_COFINS);
				} else if (ObjectUtil.estaDentre(cstPis, "04", "06", "07", "08", "09", "49", "99")
						&& ObjectUtil.estaDentre(cstCofins, "04", "06", "07", "08", "09", "49", "99")) {
					reg.setTipoOperacao(IndicadorTipoOperacaoF100EFDContribuicao.OPER_RECEITA_NAO_SUJEITA_PAG_PIS_COFINS);
				}
			} else {
				conteudo.getMensagens().adicionarErro(
						new StringBuilder().append("O preenchimento do campo CST PIS e CST COFINS da nota fiscal de aluguel número ")
								.append(pojo.getNumero()).append(" é obrigatório.").toString());
			}

			reg.setCodigoParticipante(pojo.getPessoa().getCodigo());
			reg.setCodigoItem(null);
			reg.setDataOperacao(pojo.getDataEntrada());
			reg.setValorOperacaoItem(pojo.getValorNF().getTotalNF().getValorTotalNota());
			reg.setCstPis(cstPis);
			reg.setAliquotaPis(pojo.getValorNF().getPis().getAliquota());

			// Credit applies only under the rules of isAproveitaCredito. The stored value is then
			// scaled by the filter's credit-use percentage through BigDecimalUtil.percent.
			if (this.isAproveitaCredito(filial, conteudo.getFiltro(), cstPis)) {
				reg.setValorPis(
						BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(pojo.getValorNF().getPis().getValor()),
								NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));

				// Sem base gravada, a base é calculada a partir do valor e da alíquota.
				if (NullUtil.bigDecimalNotNull(reg.getAliquotaPis()).compareTo(BigDecimalUtil.ZERO) > 0
						&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getPis().getBase()).compareTo(BigDecimalUtil.ZERO) == 0) {
					// Derived as value × 100 / rate with four decimals HALF_UP, using the already
					// scaled value. For example, a value of 1.65 at rate 1.65 gives 100.0000. The
					// rate is checked above to be positive, so the division cannot be by zero.
					reg.setBasePis(
							reg.getValorPis().multiply(BigDecimalUtil.CEM)
									.divide(reg.getAliquotaPis(), 4, RoundingMode.HALF_UP));
				} else {
					reg.setBasePis(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(pojo.getValorNF().getPis().getBase()),
							NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
				}

			} else {
				// The value is copied as stored and may be null, which is why the base derivation
				// below wraps it with bigDecimalNotNull.
				reg.setValorPis(pojo.getValorNF().getPis().getValor());

				// Sem base gravada, a base é calculada a partir do valor e da alíquota.
				if (NullUtil.bigDecimalNotNull(reg.getAliquotaPis()).compareTo(BigDecimalUtil.ZERO) > 0
						&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getPis().getBase()).compareTo(BigDecimalUtil.ZERO) == 0) {
					// Same formula without scaling. For example, a value of 7.60 at rate 7.6 gives
					// a base of 100.0000.
					reg.setBasePis(
							NullUtil.bigDecimalNotNull(reg.getValorPis()).multiply(BigDecimalUtil.CEM)
									.divide(reg.getAliquotaPis(), 4, RoundingMode.HALF_UP));
				} else {
					// The stored base is used unchanged. This includes the case of a zero rate,
					// where the base cannot be derived.
					reg.setBasePis(pojo.getValorNF().getPis().getBase());
				}

			}

			reg.setCstCofins(cstCofins);
			reg.setAliquotaCofins(pojo.getValorNF().getCofins().getAliquota());

			// Follows the same rules as the PIS block, using the COFINS CST, rate, value and base.
			if (this.isAproveitaCredito(filial, conteudo.getFiltro(), cstCofins)) {
				reg.setValorCofins(
						BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(pojo.getValorNF().getCofins().getValor()),
								NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));

				// Sem base gravada, a base é calculada a partir do valor e da alíquota.
				if (NullUtil.bigDecimalNotNull(reg.getAliquotaCofins()).compareTo(BigDecimalUtil.ZERO) > 0
						&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getCofins().getBase()).compareTo(BigDecimalUtil.ZERO) == 0) {
					reg.setBaseCofins(
							reg.getValorCofins().multiply(BigDecimalUtil.CEM)
									.divide(reg.getAliquotaCofins(), 4, RoundingMode.HALF_UP));
				} else {
					reg.setBaseCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(pojo.getValorNF().getCofins().getBase()),
							NullUtil.bigDecimalNotNull(conteudo.getFiltro().getPercentualAproveitamentoCredito())));
				}

			} else {
				reg.setValorCofins(pojo.getValorNF().getCofins().getValor());

				// Sem base gravada, a base é calculada a partir do valor e da alíquota.
				if (NullUtil.bigDecimalNotNull(reg.getAliquotaCofins()).compareTo(BigDecimalUtil.ZERO) > 0
						&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getCofins().getBase()).compareTo(BigDecimalUtil.ZERO) == 0) {
					reg.setBaseCofins(
							NullUtil.bigDecimalNotNull(reg.getValorCofins()).multiply(BigDecimalUtil.CEM)
									.divide(reg.getAliquotaCofins(), 4, RoundingMode.HALF_UP));
				} else {
					reg.setBaseCofins(pojo.getValorNF().getCofins().getBase());
				}
			}

			// Aluguéis de prédios.
			reg.setCodigoBaseCalculoCredito(NaturezaBaseCalculoCreditoEFDContribuicao.ALUGUEIS_PREDIOS);
			// The CFOP's first digit picks the origin: 1 or 2 is domestic and 3 is import. A null
			// or empty CFOP, or any other first digit, leaves the origin unset.
			if (pojo.getCfop() != null && !NullUtil.isEmpty(pojo.getCfop().getCfop())
					&& (pojo.getCfop().getCfop().startsWith("1") || pojo.getCfop().getCfop().startsWith("2"))) {
				reg.setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao.OPERACAO_MERCADO_INTERNO);
			} else if (pojo.getCfop() != null && !NullUtil.isEmpty(pojo.getCfop().getCfop())
					&& pojo.getCfop().getCfop().startsWith("3")) {
				reg.setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao.OPERACAO_IMPORTACAO);
			}
			reg.setCodigoContaContabil(null);
			reg.setCodigoCentroCusto(null);

			// The CFOP code itself serves as the operation description. It is null when the note
			// has no CFOP.
			reg.setDescricaoDocumentoOperacao(pojo.getCfop() != null ? pojo.getCfop().getCfop() : null);

			// One F100 per rent note, appended even after a missing-CST error.
			conteudo.getRegistros().add(reg);
		}
	}

	/**
	 * Identifica se devera aproveitar credito do Pis/Cofins.
	 * 
	 * @param filial
	 *            filial
	 * @param filtro
	 *            filtro
	 * @param cst
	 *            cst
	 * @return identifica
	 */
	private boolean isAproveitaCredito(Filial filial, ArquivoEFDContribuicaoFilter filtro, String cst) {
		// True only when all three hold: the CST is 50 to 66, the branch is LUCRO_REAL, and the
		// filter is non-cumulative. An empty CST returns false before parsing, while a non-numeric
		// one throws NumberFormatException.
		if (!NullUtil.isEmpty(cst) && Integer.parseInt(cst) >= 50 && Integer.parseInt(cst) <= 66
				&& filial.getRegimeTributario() == RegimeTributario.LUCRO_REAL && filtro
						.getIncidenciaTributariaPeriodo() == IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO) {
			return true;
		}
		return false;
	}

	/**
	 * Busca consolidação de cupom fiscal e realiza a concatenação, faz a totalização e retorna as
	 * consolidações.
	 * 
	 * @param notas
	 *            notas
	 * @param conteudo
	 *            conteudo
	 * @param filial
	 *            filial
	 * @return consolidações agrupadas
	 */
	private Collection<ConsolidacaoSaidaEFDContribuicao> buscaConsolidacaoCupomEagrupa(
			Collection<ConsolidacaoSaidaEFDContribuicao> notas, ConteudoArquivoEFDContribuicao conteudo, Filial filial) {
		// Realiza o agrupamento das notas.
		HashMap<String, ConsolidacaoSaidaEFDContribuicao> consolidacaoAgrupada = new HashMap<>();
		// The grouping key joins both two-character CSTs and both rates rounded to four decimals,
		// so sale and coupon rows with equal codes and rates meet under one key.
		for (ConsolidacaoSaidaEFDContribuicao consolidacao : notas) {
			String chave = new StringBuilder().append(this.trataCst2Caracteres(consolidacao.getCstPis())).append("_")
					.append(BigDecimalUtil.valueOf(NullUtil.bigDecimalNotNull(consolidacao.getAliquotaPis()), 4))
					.append("_").append(this.trataCst2Caracteres(consolidacao.getCstCofins())).append("_").append(
							BigDecimalUtil.valueOf(NullUtil.bigDecimalNotNull(consolidacao.getAliquotaCofins()), 4))
					.toString();

			consolidacaoAgrupada.put(chave, consolidacao);
		}

		// Realiza o agrupamento do cupom.
		Collection<ConsolidacaoSaidaEFDContribuicao> cupons = NullUtil.collectionNotNull(this.getCupomFiscalBO()
				.listaConsolidacaoSaidasEFDContribuicao(conteudo.getFiltro().getPeriodo(), Arrays.asList(filial)));
		// Coupons lacking either CST are skipped and never reach the F550 records.
		for (ConsolidacaoSaidaEFDContribuicao consolidacao : cupons) {
			if (!NullUtil.isEmpty(consolidacao.getCstPis()) && !NullUtil.isEmpty(consolidacao.getCstCofins())) {
				// Realiza a totalização dos valores antes de aplicar o
				// agrupamento.
				this.totalizaValores(consolidacao);
				// The coupon is totalized first because its receipt, bases and values are only
				// filled by totalizaValores, and those are what get summed below. The key uses the
				// same format as the sale-note loop.
				String chave = new StringBuilder().append(this.trataCst2Caracteres(consolidacao.getCstPis())).append("_")
						.append(BigDecimalUtil.valueOf(NullUtil.bigDecimalNotNull(consolidacao.getAliquotaPis()),
								4))
						.append("_").append(this.trataCst2Caracteres(consolidacao.getCstCofins())).append("_")
						.append(BigDecimalUtil.valueOf(NullUtil.bigDecimalNotNull(consolidacao.getAliquotaCofins()),
								4))
						.toString();

				// A new key stores the coupon consolidation object itself.
				if (!consolidacaoAgrupada.containsKey(chave)) {
					consolidacaoAgrupada.put(chave, consolidacao);
				} else {
					// For an existing key, receipt, bases and values are summed into the stored
					// entry. CSTs and rates are equal by key and stay as they are. For example, a
					// note receipt of 100 plus a coupon receipt of 50 gives 150.
					ConsolidacaoSaidaEFDContribuicao cons = consolidacaoAgrupada.remove(chave);

					cons.setTotalReceita(
							NullUtil.bigDecimalNotNull(cons.getTotalReceita()).add(NullUtil.bigDecimalNotNull(consolidacao.getTotalReceita())));
					cons.setBasePis(NullUtil.bigDecimalNotNull(cons.getBasePis()).add(NullUtil.bigDecimalNotNull(consolidacao.getBasePis())));
					cons.setValorPis(
							NullUtil.bigDecimalNotNull(cons.getValorPis()).add(NullUtil.bigDecimalNotNull(consolidacao.getValorPis())));
					cons.setBaseCofins(
							NullUtil.bigDecimalNotNull(cons.getBaseCofins()).add(NullUtil.bigDecimalNotNull(consolidacao.getBaseCofins())));
					cons.setValorCofins(
							NullUtil.bigDecimalNotNull(cons.getValorCofins()).add(NullUtil.bigDecimalNotNull(consolidacao.getValorCofins())));

					consolidacaoAgrupada.put(chave, cons);
				}
			}
		}

		// Returns the map's values view, which includes sale notes with no matching coupon and
		// coupons with no matching note.
		return consolidacaoAgrupada.values();
	}

	/**
	 * Faz a totalização do objeto consolidacaoSaida.
	 * 
	 * @param consolidacao
	 *            consolidacao
	 */
	private void totalizaValores(ConsolidacaoSaidaEFDContribuicao consolidacao) {

		// Totalizando o valor da receita.
		consolidacao.setTotalReceita(BigDecimal.valueOf(NullUtil.doubleNotNull(consolidacao.getTotalReceitaCupom()).doubleValue()));

		// Totaliza a base e o valor do pis.
		consolidacao.setBasePis(consolidacao.getTotalReceita());
		// The base equals the coupon receipt, and the value is base × rate / 100 truncated to two
		// decimals with FLOOR. For example, 123.45 at 1.65 gives 2.036925, stored as 2.03.
		// Dividing by 100 always terminates, so divide without a scale cannot throw here.
		consolidacao.setValorPis(consolidacao.getBasePis()
				.multiply(NullUtil.bigDecimalNotNull(consolidacao.getAliquotaPis()).divide(BigDecimalUtil.CEM))
				.setScale(2, RoundingMode.FLOOR));

		// Totaliza a base e o valor do cofins.
		consolidacao.setBaseCofins(consolidacao.getTotalReceita());
		// Same rule for COFINS. For example, 123.45 at 7.6 gives 9.3822, stored as 9.38.
		consolidacao.setValorCofins(consolidacao.getBaseCofins()
				.multiply(NullUtil.bigDecimalNotNull(consolidacao.getAliquotaCofins()).divide(BigDecimalUtil.CEM))
				.setScale(2, RoundingMode.FLOOR));
	}

	/**
	 * Gera os registros de consolidações de notas de saidas.
	 * 
	 * @param conteudo
	 *            conteudo
	 * @param notas
	 *            notas
	 * @param filial
	 *            filial
	 */
	private void geraRegistrosConsolidacao(ConteudoArquivoEFDContribuicao conteudo, Collection<ConsolidacaoSaidaEFDContribuicao> notas,
			Filial filial) {
		// Records are collected first and appended in one addAll, so a branch's F550 records stay
		// together after its F100 records.
		Collection<RegistroF550RegistroEFDContribuicao> registros = new ArrayList<>();
		for (ConsolidacaoSaidaEFDContribuicao consolidacao : notas) {
			RegistroF550RegistroEFDContribuicao reg = new RegistroF550RegistroEFDContribuicao();
			reg.setCodigoFilial(filial.getCodigo());
			reg.setTotalReceitaAuferida(consolidacao.getTotalReceita());
			// The CST is normalized to two characters by trataCst2Caracteres. A consolidation
			// without a CST gets a null CST.
			reg.setCstPis(this.trataCst2Caracteres(consolidacao.getCstPis()));
			// Discounts, model, CFOP, account and complementary information are deliberately left
			// null in every F550.
			reg.setDescontoBasePis(null);
			reg.setBasePis(consolidacao.getBasePis());
			reg.setAliquotaPis(consolidacao.getAliquotaPis());
			reg.setValorPis(consolidacao.getValorPis());
			reg.setCstCofins(this.trataCst2Caracteres(consolidacao.getCstCofins()));
			reg.setDescontoBaseCofins(null);
			reg.setBaseCofins(consolidacao.getBaseCofins());
			reg.setAliquotaCofins(consolidacao.getAliquotaCofins());
			reg.setValorCofins(consolidacao.getValorCofins());
			reg.setCodigoModelo(null);
			reg.setCfop(null);
			reg.setCodigoContaContabil(null);
			reg.setInformacaoComplementar(null);

			registros.add(reg);
		}

		conteudo.getRegistros().addAll(registros);
	}

	/**
	 * Gera bloco F010.
	 * 
	 * @param conteudo
	 *            conteudo
	 * @param filial
	 *            filial
	 */
	private void geraF010(ConteudoArquivoEFDContribuicao conteudo, Filial filial) {
		// The branch is wrapped by the decorator factory to reach its CPF/CNPJ. The cast in decora
		// must match what the factory returns, or a ClassCastException is raised at this
		// assignment.
		PessoaDecorator filialDec = this.decora(filial);
		RegistroF010RegistroEFDContribuicao reg = new RegistroF010RegistroEFDContribuicao();
		// Formatting is stripped from the document number before it is stored in the record.
		reg.setCnpjEstabelecimento(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
		conteudo.getRegistros().add(reg);
	}

	/**
	 * Trata CST do PIS e COFINS.
	 * 
	 * @param cst
	 *            cst
	 * @return retorno
	 */
	private String trataCst2Caracteres(String cst) {
		// An empty CST yields null, so callers receive null and not a padded value.
		if (NullUtil.isEmpty(cst)) {
			return null;
		} else if (cst.length() > 2) {
			// Keeps the last two characters of any longer CST, e.g. "150" gives "50". This differs
			// from the F100 path, which strips only the first character of three-character codes.
			return cst.substring(cst.length() - 2);
		}
		// CSTs of one or two characters are passed to StringUtil.strZero with length 2.
		return StringUtil.strZero(cst, 2);
	}

	/**
	 * Decora o objeto.
	 * 
	 * @param t
	 *            parametro
	 * @return decorator
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// Unchecked cast to whatever wrapper type the caller assigns, so the caller's declared
		// type must agree with the factory's result.
		return (W) this.getDecoratorFactory().decora(t);
	}

	/**
	 * Retorna os tipos de notas que serão considerados para o F100.
	 * 
	 * @return modelos de notas.
	 */
	private ModeloNotaFiscal[] tiposModeloNotaF100() {
		// Only rent notes are selected, which is why the F100 records are always tagged as
		// building rentals.
		return new ModeloNotaFiscal[] { ModeloNotaFiscal.NF_ALUGUEL };
	}

	/**
	 * @return decoratorFactory
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// A missing factory fails here, at first use during generation, rather than when the
		// service is built.
		if (this.decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return this.decoratorFactory;
	}

	/**
	 * @param decoratorFactory
	 *            decoratorFactory
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * @return documentoSaidaBO
	 */
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		// Like the other getters, this fails fast with ConfigurationException when the BO was
		// never injected.
		if (this.documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais n\u00e3o informado.");
		}
		return this.documentoSaidaBO;
	}

	/**
	 * @param documentoSaidaBO
	 *            documentoSaidaBO
	 */
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * @return cupomFiscalBO
	 */
	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (this.cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal n\u00e3o informado.");
		}
		return this.cupomFiscalBO;
	}

	/**
	 * @param cupomFiscalBO
	 *            cupomFiscalBO
	 */
	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	/**
	 * @return documentoEntradaSimplesBO
	 */
	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if (this.documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("BO de documentos entrada simples não informado.");
		}
		return this.documentoEntradaSimplesBO;
	}

	/**
	 * @param documentoEntradaSimplesBO
	 *            documentoEntradaSimplesBO
	 */
	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}

}
