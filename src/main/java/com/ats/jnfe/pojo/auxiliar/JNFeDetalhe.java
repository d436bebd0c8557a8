/*
 * Wraps one ItemNota and exposes its data as per-item NF-e detail values: product identification,
 * amounts, and the ICMS, IPI, PIS, COFINS and ISS fields. ICMS decisions hinge on isSimples():
 * under a Simples regime they follow the item's CSOSN, otherwise the item's CST with its first
 * (origin) digit dropped. The CSOSN and the IPI, PIS and COFINS CST enum lookups are cached in
 * fields on first use. The ItemNotaDecorator is also built once, through the decorator factory, so
 * those values stay tied to the item they were first derived from.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.CSOSN;
import br.com.jnfe.base.CST_COFINS;
import br.com.jnfe.base.CST_Grupo;
import br.com.jnfe.base.CST_ICMS;
import br.com.jnfe.base.CST_IPI;
import br.com.jnfe.base.CST_PIS;
import br.com.jnfe.base.ModBC;
import br.com.jnfe.base.ModBCST;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.documentofiscal.model.decorator.ItemNotaDecorator;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.estoque.model.pojo.ComplementoSerial;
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

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class JNFeDetalhe implements Wrapper<ItemNota> {

	private static final long serialVersionUID = 3550029958591907885L;
	/**
	 * Caches filled lazily by getCstIpi, getCstPis, getCstCofins and getCSOSN; later calls return
	 * the stored constant without re-reading the item.
	 */
	private ItemNota target;
	private CST_IPI cstIpi;
	private CST_PIS cstPis;
	private CST_COFINS cstCofins;
	private CSOSN csosn;
	/**
	 * Null is treated like REFERENCIA_COMUM by getCEAN.
	 */
	private ReferenciaEANNFe referenciaEAN;
	/**
	 * Only Boolean.TRUE enables the extended service description; null behaves as false.
	 */
	private Boolean utilizarDescEstendidaServico;
	private ItemNotaDecorator<ItemNota> decorator;
	/**
	 * Null when built with the first two constructors; getInfAdProd then falls back to the typed
	 * serials, while decora dereferences it directly.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	public JNFeDetalhe() {
		super();
	}
	
	public JNFeDetalhe(ItemNota target) {
		this();
		this.target = target;
	}
	
	public JNFeDetalhe(ItemNota target, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this(target);
		this.decoratorFactory = decoratorFactory;
	}

	public JNFeDetalhe(ItemNota target, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory, ReferenciaEANNFe referenciaEAN, Boolean utilizarDescricaoEstendidaServico) {
		this(target);
		this.decoratorFactory = decoratorFactory;
		this.referenciaEAN = referenciaEAN;
		this.utilizarDescEstendidaServico = utilizarDescricaoEstendidaServico;
	}

	@Override
	public ItemNota getTarget() {
		return target;
	}

	@Override
	public void setTarget(ItemNota target) {
		this.target = target;
	}

	/**
	 * The item's sequence number on the note is used as its position in the detail list.
	 */
	public int getNItem() {
		return getTarget().getSequencia();
	}

	public boolean isServico() {
		return getItem() instanceof Servico;
	}
	
	/**
	 * Deproxied so the instanceof checks in isServico and getXProd see the real Servico or Produto
	 * subclass.
	 */
	public Item getItem() {
		return PersistentUtil.deproxy(getTarget().getItem(), Item.class);
	}

	public Unidade getUnidade()  {
		UnidadeItem ui = getTarget().getUnidade();
		return ui != null ? ui.getUnidade() : null;
	}

	/**
	 * Reads the unit registered on the item itself, unlike getUnidade, which reads the unit chosen
	 * on the note line.
	 */
	public Unidade getUnidadePadrao()  {
		UnidadeItem ui = getTarget().getItem().getUnidade();
		return  ui != null ? ui.getUnidade() : null;
	}

	/**
	 * Returns the chosen reference only when it is all digits with length 8, 12, 13 or 14,
	 * otherwise an empty string; e.g. " 7891234567895 " trims to 13 digits and is returned, while
	 * "ABC123" or an 11-digit code gives "".
	 */
	public String getCEAN() {
		String ref = null;

		// Any ReferenciaEANNFe value other than the two handled leaves ref null, which yields "".
		if(referenciaEAN == null || referenciaEAN.equals(ReferenciaEANNFe.REFERENCIA_COMUM)) {
			ref = StringUtil.aplicarTrim(getTarget().getItem().getReferencia());
		} else if(referenciaEAN != null && referenciaEAN.equals(ReferenciaEANNFe.REFERENCIA_FABRICANTE)){
			ref = StringUtil.aplicarTrim(getTarget().getItem().getReferenciaFabricante());
		}

		if(NullUtil.isEmpty(ref)){
			return "";
		}

		// binarySearch needs a sorted array; the lengths are listed in ascending order for that
		// reason.
		if(!StringUtil.contemSomenteDigitos(ref) || Arrays.binarySearch(new int[] { 8, 12, 13, 14 }, ref.length()) < 0) {
			return "";
		}

		return ref;
	}

	/**
	 * Builds the product name from the description, plus the grid values for grid products, then
	 * trims and caps the result at 120 characters.
	 */
	public String getXProd() {

		StringBuilder sb;

		// The extended description is used only for services, with the flag TRUE and a non-empty
		// extended text.
		if (isServico() && Boolean.TRUE.equals(utilizarDescEstendidaServico) && !NullUtil.stringNotNull(getTarget().getItem().getDescricaoExtendida()).equals("")) {
			sb = new StringBuilder(StringUtil.removeCaracteresNaoAnsi(getTarget().getItem().getDescricaoExtendida()));
		} else {
			sb = new StringBuilder(StringUtil.removeCaracteresNaoAnsi(getTarget().getItem().getDescricao()));
		}

		Item item = getItem();
		if(item instanceof Produto){
			Produto produto = (Produto) item;
			if (produto.getPerfilGrade() != null || !NullUtil.isEmpty(produto.getRelacionamentosGrade())) {
				// Grid values are sorted by their integer dimensao and joined with commas after a
				// space, e.g. "Camiseta" with grades P and Azul becomes "Camiseta P,Azul".
				List<Grade> grades = CollectionUtil.sortedCopy(getTarget().getGrade().getGrades(), Grade.class, Integer.class, "dimensao");
				sb.append(' ').append(StringUtil.join(CollectionUtil.pluck(grades, Grade.class, String.class, "descricaoResumida"), ","));
			}
		}
		
		// Trimmed again after the cut so a cut landing on a space leaves no trailing blank.
		return StringUtil.limitaTamanho(sb.toString().trim(), 120).trim();
	}

	public String getNCM() {
		Item prod = getTarget().getItem();

		// Services get the fixed code "00"; products must have a classificação fiscal, checked
		// before it is dereferenced.
		if (isServico()) {
			return "00";
		} else {
			new ValidationDSL().naoNulo("Classificação fiscal do produto", prod.getClassificacaoFiscal()).validaParametros();
			String ncm = prod.getClassificacaoFiscal().getCodigoNcm();

			// An empty NCM code is returned as null rather than as an empty string.
			if (NullUtil.isEmpty(ncm)) {
				return null;
			} else {
				return ncm;
			}
		}
	}

	public BigDecimal getVFrete() {
		return getTarget().getRateio().getFreteRateado();
	}

	public BigDecimal getVSeg() {
		return getTarget().getRateio().getSeguroRateado();
	}

	public BigDecimal getVProd() {
		// Quantity times unit price, passed through BigDecimalUtil.quantity and then currency;
		// e.g. 2.5 × 10.00 gives 25.00.
		return BigDecimalUtil.currency(BigDecimalUtil.quantity(getTarget().getQuantidade()).multiply(getTarget().getPreco()));
	}

	/**
	 * Sums the apportioned discount and the item's own total discount; e.g. 1.50 apportioned plus
	 * 3.00 total gives 4.50, and an item without descontoItem gives zero.
	 */
	public BigDecimal getVDesc() {
		BigDecimal desc = getTarget().getDescontoItem() != null ? getTarget().getDescontoItem().getDescontoRateado() : BigDecimalUtil.ZERO;

		if (getTarget().getDescontoItem() != null && getTarget().getDescontoItem().getTotalDesconto() != null)
			desc = desc.add(getTarget().getDescontoItem().getTotalDesconto());

		return desc;
	}

	public BigDecimal getVOutro() {
		return getTarget().getRateio().getDespesaAcessoriaRateada();
	}

	public DeclaracaoImportacao getDI() {
		// Deproxied so the instanceof check can recognise DocumentoProprioEntrada; every other
		// note type has no import declaration.
		DocumentoFiscal nota = PersistentUtil.deproxy(getTarget().getNota(), DocumentoFiscal.class);
		if (nota instanceof DocumentoProprioEntrada) {
			return ((DocumentoProprioEntrada) nota).getDeclaracaoImportacao();
		} else {
			return null;
		}
	}

	/**
	 * Scans the declaration's items for the first one whose ItemNota id equals this item's id;
	 * null when there is no declaration or no match.
	 */
	public ItemDeclaracaoImportacao getAdi() {
		DeclaracaoImportacao di = getDI();
		if (di != null) {
			for (ItemDeclaracaoImportacao idi : di.getItens()) {
				if (idi.getItemNota().getId().equals(getTarget().getId())) {
					return idi;
				}
			}
		}
		return null;
	}

	/**
	 * Produces "ICMS" followed by the group name from the CSOSN or the CST; isOrdemInvertidaVBC
	 * compares it against values such as "ICMS90" and "ICMSSN900".
	 */
	public String getICMSTag() {
		if (isSimples()) {
			return new StringBuilder("ICMS").append(getCSOSN().getCstGrupo().getGroup()).toString();
		} else {
			return new StringBuilder("ICMS").append(getGrupoICMSCST()).toString();
		}
	}

	public boolean isOrdemInvertidaVBC() {
		String icmsTag = getICMSTag();
		if (ObjectUtil.estaDentre(icmsTag, new String[] { "ICMS90", "ICMSPart", "ICMSSN900" })) {
			return true;
		}
		return false;
	}

	public String getGrupoICMSCST() {
		return getICMS_CST().getGroup();
	}

	/**
	 * Maps the two CST digits to the enum constant by name, e.g. "70" to ICMS_70; valueOf throws
	 * IllegalArgumentException for a name with no constant.
	 */
	public CST_ICMS getICMS_CST() {
		String digitosFinais = getICMSCST();
		return NullUtil.isEmpty(digitosFinais) ? null : CST_ICMS.valueOf(new StringBuilder("ICMS_").append(digitosFinais).toString());
	}

	public String getICMSCST() {
		if (isSimples())
			return null;
		// Drops the origin digit, e.g. CST "070" gives "70".
		return getTarget().getCst().getCodigoCST().substring(1);
	}

	public String getICMSOrig() {
		if (isSimples()) {
			String codCsosn = getCodCSOSN();
			// Under Simples, the origin is the first character only for CSOSN codes longer than
			// three characters, e.g. "0102" gives "0"; three-character codes default to "0".
			return codCsosn.length() > 3 ? getCodCSOSN().substring(0, 1) : "0";
		} else {
			return getTarget().getCst().getCodigoCST().substring(0, 1);
		}
	}

	public String getICMSCSOSN() {
		String csosn = getCodCSOSN();
		// Keeps the last three characters, e.g. "0102" gives "102".
		return NullUtil.isEmpty(csosn) ? null : StringUtil.ultimos(csosn, 3);
	}

	public ModBC getICMSModBC() {
		return isTagICMS("modBC") ? ModBC.MARGEM : null;
	}

	/**
	 * The reduction is 100 minus the base percentage, floored at zero; e.g. basePerc 61.11 gives
	 * 38.89 and basePerc 120 gives 0. It is zero when temReducaoBaseCalculo is false.
	 */
	public BigDecimal getICMSPRedBC() {
		if (temReducaoBaseCalculo()) {
			return BigDecimalUtil.ZERO.max(BigDecimalUtil.CEM.subtract(getTarget().getIcm().getBasePerc()));
		}
		return BigDecimalUtil.ZERO;
	}

	/**
	 * These ICMS values are null whenever temICMS is false, so callers can omit the tags.
	 */
	public BigDecimal getICMSVBC() {
		if (!temICMS())
			return null;
		return getTarget().getIcm().getBaseValor();
	}

	public BigDecimal getPICMS() {
		if (!temICMS())
			return null;
		return getTarget().getIcm().getAliquota();
	}

	public BigDecimal getVICMS() {
		if (!temICMS())
			return null;
		return getTarget().getIcm().getValor();
	}

	private String getCodCSOSN() {
		com.ats.basico.model.pojo.CSOSN csosn = getTarget().getCsosn();
		return (csosn != null && !NullUtil.isEmpty(csosn.getCodigoCSOSN())) ? csosn.getCodigoCSOSN().trim() : null;
	}

	/**
	 * Matches the three-digit code against each constant's toString; a code with no match falls
	 * back to _101, which is cached like a real match.
	 */
	public CSOSN getCSOSN() {
		String cod = getICMSCSOSN();

		if (NullUtil.isEmpty(cod)) {
			return null;
		}

		if (csosn == null) {
			for (CSOSN csosn : CSOSN.values()) {
				if (cod.equals(csosn.toString())) {
					return this.csosn = csosn;
				}
			}
			csosn = CSOSN._101;
		}

		return csosn;
	}

	/**
	 * Asks the item's ICMS group whether it requires the tag: the CST group normally, the CSOSN
	 * group under Simples.
	 */
	public boolean isTagICMS(String tag) {
		if (!isSimples()) {
			return getICMS_CST().isRequiredTag(tag);
		} else {
			return getCSOSN().getCstGrupo().isRequiredTag(tag);
		}
	}

	/**
	 * Only pRedBC for CST 70 outside Simples is reported as mandatory; every other tag, present or
	 * not, returns false.
	 */
	public boolean isTagICMSObrigatoria(String tag) {
		if (!isTagICMS(tag)) {
			return false;
		} else if ("pRedBC".equals(tag) && !isSimples() && getICMS_CST() == CST_ICMS.ICMS_70) {
			return true;
		}
		return false;
	}

	/**
	 * Tags outside the group are optional, and vICMS is also optional for non-Simples CSTs in
	 * group _40.
	 */
	public boolean isTagICMSOpcional(String tag) {
		if (!isTagICMS(tag)) {
			return true;
		} else if ("vICMS".equals(tag) && !isSimples() && getICMS_CST().getCstGrupo() == CST_Grupo._40) {
			return true;
		}
		return false;
	}

	public char getICMSModBCST() {
		// A blank char means no modBCST value.
		return (temST() && isTagICMS("modBCST")) ? ModBCST.OPERACAO.getValue() : ' ';
	}

	public BigDecimal getICMSPMVAST() {
		return BigDecimalUtil.percent(getTarget().getSt().getMva());
	}

	public BigDecimal getICMSPRedBCST() {
		// Same 100-minus-basePerc formula as pRedBC, applied without the temReducaoBaseCalculo
		// check.
		return BigDecimalUtil.ZERO.max(BigDecimalUtil.CEM.subtract(getTarget().getSt().getBasePerc()));
	}

	public BigDecimal getICMSVBCST() {
		return getTarget().getSt().getBaseValor();
	}

	public BigDecimal getPICMSST() {
		return getTarget().getSt().getAliquota();
	}

	public BigDecimal getVICMSST() {
		return getTarget().getSt().getValor();
	}

	public String getCest(){
		return getTarget().getCest() != null ? getTarget().getCest().getCodigo() : null;
	}

	/**
	 * Retained-ST base and value reuse the current ST base and value.
	 */
	public BigDecimal getICMSVBCSTRet() {
		return getICMSVBCST();
	}

	public BigDecimal getICMSVICMSSTRet() {
		return getVICMSST();
	}

	public char getMotDesICMS() {
		return '9';
	}

	public BigDecimal getPICMSUFDest(){
		// The interstate destination ICMS fields are read straight from the icmsUFDest object with
		// no null checks.
		return getTarget().getIcm().getIcmsUFDest().getAliqIcmsUfDest();
	}
	public BigDecimal getPICMSInter(){
		return getTarget().getIcm().getIcmsUFDest().getAliqIcmsInter();
	}
	public BigDecimal getPICMSInterPart() {
		return getTarget().getIcm().getIcmsUFDest().getAliqIcmsOpInterestadual();
	}

	public BigDecimal getVICMSUFDest(){
		return getTarget().getIcm().getIcmsUFDest().getValorIcmsUfDest();
	}

	public BigDecimal getVICMSUFRemet(){
		return getTarget().getIcm().getIcmsUFDest().getValorIcmsUfOrig();
	}

	/**
	 * The Simples credit fields are filled only when the CSOSN group requires the tag, otherwise
	 * null.
	 */
	public BigDecimal getPCredSN() {
		return (isSimples() && isTagICMS("pCredSN")) ? getTarget().getAproveitamentoCredito().getAliquota() : null;
	}

	public BigDecimal getVCredICMSSN() {
		return (isSimples() && isTagICMS("vCredICMSSN")) ? getTarget().getAproveitamentoCredito().getValor() : null;
	}

	public String getClEnq() {
		return null;
	}

	public String getCNPJProd() {
		return null;
	}

	public String getCSelo() {
		return null;
	}

	public String getQSelo() {
		return null;
	}

	public String getCEnq() {
		// Null when the item has no IPI or no IPI enquadramento.
		return getTarget().getIpi() != null && getTarget().getIpi().getEnquadramentoIPI() != null ? getTarget().getIpi().getEnquadramentoIPI().getCodigo() : null;
	}

	public String getIPITag() {
		return new StringBuilder("IPI").append(getCstIpi().getGroup()).toString();
	}

	public String getIPICST() {
		String cst = getTarget().getIpi().getCst();
		// Keeps the last two characters of the IPI CST; an empty CST gives null.
		return NullUtil.isEmpty(cst) ? null : StringUtil.ultimos(cst, 2);
	}

	public boolean isIsentoIpi() {
		return getCstIpi().isIsento();
	}

	public BigDecimal getIPIVBC() {

		return getTarget().getIpi().getBaseValor();
	}
	public BigDecimal getPIPI() {
		return getTarget().getIpi().getAliquota();

	}
	public BigDecimal getVIPI() {

		return getTarget().getIpi().getValor();
	}

	/**
	 * An empty CST returns null without caching, so the lookup is retried on the next call; a code
	 * matching no constant throws InvalidParameterException.
	 */
	public CST_IPI getCstIpi() {
		if (cstIpi == null) {
			String s = getIPICST();
			if (NullUtil.isEmpty(s))
				return null;

			for (CST_IPI cst : CST_IPI.values()) {
				if (cst.getValue().equals(s)) {
					return cstIpi = cst;
				}
			}

			throw new InvalidParameterException("CST IPI inválido: " + s);
		} else {
			return cstIpi;
		}
	}

	public String getPISTag() {
		return new StringBuilder("PIS").append(getCstPis().getGroup()).toString();
	}

	public String getPISCST() {
		String cst = getTarget().getPis().getCst();
		// Codes shorter than two characters become "", and getCstPis then falls back to PIS_99
		// when no constant's value matches.
		return cst.length() < 2 ? "" : StringUtil.ultimos(cst, 2);
	}

	public boolean isRequiredPisTag(String tag) {
		return getCstPis().isRequiredTag(tag);
	}

	public BigDecimal getPISVBCCalc() {
		return getTarget().getPis().getBaseValor();
	}

	public BigDecimal getPPIS() {
		return getTarget().getPis().getAliquota();
	}

	/**
	 * The quantity-based PIS fields are always zero.
	 */
	public BigDecimal getPISQBCProd() {
		return BigDecimalUtil.ZERO;
	}

	public BigDecimal getPISVAliqProd() {
		return BigDecimalUtil.ZERO;
	}

	public BigDecimal getVPISCalc() {
		return getTarget().getPis().getValor();
	}

	/**
	 * Unmatched codes fall back to PIS_99, which is cached like a match.
	 */
	private CST_PIS getCstPis() {
		if (cstPis == null) {
			String s = getPISCST();
			for (CST_PIS cst : CST_PIS.values()) {
				if (cst.getValue().equals(s)) {
					return cstPis = cst;
				}
			}
			cstPis = CST_PIS.PIS_99;
		}
		return cstPis;
	}

	public String getCOFINSTag() {
		return new StringBuilder("COFINS").append(getCstCofins().getGroup()).toString();
	}

	public String getCOFINSCST() {
		String cst = getTarget().getCofins().getCst();
		return StringUtil.ultimos(cst, 2);
	}

	public boolean isRequiredCofinsTag(String tag) {
		return getCstCofins().isRequiredTag(tag);
	}

	public BigDecimal getCOFINSVBCCalc() {
		return getTarget().getCofins().getBaseValor();
	}

	public BigDecimal getPCOFINS() {
		return getTarget().getCofins().getAliquota();
	}

	/**
	 * The quantity-based COFINS fields are always zero.
	 */
	public BigDecimal getCOFINSQBCProd() {
		return BigDecimalUtil.ZERO;
	}

	public BigDecimal getCOFINSVAliqProd() {
		return BigDecimalUtil.ZERO;
	}

	public BigDecimal getVCOFINSCalc() {
		return getTarget().getCofins().getValor();
	}

	/**
	 * Unmatched codes fall back to COFINS_99, which is cached.
	 */
	private CST_COFINS getCstCofins() {
		if (cstCofins == null) {
			String s = getCOFINSCST();
			for (CST_COFINS cst : CST_COFINS.values()) {
				if (cst.getValue().equals(s)) {
					return cstCofins = cst;
				}
			}
			cstCofins = CST_COFINS.COFINS_99;
		}
		return cstCofins;
	}

	public BigDecimal getISSvBC() {
		return getTarget().getIss().getBaseValor();
	}

	public BigDecimal getISSvAliq() {
		return getTarget().getIss().getAliquota();
	}

	public BigDecimal getISSvISSQN() {
		return getTarget().getIss().getValor();
	}

	public String getISScMunFG() {
		// Uses the IBGE code of the note filial's city as the taxable-event municipality.
		return new PessoaDecorator(getNota().getFilial()).getCidade().getCodigoIBGE().toString();
	}

	public String getISScListServ() {
		// Null when the decorator has no service tax info or that info has no service list entry.
		InformacaoImpostoServico imposto = getDecorator().getImpostoServico();
		ListaServico listaServ = imposto == null ? null : imposto.getListaServico();
		return listaServ == null ? null : listaServ.getItemListaServico();
	}

	/**
	 * Without a factory, the typed serials are joined by commas after a leading space; with one,
	 * the decorator's series description is used. Both end with non-ANSI characters removed, a
	 * 500-character cap and a trim.
	 */
	public String getInfAdProd(){
		StringBuilder sb = new StringBuilder();

		if(getDecoratorFactory() == null){
			if(!NullUtil.isEmpty(getTarget().getSeriaisDigitados())){
				sb.append(' ').append(StringUtil.join(CollectionUtil.pluck(getTarget().getSeriaisDigitados(), ItemNotaSerial.class, String.class, "serial"), ","));
			}
		} else {
			ItemNotaDecorator<ItemNota> itNDecorator = getDecorator();
			String series = itNDecorator.getDescricaoSeries();
			sb.append(NullUtil.isEmpty(series) ? "" : series);
		}

		return StringUtil.limitaTamanho(StringUtil.removeCaracteresNaoAnsi(sb.toString()), 500).trim();
	}

	public TipoTributacaoIssqn getTipoTributacaoIssqn() {
		return getDecorator().getTipoTributacaoIssqn();
	}

	public String getChassi() {
		// Exactly one typed serial is required, since it is read as the chassis number.
		if(NullUtil.length(getTarget().getSeriaisDigitados()) != 1){
			throw new ValidationException("Quantidade de séries inválida para venda de veículos.");
		}
		return CollectionUtil.primeiro(getTarget().getSeriaisDigitados()).getSerial();
	}

	/**
	 * Finds which of serial legends 1 to 3 reads "MOTOR", ignoring case, and returns the matching
	 * attribute of the complement found by chassis.
	 */
	public String getMotor() {
		try {
			ItemNotaDecorator<ItemNota> itNDecorator = getDecorator();
			ComplementoSerial comp = itNDecorator.buscaComplemento(getChassi());

			if (itNDecorator.getLegendaSerial(1).toUpperCase().equals("MOTOR"))
				return comp.getAtributos().getAtr1();
			else if (itNDecorator.getLegendaSerial(2).toUpperCase().equals("MOTOR"))
				return comp.getAtributos().getAtr2();
			else if (itNDecorator.getLegendaSerial(3).toUpperCase().equals("MOTOR"))
				return comp.getAtributos().getAtr3();
			else
				throw new RuntimeException();
		} catch (Exception e) {
			// Any failure in the lookup is replaced with this IllegalArgumentException, including
			// a missing legend or a chassi ValidationException, and the original exception is not
			// attached as its cause.
			throw new IllegalArgumentException("Falha ao recuperar complementos da série.");
		}
	}

	/**
	 * Built on first use through decora, so it needs decoratorFactory to be set.
	 */
	private ItemNotaDecorator<ItemNota> getDecorator() {
		if(decorator == null){
			decorator = decora(getTarget());
		}
		return decorator;
	}

	public boolean temICMS() {
		if (isSimples()) {
			// Under Simples, only the SN900 group carries its own ICMS values.
			if (getCSOSN().getCstGrupo() == CST_Grupo._SN900) {
				return true;
			}
			return false;
		} else {
			// Outside Simples, CSTs 30, 60, 40 and 41 carry no ICMS values; e.g. "070" gives "70",
			// which is true, and "060" gives false.
			return !ObjectUtil.estaDentre(getICMSCST(), new String[] { "30", "60", "40", "41" });
		}
	}

	private boolean temST() {
		if (isSimples()) {
			// Under Simples, ST is always assumed, so modBCST depends only on the group requiring
			// it.
			return true;
		}
		return ObjectUtil.estaDentre(getICMSCST(), new String[] { "10", "30", "60", "70", "90" });
	}

	private boolean temReducaoBaseCalculo() {
		if (isSimples()) {
			if (getCSOSN().getCstGrupo() == CST_Grupo._SN900) {
				return true;
			}
			return false;
		} else {
			// Base reduction applies to CSTs 20, 51, 70 and 90.
			return ObjectUtil.estaDentre(getICMSCST(), new String[] { "20", "51", "70", "90" });
		}
	}

	public DocumentoFiscal getNota() {
		return getTarget().getNota();
	}

	private boolean isSimples() {
		// Re-read from the filial on every call, which most ICMS getters do.
		RegimeTributario rt = getNota().getFilial().getRegimeTributario();
		return RegimeTributario.isSimples(rt);
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		return decoratorFactory;
	}

	@SuppressWarnings("unchecked")
	private <T,W extends Wrapper<?>> W decora(T t){
		return (W) getDecoratorFactory().decora(t);
	}
}
