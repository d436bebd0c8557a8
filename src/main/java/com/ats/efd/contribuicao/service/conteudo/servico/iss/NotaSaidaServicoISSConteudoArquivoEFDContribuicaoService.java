/*
 * Builds the service-document records of EFD Contribuições Block A: A010, A100 and A170.
 * geraConteudo does nothing for consolidated bookkeeping. Otherwise, for each branch in the
 * filter, it loads that branch's outgoing service notes and its simple-entry service documents. It
 * writes one A010 carrying the branch CNPJ when either list has a document. It then appends, per
 * document, one A100 header followed by that document's A170 item records. The result is this
 * order in conteudo.getRegistros(): A010, then header/items pairs, outgoing notes before entry
 * documents. For entry documents under Lucro Real and the non-cumulative regime, PIS/COFINS values
 * with credit CSTs are scaled by the filter's credit-usage percentage.
 */
package com.ats.efd.contribuicao.service.conteudo.servico.iss;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorOrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorPagamentoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotaSaidaServicoISSConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

	/**
	 * Collaborators are injected through the setters below; each getter throws
	 * ConfigurationException while its field is still null, so a missing wiring fails on first use
	 * instead of with a NullPointerException.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

	@Override
	public int numeroSequencia() {
		// Fixed sequence number this content service reports through the base-class contract.
		return 10100;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// The consolidated-bookkeeping check needs the SPED parameters taken from the content
		// context; when it is true no Block A record is produced for any branch.
		ParametroSpedLivrosFiscais parametro = conteudo.contexto(ParametroSpedLivrosFiscais.class);
		if (conteudo.isEscrituracaoConsolidada(parametro))
			return;

		for (Filial filial : conteudo.getFiltro().getFiliais()) {
			// Outgoing notes are null-guarded here; entry documents need no guard because
			// listaNotasEntradaSimples always returns a new list.
			Collection<DocumentoSaida> notas = NullUtil.collectionNotNull(listaNotas(conteudo, filial));  	
			Collection<DocumentoEntradaSimples> notasEntradaSimples = listaNotasEntradaSimples(conteudo, filial);
			// The decorator is built even when no A010 is written; it supplies the formatted
			// CPF/CNPJ that montaRegistroA010 strips.
			PessoaDecorator filialDec = decora(filial);	

			// Se houver qualquer nota a exportar...	
			if (!(notas.isEmpty() && notasEntradaSimples.isEmpty()))
				montaRegistroA010(filialDec, conteudo);

			for (DocumentoSaida nf : notas) {
				// Each document is prepared and detached through its BO before any of its getters
				// are read by the record builders.
				getDocumentoSaidaBO().inicializaParaExibicao(nf);
				getDocumentoSaidaBO().desanexa(nf);
				RegistroA100RegistroEFDContribuicao cabecalho = montaCabecalho(nf);
				// Items are built even for cancelled notes, so item data is still read for them;
				// the check below only decides whether they are written.
				Collection<RegistroA170RegistroEFDContribuicao> itens = montaItens(nf, filial, conteudo);
				conteudo.getRegistros().add(cabecalho);
				// A cancelled outgoing note is written as its A100 header alone, and that header
				// carries only identification fields (see montaCabecalho).
				if (!cabecalho.getSituacao().equals(SituacaoDocumentoFiscalEFD.CANCELADO)) {	
					conteudo.getRegistros().addAll(itens);
				}
			}

			// Entry documents are never marked cancelled by montaCabecalho, so their items are
			// always appended after the header.
			for (DocumentoEntradaSimples nfSimples : notasEntradaSimples) {
				getDocumentoEntradaSimplesBO().inicializaParaExibicao(nfSimples);
				getDocumentoEntradaSimplesBO().desanexa(nfSimples);
				RegistroA100RegistroEFDContribuicao cabecalho = montaCabecalho(nfSimples , filial , conteudo);
				Collection<RegistroA170RegistroEFDContribuicao> itens = montaItens(nfSimples, filial, conteudo);
				conteudo.getRegistros().add(cabecalho);
				conteudo.getRegistros().addAll(itens);
			}
		}
	}

	
	/**
	 * Builds one A170 per item in the document's item order. The nota must implement
	 * DocumentoFiscalItem because of the cast below; a null item collection yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	private Collection<RegistroA170RegistroEFDContribuicao> montaItens(DocumentoFiscal nota, Filial filial, ConteudoArquivoEFDContribuicao conteudo) {
		Collection<? extends ItemNota> itens = ((DocumentoFiscalItem)nota).getItens();
		List<RegistroA170RegistroEFDContribuicao> lista = new ArrayList<>();
		for (ItemNota item : NullUtil.collectionNotNull((Collection<ItemNota>)itens)) {
			RegistroA170RegistroEFDContribuicao reg = new RegistroA170RegistroEFDContribuicao();
			reg.setSequencia(item.getSequencia());
			reg.setCodigoItem(item.getItem().getCodigo());
			reg.setDescricaoComplementar("");
			// Item total is quantity times unit price, rounded through BigDecimalUtil.currency; it
			// is taken before any discount.
			reg.setTotalItem(BigDecimalUtil.currency(item.getQuantidade().multiply(item.getPreco())));
			
			
			// Discount adds three parts: the item percentage applied to quantity × price, the
			// per-unit discount value times quantity, and the apportioned discount. With quantity
			// 2, price 10.00, unit discount 1.00 and apportioned 0.50, the last two parts give
			// 2.00 + 0.50, plus the percentage share of 20.00.
			reg.setValorDesconto(			
					BigDecimalUtil.percent(item.getQuantidade().multiply(item.getPreco()), item.getDescontoItem().getPercentual())
					.add(item.getQuantidade().multiply(item.getDescontoItem().getValor()))
					.add(item.getDescontoItem().getDescontoRateado())
					.doubleValue());
			
			// Only entry documents get a credit base nature; outgoing items leave it unset.
			if (nota instanceof DocumentoEntradaSimples) { 
				reg.setNaturezaBcCredito(NaturezaBaseCalculoCreditoEFDContribuicao.AQUISICAO_SERVICOS_INSUMO);
			} 
			
			// Credit origin comes from the CFOP's first digit: "1933" or "2933" give domestic
			// market, "3101" gives import, and "5933" or an empty CFOP leave the origin unset.
			if(item.getCfop() != null 
					&& !NullUtil.isEmpty(item.getCfop().getCfop()) 
					&& (item.getCfop().getCfop().startsWith("1") || item.getCfop().getCfop().startsWith("2"))){
						reg.setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao.OPERACAO_MERCADO_INTERNO);
			} else if(item.getCfop() != null 
					&& !NullUtil.isEmpty(item.getCfop().getCfop()) 
					&& item.getCfop().getCfop().startsWith("3")){
						reg.setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao.OPERACAO_IMPORTACAO);
			}
			
			if (item.getPis() != null) {
				// The CST is normalized to two characters before the credit check below reads it
				// back from reg.
				reg.setCstPis(trataCst2Caracteres(item.getPis().getCst()));
				reg.setAliquotaPis(item.getPis().getAliquota());
				// Outgoing notes always keep the full tax values. Entry items are scaled by the
				// filter's credit-usage percentage only when isAproveitaCredito accepts the CST; a
				// null percentage or value is treated as zero there.
				if( !(nota instanceof DocumentoSaida) && isAproveitaCredito(filial
																		  , conteudo.getFiltro()
																		  , reg.getCstPis() )){
					
					reg.setValorPis(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(item.getPis().getValor())
							, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ).doubleValue());
					
					reg.setValorBasePis(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(item.getPis().getBaseValor())
							, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ).doubleValue());
				}else{
					// The unscaled path reads the values without a null guard, unlike the scaled
					// path above.
					reg.setValorPis(item.getPis().getValor().doubleValue());
					reg.setValorBasePis(item.getPis().getBaseValor().doubleValue());
				}
				
			}
			if (item.getCofins() != null) {
				reg.setCstCofins(trataCst2Caracteres(item.getCofins().getCst()));
				reg.setAliquotaCofins(item.getCofins().getAliquota());
				// Same rule as PIS, applied to the normalized COFINS CST.
				if ( !(nota instanceof DocumentoSaida) && isAproveitaCredito(filial
																		   , conteudo.getFiltro()
																		   , reg.getCstCofins() )) {
					reg.setValorCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(item.getCofins().getValor())
							, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ).doubleValue());
					
					reg.setValorBaseCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(item.getCofins().getBaseValor())
							, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ).doubleValue());
				} else {
					reg.setValorCofins(item.getCofins().getValor().doubleValue());
					reg.setValorBaseCofins(item.getCofins().getBaseValor().doubleValue());
				}
			}
			
			reg.setCodContaContabil("");
			reg.setCodCentroCusto("");
			if (item.getItem().getClassificacaoFiscal() != null) {
				// The NCM code is used when it is filled; otherwise the NBS code is used, so a
				// service item without NCM is reported by NBS.
				reg.setClassificacaoFiscal(!NullUtil.isEmpty(item.getItem().getClassificacaoFiscal().getCodigoNcm()) ? item.getItem().getClassificacaoFiscal().getCodigoNcm() : item.getItem().getClassificacaoFiscal().getCodigoNbs());
				reg.setNaturezaReceita(item.getItem().getClassificacaoFiscal().getCodNatReceita());
			}			
			lista.add(reg);
		}
		return lista;
		
	}
	
	
	/**
	 * Accepts a credit only when the two-character CST is numerically between 50 and 66 inclusive.
	 * The branch must also be LUCRO_REAL and the filter must be in the non-cumulative regime.
	 * Example: "50" or "66" in that setup gives true, while "49", "70" or a Lucro Presumido branch
	 * give false.
	 */
	private boolean isAproveitaCredito(Filial filial
									 , ArquivoEFDContribuicaoFilter filtro
									 , String cst) {
		// Crédito aproveitado apenas para CST 50 a 66, no lucro real e em regime não cumulativo
		if (NullUtil.isEmpty(cst)) {
			// Null or empty CST means no credit; trataCst2Caracteres returns null for an empty
			// CST, so this case is common.
			return false;
		}
		// A non-numeric CST makes the Integer constructor throw NumberFormatException.
		Integer cstInt = new Integer( cst );
		if( cstInt != 0 
				&& cstInt != null 
				&& cstInt >= 50
				&& cstInt <= 66
				&& filial.getRegimeTributario() == RegimeTributario.LUCRO_REAL
				&& filtro.getIncidenciaTributariaPeriodo() == IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Header for an outgoing note issued by the company itself. A purchase-return operation is
	 * reported as an entry, anything else as an exit.
	 */
	private RegistroA100RegistroEFDContribuicao montaCabecalho(DocumentoSaida nf) {
		RegistroA100RegistroEFDContribuicao reg = new RegistroA100RegistroEFDContribuicao();
		reg.setCodigoFilial(nf.getFilial().getCodigo());
		reg.setIndicadorOperacao(nf.getOperacao().getDevolucaoCompra().booleanValue() ? IndicadorOperacaoEFD.ENTRADA : IndicadorOperacaoEFD.SAIDA);
		reg.setIndicadorEmitente(IndicadorEmitenteEFD.PROPRIA);
		reg.setCodigoParticipante(nf.getPessoa().getCodigo());
		// Cancellation decides how much of the header is filled: cancelled notes keep only branch,
		// operation, issuer, participant, situation, series and number.
		reg.setSituacao(nf.isCancelada() ? SituacaoDocumentoFiscalEFD.CANCELADO : SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nf.getSerie());
		reg.setSubSerie("");
		// The note number must parse as a long, or Long.parseLong throws NumberFormatException.
		reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
		
		if (!reg.getSituacao().equals(SituacaoDocumentoFiscalEFD.CANCELADO)) {	// Se não cancelado
			reg.setChaveNFSE(nf.getNotaFiscalEletronica() != null ? nf.getNotaFiscalEletronica().getChaveAcesso() : null);
			reg.setDataEmissao(nf.getDataEmissao());
			reg.setDataExecucaoConclusao(nf.getDataSaida());
			// The outgoing total uses the items' total value, while the entry header uses the
			// whole note total.
			reg.setValorTotal(nf.getValorNF().getTotalNF().getValorTotalItens());
			reg.setIndicadorPagamento(getIndicadorPagamento(nf));
			reg.setTotalDesconto(nf.getValorNF().getDesconto().getTotalGeral());
			
			reg.setValorBasePIS(nf.getValorNF().getPis().getBase());
			reg.setValorTotalPIS(nf.getValorNF().getPis().getValor());
			reg.setValorBaseCofins(nf.getValorNF().getCofins().getBase());
			reg.setValorTotalCofins(nf.getValorNF().getCofins().getValor());
			
			reg.setValorPisRetidoFonte(nf.getValorNF().getPis().getValorRetido());
			reg.setValorCofinsRetidoFonte(nf.getValorNF().getCofins().getValorRetido());
			reg.setValorISS(nf.getValorNF().getIss().getValor());
		}
		
		return reg;
	}
	
	/**
	 * Header for a third-party entry document, always marked regular. The totals are the
	 * document-level PIS/COFINS, scaled by the credit percentage under the same CST rule as the
	 * items.
	 */
	private RegistroA100RegistroEFDContribuicao montaCabecalho(DocumentoEntradaSimples nf , Filial filial , ConteudoArquivoEFDContribuicao conteudo) {
		RegistroA100RegistroEFDContribuicao reg = new RegistroA100RegistroEFDContribuicao();
		reg.setCodigoFilial(nf.getFilial().getCodigo());
		reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		reg.setCodigoParticipante(nf.getPessoa().getCodigo());
		reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nf.getSerie());
		reg.setSubSerie("");
		reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
		reg.setChaveNFSE(nf.getNotaFiscalEletronica() != null ? nf.getNotaFiscalEletronica().getChaveAcesso() : null);
		reg.setDataEmissao(nf.getDataEmissao());
		// For entries the execution/conclusion date is the entry date, not an exit date.
		reg.setDataExecucaoConclusao(nf.getDataEntrada());
		reg.setValorTotal(nf.getValorNF().getTotalNF().getValorTotalNota());
		reg.setIndicadorPagamento(getIndicadorPagamento(nf));
		reg.setTotalDesconto(nf.getValorNF().getDesconto().getTotalGeral());

		if(isAproveitaCredito( filial
							 , conteudo.getFiltro()
							 , trataCst2Caracteres(nf.getValorNF().getPis().getCst()))){
			reg.setValorTotalPIS(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(nf.getValorNF().getPis().getValor())
					, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ));
			
			reg.setValorBasePIS(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(nf.getValorNF().getPis().getBase())
					, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ));				
		}else{
			reg.setValorTotalPIS(nf.getValorNF().getPis().getValor());
			reg.setValorBasePIS(nf.getValorNF().getPis().getBase());
		}
		if(isAproveitaCredito( filial
							 , conteudo.getFiltro()
							 , trataCst2Caracteres(nf.getValorNF().getCofins().getCst()))){			
			
			reg.setValorTotalCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(nf.getValorNF().getCofins().getValor())
					, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ));
			
			reg.setValorBaseCofins(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(nf.getValorNF().getCofins().getBase())
					, NullUtil.bigDecimalNotNull( conteudo.getFiltro().getPercentualAproveitamentoCredito() ) ));
		}else{
			reg.setValorTotalCofins(nf.getValorNF().getCofins().getValor());
			reg.setValorBaseCofins(nf.getValorNF().getCofins().getBase());
		}
		
		
		// Withheld amounts and ISS are copied unscaled, whatever the credit decision was.
		reg.setValorPisRetidoFonte(nf.getValorNF().getPis().getValorRetido());
		reg.setValorCofinsRetidoFonte(nf.getValorNF().getCofins().getValorRetido());
		reg.setValorISS(nf.getValorNF().getIss().getValor());

		return reg;
	}

	/**
	 * A010 carries only the establishment CNPJ with formatting removed; the caller writes it at
	 * most once per branch, before that branch's documents.
	 */
	private void montaRegistroA010(PessoaDecorator filialDec, ConteudoArquivoEFDContribuicao conteudo) {
		RegistroA010RegistroEFDContribuicao registroA010 = new RegistroA010RegistroEFDContribuicao();
		registroA010.setCnpjEstabelecimento(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
		conteudo.getRegistros().add(registroA010);
	}

	
	/**
	 * Normalizes a CST to two characters: empty gives null, and longer values keep their last two
	 * characters, so "150" becomes "50". Shorter values go through StringUtil.strZero with width
	 * 2.
	 */
	private String trataCst2Caracteres(final String cst) {
		if (NullUtil.isEmpty(cst)) return null;
		if (cst.length() > 2) return cst.substring(cst.length() - 2);
		return StringUtil.strZero(cst, 2);
	}

	/**
	 * Método que agrega as notas que devem ser lançadas no Bloco A
	 */
	protected Collection<DocumentoSaida> listaNotas(ConteudoArquivoEFDContribuicao conteudo, Filial filial) {
		// Selection of outgoing service notes is delegated entirely to the BO with the whole
		// filter and the branch; no local filtering follows.
		return getDocumentoSaidaBO().listaNotasServicoEFDContribuicao(conteudo.getFiltro(), filial);
	}

	/**
	 * Método que retorna as notas de entrada de serviço (únicas representadas no Bloco A, relativas a entrada no modelo simples) a serem exportadas na EFD.
	 */
	protected Collection<DocumentoEntradaSimples> listaNotasEntradaSimples(ConteudoArquivoEFDContribuicao conteudo, Filial filial) {
		// Only the four service models are requested for the filter period and the branch.
		Collection<DocumentoEntradaSimples> notas = getDocumentoEntradaSimplesBO().listaDocumentosSpedContribuicao(filial
																, conteudo.getFiltro().getPeriodo()
																, new ModeloNotaFiscal[]{ModeloNotaFiscal.NF_SERVICO
																						,ModeloNotaFiscal.NF_FATURA_SERVICO
																						,ModeloNotaFiscal.NF_SERVICO_AVULSA
																						,ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA});
		
		Collection<DocumentoEntradaSimples> notasFiltradas = new ArrayList<>();
		
		for(DocumentoEntradaSimples documentoEntradaSimples : NullUtil.collectionNotNull(notas)){
			// Documents without items are dropped, so they produce no header and do not by
			// themselves trigger the A010.
			if(!NullUtil.isEmpty(documentoEntradaSimples.getItens())){
				notasFiltradas.add(documentoEntradaSimples);
			}
		}
		
		return notasFiltradas;
	}

	/**
	 * Método que determina o indicador de pagamento da nota, ou seja, à vista, à prazo ou sem pagamento<br/>
	 * (não confundir com forma de pagamento, que seria o meio de pagamento: em cheque, em dinheiro, etc.).
	 */
	protected IndicadorPagamentoEFD getIndicadorPagamento(DocumentoSaida nf) {
		// No closing record, or one without payment forms, means no payment.
		if ((nf.getEncerramento() == null) || (NullUtil.isEmpty(nf.getEncerramento().getFormasPagamento()))) {
			return IndicadorPagamentoEFD.SEM_PAGAMENTO;
		}
		// Cash means exactly one payment form, and that form a PagamentoPedidoDinheiro. Two forms,
		// even both in cash, or a single non-cash form give PRAZO.
		if (NullUtil.collectionNotNull(nf.getEncerramento().getFormasPagamento()).size() == 1) {
			// Se houver apenas uma forma de pagamento...
			if (nf.getEncerramento().getFormasPagamento().iterator().next() instanceof PagamentoPedidoDinheiro) {
				return IndicadorPagamentoEFD.VISTA;
			}
		}
		return IndicadorPagamentoEFD.PRAZO;
	}

	/**
	 * Entry documents decide from the payment condition instead: a missing payment or condition
	 * gives no payment, an A_VISTA term gives cash, and any other term gives PRAZO.
	 */
	protected IndicadorPagamentoEFD getIndicadorPagamento(DocumentoEntradaSimples nf) {
		if ((nf.getPagamento() == null) || (nf.getPagamento().getCondicaoPagamento() == null)) {
			return IndicadorPagamentoEFD.SEM_PAGAMENTO;
		}
		if (nf.getPagamento().getCondicaoPagamento().getTipoPrazoCondPag() == TipoPrazoCondPag.A_VISTA) {
			return IndicadorPagamentoEFD.VISTA;
		}
		return IndicadorPagamentoEFD.PRAZO;
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// The result type is chosen by the caller's target type and cast unchecked, so a factory
		// returning another wrapper type fails with ClassCastException at the assignment.
		return (W)getDecoratorFactory().decora(t);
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

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais de saída não informado.");
		}
		return documentoSaidaBO;
	}

	/**
	 * Sets the outgoing-document BO read by getDocumentoSaidaBO.
	 */
	public void setDocumentoFiscalBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("BO de documento de entrada simples não informado.");
		}
		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}
}
