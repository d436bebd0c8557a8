/*
 * Validates a simple entry document and then prepares it for saving. valida first gathers the
 * inherited validation messages, wraps the same ListaMensagens in a ValidationDSL, and runs
 * required-field, access-key, tax-situation, transport-document and PIS/COFINS checks in stages,
 * each stage closed by a valida() call. Only after the CFOP/CST checks does it change the
 * document: it derives the ICMS rate, drops a blank CTe, and either builds the single service item
 * from the note totals or clears the items. The other methods add display initialization and pass
 * saving, deleting and listing to the parent class and its DAO.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.dao.DocumentoEntradaSimplesDAO;
import com.ats.documentofiscal.model.pojo.AproveitamentoCreditoItemNota;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;
import com.ats.documentofiscal.model.util.ChaveNFeUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DocumentoEntradaSimplesBOImpl<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaBOImpl<Pojo> implements DocumentoEntradaSimplesBO<Pojo> {

	private static final long serialVersionUID = 4141187290871233240L;
	
	static private final Logger logger = Logger.getLogger(DocumentoEntradaSimplesBOImpl.class);
	
	// validações
	@Override
	public boolean valida(Pojo pojo) {
		
		logger.debug("entrando em DocumentoEntradaSimplesBOImpl::valida(Pojo)");
		
		// Messages from the parent validation, from the DSL and from validaSituacaoTributaria all
		// land in this one list, since the DSL is built on it.
		ListaMensagens msg = new ListaMensagens();
		
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		
		ValidationDSL validation = new ValidationDSL(msg);
		// A service model needs at least one item whose first element has an Item, and the
		// NF_ELETRONICA model needs an electronic note with a non-empty access key.
		validation
		.naoNulo("CFOP", pojo.getCfop())
		.naoNulo("CST ICMS", pojo.getCst())
		.naoNulo("Situação tributária", pojo.getSituacaoTributaria())
		.falso("O preenchimento do campo \"Serviço\" é obrigatório.", 
				this.getNotaSimplesObrigaServico(pojo) && 
				(NullUtil.isEmpty(pojo.getItens()) || pojo.getItens().iterator().next().getItem() == null))
		.falso("O preenchimento do campo \"Chave\" é obrigatório para o modelo \"Nota fiscal eletrônica\".", 
				this.isChaveNFeObrigatorio(pojo) && 
				(pojo.getNotaFiscalEletronica( ) == null || NullUtil.isEmpty(pojo.getNotaFiscalEletronica().getChaveAcesso())))
		.valida();
		
		// The key is checked whenever one is filled in, even for models that do not require it.
		if (pojo.getNotaFiscalEletronica() != null && !NullUtil.isEmpty(pojo.getNotaFiscalEletronica().getChaveAcesso())) {
			this.validaChaveNFe(pojo.getNotaFiscalEletronica().getChaveAcesso());
		}
		
		// Errors from this check go straight into msg, the list behind the DSL.
		if (pojo.getSituacaoTributaria() != null) {
			this.validaSituacaoTributaria(pojo, msg);
		}		
		
		// Conhecimento documents, and branches under a Simples regime, skip the PIS/COFINS rules;
		// a null branch does not count as Simples.
		if(this.isConhecimento(pojo)) {
			this.validaNotaConhecimento(pojo, validation);
		}
		if(!this.isConhecimento(pojo) && !this.isRegimeSimples(pojo.getFilial())) {
			this.validaPisCofins(validation, pojo);
		}
		
		// The checks below call getCst() and getValorNF() without null guards, so they rely on the
		// earlier stages having stopped on the missing values flagged above.
		validation.valida();
		// The CFOP must be one of the CST's entry CFOPs, and a CST code ending in 60 requires both
		// the ICMS base and the ICMS value to be zero.
		validation
		.verdadeiro("O CFOP informado não existe nos CFOP's de entrada do CST informado.",
				pojo.getCst().getCfopsEntrada().contains(pojo.getCfop())).falso("Para CST terminado em 60 a base do ICMS e o total do ICMS deve ser igual a zero.",
				pojo.getCst().getCodigoCST().endsWith("60") &&
				(!BigDecimalUtil.equals(pojo.getValorNF().getIcms().getBase(), 0D) || 
				!BigDecimalUtil.equals(pojo.getValorNF().getIcms().getValor(), 0D))).valida();

		// Runs only after every validation stage, so the rate is set just on documents that
		// passed.
		calculaAliquotaICMS(pojo);

		// A CTe with neither key nor type is treated as not filled in and removed.
		if (pojo.getCte() != null && NullUtil.isEmpty(pojo.getCte().getChaveAcesso()) && pojo.getCte().getTipoCTe() == null) {
			pojo.setCte(null);
		}
		
		// Non-service models keep no items at all.
		if (getNotaSimplesObrigaServico(pojo)) {
			this.preencheDadosItemNota(pojo);
		}else{
			pojo.setItens(null);
		}
		
		return true;
	}
	
	/**
	 * Verifica se o item deve ser obrigatoriamente um serviço de acordo com o modelo da nota fiscal.
	 * @param pojo - objeto contendo um documento de entrada
	 * @return - true se o modelo informado exigir um serviço, false caso contrário
	 */
	private boolean getNotaSimplesObrigaServico(Pojo pojo) {
		// Conhecimento documents never require a service, whatever their model.
		if (!isConhecimento(pojo) && ObjectUtil.estaDentre(pojo.getModeloNotaFiscal(),
						ModeloNotaFiscal.NF_SERVICO, ModeloNotaFiscal.NF_SERVICO_AVULSA, 
						ModeloNotaFiscal.NF_FATURA_SERVICO, ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA)) {
			return true;
		}
		return false;
	}
	
	private boolean isChaveNFeObrigatorio(Pojo pojo) {
		// Only the NF_ELETRONICA model makes the access key mandatory.
		if (pojo.getModeloNotaFiscal()== ModeloNotaFiscal.NF_ELETRONICA) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the single item of a service note from the note totals. It takes the first element of
	 * getItens(), which valida already required to exist with a non-null Item, sets quantity 1 and
	 * the price to the note total so the item carries the whole amount, and copies each tax block.
	 * ICMS, ST and IPI rates come from value and base through BigDecimalUtil.percentOf, while PIS
	 * and COFINS copy the stored rate and CST.
	 */
	private void preencheDadosItemNota(Pojo pojo) {
		ItemNota itemNota = pojo.getItens().iterator().next();
		itemNota.setNota(pojo);
		itemNota.setUnidade(itemNota.getItem().getUnidade());
		itemNota.setSequencia(Integer.valueOf(1));
		itemNota.setCst(pojo.getCst());
		itemNota.setCfop(pojo.getCfop());
		itemNota.setQuantidade(new BigDecimal(1));
		
		itemNota.setPreco(pojo.getValorNF().getTotalNF().getValorTotalNota());
		// ICMS
		itemNota.setIcm(new IcmsItem());
		itemNota.getIcm().setBaseValor(pojo.getValorNF().getIcms().getBase());
		itemNota.getIcm().setValor(pojo.getValorNF().getIcms().getValor());
		itemNota.getIcm().setAliquota(
				BigDecimalUtil.percentOf(
						pojo.getValorNF().getIcms().getValor(),
						pojo.getValorNF().getIcms().getBase()));
		// ST
		itemNota.setSt(new STItem());
		itemNota.getSt().setBaseValor(pojo.getValorNF().getIcmsST().getBase());
		itemNota.getSt().setValor(pojo.getValorNF().getIcmsST().getValor());
		itemNota.getSt().setAliquota(
				BigDecimalUtil.percentOf(
						pojo.getValorNF().getIcmsST().getValor(),
						pojo.getValorNF().getIcmsST().getBase()));
		
		// IPI
		itemNota.setIpi(new IpiItem());
		itemNota.getIpi().setBaseValor(pojo.getValorNF().getIpi().getBase());
		itemNota.getIpi().setValor(pojo.getValorNF().getIpi().getValor());
		itemNota.getIpi().setAliquota(
				BigDecimalUtil.percentOf(
						pojo.getValorNF().getIpi().getValor(),
						pojo.getValorNF().getIpi().getBase()));
		itemNota.getIpi().setCst("");
		
		// PIS
		itemNota.setPis(new PisItem());
		itemNota.getPis().setBaseValor(pojo.getValorNF().getPis().getBase());
		itemNota.getPis().setAliquota(pojo.getValorNF().getPis().getAliquota());
		itemNota.getPis().setValor(pojo.getValorNF().getPis().getValor());
		itemNota.getPis().setCst(pojo.getValorNF().getPis().getCst());
		
		// COFINS
		itemNota.setCofins(new CofinsItem());
		itemNota.getCofins().setBaseValor(pojo.getValorNF().getCofins().getBase());
		itemNota.getCofins().setAliquota(pojo.getValorNF().getCofins().getAliquota());
		itemNota.getCofins().setValor(pojo.getValorNF().getCofins().getValor());
		itemNota.getCofins().setCst(pojo.getValorNF().getCofins().getCst());
		
		// ICM - APROV. CREDITO
		itemNota.setAproveitamentoCredito(new AproveitamentoCreditoItemNota());
		// The credit-use, ISS and outside-note ST blocks are created with every amount zero
		// instead of being left null.
		itemNota.getAproveitamentoCredito().setAliquota(BigDecimalUtil.ZERO);
		itemNota.getAproveitamentoCredito().setBasePerc(BigDecimalUtil.ZERO);
		itemNota.getAproveitamentoCredito().setBaseValor(BigDecimalUtil.ZERO);
		itemNota.getAproveitamentoCredito().setValor(BigDecimalUtil.ZERO);
		
		// IMPOSTO SOBRE SERVICO
		itemNota.setIss(new IssItem());
		itemNota.getIss().setAliquota(BigDecimalUtil.ZERO);
		itemNota.getIss().setBasePerc(BigDecimalUtil.ZERO);
		itemNota.getIss().setBaseValor(BigDecimalUtil.ZERO);
		itemNota.getIss().setValor(BigDecimalUtil.ZERO);
		
		// SUBSTITUICAO TRIBUTARIA FORA DA NOTA DE COMPRA

		itemNota.setStForaNF(new STItem());
		itemNota.getStForaNF().setAliquota(BigDecimalUtil.ZERO);
		itemNota.getStForaNF().setAntecipacao(null);
		itemNota.getStForaNF().setBasePerc(BigDecimalUtil.ZERO);
		itemNota.getStForaNF().setBaseValor(BigDecimalUtil.ZERO);
		itemNota.getStForaNF().setMva(BigDecimalUtil.ZERO);
		itemNota.getStForaNF().setValor(BigDecimalUtil.ZERO);
	}
	
	private void validaNotaConhecimento(Pojo pojo, ValidationDSL validation) {
		// notaCTE holds only when the species is CTE and the model is CONHEC_TRANSP_ELETRONICO
		// together. The two mismatch rules fire only when both fields are set, and when notaCTE
		// holds but getCte() is null neither the type nor the key is demanded.
		boolean notaCTE = pojo.getEspecieNotaFiscal()!= null && 
				pojo.getModeloNotaFiscal()!= null && 
				pojo.getEspecieNotaFiscal() == EspecieNotaFiscal.CTE &&
				pojo.getModeloNotaFiscal() == ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO;

		validation
		.falso("Ao selecionar a espécie \"CTE\" o modelo deve ser \"Conhecimento de transporte eletrônico\".", 
				pojo.getEspecieNotaFiscal()!= null && pojo.getEspecieNotaFiscal()== EspecieNotaFiscal.CTE && 
				pojo.getModeloNotaFiscal()!= null && pojo.getModeloNotaFiscal()!= ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO)
		.falso("Ao selecionar o modelo \"Conhecimento de transporte eletrônico\" a espécie deve ser \"CTE\".", 
				pojo.getEspecieNotaFiscal() != null && pojo.getEspecieNotaFiscal()!= EspecieNotaFiscal.CTE && 
				pojo.getModeloNotaFiscal()!= null && pojo.getModeloNotaFiscal()== ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO)
		.falso("Para notas de conhecimento de transporte eletrônico o preenchimento do campo \"Tipo de conhecimento\" é obrigatório.", 
				notaCTE && pojo.getCte() != null && pojo.getCte().getTipoCTe() == null)
		.falso("Para notas de conhecimento de transporte eletrônico o preenchimento do campo \"Chave\" é obrigatório.", 
				notaCTE && pojo.getCte() != null && NullUtil.isEmpty(pojo.getCte().getChaveAcesso()))
		.valida();
		
		if (notaCTE && pojo.getCte() != null) {
			// The length and digit rules are closed by their own valida() before the check digit
			// is compared, since charAt(43) and substring(0, 43) need a 44-character key. Adding
			// 48, the character code of '0', turns the computed digit into a character: a
			// calculated digit 7 must match '7', code 55.
			validation
			.tamanhoExato("chave do CTe", pojo.getCte().getChaveAcesso(), 44)
			.verdadeiro("A chave do CTe somente pode ser composta por dígitos numéricos.", 
					StringUtil.contemSomenteDigitos(pojo.getCte().getChaveAcesso()))
			.valida()
			.verdadeiro("O dígito verificador da chave do CTe não coincide com o calculado.", 
					pojo.getCte().getChaveAcesso().charAt(43) == (48 + ChaveNFeUtil.calculaDV(pojo.getCte().getChaveAcesso().substring(0, 43))))
			.valida();
		}
	}
	
	/**
	 * Sets the ICMS rate to value × 100 / base, rounded half-up to two places; value 18 and base
	 * 120 give 1800 / 120 = 15.00. A null base, or one equal to BigDecimalUtil.ZERO, leaves the
	 * rate untouched, and a null value counts as zero.
	 */
	private void calculaAliquotaICMS(Pojo pojo) {
		if (pojo.getValorNF() != null && pojo.getValorNF().getIcms() != null && 
				!NullUtil.bigDecimalNotNull(pojo.getValorNF().getIcms().getBase()).equals(BigDecimalUtil.ZERO)) {
			pojo.setAliquotaICMS(
				NullUtil.bigDecimalNotNull(pojo.getValorNF().getIcms().getValor()).multiply(BigDecimalUtil.CEM)
				.divide(NullUtil.bigDecimalNotNull(pojo.getValorNF().getIcms().getBase()), 2, RoundingMode.HALF_UP));
		}
	}
	
	/**
	 * Works in three stages: presence of the PIS and COFINS value, CST and rate; then a CST length
	 * of exactly 3; then the numeric ranges. The earlier valida() calls come first so that
	 * length() and Integer.parseInt do not run on missing CSTs.
	 */
	private void validaPisCofins(ValidationDSL validation, Pojo pojo) {
		validation
		.naoNulo("Total do PIS", pojo.getValorNF().getPis().getValor())
		.naoVazio("CST PIS", pojo.getValorNF().getPis().getCst())
		.naoNulo("Alíquota PIS", pojo.getValorNF().getPis().getAliquota())
		.naoNulo("Total do COFINS", pojo.getValorNF().getCofins().getValor())
		.naoVazio("CST COFINS", pojo.getValorNF().getCofins().getCst())
		.naoNulo("Alíquota COFINS", pojo.getValorNF().getCofins().getAliquota())
		.valida();
		
		validation
		.verdadeiro("O \"CST PIS\" deve possuir exatamente 3 dígitos.", pojo.getValorNF().getPis().getCst().length() == 3)
		.verdadeiro("O \"CST COFINS\" deve possuir exatamente 3 dígitos.", pojo.getValorNF().getCofins().getCst().length() == 3)
		.valida();
		
		// CST 50 to 99 counts as an entry code, and 50 to 67 as a credit-generating one that needs
		// a non-zero rate and total. For example "056" parses to 56 and needs both, "070" passes
		// without those checks, and "049" is rejected as not an entry code; a null rate or total
		// counts as zero.
		if (Integer.parseInt(pojo.getValorNF().getPis().getCst()) >= 50 && Integer.parseInt(pojo.getValorNF().getPis().getCst()) <= 99) {
			if (Integer.parseInt(pojo.getValorNF().getPis().getCst()) >= 50 &&  Integer.parseInt(pojo.getValorNF().getPis().getCst()) <= 67 
					&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getPis().getAliquota()).compareTo(BigDecimal.ZERO) == 0) { // aliquota
				validation.erro("O código CST informado para PIS é suposto a gerar crédito, mas está com a alíquota zerada.");
			}
			if (Integer.parseInt(pojo.getValorNF().getPis().getCst()) >= 50 &&  Integer.parseInt(pojo.getValorNF().getPis().getCst()) <= 67 
					&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getPis().getValor()).compareTo(BigDecimal.ZERO) == 0) { // valor
				validation.erro("O código CST informado para PIS é suposto a gerar crédito, mas está com campo \"Total do PIS\" zerado.");
			}
		}else {
			validation.erro("O código CST informado para PIS não corresponde a movimentos de entrada.");
		}
		
		// COFINS follows the same ranges and rules as PIS.
		if (Integer.parseInt(pojo.getValorNF().getCofins().getCst()) >= 50 && Integer.parseInt(pojo.getValorNF().getCofins().getCst()) <= 99) {
			if (Integer.parseInt(pojo.getValorNF().getCofins().getCst()) >= 50 && Integer.parseInt(pojo.getValorNF().getCofins().getCst()) <= 67 
					&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getCofins().getAliquota()).compareTo(BigDecimal.ZERO) == 0) { // aliquota
				validation.erro("O código CST informado para COFINS é suposto a gerar crédito, mas está com a alíquota zerada.");
			}
			if (Integer.parseInt(pojo.getValorNF().getCofins().getCst()) >= 50 && Integer.parseInt(pojo.getValorNF().getCofins().getCst()) <= 67 
					&& NullUtil.bigDecimalNotNull(pojo.getValorNF().getCofins().getValor()).compareTo(BigDecimal.ZERO) == 0) { // valor
				validation.erro("O código CST informado para COFINS é suposto a gerar crédito, mas está com campo \"Total do COFINS\" zerado.");
			}
		}else {
			validation.erro("O código CST informado para COFINS não corresponde a movimentos de entrada.");
		}
		
		
	}
	
	/**
	 * Matches the CST suffix and ICMS amounts to the chosen situation: fully taxed needs a CST
	 * ending in 00, a base equal to the note total and a non-zero ICMS value; exempt needs a CST
	 * ending in 40 with base and value zero; OUTROS needs a CST ending in neither and a base
	 * different from the note total. Any other situation value is an error. Messages are added to
	 * msg rather than thrown, and valida calls this only when a situation is set.
	 */
	public void validaSituacaoTributaria(Pojo pojo, ListaMensagens msg) {
		switch(pojo.getSituacaoTributaria()) {
		case INTEGRALMENTE_TRIBUTADO:
			if (!(pojo.getCst().getCodigoCST().endsWith("00") && 
					BigDecimalUtil.equals(pojo.getValorNF().getIcms().getBase(), pojo.getValorNF().getTotalNF().getValorTotalNota()) && 
					NullUtil.bigDecimalNotNull(pojo.getValorNF().getIcms().getValor()).compareTo(BigDecimal.ZERO) != 0)) {
				msg.adicionarErro("A base do ICMS deve ser igual ao valor total da nota, o total do ICMS deve ser maior que zero e o CST deve terminar em 00 para o ICMS ser integralmente tributado.");
			}
			break;
		case ISENTO:
			if (!(pojo.getCst().getCodigoCST().endsWith("40") && 
					BigDecimalUtil.equals(pojo.getValorNF().getIcms().getBase(), 0D) &&
					BigDecimalUtil.equals(pojo.getValorNF().getIcms().getValor(), 0D))) {
				msg.adicionarErro("A base do ICMS e total do ICMS deve ser igual a zero e o CST deve terminar em 40 para o ICMS ser isento.");
			}
			break;
		case OUTROS:
			if (!(!pojo.getCst().getCodigoCST().endsWith("00") && 
					!pojo.getCst().getCodigoCST().endsWith("40") &&
					!BigDecimalUtil.equals(pojo.getValorNF().getIcms().getBase(), pojo.getValorNF().getTotalNF().getValorTotalNota()))) {
				msg.adicionarErro("A base do ICMS deve ser menor que o valor total da nota e o CST não pode terminar em 00 ou 40 para o ICMS ser tributado por outros meios.");
			}
			break;
		default:
			msg.adicionarErro("Selecione uma situação tributária válida.");
			break;
		}
	}
	
	// relacionamentos
	@Override
	public void inicializaParaExibicao(Pojo pojo) {		
		// After the parent's initialization, the CTe is initialized and each item's Item is
		// replaced by the result of PersistentUtil.deproxy for the Item class.
		super.inicializaParaExibicao(pojo);
		
		PersistentUtil.inicializa(pojo.getCte());
		
		if (!NullUtil.isEmpty(pojo.getItens())) {
			ItemNota itemNota;

			Iterator<ItemNota> it = pojo.getItens().iterator();

			while (it.hasNext()) {
				itemNota = it.next();
				itemNota.setItem(PersistentUtil.deproxy(itemNota.getItem(), Item.class));
			}
			return;
		}
	}	
	
	// Override para procedimentos pre e pos operação
	@Override
	public void inclui(Pojo pojo) {
		// Only logs; the insertion itself is done by the parent.
		logger.debug("Entrando em DocumentoEntradaSimplesBOImpl::inclui(Pojo)");
		super.inclui(pojo);
	}	

	/**
	 * Only logs and returns the parent's result.
	 */
	@Override
	public boolean exclui(Pojo pojo) {	
		logger.debug("Entrando em DocumentoEntradaSimplesBOImpl>::exclui(Pojo)");
		return super.exclui(pojo);
	}
	
	private boolean isRegimeSimples(Filial filial) {
		// A null branch is never treated as Simples.
		if(filial != null && RegimeTributario.isSimples(filial.getRegimeTributario())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isConhecimento(DocumentoEntrada documento) {
		if (documento instanceof DocumentoEntradaSimples && documento.getTransportador() != null && documento.getTransportador().getTipoFrete() != null) {
			return true;
		}
		return false;
	}

	
	@Override
	public List<Pojo> listaDadosArquivoDES(ArquivoDESFilter filtro){
		return this.getDocumentoEntradaSimplesDAO().listaDadosArquivoDES(filtro);
	}
	
	private DocumentoEntradaSimplesDAO<Pojo> getDocumentoEntradaSimplesDAO() {
		// The parent's DAO is cast to the simple-document DAO, so it must be one; otherwise the
		// cast throws ClassCastException.
		return (DocumentoEntradaSimplesDAO<Pojo>) this.getDocumentoEntradaDAO();
	}

}
