/*
 * Writes one item of an NF-e XML (product data, taxes and additional item text) through a StAX
 * XMLStreamWriter, reading every value from JNFeDetalhe wrappers. preencheDetalhe handles a normal
 * item: preencheProd, then an imposto block that is ISSQN plus PIS/COFINS for services or ICMS,
 * IPI, II, PIS/COFINS and ICMSUFDest for goods, then infAdProd. preencheDetalheComplementoImposto
 * handles a tax-complement note: it takes an item of the original note as a model for CFOP and
 * tax-group layout, writes zeroed product data, and takes tax values from NotaComplementoImposto
 * while also setting the totals in nFe.getValorNF(). Both entry points only write the children of
 * prod and then close it, so the caller must already have opened that element. parametroNFe and
 * decoratorFactory are injected by setters, and their getters throw ConfigurationException when
 * unset.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.jnfe.base.ModBC;
import br.com.jnfe.base.adapter.AbstractNFeAdaptadorBean;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.util.ListaServicoUtil;
import com.ats.documentofiscal.model.pojo.ComplementoItemNota;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaVeiculo;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.documentofiscal.model.pojo.enumeration.ViaTransporte;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeDetalhe;
import com.ats.jnfe.pojo.enumeration.IndicadorIEDestinatarioNFE;
import com.ats.jnfe.pojo.enumeration.IndicadorOperacaoConsumidorFinalNFE;
import com.ats.jnfe.pojo.enumeration.TipoIntermedioImportacaoNFE;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

import java.math.BigDecimal;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.annotation.Resource;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The montaTag, f2d and f4d helpers used throughout come from AbstractNFeAdaptadorBean; every ICMS
 * field goes through montaTagICMS so the item's ICMS group decides which tags exist.
 */
public class JNFeDetalheAdaptador extends AbstractNFeAdaptadorBean {

	/**
	 * Formato para data.
	 */
	private static final Format FORMATO_DATA = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Read only through getParametroNFe; it supplies, per filial, the DANFE reference mode used
	 * for cProd and the EAN reference used when building the original note's JNFe.
	 */
	private ParametroNFe parametroNFe;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * SimpleDateFormat keeps mutable state, so the single static instance is locked for each call;
	 * the output is year-month-day with hyphens, as used in dDI and dDesemb.
	 */
	private static String formataData(final Object data) {
		synchronized (FORMATO_DATA) {
			return FORMATO_DATA.format(data);
		}
	}

	/**
	 * Reaches the complement through the first order of the note cast to DocumentoSaida and
	 * DigitacaoEmissaoNF, so any other order type throws ClassCastException here.
	 */
	private JNFeDetalhe itemBaseComplementoImposto(final JNFe nFe) {

		NotaComplementoImposto complemento = ((DigitacaoEmissaoNF) CollectionUtil
				.primeiro(((DocumentoSaida) nFe.getTarget()).getPedidos())).getNotaComplementoImposto();

		DocumentoFiscal notaOriginal = complemento.getNotaOriginal();
		// A lazy proxy of the original note is swapped for the real DocumentoFiscal before it is
		// wrapped, so JNFe works on the concrete entity.
		if (PersistentUtil.isProxy(notaOriginal)) {
			notaOriginal = PersistentUtil.deproxy(notaOriginal, DocumentoFiscal.class);
		}

		// Wraps the original note with the same decorator factory and with the EAN reference
		// configured for the original note's own filial, not the current one.
		JNFe nfeOrig = new JNFe(notaOriginal, getDecoratorFactory(),
				getParametroNFe().getReferenciaEANNFe(notaOriginal.getFilial()), false);

		// CARREGA ITENS
		PersistentUtil.inicializa(nfeOrig.getDetalhes());

		// Starts from the first item; if its ICMS base, value and rate are all non-positive, it
		// scans every item and keeps the first with any of them positive, otherwise the first
		// stays. Example: items A (all zero) and B (rate 18) give B; if all are zero, A is kept.
		JNFeDetalhe detalhe = CollectionUtil.primeiro(nfeOrig.getDetalhes());

		if (!BigDecimalUtil.maiorQueZero(detalhe.getTarget().getIcm().getBaseValor())
				&& !BigDecimalUtil.maiorQueZero(detalhe.getTarget().getIcm().getValor())
				&& !BigDecimalUtil.maiorQueZero(detalhe.getTarget().getIcm().getAliquota())) {

			for (final JNFeDetalhe it : nfeOrig.getDetalhes()) {

				if (BigDecimalUtil.maiorQueZero(it.getTarget().getIcm().getBaseValor())
						|| BigDecimalUtil.maiorQueZero(it.getTarget().getIcm().getValor())
						|| BigDecimalUtil.maiorQueZero(it.getTarget().getIcm().getAliquota())) {
					detalhe = it;
					break;
				}
			}

		}

		return detalhe;
	}

	/*
	 * TAG:INFORMACOES B25 - DADOS DO PRODUTOS E SERVICOS B26 - PRODUTOS E SERVICOS
	 */
	public void preencheDetalheComplementoImposto(final XMLStreamWriter writer, final JNFe nFe)
			throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo detalhe complementar ...");
		}

		// The model item provides the CFOP, CEST, ICMS/IPI/PIS/COFINS group tags and rates; the
		// amounts come from the complement.
		JNFeDetalhe itemOrig = itemBaseComplementoImposto(nFe);

		// PRODUTOS E SERVICOS
		preencheProdComplementar(writer, nFe, itemOrig);
		// Closes prod, opened by the caller; preencheProdComplementar writes only its child
		// elements.
		writer.writeEndElement(); // prod

		// IMPOSTOS
		writer.writeStartElement("imposto");
		// Writes the tax groups and also overwrites the note totals for ICMS, ICMS ST and IPI with
		// the complement values.
		preencheImpostoComplementar(writer, nFe, itemOrig);
		writer.writeEndElement(); // imposto

	}

	/*
	 * TAG:INFORMACOES A25 - DADOS DO PRODUTOS E SERVICOS A26 - PRODUTOS E SERVICOS
	 */
	public void preencheDetalhe(final JNFeDetalhe detalhe, final XMLStreamWriter writer, final JNFe nFe) throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Preenchendo detalhe ").append(detalhe.getNItem()).append(" ...").toString());
		}

		// PRODUTOS E SERVICOS
		preencheProd(detalhe, writer);

		// Same contract as the complement path: prod must already be open, and preencheProd writes
		// only its content.
		writer.writeEndElement(); // prod

		// IMPOSTOS
		writer.writeStartElement("imposto");

		// Services get ISSQN plus PIS/COFINS; goods get ICMS, optional IPI and II, PIS/COFINS and
		// optionally ICMSUFDest.
		if (detalhe.isServico()) {

			preencheImpostoServico(detalhe, writer);
		} else {

			preencheImpostoProduto(detalhe, writer, nFe);
		}

		writer.writeEndElement(); // imposto

		// Runs after imposto is closed, so infAdProd lands in the same parent as prod and imposto.
		preencheAdicionais(detalhe, writer);
	}

	/**
	 * Emits a placeholder product for a tax-complement note: cProd is "CFOP" plus the model's CFOP
	 * (CFOP 5102 gives "CFOP5102"), a fixed description, and zero quantities and prices.
	 */
	void preencheProdComplementar(final XMLStreamWriter writer, final JNFe nFe, final JNFeDetalhe itemOrig)
			throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo prod NFe Complementar...");
		}

		montaTag(writer, "cProd",
				new StringBuilder("CFOP").append(itemOrig.getTarget().getCfop().getCfop()).toString());
		montaTag(writer, "cEAN", "");
		montaTag(writer, "xProd", "NOTA FISCAL COMPLEMENTAR REFERENTE A IMPOSTOS");
		montaTag(writer, "NCM", StringUtil.strZero("00", 8));

		// CEST follows the same rule as normal items, evaluated on the model item's CST or CSOSN.
		if (validaDeveInformarCEST(itemOrig)) {
			montaTag(writer, "CEST", StringUtil.strZero(itemOrig.getCest(), 7));
		}

		montaTag(writer, "CFOP", itemOrig.getTarget().getCfop().getCfop());
		montaTag(writer, "uCom", "0");
		montaTag(writer, "qCom", f4d(BigDecimalUtil.ZERO));
		montaTag(writer, "vUnCom", f4d(BigDecimalUtil.ZERO));
		montaTag(writer, "vProd", f2d(BigDecimalUtil.ZERO));
		montaTag(writer, "cEANTrib", "");
		montaTag(writer, "uTrib", "0");
		montaTag(writer, "qTrib", f4d(BigDecimalUtil.ZERO));
		montaTag(writer, "vUnTrib", f4d(BigDecimalUtil.ZERO));
		// indTot "0" means, in the NF-e layout, that this item's vProd does not add to the note's
		// product total, unlike the "1" written by preencheProd.
		montaTag(writer, "indTot", "0");
	}

	void preencheProd(final JNFeDetalhe item, final XMLStreamWriter writer) throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo prod ...");
		}

		final Item prod = item.getTarget().getItem();
		final DeclaracaoImportacao di = item.getDI();
		final ItemDeclaracaoImportacao adi = item.getAdi();

		// cProd is the common reference when the DANFE mode is REFERENCIA_COMUM and it is
		// non-empty, the manufacturer reference when the mode is REFERENCIA_FABRICANTE and that is
		// non-empty, and the product code in every other case, including a selected but blank
		// reference.
		if (getParametroNFe().getimpressaoDANFE(item.getNota().getFilial()).equals(impressaoDANFE.REFERENCIA_COMUM)
				&& prod.getReferencia() != null && !prod.getReferencia().isEmpty()) {
			montaTag(writer, "cProd", prod.getReferencia());

		} else if (getParametroNFe().getimpressaoDANFE(item.getNota().getFilial())
				.equals(impressaoDANFE.REFERENCIA_FABRICANTE) && prod.getReferenciaFabricante() != null
				&& !prod.getReferenciaFabricante().isEmpty()) {
			montaTag(writer, "cProd", prod.getReferenciaFabricante());

		} else {
			montaTag(writer, "cProd", prod.getCodigo());
		}

		montaTag(writer, "cEAN", item.getCEAN());
		montaTag(writer, "xProd", item.getXProd());
		// When the item has no NCM, montaTag receives null instead of a value built by
		// StringUtil.strZero.
		montaTag(writer, "NCM", NullUtil.isEmpty(item.getNCM()) ? null : StringUtil.strZero(item.getNCM(), 8));

		if (validaDeveInformarCEST(item)) {
			montaTag(writer, "CEST", StringUtil.strZero(item.getCest(), 7));
		}

		montaTag(writer, "CFOP", item.getTarget().getCfop().getCfop());
		montaTag(writer, "uCom", item.getUnidade().getUnidade());
		// Quantities and unit prices go through f4d and vProd through f2d; the taxable unit,
		// quantity, price and EAN repeat the commercial ones.
		montaTag(writer, "qCom", f4d(item.getTarget().getQuantidade()));
		montaTag(writer, "vUnCom", f4d(item.getTarget().getPreco()));
		montaTag(writer, "vProd", f2d(item.getVProd()));
		montaTag(writer, "cEANTrib", item.getCEAN());
		montaTag(writer, "uTrib", item.getUnidade().getUnidade());
		montaTag(writer, "qTrib", f4d(item.getTarget().getQuantidade()));
		montaTag(writer, "vUnTrib", f4d(item.getTarget().getPreco()));

		// Freight from the import addition wins when positive; otherwise the item's freight is
		// used if positive, and no vFrete is written when neither is.
		if (adi != null && BigDecimalUtil.isPositive(adi.getFrete())) {
			montaTag(writer, "vFrete", f2d(adi.getFrete()));
		} else if (BigDecimalUtil.isPositive(item.getVFrete())) {
			montaTag(writer, "vFrete", f2d(item.getVFrete()));
		}

		// Insurance, discount and other charges are each written only when positive.
		if (BigDecimalUtil.isPositive(item.getVSeg())) {
			montaTag(writer, "vSeg", f2d(item.getVSeg()));
		}

		if (BigDecimalUtil.isPositive(item.getVDesc())) {
			montaTag(writer, "vDesc", f2d(item.getVDesc()));
		}

		if (BigDecimalUtil.isPositive(item.getVOutro())) {
			montaTag(writer, "vOutro", f2d(item.getVOutro()));
		}

		montaTag(writer, "indTot", "1");

		// The DI group is nested inside prod after indTot and only for items that carry an import
		// declaration.
		if (di != null) {
			writer.writeStartElement("DI");
			montaTag(writer, "nDI", di.getNumero());
			montaTag(writer, "dDI", formataData(di.getDataRegistro()));
			montaTag(writer, "xLocDesemb", di.getLocalDesembaraco());
			montaTag(writer, "UFDesemb", di.getUfDesembaraco().getUf());
			montaTag(writer, "dDesemb", formataData(di.getDataDesembaraco()));
			// An empty tpViaTransp is written when the declaration has no transport route.
			montaTag(writer, "tpViaTransp", di.getViaTransporte() != null ? di.getViaTransporte().getCodigo() : "");

			// vAFRMM is written only for maritime transport.
			if (di.getViaTransporte() == ViaTransporte.MARITIMA) {
				montaTag(writer, "vAFRMM", f2d(di.getValorARFMM()));
			}

			// TODO: escolher entre conta própria ou conta e ordem
			montaTag(writer, "tpIntermedio", TipoIntermedioImportacaoNFE.IMPORTACAO_CONTA_PROPRIA.getValorArquivoFiscal());
			// cExportador takes the code of the note's own pessoa.
			montaTag(writer, "cExportador", item.getTarget().getNota().getPessoa().getCodigo());

			if (adi != null) {
				writer.writeStartElement("adi");
				// Parsing through Integer normalises the addition number, so "007" becomes "7"; a
				// non-numeric number throws NumberFormatException.
				montaTag(writer, "nAdicao", new StringBuilder(String.valueOf(Integer.parseInt(adi.getNumero()))).toString());
				// nSeqAdic reuses the item number of the note rather than a sequence stored on the
				// addition.
				montaTag(writer, "nSeqAdic", String.valueOf(item.getNItem()));
				montaTag(writer, "cFabricante", adi.getFabricante().getNome());
				writer.writeEndElement();
			}

			writer.writeEndElement();
		}

		// veicProd is written last inside prod, after any DI group.
		preencheDadosVeiculo(item, writer);
	}

	/**
	 * Indica se o CEST deve ser informado para o item. Quando exigido mas não
	 * cadastrado no produto, registra um erro no log e não informa o CEST.
	 */
	private boolean validaDeveInformarCEST(JNFeDetalhe item) {
		if (!deveInformarCEST(item)) {
			return false;
		}

		if (NullUtil.isEmpty(item.getCest())) {
			// The message names the code that triggered the rule: CST when present, otherwise
			// CSOSN; with CST "060" it reads "O CST 060 exige CEST...".
			logger.error(
					MessageFormat.format("O {0} {1} exige CEST, mas CEST do produto \"{2}\" foi informado em branco.",
							item.getICMSCST() != null ? "CST" : "CSOSN",
							item.getICMSCST() != null ? item.getICMSCST() : item.getICMSCSOSN(),
							item.getTarget().getItem().getCodigo()));

			return false;
		}

		return true;
	}

	/**
	 * O CEST é exigido para os CSTs de ICMS terminados em 10, 30, 60, 70 e 90 e
	 * para os CSOSNs 201, 202, 203, 500 e 900.
	 * 
	 * 10 - Tributada e com cobrança do ICMS por substituição tributária 30 - Isenta
	 * ou não tributada e com cobrança do ICMS por substituição tributária 60 -
	 * ICMS cobrado anteriormente por substituição tributária 70 - Com redução de
	 * base de cálculo e cobrança do ICMS por substituição tributária 90 - Outras
	 * 
	 */
	private boolean deveInformarCEST(final JNFeDetalhe item) {

		// CST takes precedence over CSOSN. Only the last two CST digits are compared, so "060"
		// gives "60" and needs CEST while "000" does not; CSOSN compares its last three
		// characters. An item with neither code never needs CEST.
		if (item.getICMSCST() != null) {
			String cst = StringUtil.ultimos(item.getICMSCST(), 2);

			return ObjectUtil.estaDentre(cst, "10", "30", "60", "70", "90");

		} else if (item.getICMSCSOSN() != null) {
			String csosn = StringUtil.ultimos(item.getICMSCSOSN(), 3);

			return ObjectUtil.estaDentre(csosn, "201", "202", "203", "500", "900");

		}

		return false;
	}

	/**
	 * Looks for the first DadosAdicionaisVeiculo among the product's additional data, skipping
	 * null lists through NullUtil.listNotNull.
	 */
	void preencheDadosVeiculo(final JNFeDetalhe item, final XMLStreamWriter writer) throws XMLStreamException {

		final Item prod = item.getTarget().getItem();
		DadosAdicionaisVeiculo da = null;

		if (prod.getDadosAdicionais() != null) {
			for (final DadosAdicionais dados : NullUtil.listNotNull(prod.getDadosAdicionais().getDados())) {
				if (dados instanceof DadosAdicionaisVeiculo) {
					da = (DadosAdicionaisVeiculo) dados;
					break;
				}
			}
		}

		// veicProd is written only for outgoing documents (DocumentoSaida) whose vehicle data is
		// flagged as new.
		if (da != null && item.getNota() instanceof DocumentoSaida && NullUtil.booleanNotNull(da.getNovo())) {
			ComplementoItemNota comp = item.getTarget().getComplemento();

			// The check throws ValidationException before veicProd is opened, so no unclosed
			// element is left when the sale operation type is missing.
			if (!(comp instanceof ComplementoItemNotaVeiculo)
					|| ((ComplementoItemNotaVeiculo) comp).getTipoOperacaoVenda() == null) {
				throw new ValidationException("Tipo da operação de venda de veículo não foi informado.");
			}

			writer.writeStartElement("veicProd");

			montaTag(writer, "tpOp", ((ComplementoItemNotaVeiculo) comp).getTipoOperacaoVenda().getCodigo());
			montaTag(writer, "chassi", item.getChassi());
			montaTag(writer, "cCor", da.getCorFabricante().getCodigo());
			montaTag(writer, "xCor", da.getCorFabricante().getNome());
			montaTag(writer, "pot", String.valueOf(da.getPotenciaMotor()));
			montaTag(writer, "cilin", String.valueOf(da.getCilindradas()));
			montaTag(writer, "pesoL", f4d(da.getPesoLiquido()));
			montaTag(writer, "pesoB", f4d(da.getPesoBruto()));
			montaTag(writer, "nSerie", da.getSerie());
			montaTag(writer, "tpComb", da.getCombustivel().getCodigo());
			montaTag(writer, "nMotor", item.getMotor());
			montaTag(writer, "CMT", f4d(da.getTracaoMaxima()));
			montaTag(writer, "dist", String.valueOf(da.getDistanciaEixos()));
			montaTag(writer, "anoMod", String.valueOf(da.getAnoModeloFabricacao()));
			montaTag(writer, "anoFab", String.valueOf(da.getAnoFabricacao()));
			// Paint type is always written as "M".
			montaTag(writer, "tpPint", "M");
			montaTag(writer, "tpVeic", da.getTipo().getCodigo());
			montaTag(writer, "espVeic", da.getEspecie().getCodigo());
			montaTag(writer, "VIN", da.getCondicaoVIN().getCodigo());
			montaTag(writer, "condVeic", da.getCondicao().getCodigo());
			montaTag(writer, "cMod", da.getCodigoMarcaModelo());
			montaTag(writer, "cCorDENATRAN", da.getCorDENATRAN().getCodigo());
			montaTag(writer, "lota", String.valueOf(da.getLotacao()));
			montaTag(writer, "tpRest", da.getRestricao().getCodigo());

			writer.writeEndElement();
		}
	}

	/**
	 * Does nothing unless the first order is a DigitacaoEmissaoNF, in which case imposto is left
	 * empty. Tag layout comes from the model item and amounts from the complement, each converted
	 * through doubleValue and BigDecimal.valueOf before being written or stored in the totals.
	 */
	void preencheImpostoComplementar(final XMLStreamWriter writer, final JNFe nFe, final JNFeDetalhe itemOrig)
			throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo imposto produto complementar...");
		}

		if (CollectionUtil.primeiro(((DocumentoSaida) nFe.getTarget()).getPedidos()) instanceof DigitacaoEmissaoNF) {
			NotaComplementoImposto complemento = ((DigitacaoEmissaoNF) CollectionUtil
					.primeiro(((DocumentoSaida) nFe.getTarget()).getPedidos())).getNotaComplementoImposto();

			// ICMS (GRUPOS)
			writer.writeStartElement("ICMS");
			writer.writeStartElement(itemOrig.getICMSTag());

			montaTag(writer, "orig", itemOrig.getICMSOrig());

			montaTagICMS(writer, itemOrig, "CST", itemOrig.getICMSCST());
			montaTagICMS(writer, itemOrig, "CSOSN", itemOrig.getICMSCSOSN());

			// 90 - Outros
			if (itemOrig.getICMSModBC() != null) {
				// modBC is written as ModBC.OPERACAO whatever the model item's own modality, but
				// only when the model item has one.
				montaTagICMS(writer, itemOrig, "modBC", String.valueOf(ModBC.OPERACAO.getValue()));
			}

			// The ICMS group fixes whether vBC comes before or after pRedBC; pRedBC is written as
			// zero only when the group makes it mandatory.
			if (itemOrig.isOrdemInvertidaVBC()) {
				montaTagICMS(writer, itemOrig, "vBC",
						f2d(BigDecimal.valueOf(complemento.getBaseIcms().doubleValue())));

				montaTagIcmsSeObrigatoria(writer, itemOrig, "pRedBC", BigDecimalUtil.ZERO);

				if (itemOrig.isTagICMS("vBC")) {
					// The note's ICMS base total is replaced only when the group has a vBC tag.
					nFe.getValorNF().getIcms().setBase(BigDecimal.valueOf(complemento.getBaseIcms().doubleValue()));
				}
			} else {
				montaTagIcmsSeObrigatoria(writer, itemOrig, "pRedBC", BigDecimalUtil.ZERO);

				montaTagICMS(writer, itemOrig, "vBC",
						f2d(BigDecimal.valueOf(complemento.getBaseIcms().doubleValue())));

				if (itemOrig.isTagICMS("vBC")) {
					nFe.getValorNF().getIcms().setBase(BigDecimal.valueOf(complemento.getBaseIcms().doubleValue()));
				}
			}

			// The model's ICMS rate is written only when the complement carries a positive ICMS
			// value; otherwise zero. Example: complement ICMS 50 and model rate 18 give 18,
			// complement ICMS 0 gives 0.
			montaTagICMS(writer, itemOrig, "pICMS",
					complemento.getValorIcms().doubleValue() > 0d ? f2d(itemOrig.getTarget().getIcm().getAliquota())
							: f2d(0));

			montaTagICMSOpcional(writer, itemOrig, "vICMS",
					BigDecimal.valueOf(complemento.getValorIcms().doubleValue()));

			// The ICMS value total is set only when vICMS is not optional for the group,
			// independently of whether the tag itself was written.
			if (!itemOrig.isTagICMSOpcional("vICMS")) {
				nFe.getValorNF().getIcms().setValor(BigDecimal.valueOf(complemento.getValorIcms().doubleValue()));
			}

			// 20 - Com redução de base de cálculo
			// 30,70 - Isenta ou não tributada e com cobrança do ICMS por substituição
			// tributária
			// 60 - ICMS cobrado anteriormente por substituição tributária
			if (itemOrig.getICMSModBCST() != ' ') {
				montaTagICMS(writer, itemOrig, "modBCST", String.valueOf(itemOrig.getICMSModBCST()));
			}

			// 10 - Tributada e com cobrança do ICMS por substituição tributária
			montaTagICMS(writer, itemOrig, "vBCST", f2d(complemento.getBaseCalculoST()));

			if (itemOrig.isTagICMS("vBCST")) {
				nFe.getValorNF().getIcmsST()
						.setBase(BigDecimal.valueOf(complemento.getBaseCalculoST().doubleValue()));
			}

			// Same rule as pICMS: the model's ST rate appears only when the complement's ICMS ST
			// is positive.
			montaTagICMS(writer, itemOrig, "pICMSST", complemento.getIcmsSt().doubleValue() > 0d
					? f2d(itemOrig.getTarget().getSt().getAliquota()) : f2d(0));
			montaTagICMS(writer, itemOrig, "vICMSST", f2d(complemento.getIcmsSt()));

			if (itemOrig.isTagICMS("vICMSST")) {
				nFe.getValorNF().getIcmsST().setValor(BigDecimal.valueOf(complemento.getIcmsSt().doubleValue()));
			}

			// 60 - ICMS cobrado anteriormente por substituição tributária
			montaTagICMS(writer, itemOrig, "vBCSTRet", f2d(0));
			montaTagICMS(writer, itemOrig, "vICMSSTRet", f2d(0));

			// 101 - Tributada pelo Simples Nacional com permissão de crédito
			// 900 - Outros com permissão de crédito de ICMS
			montaTagICMS(writer, itemOrig, "pCredSN", f2d(0));
			montaTagICMS(writer, itemOrig, "vCredICMSSN", f2d(0));

			writer.writeEndElement(); // grupo do ICMS

			writer.writeEndElement(); // ICMS

			// IPI (Produto gerado por industria, agricultura ou extrativismo)
			if (!NullUtil.isEmpty(itemOrig.getIPICST())) {
				writer.writeStartElement("IPI");

				if (itemOrig.getClEnq() != null) {
					montaTag(writer, "clEnq", itemOrig.getClEnq());
				}

				if (itemOrig.getCNPJProd() != null) {
					montaTag(writer, "CNPJProd", itemOrig.getCNPJProd());
				}

				if (itemOrig.getCSelo() != null) {
					montaTag(writer, "cSelo", itemOrig.getCSelo());
				}

				if (itemOrig.getQSelo() != null) {
					montaTag(writer, "qSelo", itemOrig.getQSelo());
				}

				montaTag(writer, "cEnq", itemOrig.getCEnq());

				writer.writeStartElement(itemOrig.getIPITag());

				montaTag(writer, "CST", itemOrig.getIPICST());

				montaTag(writer, "vBC", f2d(complemento.getBaseIpi()));
				nFe.getValorNF().getIpi().setBase(BigDecimal.valueOf(complemento.getBaseIpi().doubleValue()));

				montaTag(writer, "pIPI", f2d(itemOrig.getTarget().getIpi().getAliquota()));

				montaTag(writer, "vIPI", f2d(complemento.getValorIpi()));
				nFe.getValorNF().getIpi().setValor(BigDecimal.valueOf(complemento.getValorIpi().doubleValue()));

				writer.writeEndElement(); // grupo do IPI

				writer.writeEndElement(); // IPI
			}

			/*
			 * PIS
			 */
			writer.writeStartElement("PIS");

			// PIS and COFINS use the model's group and CST but write zero for every base, rate and
			// value the group requires.
			writer.writeStartElement(itemOrig.getPISTag());
			montaTag(writer, "CST", itemOrig.getPISCST());

			if (itemOrig.isRequiredPisTag("vBC")) {
				montaTag(writer, "vBC", f2d(0));
			}

			if (itemOrig.isRequiredPisTag("pPIS")) {
				montaTag(writer, "pPIS", f2d(0));
			}

			if (itemOrig.isRequiredPisTag("vPIS")) {
				montaTag(writer, "vPIS", f2d(0));
			}

			writer.writeEndElement(); // PISAliq PISnt PISOutr

			writer.writeEndElement(); // PIS

			/*
			 * COFINS
			 */
			writer.writeStartElement("COFINS");

			writer.writeStartElement(itemOrig.getCOFINSTag());

			montaTag(writer, "CST", itemOrig.getCOFINSCST());

			if (itemOrig.isRequiredCofinsTag("vBC")) {
				montaTag(writer, "vBC", f2d(0));
			}

			if (itemOrig.isRequiredCofinsTag("pCOFINS")) {
				montaTag(writer, "pCOFINS", f2d(0));
			}

			if (itemOrig.isRequiredCofinsTag("vCOFINS")) {
				montaTag(writer, "vCOFINS", f2d(0));
			}

			writer.writeEndElement(); // COFinsAliq COFinsNT COFinsOutr

			writer.writeEndElement(); // COFINS
		}
	}

	/**
	 * Writes the goods tax groups in the fixed order ICMS, IPI, II, PIS, COFINS and ICMSUFDest,
	 * with values already computed by JNFeDetalhe.
	 */
	void preencheImpostoProduto(final JNFeDetalhe item, final XMLStreamWriter writer, final JNFe nFe)
			throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo imposto produto ...");
		}

		// ICMS (GRUPOS)
		writer.writeStartElement("ICMS");
		writer.writeStartElement(item.getICMSTag());

		montaTag(writer, "orig", item.getICMSOrig());

		// Both codes are offered; montaTagICMS drops whichever the item's group does not declare
		// or is null.
		montaTagICMS(writer, item, "CST", item.getICMSCST());
		montaTagICMS(writer, item, "CSOSN", item.getICMSCSOSN());

		// 90 - Outros
		if (item.getICMSModBC() != null) {
			montaTagICMS(writer, item, "modBC", String.valueOf(item.getICMSModBC().getValue()));
		}

		if (item.isOrdemInvertidaVBC()) {
			montaTagICMS(writer, item, "vBC", f2d(item.getICMSVBC()));
			montaTagIcmsSeObrigatoria(writer, item, "pRedBC", item.getICMSPRedBC());
		} else {
			montaTagIcmsSeObrigatoria(writer, item, "pRedBC", item.getICMSPRedBC());
			montaTagICMS(writer, item, "vBC", f2d(item.getICMSVBC()));
		}

		montaTagICMS(writer, item, "pICMS", f2d(item.getPICMS()));

		montaTagICMSOpcional(writer, item, "vICMS", item.getVICMS());

		// 20 - Com redução de base de cálculo
		// 30,70 - Isenta ou não tributada e com cobrança do ICMS por substituição
		// tributária
		// 60 - ICMS cobrado anteriormente por substituição tributária
		if (item.getICMSModBCST() != ' ') {
			montaTagICMS(writer, item, "modBCST", String.valueOf(item.getICMSModBCST()));
		}

		// MVA and ST base reduction percentages are written only when positive.
		if (BigDecimalUtil.isPositive(item.getICMSPMVAST())) {
			montaTagICMS(writer, item, "pMVAST", f2d(item.getICMSPMVAST()));
		}

		if (BigDecimalUtil.isPositive(item.getICMSPRedBCST())) {
			montaTagICMS(writer, item, "pRedBCST", f2d(item.getICMSPRedBCST()));
		}

		// 10 - Tributada e com cobrança do ICMS por substituição tributária
		montaTagICMS(writer, item, "vBCST", f2d(item.getICMSVBCST()));
		montaTagICMS(writer, item, "pICMSST", f2d(item.getPICMSST()));
		montaTagICMS(writer, item, "vICMSST", f2d(item.getVICMSST()));

		// 60 - ICMS cobrado anteriormente por substituição tributária
		montaTagICMS(writer, item, "vBCSTRet", f2d(item.getICMSVBCSTRet()));
		montaTagICMS(writer, item, "vICMSSTRet", f2d(item.getICMSVICMSSTRet()));

		// motDesICMS depends on vICMS being positive as well as on the group accepting the tag.
		if (BigDecimalUtil.isPositive(item.getVICMS())) {
			montaTagICMS(writer, item, "motDesICMS", String.valueOf(item.getMotDesICMS()));
		}

		// 101 - Tributada pelo Simples Nacional com permissão de crédito
		// 900 - Outros com permissão de crédito de ICMS
		montaTagICMS(writer, item, "pCredSN", f2d(item.getPCredSN()));
		montaTagICMS(writer, item, "vCredICMSSN", f2d(item.getVCredICMSSN()));

		writer.writeEndElement(); // grupo do ICMS

		writer.writeEndElement(); // ICMS

		// IPI (Produto gerado por industria, agricultura ou extrativismo)
		if (!NullUtil.isEmpty(item.getIPICST())) {
			writer.writeStartElement("IPI");

			if (item.getClEnq() != null) {
				montaTag(writer, "clEnq", item.getClEnq());
			}

			if (item.getCNPJProd() != null) {
				montaTag(writer, "CNPJProd", item.getCNPJProd());
			}

			if (item.getCSelo() != null) {
				montaTag(writer, "cSelo", item.getCSelo());
			}

			if (item.getQSelo() != null) {
				montaTag(writer, "qSelo", item.getQSelo());
			}

			montaTag(writer, "cEnq", item.getCEnq());

			writer.writeStartElement(item.getIPITag());

			montaTag(writer, "CST", item.getIPICST());

			// An IPI-exempt item keeps the CST but omits base, rate and value.
			if (!item.isIsentoIpi()) {
				montaTag(writer, "vBC", f2d(item.getIPIVBC()));
				montaTag(writer, "pIPI", f2d(item.getPIPI()));
				montaTag(writer, "vIPI", f2d(item.getVIPI()));
			}

			writer.writeEndElement(); // grupo do IPI

			writer.writeEndElement(); // IPI
		}

		/*
		 * imposto importacao
		 */
		ItemDeclaracaoImportacao adi = item.getAdi();

		// The II group exists only for items linked to an import addition, taking base, customs
		// expenses, II and IOF from it.
		if (adi != null) {
			writer.writeStartElement("II");

			montaTag(writer, "vBC", f2d(adi.getIi().getBase()));
			montaTag(writer, "vDespAdu", f2d(adi.getDespesasAduaneiras()));
			montaTag(writer, "vII", f2d(adi.getIi().getValor()));
			montaTag(writer, "vIOF", f2d(adi.getIof().getValor()));

			writer.writeEndElement(); // II
		}

		preenchePisCofins(item, writer);

		// The FCP rate and value are always written as zero; other amounts pass through
		// BigDecimalUtil.currency or percent before f2d.
		if (deveGerarICMSUFDest(item, nFe)) {
			writer.writeStartElement("ICMSUFDest");

			montaTag(writer, "vBCUFDest", f2d(BigDecimalUtil.currency(item.getICMSVBC())));
			montaTag(writer, "pFCPUFDest", f2d(BigDecimalUtil.ZERO));
			montaTag(writer, "pICMSUFDest", f2d(BigDecimalUtil.percent(item.getPICMSUFDest())));
			montaTag(writer, "pICMSInter", f2d(BigDecimalUtil.percent(item.getPICMSInter())));
			montaTag(writer, "pICMSInterPart", f2d(BigDecimalUtil.percent(item.getPICMSInterPart())));
			montaTag(writer, "vFCPUFDest", f2d(BigDecimalUtil.ZERO));
			montaTag(writer, "vICMSUFDest", f2d(BigDecimalUtil.currency(item.getVICMSUFDest())));
			montaTag(writer, "vICMSUFRemet", f2d(BigDecimalUtil.currency(item.getVICMSUFRemet())));

			writer.writeEndElement(); // ICMSUFDest
		}
	}

	/**
	 * Indica se o grupo de ICMS partilha (ICMSUFDest) deve ser gerado: para
	 * contribuintes, ou para não contribuintes em operação interestadual com
	 * consumidor final, desde que algum dos valores de partilha seja positivo.
	 */
	private boolean deveGerarICMSUFDest(JNFeDetalhe item, JNFe nFe) {
		// Example: a non-contributor with natOp "6108", final-consumer operation and vICMSUFDest
		// 12 gives true; natOp "5102" gives false. pICMSInter is not among the four values
		// checked.
		String inscricaoEstadual = item.getTarget().getNota().getPessoa().getTipoPessoa().getInscricaoEstadual();
		if (IndicadorIEDestinatarioNFE.peloIEDestinatario(inscricaoEstadual) == IndicadorIEDestinatarioNFE.CONTRIBUINTE_ICMS) {
			// Contribuinte segue direto para a verificação dos valores
		} else if (IndicadorIEDestinatarioNFE
				.peloIEDestinatario(inscricaoEstadual) == IndicadorIEDestinatarioNFE.NAO_CONTRIBUINTE) {

			// Não é nem CFOPs 2* ou 6*...
			if (!(NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("2")
					|| NullUtil.stringNotNull(nFe.getNatOp()).trim().startsWith("6"))) {
				return false;
			}

			// Consumidor final é...?
			if (!nFe.getConsumidorFinal().equals(IndicadorOperacaoConsumidorFinalNFE.CONSUMIDOR_FINAL)) {
				return false;
			}

		} else {
			return false;
		}

		// Os quatro campos estão zerados?
		if (!BigDecimalUtil.maiorQueZero(item.getPICMSUFDest())
				&& !BigDecimalUtil.maiorQueZero(item.getPICMSInterPart())
				&& !BigDecimalUtil.maiorQueZero(item.getVICMSUFDest())
				&& !BigDecimalUtil.maiorQueZero(item.getVICMSUFRemet())) {
			return false;
		}

		return true;
	}

	/**
	 * Writes when the value is positive or the tag is required by the group; a zero vICMS in a
	 * group where it is optional is omitted.
	 */
	private void montaTagICMSOpcional(final XMLStreamWriter writer, final JNFeDetalhe item, final String tag,
			final BigDecimal valor) throws XMLStreamException {

		if (BigDecimalUtil.isPositive(valor) || !item.isTagICMSOpcional(tag)) {
			montaTagICMS(writer, item, tag, f2d(valor));
		}
	}

	/**
	 * Writes when the group makes the tag mandatory or the value is positive, so a zero pRedBC is
	 * written only where required.
	 */
	private void montaTagIcmsSeObrigatoria(final XMLStreamWriter writer, final JNFeDetalhe item, final String tag,
			final BigDecimal valor) throws XMLStreamException {

		if (item.isTagICMSObrigatoria(tag) || BigDecimalUtil.isPositive(valor)) {
			montaTagICMS(writer, item, tag, f2d(valor));
		}
	}

	/**
	 * Final filter for all ICMS tags: the item's group must accept the tag and the value must be
	 * non-null.
	 */
	private void montaTagICMS(final XMLStreamWriter writer, final JNFeDetalhe item, final String tag, final String valor)
			throws XMLStreamException {

		if (item.isTagICMS(tag) && valor != null) {
			montaTag(writer, tag, valor);
		}
	}

	/**
	 * Preenche dados de PIS/COFINS.
	 * 
	 * @param item   item
	 * @param writer writer
	 * @throws XMLStreamException em caso de falha ao escrever no XML
	 */
	protected void preenchePisCofins(final JNFeDetalhe item, final XMLStreamWriter writer) throws XMLStreamException {
		// PIS

		writer.writeStartElement("PIS");

		// The group element name comes from the item, and each value inside it is written only
		// when that group requires it.
		writer.writeStartElement(item.getPISTag());

		montaTag(writer, "CST", item.getPISCST());

		// Base and value use the calculated getters (VBCCalc, VPISCalc), while the rate is the
		// item's PIS rate.
		if (item.isRequiredPisTag("vBC")) {
			montaTag(writer, "vBC", f2d(item.getPISVBCCalc()));
		}

		if (item.isRequiredPisTag("pPIS")) {
			montaTag(writer, "pPIS", f2d(item.getPPIS()));
		}

		if (item.isRequiredPisTag("vPIS")) {
			montaTag(writer, "vPIS", f2d(item.getVPISCalc()));
		}

		writer.writeEndElement(); // PISAliq PISnt PISOutr

		writer.writeEndElement(); // PIS

		/*
		 * COFINS
		 */

		writer.writeStartElement("COFINS");

		// COFINS mirrors the PIS structure, with its own group tag, CST and required-tag checks.
		writer.writeStartElement(item.getCOFINSTag());

		montaTag(writer, "CST", item.getCOFINSCST());

		if (item.isRequiredCofinsTag("vBC")) {
			montaTag(writer, "vBC", f2d(item.getCOFINSVBCCalc()));
		}

		if (item.isRequiredCofinsTag("pCOFINS")) {
			montaTag(writer, "pCOFINS", f2d(item.getPCOFINS()));
		}

		if (item.isRequiredCofinsTag("vCOFINS")) {
			montaTag(writer, "vCOFINS", f2d(item.getVCOFINSCalc()));
		}

		writer.writeEndElement(); // COFinsAliq COFinsNT COFinsOutr

		writer.writeEndElement(); // COFins
	}

	/**
	 * Runs the presence checks (list-of-services code, ISSQN taxation type) as one batch, then
	 * checks that the code is in ListaServicoUtil.CODIGOS_ACEITOS_SEFAZ; only then is ISSQN
	 * written.
	 */
	void preencheImpostoServico(final JNFeDetalhe item, final XMLStreamWriter writer) throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo imposto serviço ...");
		}

		String cListServ = item.getISScListServ();
		TipoTributacaoIssqn tipoTributacaoIssqn = item.getTipoTributacaoIssqn();

		new ValidationDSL()
				.naoVazio(new StringBuilder("código do item de lista de serviços de ")
						.append(item.getItem().getDescricao()).toString(), cListServ)
				.falso("Natureza da operação NFS-e não foi informada. Favor, verificar os parâmetros por filial.",
						tipoTributacaoIssqn == null)
				.valida()
				.dentre(MessageFormat.format(
						"Código {0} do item de lista de serviços de {1} não corresponde a um dos valores aceitos pela SEFAZ.",
						cListServ, item.getItem().getDescricao()), cListServ, ListaServicoUtil.CODIGOS_ACEITOS_SEFAZ)
				.valida();

		writer.writeStartElement("ISSQN");
		montaTag(writer, "vBC", f2d(item.getISSvBC()));
		montaTag(writer, "vAliq", f2d(item.getISSvAliq()));
		montaTag(writer, "vISSQN", f2d(item.getISSvISSQN()));
		montaTag(writer, "cMunFG", item.getISScMunFG());
		montaTag(writer, "cListServ", cListServ);
		montaTag(writer, "indISS", String.valueOf(tipoTributacaoIssqn.getValor()));
		// indIncentivo is always "2".
		montaTag(writer, "indIncentivo", "2");
		writer.writeEndElement();

		// PIS/COFINS follow ISSQN inside imposto, the same writer used for goods.
		preenchePisCofins(item, writer);
	}

	void preencheAdicionais(final JNFeDetalhe item, final XMLStreamWriter writer) throws XMLStreamException {

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo informações adicionais ...");
		}
		String infAdProd = item.getInfAdProd();

		// infAdProd is omitted entirely when the item's additional text is null or empty.
		if (!NullUtil.isEmpty(infAdProd)) {
			montaTag(writer, "infAdProd", infAdProd);
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(JNFeDetalheAdaptador.class);

	/**
	 * Fails fast with ConfigurationException instead of returning null when the setter was never
	 * called.
	 */
	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Parâmetro de NFe não configurado.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(final ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	/**
	 * Same fail-fast rule as getParametroNFe, raised the first time a complement note needs the
	 * original note wrapped.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	/**
	 * The container injects the bean named smartDecoratorFactory through this setter.
	 */
	@Resource(name = "smartDecoratorFactory")
	public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

}
