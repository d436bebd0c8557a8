/*
 * Builds the block C records for SAT electronic coupons, which are fiscal document model "59".
 * geraConteudo loads the branch's SPED settings into the shared content context and fetches the
 * coupons through the BO. It then passes the same coupons to both generators, and the file profile
 * decides which one writes anything. Profile A writes one C800 per coupon, each followed by C850
 * totals for non-cancelled coupons. Profile B writes one C860 per SAT device and emission date,
 * each followed by C890 totals. Both summary records use the same grouping of items by CST, CFOP
 * and ICMS rate.
 */
package com.ats.efd.service.conteudo.mercadoria.cfe;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.bo.InformacaoSATBO;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC800RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC850RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC860RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC890RegistroEFD;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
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

/**
 * Classe de criação de ConteudoArquivoEFDService - Registro C800
 * 
 *
 */
public class CupomFiscalEletronicoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	private final static Logger logger = Logger.getLogger(CupomFiscalEletronicoConteudoArquivoEFDService.class);

	/**
	 * Collaborators are injected through setters. Each getter throws ConfigurationException while
	 * its field is still null, so a missing dependency fails at first use rather than when the
	 * object is built.
	 */
	private SpedConfiguracaoService spedConfiguracaoService;

	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;

	private InformacaoSATBO<InformacaoSAT> informacaoSATBO;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * Used by the caller to order content generators. It sits between the C001 (10001) and C990
	 * (10990) services.
	 */
	public int numeroSequencia() {
		return 10800;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		logger.debug("geraConteudo CF-e");

		// The settings must go into the context before geraC800 and geraC860 run, because both
		// read them back with conteudo.contexto.
		ParametroSpedLivrosFiscais config = getSpedConfiguracaoService().carrega(conteudo.getFiltro().getFilial());
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);

		// The coupon collection is fetched once and shared by both generators. Each generator
		// checks for a different profile value, so at most one of them adds records.
		Collection<CupomFiscalEletronico> cfes = listaDados(conteudo);
		geraC800(conteudo, cfes);
		geraC860(conteudo, cfes);
	}

	protected void geraC860(ConteudoArquivoEFD conteudo, Collection<CupomFiscalEletronico> cfes) {
		// A null or empty coupon collection produces no C860/C890 records.
		if (NullUtil.isEmpty(cfes)) {
			return;
		}

		ParametroSpedLivrosFiscais param = conteudo.contexto(ParametroSpedLivrosFiscais.class);
		if (!param.getGeral().getPerfilArquivo().equals(PerfilArquivoEFD.PERFIL_B)) {
			return;
		}

		montaRegC860(conteudo, cfes);
	}

	protected void geraC800(ConteudoArquivoEFD conteudo, Collection<CupomFiscalEletronico> cfes) {
		if (NullUtil.isEmpty(cfes)) {
			return;
		}

		ParametroSpedLivrosFiscais param = conteudo.contexto(ParametroSpedLivrosFiscais.class);
		if (!param.getGeral().getPerfilArquivo().equals(PerfilArquivoEFD.PERFIL_A)) {
			return;
		}

		// Each C800 is added right before its own C850 records, so children follow their parent in
		// the record list.
		for (CupomFiscalEletronico cfe : cfes) {
			RegistroC800RegistroEFD regC800 = new RegistroC800RegistroEFD();
			montaRegC800(regC800, cfe);
			conteudo.getRegistros().add(regC800);

			// Cancelled coupons get only the identification part of C800 and no C850 records.
			if (!NullUtil.booleanNotNull(cfe.getCancelado())) {
				montaRegC850(conteudo, cfe);
			}
		}
	}

	private void montaRegC800(RegistroC800RegistroEFD regC800, CupomFiscalEletronico cfe) {
		regC800.setCodigoModeloDocFiscal("59");
		// A null cancelled flag is handled by NullUtil.booleanNotNull, and the same test decides
		// whether the value fields below are filled.
		regC800.setSituacao(NullUtil.booleanNotNull(cfe.getCancelado()) ? SituacaoDocumentoFiscalEFD.CANCELADO : SituacaoDocumentoFiscalEFD.REGULAR);
		regC800.setNumeroCFe(cfe.getNumeroCupomSat());
		regC800.setNumeroSerieEquipamentoSAT(cfe.getInformacaoSAT() != null ? cfe.getInformacaoSAT().getNumeroSerie() : null);
		// The access key is read for every coupon, cancelled ones included, so each coupon needs a
		// complementoCFe.
		regC800.setChaveAcessoCFe(cfe.getComplementoCFe().getChaveAcesso());

		if (!NullUtil.booleanNotNull(cfe.getCancelado())) {
			regC800.setDataEmissao(cfe.getDataPedido());
			regC800.setValorTotalCFe(BigDecimalUtil.currency(cfe.getTotalPedido()));
			regC800.setValorTotalPis(cfe.getPis() != null ? BigDecimalUtil.currency(cfe.getPis().getValor()) : BigDecimalUtil.ZERO);
			regC800.setValorTotalCofins(cfe.getCofins() != null ? BigDecimalUtil.currency(cfe.getCofins().getValor()) : BigDecimalUtil.ZERO);
			regC800.setCnpjCpfDestinatario(getCnpjOuCpfPessoa(cfe.getPessoa()));
			// Total discount is the fixed descontoValor plus totalPedido times descontoPerc
			// divided by BigDecimalUtil.CEM. Each operand goes through currency before the
			// arithmetic.
			regC800.setValorTotalDesconto(BigDecimalUtil.currency(cfe.getDescontoValor())
					.add(BigDecimalUtil.currency(cfe.getTotalPedido()).multiply(BigDecimalUtil.currency(cfe.getDescontoPerc()).divide(BigDecimalUtil.CEM))));
			regC800.setValorTotalMercadoriaServico(BigDecimalUtil.currency(cfe.getTotalItens()));
			// Other expenses and surcharge (acrescimo) are combined into one field.
			regC800.setValorTotalOutrasDespesasAcrescimo(
					BigDecimalUtil.currency(cfe.getValorOutrasDespesas()).add(BigDecimalUtil.currency(cfe.getAcrescimo())));
			regC800.setValorTotalIcms(cfe.getIcms() != null ? BigDecimalUtil.currency(cfe.getIcms().getValor()) : BigDecimalUtil.ZERO);
			// PIS-ST and COFINS-ST are always reported as zero here.
			regC800.setValorTotalPisSt(BigDecimalUtil.ZERO);
			regC800.setValorTotalCofinsSt(BigDecimalUtil.ZERO);
		}
	}

	protected void montaRegC850(ConteudoArquivoEFD conteudo, CupomFiscalEletronico cfe) {
		// Groups only this coupon's items. Each resulting key becomes one C850 record.
		Map<String, Set<PedidoItem>> agrupamentoC850 = agrupaCfesRegistros(cfe.getItens());

		for (String chave : NullUtil.setNotNull(agrupamentoC850.keySet())) {
			RegistroC850RegistroEFD regC850 = new RegistroC850RegistroEFD();

			// CST, CFOP and rate come from any one item of the group. All items share the same key
			// string, which is built from those three values.
			ComplementoPedidoItemCFe complemento = (ComplementoPedidoItemCFe) agrupamentoC850.get(chave).iterator().next().getComplemento();
			regC850.setCstIcms(complemento.getCst().getCodigoCST());
			regC850.setCfop(complemento.getCfop().getCfop());
			regC850.setAliquotaIcms(complemento.getIcms().getAliquota());

			// Totals start at zero and are rounded with currency after each addition. For example,
			// items with ICMS base 10.00 and 5.50 give a base of 15.50.
			regC850.setValorTotalBaseIcms(BigDecimalUtil.ZERO);
			regC850.setValorIcms(BigDecimalUtil.ZERO);
			regC850.setValorTotalOperacao(BigDecimalUtil.ZERO);

			for (PedidoItem pedItem : NullUtil.setNotNull(agrupamentoC850.get(chave))) {
				ComplementoPedidoItemCFe compl = (ComplementoPedidoItemCFe) pedItem.getComplemento();

				regC850.setValorTotalBaseIcms(BigDecimalUtil.currency(regC850.getValorTotalBaseIcms().add(compl.getIcms().getBaseValor())));
				regC850.setValorIcms(BigDecimalUtil.currency(regC850.getValorIcms().add(compl.getIcms().getValor())));
				regC850.setValorTotalOperacao(BigDecimalUtil.currency(regC850.getValorTotalOperacao().add(BigDecimalUtil.currency(pedItem.getTotalItemRateado()))));
			}

			// No fiscal observation code is reported, so the field is written as an empty string.
			regC850.setCodigoObservacaoLancamentoFiscal("");

			conteudo.getRegistros().add(regC850);
		}
	}

	/**
	 * The key is "CST-CFOP-rate", for example "0-5102-18.00", using the rate's string form. Rates
	 * that differ only in scale therefore land in separate groups. LinkedHashMap keeps groups in
	 * the order they are first seen, but each group is a HashSet, so the order of items inside a
	 * group is not kept.
	 */
	private Map<String, Set<PedidoItem>> agrupaCfesRegistros(Set<PedidoItem> itens) {
		Map<String, Set<PedidoItem>> retorno = new LinkedHashMap<>();

		for (PedidoItem pedItem : NullUtil.setNotNull(itens)) {
			ComplementoPedidoItemCFe complemento = (ComplementoPedidoItemCFe) pedItem.getComplemento();

			String chave = new StringBuilder(String.valueOf(complemento.getCst().getCodigoCST())).append("-").append(complemento.getCfop().getCfop()).append("-")
					.append(complemento.getIcms().getAliquota()).toString();

			if (!retorno.containsKey(chave)) {
				retorno.put(chave, new HashSet<>());
			}
			retorno.get(chave).add(pedItem);
		}

		return retorno;
	}

	private void montaRegC860(ConteudoArquivoEFD conteudo, Collection<CupomFiscalEletronico> cfes) {
		// Walks every SAT device known to the BO, not only the ones that appear in these coupons.
		// Devices with no coupons are skipped below.
		List<ChaveValor<Long, String>> equipamentosSat = retornaSatsUtilizadosVendas();

		for (ChaveValor<Long, String> equipamentoSat : equipamentosSat) {
			// Coupons without SAT information match no device and never reach a C860.
			Collection<CupomFiscalEletronico> cfesDoSat = retornaCfesSat(cfes, equipamentoSat.getChave());
			if (NullUtil.isEmpty(cfesDoSat)) {
				continue;
			}

			// Keys compare by exact Date value, so each distinct dataPedido value becomes its own
			// C860.
			Map<Date, List<CupomFiscalEletronico>> agrupamentoC860 = agrupaRegC860(cfesDoSat);

			for (Date dataEmissao : NullUtil.setNotNull(agrupamentoC860.keySet())) {
				RegistroC860RegistroEFD regC860 = new RegistroC860RegistroEFD();

				regC860.setCodigoModeloDocFiscal("59");
				regC860.setDataEmissao(dataEmissao);
				regC860.setNumeroSerieEquipamentoSAT(equipamentoSat.getValor());
				// First and last numbers follow list order, which is the order listaDados
				// returned. No sorting is done here.
				regC860.setNumeroDocumentoInicial(CollectionUtil.primeiro(agrupamentoC860.get(dataEmissao)).getNumeroCupomSat());
				regC860.setNumeroDocumentoFinal(CollectionUtil.ultimo(agrupamentoC860.get(dataEmissao)).getNumeroCupomSat());

				conteudo.getRegistros().add(regC860);

				// C890 records for this date follow their C860 right away.
				montaRegC890(conteudo, agrupamentoC860.get(dataEmissao));
			}
		}
	}

	/**
	 * Merges the items of every coupon for one device and date, then writes one C890 per
	 * CST-CFOP-rate group.
	 */
	protected void montaRegC890(ConteudoArquivoEFD conteudo, List<CupomFiscalEletronico> cfes) {
		Set<PedidoItem> itensCfes = retornaItensCfes(cfes);

		Map<String, Set<PedidoItem>> agrupamentoC890 = agrupaCfesRegistros(itensCfes);

		for (String chave : NullUtil.setNotNull(agrupamentoC890.keySet())) {
			RegistroC890RegistroEFD regC890 = new RegistroC890RegistroEFD();

			ComplementoPedidoItemCFe complemento = (ComplementoPedidoItemCFe) agrupamentoC890.get(chave).iterator().next().getComplemento();
			regC890.setCstIcms(complemento.getCst().getCodigoCST());
			regC890.setCfop(complemento.getCfop().getCfop());
			regC890.setAliquotaIcms(complemento.getIcms().getAliquota());

			regC890.setValorTotalBaseIcms(BigDecimalUtil.ZERO);
			regC890.setValorIcms(BigDecimalUtil.ZERO);
			regC890.setValorTotalOperacao(BigDecimalUtil.ZERO);

			for (PedidoItem pedItem : NullUtil.setNotNull(agrupamentoC890.get(chave))) {
				// Items of cancelled coupons are left out of the totals. A group made only of such
				// items is still written, with zero totals. Items with no order attached are
				// counted.
				if (pedItem.getPedido() != null && NullUtil.booleanNotNull(((CupomFiscalEletronico) pedItem.getPedido()).getCancelado())) {
					continue;
				}

				ComplementoPedidoItemCFe compl = (ComplementoPedidoItemCFe) pedItem.getComplemento();

				regC890.setValorTotalBaseIcms(BigDecimalUtil.currency(regC890.getValorTotalBaseIcms().add(compl.getIcms().getBaseValor())));
				regC890.setValorIcms(BigDecimalUtil.currency(regC890.getValorIcms().add(compl.getIcms().getValor())));
				regC890.setValorTotalOperacao(BigDecimalUtil.currency(regC890.getValorTotalOperacao().add(BigDecimalUtil.currency(pedItem.getTotalItemRateado()))));

			}

			regC890.setCodigoObservacaoLancamentoFiscal("");

			conteudo.getRegistros().add(regC890);
		}
	}

	/**
	 * Duplicate items across coupons collapse according to PedidoItem equality in the HashSet.
	 */
	private Set<PedidoItem> retornaItensCfes(List<CupomFiscalEletronico> cfes) {
		Set<PedidoItem> retorno = new HashSet<>();

		for (CupomFiscalEletronico cfe : NullUtil.listNotNull(cfes)) {
			retorno.addAll(cfe.getItens());
		}

		return retorno;
	}

	private Collection<CupomFiscalEletronico> retornaCfesSat(Collection<CupomFiscalEletronico> cfes, Long idSat) {
		Collection<CupomFiscalEletronico> retorno = new ArrayList<>();

		for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(cfes)) {
			if (cfe.getInformacaoSAT() != null && cfe.getInformacaoSAT().getId().equals(idSat)) {
				retorno.add(cfe);
			}
		}

		return retorno;
	}

	/**
	 * Pairs each device's id, used for matching, with its serial number, which is written into
	 * C860.
	 */
	private List<ChaveValor<Long, String>> retornaSatsUtilizadosVendas() {
		Collection<InformacaoSAT> sats = getInformacaoSATBO().buscaTodos();
		List<ChaveValor<Long, String>> retorno = new ArrayList<>();

		for (InformacaoSAT sat : NullUtil.collectionNotNull(sats)) {
			retorno.add(new ChaveValorImpl(sat.getId(), sat.getNumeroSerie()));
		}

		return retorno;
	}

	private Map<Date, List<CupomFiscalEletronico>> agrupaRegC860(Collection<CupomFiscalEletronico> cfes) {
		Map<Date, List<CupomFiscalEletronico>> retorno = new LinkedHashMap<>();

		for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(cfes)) {
			Date chave = cfe.getDataPedido();

			if (!retorno.containsKey(chave)) {
				retorno.put(chave, new ArrayList<>());
			}
			retorno.get(chave).add(cfe);
		}

		return retorno;
	}

	/**
	 * With no person the recipient document is null. Otherwise the person is unproxied, wrapped in
	 * its decorator, and its CPF/CNPJ is reduced to digits only.
	 */
	private String getCnpjOuCpfPessoa(Pessoa pessoa) {
		if (pessoa == null) {
			return null;
		}

		PessoaDecorator pessoaDecorator = decora(PersistentUtil.deproxy(pessoa, Pessoa.class));
		return StringUtil.somenteDigitos(pessoaDecorator.getCpfCnpj());
	}

	private Collection<CupomFiscalEletronico> listaDados(ConteudoArquivoEFD conteudo) {
		// The coupon selection for the period and branch is done entirely by the BO, using the
		// file filter.
		return getCupomFiscalEletronicoBO().listaDadosSped(conteudo.getFiltro());
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<T>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null) {
			throw new ConfigurationException("Serviço de configuração de SPED não informado.");
		}
		return spedConfiguracaoService;
	}

	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}

	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if (cupomFiscalEletronicoBO == null) {
			throw new ConfigurationException("Bo de Cupom fiscal eletronico não informado.");
		}
		return cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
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
