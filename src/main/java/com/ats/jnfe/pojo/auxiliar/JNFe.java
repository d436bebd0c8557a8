package com.ats.jnfe.pojo.auxiliar;

import br.com.jnfe.base.FinNFe;
import br.com.jnfe.base.IndPag;
import br.com.jnfe.base.ModFrete;
import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.TpEmis;
import br.com.jnfe.base.TpImp;
import br.com.jnfe.base.TpNF;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaVeiculo;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.OrientacaoPagina;
import com.ats.jnfe.pojo.enumeration.IndicadorIEDestinatarioNFE;
import com.ats.jnfe.pojo.enumeration.IndicadorOperacaoConsumidorFinalNFE;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Exposes one DocumentoFiscal as the values of an NF-e (model 55): identification, issuer and
 * recipient, items, totals, transport, billing and additional information. The numeric code (cNF),
 * the access key, the environment and the contingency data are set by whoever sends the note.
 */
public class JNFe implements NFe, Wrapper<DocumentoFiscal> {

	private static final long serialVersionUID = 1L;

	private DocumentoFiscal target;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ReferenciaEANNFe referenciaEAN;
	private Boolean utilizarDescricaoEstendida;

	private long cNF;
	private String chNFe;
	private TpAmb tpAmb;
	private Date dataHoraContingencia;
	private String justificativaContingencia;
	private String mensagemImpostometro;
	private DocumentoFiscal notaCompraDevolvida;

	private List<JNFeDetalhe> detalhes;
	private NFeSerie serie;

	private BigDecimal pisProdutos = BigDecimal.ZERO;
	private BigDecimal cofinsProdutos = BigDecimal.ZERO;
	private BigDecimal pisServicos = BigDecimal.ZERO;
	private BigDecimal cofinsServicos = BigDecimal.ZERO;
	private BigDecimal totalDescontoProdutos = BigDecimal.ZERO;
	private BigDecimal totalDescontoServicos = BigDecimal.ZERO;
	private BigDecimal vOutro = BigDecimal.ZERO;

	public JNFe(DocumentoFiscal target) {
		this.target = target;
	}

	public JNFe(DocumentoFiscal target, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this(target);
		this.decoratorFactory = decoratorFactory;
	}

	public JNFe(DocumentoFiscal target, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory,
			ReferenciaEANNFe referenciaEAN, Boolean utilizarDescricaoEstendida) {
		this(target, decoratorFactory);
		this.referenciaEAN = referenciaEAN;
		this.utilizarDescricaoEstendida = utilizarDescricaoEstendida;
	}

	@Override
	public DocumentoFiscal getTarget() {
		return target;
	}

	@Override
	public void setTarget(DocumentoFiscal target) {
		this.target = target;
	}

	@Override
	public long getCNF() {
		return cNF;
	}

	public void setCNF(long cNF) {
		this.cNF = cNF;
	}

	@Override
	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	/**
	 * The environment set by the sender, else the one of the note's NotaFiscalEletronica, else
	 * homologation.
	 */
	@Override
	public char getTpAmb() {
		return getTpAmb(AmbienteNFe.HOMOLOGACAO);
	}

	/**
	 * As {@link #getTpAmb()}, with ambientePadrao in place of homologation.
	 */
	public char getTpAmb(AmbienteNFe ambientePadrao) {
		if (tpAmb != null) {
			return tpAmb.getValue();
		}
		if (getTarget().getNotaFiscalEletronica() != null && getTarget().getNotaFiscalEletronica().getAmbiente() != null) {
			return TpAmb.valueOf(getTarget().getNotaFiscalEletronica().getAmbiente().name()).getValue();
		}
		return TpAmb.valueOf(ambientePadrao.name()).getValue();
	}

	public void setTpAmb(TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	/** cNF has at most 8 digits and is not zero. */
	@Override
	public boolean isCodigoNumericoValido() {
		return cNF > 0 && cNF <= 99999999L;
	}

	/** nNF is between 1 and 999999999. */
	@Override
	public boolean isNumeroDocumentoFiscalValido() {
		long nNF = getNNF();
		return nNF > 0 && nNF <= 999999999L;
	}

	/** The note number; 0 when it is not yet set or holds anything but digits. */
	public long getNNF() {
		String numero = StringUtil.aplicarTrim(getTarget().getNumero());
		if (NullUtil.isEmpty(numero) || !StringUtil.contemSomenteDigitos(numero)) {
			return 0;
		}
		return Long.parseLong(numero);
	}

	public NFeSerie getSerie() {
		if (serie == null) {
			serie = new JNFeSerie(this);
		}
		return serie;
	}

	public String getCUF() {
		return getSerie().getCUF();
	}

	public String getModelo() {
		return getSerie().getSerieModelo();
	}

	/** The last digit of the access key. */
	public String getCDV() {
		return NullUtil.isEmpty(chNFe) ? "" : chNFe.substring(chNFe.length() - 1);
	}

	/** The issuer is always the filial; the recipient is the document's person. */
	public PessoaDecorator getEmitente() {
		return new PessoaDecorator(getTarget().getFilial());
	}

	public PessoaDecorator getDestinatario() {
		return new PessoaDecorator(getTarget().getPessoa());
	}

	/** The municipal registration, sent only when the note has services. */
	public String getIMEmitente() {
		return temServico() ? getEmitente().getInscricaoMunicipal() : null;
	}

	/** The filial's CNAE, sent only together with the municipal registration. */
	public String getCNAEEmitente() {
		if (NullUtil.isEmpty(getIMEmitente()) || getTarget().getFilial().getCnae() == null) {
			return null;
		}
		return StringUtil.somenteDigitos(getTarget().getFilial().getCnae().getCodigoCnae());
	}

	/** IBGE code, 7 digits, of the issuer's city. */
	public String getCMunFG() {
		return NumberUtil.strZero(getTarget().getFilial().getEndereco().getCidade().getCodigoIBGE().intValue(), 7);
	}

	/**
	 * The CFOP code and description of the first item, at most 60 characters; without items, the
	 * operation's description.
	 */
	public String getNatOp() {
		for (JNFeDetalhe detalhe : getDetalhes()) {
			CFOP cfop = detalhe.getTarget().getCfop();
			if (cfop != null) {
				return StringUtil.limitaTamanho(new StringBuilder(cfop.getCfop()).append(' ').append(NullUtil.stringNotNull(cfop.getDescricao())).toString().trim(), 60);
			}
		}
		OperacaoMovimentacao operacao = getOperacao();
		return StringUtil.limitaTamanho(NullUtil.stringNotNull(operacao == null ? null : operacao.getDescricao()), 60);
	}

	public Date getDhEmi() {
		return getTarget().getDataEmissao();
	}

	public TpNF getTipoNF() {
		return getTarget() instanceof DocumentoSaida ? TpNF.SAIDA : TpNF.ENTRADA;
	}

	public TpImp getTipoImpressao(OrientacaoPagina orientacao) {
		return orientacao == OrientacaoPagina.PAISAGEM ? TpImp.PAISAGEM : TpImp.RETRATO;
	}

	/** Contingency (SCAN) when a contingency date is set. */
	public TpEmis getTipoEmissao() {
		return dataHoraContingencia != null ? TpEmis.CONTINGENCIA_SCAN : TpEmis.NORMAL;
	}

	public ProcEmi getProcessoEmissao() {
		return ProcEmi.APLICATIVO_CONTRIB;
	}

	/**
	 * No installments, or a single one due on the issue date, is cash; more installments or a
	 * later due date is on credit; no payment at all is other.
	 */
	public IndPag getIndPag() {
		if (getTarget().getPagamento() == null) {
			return IndPag.OUTROS;
		}
		Collection<Parcela> parcelas = NullUtil.collectionNotNull(getTarget().getPagamento().getParcelas());
		if (parcelas.isEmpty()) {
			return IndPag.A_VISTA;
		}
		if (parcelas.size() == 1) {
			Date vencimento = parcelas.iterator().next().getDataVencimento();
			if (vencimento == null || !DateUtil.somenteData(vencimento).after(DateUtil.somenteData(getDhEmi()))) {
				return IndPag.A_VISTA;
			}
		}
		return IndPag.A_PRAZO;
	}

	/**
	 * Complementary for a complement operation; return of goods for a purchase return (outbound)
	 * or a sales return (inbound); adjustment for the ICMS adjustment operations; normal otherwise.
	 */
	public FinNFe getFinalidade() {
		OperacaoMovimentacao operacao = getOperacao();
		if (operacao == null) {
			return FinNFe.NORMAL;
		}
		NFAjuste ajuste = null;
		boolean devolucao = false;
		if (operacao instanceof OperacaoSaida) {
			ajuste = ((OperacaoSaida) operacao).getNotaFiscalAjuste();
			devolucao = NullUtil.booleanNotNull(((OperacaoSaida) operacao).getDevolucaoCompra());
		} else if (operacao instanceof OperacaoEntrada) {
			ajuste = ((OperacaoEntrada) operacao).getNotaFiscalAjuste();
			devolucao = NullUtil.booleanNotNull(((OperacaoEntrada) operacao).getDevolucaoVendas());
		}
		if (NullUtil.booleanNotNull(operacao.getComplemento()) || ajuste == NFAjuste.NF_COMPLEMENTO) {
			return FinNFe.COMPLEMENTAR;
		}
		if (devolucao) {
			return FinNFe.DEVOLUCAO_MERCADORIA;
		}
		if (ajuste == NFAjuste.ICMS_ST_TRANSPORTE || ajuste == NFAjuste.TRANSFERENCIA_CREDITO
				|| ajuste == NFAjuste.AP_CRED_ICMS_ATV_PERMANENTE) {
			return FinNFe.AJUSTE;
		}
		return FinNFe.NORMAL;
	}

	/** A recipient without a state registration is a final consumer. */
	public IndicadorOperacaoConsumidorFinalNFE getConsumidorFinal() {
		return IndicadorIEDestinatarioNFE.peloIEDestinatario(getDestinatario().getInscricaoEstadual()) == IndicadorIEDestinatarioNFE.NAO_CONTRIBUINTE
				? IndicadorOperacaoConsumidorFinalNFE.CONSUMIDOR_FINAL : IndicadorOperacaoConsumidorFinalNFE.NAO;
	}

	public boolean isNotaImportacao() {
		return getOperacao() instanceof OperacaoEntrada && NullUtil.booleanNotNull(((OperacaoEntrada) getOperacao()).getNotaImportacao());
	}

	/** The foreign supplier's document, for import notes. */
	public String getDocumentoEstrangeiro() {
		Pessoa pessoa = PersistentUtil.deproxy(getTarget().getPessoa(), Pessoa.class);
		return pessoa instanceof Fornecedor ? NullUtil.stringNotNull(((Fornecedor) pessoa).getDocumentoEstrangeiro()) : "";
	}

	public Date getDataHoraContingencia() {
		return dataHoraContingencia;
	}

	public void setDataHoraContingencia(Date dataHoraContingencia) {
		this.dataHoraContingencia = dataHoraContingencia;
	}

	public String getJustificativaContingencia() {
		return justificativaContingencia;
	}

	public void setJustificativaContingencia(String justificativaContingencia) {
		this.justificativaContingencia = justificativaContingencia;
	}

	public void setMensagemImpostometro(String mensagemImpostometro) {
		this.mensagemImpostometro = mensagemImpostometro;
	}

	public void setNotaCompraDevolvida(DocumentoFiscal notaCompraDevolvida) {
		this.notaCompraDevolvida = notaCompraDevolvida;
	}

	/** One detail per item of the note, in the items' order. */
	public List<JNFeDetalhe> getDetalhes() {
		if (detalhes == null) {
			detalhes = new ArrayList<JNFeDetalhe>();
			if (getTarget() instanceof DocumentoFiscalItem) {
				for (Object item : NullUtil.collectionNotNull(((DocumentoFiscalItem<?>) getTarget()).getItens())) {
					detalhes.add(new JNFeDetalhe((ItemNota) item, decoratorFactory, referenciaEAN,
							NullUtil.booleanNotNull(utilizarDescricaoEstendida)));
				}
			}
		}
		return detalhes;
	}

	public boolean temServico() {
		for (JNFeDetalhe detalhe : getDetalhes()) {
			if (detalhe.isServico()) {
				return true;
			}
		}
		return false;
	}

	/** Whether any item is a new vehicle sold by direct billing. */
	public boolean getExisteVeiculoNovoFaturamentoDireto() {
		for (JNFeDetalhe detalhe : getDetalhes()) {
			if (detalhe.getTarget().getComplemento() instanceof ComplementoItemNotaVeiculo
					&& ((ComplementoItemNotaVeiculo) detalhe.getTarget().getComplemento()).getTipoOperacaoVenda() == TipoOperacaoVendaVeiculo.FATURAMENTO_DIRETO) {
				return true;
			}
		}
		return false;
	}

	public ValorNF getValorNF() {
		return getTarget().getValorNF();
	}

	/**
	 * Sums over the items, apart for products and services, PIS, COFINS and discounts, and the
	 * other expenses of the products.
	 */
	public void calculaNFe() {
		pisProdutos = BigDecimal.ZERO;
		cofinsProdutos = BigDecimal.ZERO;
		pisServicos = BigDecimal.ZERO;
		cofinsServicos = BigDecimal.ZERO;
		totalDescontoProdutos = BigDecimal.ZERO;
		totalDescontoServicos = BigDecimal.ZERO;
		vOutro = BigDecimal.ZERO;
		for (JNFeDetalhe detalhe : getDetalhes()) {
			BigDecimal pis = NullUtil.bigDecimalNotNull(detalhe.getVPISCalc());
			BigDecimal cofins = NullUtil.bigDecimalNotNull(detalhe.getVCOFINSCalc());
			BigDecimal desconto = NullUtil.bigDecimalNotNull(detalhe.getVDesc());
			if (detalhe.isServico()) {
				pisServicos = pisServicos.add(pis);
				cofinsServicos = cofinsServicos.add(cofins);
				totalDescontoServicos = totalDescontoServicos.add(desconto);
			} else {
				pisProdutos = pisProdutos.add(pis);
				cofinsProdutos = cofinsProdutos.add(cofins);
				totalDescontoProdutos = totalDescontoProdutos.add(desconto);
				vOutro = vOutro.add(NullUtil.bigDecimalNotNull(detalhe.getVOutro()));
			}
		}
	}

	public BigDecimal getPisProdutos() {
		return pisProdutos;
	}

	public BigDecimal getCofinsProdutos() {
		return cofinsProdutos;
	}

	public BigDecimal getPisServicos() {
		return pisServicos;
	}

	public BigDecimal getCofinsServicos() {
		return cofinsServicos;
	}

	public BigDecimal getTotalDescontoProdutos() {
		return totalDescontoProdutos;
	}

	public BigDecimal getTotalDescontoServicos() {
		return totalDescontoServicos;
	}

	public BigDecimal getVOutro() {
		return vOutro;
	}

	/** Freight by the issuer or the recipient; without a freight type, no freight. */
	public ModFrete getModFrete() {
		Transportador transp = getTarget().getTransportador();
		if (transp == null || transp.getTipoFrete() == null) {
			return ModFrete.SEM_FRETE;
		}
		return transp.getTipoFrete() == TipoFrete.EMITENTE ? ModFrete.EMITENTE : ModFrete.DESTINATARIO;
	}

	/** Whether the transport has volume data (quantity, kind, brand, numbering or weights). */
	public boolean temValoresFrete() {
		Transportador transp = getTarget().getTransportador();
		return transp != null && (BigDecimalUtil.isPositive(transp.getQtdeVolumes()) || !NullUtil.isEmpty(transp.getEspecie())
				|| !NullUtil.isEmpty(transp.getMarca()) || NullUtil.integerNotNull(transp.getNumero()).intValue() > 0
				|| BigDecimalUtil.isPositive(transp.getPesoLiquido()) || BigDecimalUtil.isPositive(transp.getPesoBruto()));
	}

	/**
	 * One duplicate per installment of the payment. Its number is the installment's document, or
	 * its position when the document is empty.
	 */
	public List<Dup> getDuplicatas() {
		List<Dup> duplicatas = new ArrayList<Dup>();
		if (getTarget().getPagamento() == null) {
			return duplicatas;
		}
		int i = 0;
		for (Parcela parcela : NullUtil.collectionNotNull(getTarget().getPagamento().getParcelas())) {
			i++;
			String nDup = NullUtil.isEmpty(parcela.getDocumento()) ? String.valueOf(i) : parcela.getDocumento().trim();
			duplicatas.add(new Dup(nDup, parcela.getDataVencimento(),
					parcela.getValorParcela() == null ? null : BigDecimalUtil.currency(BigDecimal.valueOf(parcela.getValorParcela()))));
		}
		return duplicatas;
	}

	/**
	 * The note's observation, the additional data message of an outbound note, the returned
	 * purchase note and the impostômetro message, joined by " - ".
	 */
	public String getInfCpl() {
		List<String> partes = new ArrayList<String>();
		adiciona(partes, getTarget().getObservacao());
		if (getTarget() instanceof DocumentoSaida && ((DocumentoSaida) getTarget()).getDadoAdicionalNF() != null) {
			adiciona(partes, ((DocumentoSaida) getTarget()).getDadoAdicionalNF().getMensagem());
		}
		if (notaCompraDevolvida != null) {
			adiciona(partes, new StringBuilder("Devolução referente à nota ").append(StringUtil.aplicarTrim(notaCompraDevolvida.getNumero()))
					.append(" série ").append(StringUtil.aplicarTrim(notaCompraDevolvida.getSerie())).append(" de ")
					.append(DateUtil.dataParaString(notaCompraDevolvida.getDataEmissao())).toString());
		}
		adiciona(partes, mensagemImpostometro);
		return partes.isEmpty() ? null : StringUtil.limitaTamanho(StringUtil.join(partes, " - "), 5000);
	}

	private static void adiciona(List<String> partes, String texto) {
		if (!NullUtil.isEmpty(texto) && !texto.trim().isEmpty()) {
			partes.add(texto.trim());
		}
	}

	/** Observations for the taxpayer or the tax authority (obsCont/obsFisco); the notes hold none. */
	public Collection<ObsNFe> getObservacoes() {
		return Collections.emptyList();
	}

	/** The returned purchase note and the referenced document, when they have an access key. */
	public Collection<DocumentoFiscal> getNotasEletronicasReferenciadas() {
		List<DocumentoFiscal> notas = new ArrayList<DocumentoFiscal>();
		for (DocumentoFiscal doc : getDocumentosReferenciados()) {
			if (doc.getNotaFiscalEletronica() != null && !NullUtil.isEmpty(doc.getNotaFiscalEletronica().getChaveAcesso())) {
				notas.add(doc);
			}
		}
		return notas;
	}

	/** The returned purchase note and the referenced document, when they have no access key. */
	public Collection<DocumentoFiscal> getNotasNaoEletronicasReferenciadas() {
		List<DocumentoFiscal> notas = new ArrayList<DocumentoFiscal>();
		for (DocumentoFiscal doc : getDocumentosReferenciados()) {
			if (doc.getNotaFiscalEletronica() == null || NullUtil.isEmpty(doc.getNotaFiscalEletronica().getChaveAcesso())) {
				notas.add(doc);
			}
		}
		return notas;
	}

	private List<DocumentoFiscal> getDocumentosReferenciados() {
		List<DocumentoFiscal> docs = new ArrayList<DocumentoFiscal>();
		if (notaCompraDevolvida != null) {
			docs.add(notaCompraDevolvida);
		}
		if (getTarget().getDocumentoReferenciado() != null && !docs.contains(getTarget().getDocumentoReferenciado())) {
			docs.add(getTarget().getDocumentoReferenciado());
		}
		return docs;
	}

	/** ECF coupons referenced by a return; the notes hold none. */
	public Collection<com.ats.ecf.model.pojo.CupomFiscal> getCuponsReferenciados() {
		return Collections.emptyList();
	}

	/** CF-e referenced by a return; the notes hold none. */
	public Collection<com.ats.ecf.model.pojo.CupomFiscalEletronico> getCFesReferenciados() {
		return Collections.emptyList();
	}

	private OperacaoMovimentacao getOperacao() {
		if (getTarget() instanceof DocumentoSaida) {
			return ((DocumentoSaida) getTarget()).getOperacao();
		}
		if (getTarget() instanceof DocumentoEntrada) {
			return ((DocumentoEntrada) getTarget()).getOperacao();
		}
		return null;
	}

	@Override
	public String toString() {
		return new StringBuilder("JNFe [").append(getTarget()).append(", cNF=").append(cNF).append(", chNFe=").append(chNFe).append(']').toString();
	}
}
