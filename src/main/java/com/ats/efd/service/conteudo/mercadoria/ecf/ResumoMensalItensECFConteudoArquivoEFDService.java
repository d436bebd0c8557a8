/*
 * Builds the C495 records of the fiscal file from the tax coupons of one ECF printer, but only
 * when the 0000 header has UF "BA" and a profile other than "B". geraConteudo lists the coupons
 * for the printer serial number and the filter's period. montaRegistros then runs through every
 * coupon item and folds it into one record per pair of ICMS rate and trimmed product code. Each
 * item adds to its record's quantity, totals, discount or surcharge, cancellation and
 * tax-treatment sums. The records are appended in first-seen order. The 0000 record must already
 * be in the content, and setCupomFiscalBO must be called before generation.
 */
package com.ats.efd.service.conteudo.mercadoria.ecf;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC495RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;

public class ResumoMensalItensECFConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	private static final Logger logger = Logger.getLogger(ResumoMensalItensECFConteudoArquivoEFDService.class);

	/**
	 * Injected through setCupomFiscalBO and read only through getCupomFiscalBO, which fails when
	 * it is unset.
	 */
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;

	/**
	 * Gera a chave do mapa de registros a partir da alíquota de ICMS e do código do produto.
	 */
	private interface RegistroC495KeyFactory {
		/**
		 * cglib generates the implementation, and its instances compare equal when both arguments
		 * are equal, so they work as composite map keys.
		 */
		public Object newInstance(double aliquota, String codigoProduto);
	}

	public ResumoMensalItensECFConteudoArquivoEFDService() {
		super();
	}

	public int numeroSequencia() {
		return 10495;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		if (!deveSerGerado(conteudo)) {
			logger.info("O perfil e a UF do usuário indicam que ele não deve gerar C495.");
			return;
		}
		logger.info("Iniciando geração do C495.");
		// The printer serial number and the period start and end all come from the filter, so one
		// call covers a single printer and period.
		Collection<CupomFiscal> cupons = getCupomFiscalBO().listaCupons(
				conteudo.getFiltro().getEcf().getNumeroSerieImpressora(),
				conteudo.getFiltro().getPeriodo().getDataInicio(),
				conteudo.getFiltro().getPeriodo().getDataFinal()
		);
		// Appends after the records already present, which include the 0000 header read by
		// deveSerGerado.
		conteudo.getRegistros().addAll(montaRegistros(cupons));
	}

	private boolean deveSerGerado(ConteudoArquivoEFD conteudo) {
		Registro0000RegistroEFD cabecalho = buscaRegistro0000(conteudo);
		// Example: UF "BA" with profile "A" gives true, while "BA" with "B", or UF "SP", gives
		// false. A null UF or profile cannot throw here because equals is called on the literal.
		if ("BA".equals(cabecalho.getUf()) && !"B".equals(cabecalho.getPerfilArquivo())) {
			return true;
		}
		return false;
	}

	private Registro0000RegistroEFD buscaRegistro0000(ConteudoArquivoEFD conteudo) {
		// Returns the first 0000 found and throws if there is none, so the header must be
		// generated before this record.
		for (RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
			if (reg instanceof Registro0000RegistroEFD) {
				return (Registro0000RegistroEFD) reg;
			}
		}
		throw new ArquivoFiscalInternalException("Não foi encontrado o registro 0000.");
	}

	private List<RegistroC495RegistroEFD> montaRegistros(Collection<CupomFiscal> cupons) {
		// LinkedHashMap keeps records in the order their key first appears across coupons and
		// items.
		Map<Object, RegistroC495RegistroEFD> mapa = new LinkedHashMap<>();
		RegistroC495KeyFactory keyFactory = (RegistroC495KeyFactory) KeyFactory.create(RegistroC495KeyFactory.class);
		for (CupomFiscal cupom : cupons) {
			for (PedidoItem pi : cupom.getItens()) {
				montaRegistro(mapa, keyFactory, cupom, pi);
			}
		}
		return new ArrayList<>(mapa.values());
	}

	private void montaRegistro(Map<Object, RegistroC495RegistroEFD> mapa, RegistroC495KeyFactory keyFactory,
			CupomFiscal cupom, PedidoItem pi) {
		// A cancelled item still adds to quantity and totals, is added again to the cancellation
		// sums, and is skipped only by the tax-treatment step.
		RegistroC495RegistroEFD reg = obtemRegistro(mapa, keyFactory, pi);
		preencheTotais(reg, cupom, pi);
		preencheCancelamento(reg, cupom, pi);
		preencheTributacao(reg, cupom, pi);
	}

	private void preencheTributacao(RegistroC495RegistroEFD reg, CupomFiscal cupom, PedidoItem pi) {
		if (isItemCancelado(cupom, pi)) {
			return;
		}
		double total = calculaTotal(pi);
		ComplementoECFItem comp = (ComplementoECFItem) pi.getComplemento();
		if (comp == null) {
			return;
		}
		switch (comp.getTributacao()) {
		case TRIBUTADO:
			// Example: total 50.0 at rate 18 adds 9.0. The rate is the record's own, which equals
			// the item's rate because it is part of the key.
			reg.setTotalICMS(reg.getTotalICMS() + total * reg.getAliquotaICMS() / 100D);
			break;
		case NAO_TRIBUTADO:
			reg.setTotalNaoTributado(reg.getTotalNaoTributado() + total);
			break;
		case ISENTO:
			reg.setTotalIsento(reg.getTotalIsento() + total);
			break;
		case SUBSTITUICAO_TRIBUTARIA:
			reg.setTotalST(reg.getTotalST() + total);
			break;
		default:
			break;
		}
	}

	private void preencheCancelamento(RegistroC495RegistroEFD reg, CupomFiscal cupom, PedidoItem pi) {
		if (isItemCancelado(cupom, pi)) {
			preencheCancelamento(reg, pi);
		}
	}

	private void preencheTotais(RegistroC495RegistroEFD reg, CupomFiscal cupom, PedidoItem pi) {
		double total = calculaTotal(pi);
		// Difference between the recorded item total and quantity times price. Example: quantity
		// 2, price 10, totalItem 18 gives delta -2 and a discount of 2, while totalItem 21 gives a
		// surcharge of 1.
		double delta = NullUtil.doubleNotNull(pi.getTotalItem()) - total;
		reg.setQuantidade(reg.getQuantidade() + NullUtil.doubleNotNull(pi.getQuantidadeConvertida()));
		reg.setTotalItem(reg.getTotalItem() + total);
		// The 0.001 margin keeps floating-point noise from being counted as a discount or
		// surcharge.
		reg.setTotalDesconto(reg.getTotalDesconto() + (delta < -0.001 ? -delta : 0D));
		reg.setTotalAcrescimo(reg.getTotalAcrescimo() + (delta > 0.001 ? delta : 0D));
		// The base gets the gross quantity-times-price total whatever the tax treatment or
		// cancellation.
		reg.setTotalBaseICMS(reg.getTotalBaseICMS() + total);
	}

	private boolean isItemCancelado(CupomFiscal cupom, PedidoItem pi) {
		ComplementoECFItem comp = (ComplementoECFItem) pi.getComplemento();
		// An item counts as cancelled if its own complement says so or if the whole coupon is
		// cancelled. Null flags go through NullUtil.
		if ((comp != null && NullUtil.booleanNotNull(comp.getCancelado())) || NullUtil.booleanNotNull(cupom.getCancelado())) {
			return true;
		}
		return false;
	}

	private void preencheCancelamento(RegistroC495RegistroEFD reg, PedidoItem pi) {
		reg.setQuantidadeCancelada(reg.getQuantidadeCancelada() + NullUtil.doubleNotNull(pi.getQuantidadeConvertida()));
		reg.setTotalCancelamento(reg.getTotalCancelamento() + calculaTotal(pi));
	}

	private double calculaTotal(PedidoItem pi) {
		// Computed from the converted quantity and price, not from getTotalItem, so discounts and
		// surcharges are kept apart from it.
		return NullUtil.doubleNotNull(pi.getQuantidadeConvertida())
				* NullUtil.doubleNotNull(pi.getPrecoConvertido());
	}

	private RegistroC495RegistroEFD obtemRegistro(Map<Object, RegistroC495RegistroEFD> mapa,
			RegistroC495KeyFactory keyFactory, PedidoItem pi) {
		Item item = pi.getItem();
		ComplementoECFItem comp = (ComplementoECFItem) pi.getComplemento();
		// The code is trimmed, so codes that differ only in surrounding spaces share a record.
		// Items without a complement are keyed at rate 0.
		String codigoProduto = item.getCodigo().trim();
		double aliquotaICMS = comp == null ? 0D : comp.getAliquotaICMS().doubleValue();
		Object chave = keyFactory.newInstance(aliquotaICMS, codigoProduto);
		RegistroC495RegistroEFD reg = mapa.get(chave);
		if (reg == null) {
			reg = new RegistroC495RegistroEFD();
			reg.setAliquotaICMS(aliquotaICMS);
			reg.setCodigoItem(codigoProduto);
			reg.setUnidade(
					item.getUnidade() == null ? "" : item.getUnidade().getUnidade() == null ? "" : NullUtil.stringNotNull(item.getUnidade().getUnidade().getUnidade()));
			mapa.put(chave, reg);
		}
		return reg;
	}

	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		// Fails at first use instead of with a NullPointerException inside geraConteudo.
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

}
