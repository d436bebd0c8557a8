/*
 * Builds the electronic-coupon (model 59) registers of an EFD Contribuições file and appends them
 * to the shared ConteudoArquivoEFDContribuicao register list. geraConteudo loads each branch's
 * coupons for the filter period through the coupon BO and passes them to geraC860. geraC860 splits
 * them by SAT equipment and then by issue date, writing one C860 per group. Each C860 is followed
 * at once by the C870 totals that montaRegC870 builds from that group's items. geraC800 writes one
 * C800 per coupon. The BOs and decorator factory are injected through setters, and their getters
 * throw ConfigurationException until those setters have been called.
 */
package com.ats.efd.contribuicao.service.conteudo.mercadoria.cfe;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.bo.InformacaoSATBO;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC800RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC860RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC870RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CupomFiscalEletronicoConteudoArquivoEFDContribuicaoService
		implements ConteudoArquivoEFDContribuicaoService {

	private static final Logger logger = Logger.getLogger(CupomFiscalEletronicoConteudoArquivoEFDContribuicaoService.class);
	private SpedConfiguracaoService spedConfiguracaoService;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
	private InformacaoSATBO<InformacaoSAT> informacaoSATBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	public int numeroSequencia() {
		return 10800;
	}

	@Override
	public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {
		logger.debug("geraConteudo CF-e");
		
		ParametroSpedLivrosFiscais parametroSped = conteudo.contexto(ParametroSpedLivrosFiscais.class);
		// Nothing is generated when the bookkeeping is consolidated. Otherwise each branch is
		// handled in the filter's order, so one branch's registers all come before the next
		// branch's.
		if (!conteudo.isEscrituracaoConsolidada(parametroSped)) {
			for (final Filial filial : conteudo.getFiltro().getFiliais()) {
				final Collection<CupomFiscalEletronico> cfes = listaDados(filial,
						conteudo.getFiltro().getPeriodo());
				geraC860(conteudo, cfes);
			}
		}
	}

	/**
	 * Gera um registro C860 por equipamento SAT e data de emissão, seguido dos respectivos C870.
	 */
	protected void geraC860(final ConteudoArquivoEFDContribuicao conteudo, final Collection<CupomFiscalEletronico> cfes) {

		// The SAT list is reloaded on every call, so once per branch. It holds every SAT returned
		// by buscaTodos, not only the SATs that appear in these coupons, which is why empty SAT
		// groups are skipped below.
		List<ChaveValor<Long, String>> equipamentosSat = retornaSatsUtilizadosVendas();

		for (ChaveValor<Long, String> equipamentoSat : equipamentosSat) {

			// Coupons without InformacaoSAT match no equipment and end up in no C860.
			Collection<CupomFiscalEletronico> cfesDoSat = retornaCfesSat(cfes, equipamentoSat.getChave());
			if (NullUtil.isEmpty(cfesDoSat)) {
				continue;
			}

			Map<Date, List<CupomFiscalEletronico>> agrupamentoC860 = agrupaRegC860(cfesDoSat);

			for (Date dataEmissao : NullUtil.setNotNull(agrupamentoC860.keySet())) {

				RegistroC860RegistroEFDContribuicao regC860 = new RegistroC860RegistroEFDContribuicao();

				regC860.setCodigoModeloDocFiscal("59");
				regC860.setDataEmissao(dataEmissao);
				regC860.setNumeroSerieEquipamentoSAT(equipamentoSat.getValor());
				// First and last come from the list built by agrupaRegC860, which keeps the order
				// of the coupons loaded by listaDados. The range is therefore only ordered by
				// coupon number if that load sorts it.
				regC860.setNumeroDocumentoInicial(CollectionUtil.primeiro(agrupamentoC860.get(dataEmissao)).getNumeroCupomSat());
				regC860.setNumeroDocumentoFinal(CollectionUtil.ultimo(agrupamentoC860.get(dataEmissao)).getNumeroCupomSat());

				conteudo.getRegistros().add(regC860);

				// The C870 registers are added directly after their C860, so their place in the
				// register list ties them to it.
				montaRegC870(conteudo, agrupamentoC860.get(dataEmissao));
			}
		}

	}

	/**
	 * Gera um registro C870 por item, CFOP, CST e alíquota de PIS/COFINS, somando os valores dos itens não cancelados.
	 */
	protected void montaRegC870(final ConteudoArquivoEFDContribuicao conteudo, final List<CupomFiscalEletronico> cfes) {

		// Cancelled coupons are already dropped while grouping, so their items never reach a C870.
		Map<String, Set<PedidoItem>> agrupamentoC870 = agrupaItensCfes(cfes);

		for (String chave : NullUtil.setNotNull(agrupamentoC870.keySet())) {
			RegistroC870RegistroEFDContribuicao regC870 = new RegistroC870RegistroEFDContribuicao();
			// CST, CFOP and rates are the same for every item under one key, so the first item of
			// the set supplies them. Which item counts as first depends on HashSet iteration
			// order.
			PedidoItem primeiro = CollectionUtil.primeiro(agrupamentoC870.get(chave));
			ComplementoPedidoItemCFe complPrimeiro = (ComplementoPedidoItemCFe)primeiro.getComplemento();

			regC870.setCodigoItem(primeiro.getItem().getCodigo());
			regC870.setCfop(complPrimeiro.getCfop().getCfop());
			// Every monetary field starts at zero, so the loop below can add to it without null
			// checks.
			regC870.setValorItem(BigDecimalUtil.ZERO);
			regC870.setValorDesconto(BigDecimalUtil.ZERO);
			regC870.setCstPis(trataCst2Caracteres(complPrimeiro.getPis().getCst()));
			regC870.setAliquotaPis(BigDecimalUtil.currency(complPrimeiro.getPis().getAliquota(), 4));
			regC870.setValorBasePis(BigDecimalUtil.ZERO);
			regC870.setValorPis(BigDecimalUtil.ZERO);
			regC870.setCstCofins(trataCst2Caracteres(complPrimeiro.getCofins().getCst()));
			regC870.setAliquotaCofins(BigDecimalUtil.currency(complPrimeiro.getCofins().getAliquota(), 4));
			regC870.setValorBaseCofins(BigDecimalUtil.ZERO);
			regC870.setValorCofins(BigDecimalUtil.ZERO);
			regC870.setCodigoCTA("");

			for (PedidoItem pit : NullUtil.setNotNull(agrupamentoC870.get(chave))) {
				if (pit.getPedido() != null && NullUtil.booleanNotNull(((CupomFiscalEletronico)pit.getPedido()).getCancelado())) {
					continue;
				}

				ComplementoPedidoItemCFe compl = (ComplementoPedidoItemCFe)pit.getComplemento();

				regC870.setValorItem(regC870.getValorItem().add(BigDecimalUtil.currency(pit.getTotalItemRateado())));
				// The discount is descontoSobreTotalItem plus descontoValor plus quantity × price
				// × descontoPerc divided by BigDecimalUtil.CEM. For example, 2 units at 10.00 with
				// descontoPerc 5 give a product of 100.00, which is then divided by CEM.
				regC870.setValorDesconto(regC870.getValorDesconto().add(BigDecimalUtil.currency(pit.getDescontoSobreTotalItem())).add(BigDecimalUtil.currency(pit.getDescontoValor())).add(
						BigDecimalUtil.currency(BigDecimalUtil.currency(pit.getQuantidade().doubleValue() * pit.getPreco().doubleValue() * pit.getDescontoPerc().doubleValue())).divide(BigDecimalUtil.CEM)));
				regC870.setValorBasePis(regC870.getValorBasePis().add(BigDecimalUtil.currency(compl.getPis().getBaseValor())));
				regC870.setValorPis(regC870.getValorPis().add(BigDecimalUtil.currency(compl.getPis().getValor())));
				regC870.setValorBaseCofins(regC870.getValorBaseCofins().add(BigDecimalUtil.currency(compl.getCofins().getBaseValor())));
				regC870.setValorCofins(regC870.getValorCofins().add(BigDecimalUtil.currency(compl.getCofins().getValor())));

			}

			// The NCM code is used when present, otherwise the NBS code. An item without a fiscal
			// classification leaves both this field and the revenue nature unset.
			if (primeiro.getItem().getClassificacaoFiscal() != null) {
				regC870.setClassificacaoFiscal(!NullUtil.isEmpty(primeiro.getItem().getClassificacaoFiscal().getCodigoNcm())?primeiro.getItem().getClassificacaoFiscal().getCodigoNcm():primeiro.getItem().getClassificacaoFiscal().getCodigoNbs());
				regC870.setNaturezaReceita(primeiro.getItem().getClassificacaoFiscal().getCodNatReceita());
			}

			conteudo.getRegistros().add(regC870);

		}
	}
	
	/**
	 * Groups the items of non-cancelled coupons by item code, CFOP, PIS CST and rate, and COFINS
	 * CST and rate, joined with hyphens. For example, item 123 with CFOP 5102, PIS CST 01 and
	 * COFINS CST 01 gives a key beginning with "123-5102-01-". The LinkedHashMap keeps keys in
	 * first-seen order. Each set drops items that are equal under PedidoItem.equals.
	 */
	private Map<String, Set<PedidoItem>> agrupaItensCfes(List<CupomFiscalEletronico> cfes) {

		Map<String, Set<PedidoItem>> retorno = new LinkedHashMap<String, Set<PedidoItem>>();

		for (CupomFiscalEletronico cfe : NullUtil.listNotNull(cfes)) {

			if (NullUtil.booleanNotNull(cfe.getCancelado())) {
				continue;
			}

			for (PedidoItem pedtItem : cfe.getItens()) {

				ComplementoPedidoItemCFe compl = (ComplementoPedidoItemCFe)pedtItem.getComplemento();

				// The rates are appended in their string form, so two rates are only grouped
				// together if their text is identical.
				String chave = new StringBuilder(String.valueOf(pedtItem.getItem().getCodigo())).append("-").append(compl.getCfop().getCfop()).append("-").append(trataCst2Caracteres(compl.getPis().getCst())).append("-").append(compl.getPis().getAliquota()).append("-").append(trataCst2Caracteres(compl.getCofins().getCst())).append("-").append(compl.getCofins().getAliquota()).toString();

				if (!retorno.containsKey(chave)) {
					retorno.put(chave, new HashSet<>());
				}

				retorno.get(chave).add(pedtItem);
			}
		}

		return retorno;
	}

	/**
	 * Groups by the exact Date value of getDataPedido. Coupons whose dates differ in any field of
	 * the Date fall into separate C860 groups. Both map order and list order follow the input
	 * collection.
	 */
	private Map<Date, List<CupomFiscalEletronico>> agrupaRegC860(Collection<CupomFiscalEletronico> cfesDoSat) {

		Map<Date, List<CupomFiscalEletronico>> retorno = new LinkedHashMap<>();

		for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(cfesDoSat)) {

			Date chave = cfe.getDataPedido();

			if (!retorno.containsKey(chave)) {
				retorno.put(chave, new ArrayList<>());
			}

			retorno.get(chave).add(cfe);
		}

		return retorno;
	}

	/**
	 * Keeps only the coupons whose InformacaoSAT id equals idSat. A null or empty input yields an
	 * empty list.
	 */
	private Collection<CupomFiscalEletronico> retornaCfesSat(Collection<CupomFiscalEletronico> cfes, Long idSat) {
		Collection<CupomFiscalEletronico> retorno = new ArrayList<CupomFiscalEletronico>();

		for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(cfes)) {
			if (cfe.getInformacaoSAT() != null && cfe.getInformacaoSAT().getId().equals(idSat)) {
				retorno.add(cfe);
			}
		}

		return retorno;
	}

	/**
	 * Pairs each SAT's id, which is used for matching coupons, with its serial number, which is
	 * written into C860.
	 */
	private List<ChaveValor<Long, String>> retornaSatsUtilizadosVendas() {
		Collection<InformacaoSAT> sats = getInformacaoSATBO().buscaTodos();
		List<ChaveValor<Long, String>> retorno = new ArrayList<>();

		for (InformacaoSAT sat : NullUtil.collectionNotNull(sats)) {
			retorno.add(new ChaveValorImpl<Long, String>(sat.getId(), sat.getNumeroSerie()));
		}

		return retorno;
	}

	/**
	 * Writes one C800 per coupon in iteration order. A null or empty collection adds nothing.
	 */
	protected void geraC800(final ConteudoArquivoEFDContribuicao conteudo, final Collection<CupomFiscalEletronico> cfes) {
		if (NullUtil.isEmpty(cfes)) {
			return;
		}

		for (final CupomFiscalEletronico cfe : cfes) {
			final RegistroC800RegistroEFDContribuicao regC800 = new RegistroC800RegistroEFDContribuicao();

			montaRegC800(regC800, cfe);

			conteudo.getRegistros().add(regC800);
		}
	}

	private void montaRegC800(final RegistroC800RegistroEFDContribuicao regC800, final CupomFiscalEletronico cfe) {

		regC800.setCodigoModeloDocFiscal("59");

		// A cancelled coupon receives only the model, situation, number, SAT serial and access
		// key. All value fields below are filled only for regular coupons.
		regC800.setSituacao((NullUtil.booleanNotNull(cfe.getCancelado()) ? SituacaoDocumentoFiscalEFD.CANCELADO : SituacaoDocumentoFiscalEFD.REGULAR));

		regC800.setNumeroCFe(cfe.getNumeroCupomSat());

		// Requires ComplementoCFe on every coupon, or a NullPointerException is thrown. A coupon
		// without InformacaoSAT gets no SAT serial.
		regC800.setNumeroSerieEquipamentoSAT(cfe.getInformacaoSAT() != null ? cfe.getInformacaoSAT().getNumeroSerie() : null);

		regC800.setChaveAcessoCFe(cfe.getComplementoCFe().getChaveAcesso());

		if (!NullUtil.booleanNotNull(cfe.getCancelado())) {

			regC800.setDataEmissao(cfe.getDataPedido());

			regC800.setValorTotalCFe(BigDecimalUtil.currency(cfe.getTotalPedido()));

			// A missing PIS, COFINS or ICMS summary becomes zero instead of leaving the field
			// empty.
			regC800.setValorTotalPis((cfe.getPis() != null ? BigDecimalUtil.currency(cfe.getPis().getValor()) : BigDecimalUtil.ZERO));

			regC800.setValorTotalCofins((cfe.getCofins() != null ? BigDecimalUtil.currency(cfe.getCofins().getValor()) : BigDecimalUtil.ZERO));

			regC800.setCnpjCpfDestinatario(getCnpjOuCpfPessoa(cfe.getPessoa()));

			// The total discount is descontoValor plus totalPedido times descontoPerc divided by
			// BigDecimalUtil.CEM, with each operand rounded by currency first.
			regC800.setValorTotalDesconto(BigDecimalUtil.currency(cfe.getDescontoValor()).add(BigDecimalUtil.currency(cfe.getTotalPedido()).multiply(BigDecimalUtil.currency(cfe.getDescontoPerc()).divide(BigDecimalUtil.CEM))));

			regC800.setValorTotalMercadoriaServico(BigDecimalUtil.currency(cfe.getTotalItens()));

			regC800.setValorTotalOutrasDespesasAcrescimo(BigDecimalUtil.currency(cfe.getValorOutrasDespesas()).add(BigDecimalUtil.currency(cfe.getAcrescimo())));

			regC800.setValorTotalIcms((cfe.getIcms() != null ? BigDecimalUtil.currency(cfe.getIcms().getValor()) : BigDecimalUtil.ZERO));

			// The PIS and COFINS ST totals are always written as zero for coupons.
			regC800.setValorTotalPisSt(BigDecimalUtil.ZERO);

			regC800.setValorTotalCofinsSt(BigDecimalUtil.ZERO);

		}
	}

	/**
	 * Normalises a CST to two characters. Null or empty input gives null. Longer values keep their
	 * last two characters, so "123" becomes "23". Shorter values go through StringUtil.strZero
	 * with width 2.
	 */
	private String trataCst2Caracteres(String cst) {
		if (NullUtil.isEmpty(cst)) {
			return null;
		}
		else if (cst.length() > 2) {
			return cst.substring(cst.length() - 2);
		}
		else {
			return StringUtil.strZero(cst, 2);
		}
	}

	/**
	 * A coupon without a person gets a null recipient document. Otherwise the person is deproxied
	 * before decorating, so the decorator factory sees the Pessoa class rather than a persistence
	 * proxy, and the CPF/CNPJ is reduced to its digits.
	 */
	private String getCnpjOuCpfPessoa(final Pessoa pessoa) {
		if (pessoa == null) {
			return null;
		}
		final PessoaDecorator pessoaDecorator = decora(PersistentUtil.deproxy(pessoa, Pessoa.class));
		return StringUtil.somenteDigitos(pessoaDecorator.getCpfCnpj());
	}

	private Collection<CupomFiscalEletronico> listaDados(final Filial filial, final Periodo periodo) {
		return getCupomFiscalEletronicoBO().listaDadosSpedContribuicao(filial, periodo);
	}

	/**
	 * The cast is unchecked, so the wrapper type is fixed by the caller's assignment. If the
	 * factory returns a different wrapper, the ClassCastException happens at the caller.
	 */
	private <T, W extends Wrapper<T>> W decora(final T t) {
		return (W)getDecoratorFactory().decora(t);
	}

	/**
	 * Each getter below throws ConfigurationException when its dependency was never set, so
	 * generation stops at the first missing dependency that is used.
	 */
	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null) {
			throw new ConfigurationException("Serviço de configuração de SPED não informado.");
		}
		return spedConfiguracaoService;
	}

	public void setSpedConfiguracaoService(final SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}

	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if (cupomFiscalEletronicoBO == null) {
			throw new ConfigurationException("Bo de Cupom fiscal eletronico não informado.");
		}
		return cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(final CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public InformacaoSATBO<InformacaoSAT> getInformacaoSATBO() {
		if (informacaoSATBO == null) {
			throw new ConfigurationException("BO de informacao SAT não informado.");
		}
		return informacaoSATBO;
	}

	public void setInformacaoSATBO(InformacaoSATBO<InformacaoSAT> informacaoSATBO) {
		this.informacaoSATBO = informacaoSATBO;
	}

}
