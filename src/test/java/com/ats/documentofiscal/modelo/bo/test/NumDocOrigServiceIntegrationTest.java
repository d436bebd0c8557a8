/*
 * Integration run that creates payable documents for stored fiscal documents through
 * NumDocOrigService and persists them with the BO registered as numDocOrigBO. Every fiscal
 * document in the database is loaded, and those passing the entry, payment and positive-total
 * filter each get a new NumDocOrig. The service fills the NumDocOrig's documents, the object is
 * then included, and its data is printed to standard output. No assertion is made, so the test
 * fails only when an exception is thrown.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.service.NumDocOrigService;
import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Set;

public class NumDocOrigServiceIntegrationTest extends BaseTestCase {

	public void testAsEsquema(){

		NumDocOrigService<NumDocOrig> service = getService();
		getPagamentoBO();
		NumDocOrig numDocOrig;
		DocumentoFiscalBO<DocumentoFiscal> docFiscalBO;
		BO numDoOrigBO;
		Set<Documento> documento;
		
		docFiscalBO = getDocumentoBO();
		// Loads every fiscal document, so run time and output grow with the database.
		Collection<DocumentoFiscal> docs = docFiscalBO.buscaTodos();
		
		for (DocumentoFiscal documentoFiscal : docs) {
			// Only entry documents (the documents a pagar come from their payment) with a payment and a positive total are
			// processed; a sale's saída note is left out. ValorNF and TotalNF must be non-null for every document.
			if ( documentoFiscal instanceof DocumentoEntrada && documentoFiscal.getPagamento() != null
					&& BigDecimalUtil.isPositive( documentoFiscal.getValorNF().getTotalNF().getValorTotalNota() ) ){
				
				System.out.println("\n\nDADOS DO DOCUMENTO FISCAL ENTRADO : ");
				System.out.println("	Número do documento : " + documentoFiscal.getNumero() );
				System.out.println("	Tipo do documento : "  + documentoFiscal.getClass() .toString() );
				System.out.println("	Data de Emissão : " + documentoFiscal.getDataEmissao() );
				System.out.println("	Data de Entrada : " + ((DocumentoEntrada) documentoFiscal).getDataEntrada() );
				System.out.println("	Valor Total do Documento : " + documentoFiscal.getValorNF().getTotalNF().getValorTotalNota() );
				// Without a payment condition, the number of parcels is printed in its place.
				if (documentoFiscal.getPagamento().getCondicaoPagamento() != null){
					System.out.println("	Tipo de pagamento selecionado : " + documentoFiscal.getPagamento().getCondicaoPagamento().getDescricao() );
				}else{
					System.out.println("	Tipo de pagamento selecionado : " + documentoFiscal.getPagamento().getParcelas().size() );
				}
				
				
				// The new NumDocOrig is passed to the service before its documents are set. The
				// later print of getNumDocOrig().getId() expects each generated document to
				// reference it.
				numDocOrig = new NumDocOrig();
				numDocOrig.setDocumentos( service.geraDocumentosPagar(documentoFiscal, numDocOrig) );
				numDoOrigBO = this.getBOQualquer("numDocOrigBO");
				// Inclusion comes after setDocumentos so the documents are attached when the
				// NumDocOrig is persisted; the id is printed only after this call.
				numDoOrigBO.inclui(numDocOrig);
				System.out.println( numDocOrig.getId() );
				
				documento = numDocOrig.getDocumentos();
				
				System.out.println("\n DOCUMENTOS A PAGAR GERADOS");		
				
				for (Documento documentoGerado : documento ) {
					
					// Only generated documents with a positive original value are printed;
					// zero-value ones are skipped.
					if ( NullUtil.doubleNotNull( documentoGerado.getValorOriginal() ) > 0.0 ) {
						
						System.out.println("\n\n		Código do documento : " + documentoGerado.getCodigoDocumento() );
						System.out.println("		Nosso número : " + documentoGerado.getNossoNumero() );
						System.out.println("		Valor original do documento : " + documentoGerado.getValorOriginal() );
						// Banco, Filial, Pessoa and NumDocOrig are dereferenced without checks, so
						// each generated document must have them set or this throws
						// NullPointerException.
						System.out.println("		Banco : " + documentoGerado.getBanco().getNome() );
						System.out.println("		Data de Emissão : " + documentoGerado.getDataEmissao() );
						System.out.println("		Data de Vencimento : " + documentoGerado.getDataVencimento() );
						System.out.println("		Filial : " + documentoGerado.getFilial().getNome() );
						System.out.println("		Número de Parcelas : " + documentoGerado.getNumeroParcelas() );
						System.out.println("		Situação do documento : " + documentoGerado.getSituacaoDocumento() );
						System.out.println("		Pessoa : " + documentoGerado.getPessoa().getNome() );
						System.out.println("		Número de documento de origem : " + documentoGerado.getNumDocOrig().getId() );
						
						
						System.out.println("			MOVIMENTOS DO DOCUMENTO : " + documentoGerado.getMovimentoDocumento().size() );						
						for (MovimentoDocumento movimento : documentoGerado.getMovimentoDocumento() ) {
							
							System.out.println("\n			ID DA MOVIMENTAÇÃO GERADA : " + movimento.getId() );
							// A movement may have no liquidation, so its value is printed only
							// when one is present.
							if (movimento.getLiquidacaoDocumento() != null)
								System.out.println("			VALOR DA LIQUIDAÇÃO : " + movimento.getLiquidacaoDocumento().getValorLiquidacao() );
							
							if (movimento.getDocumento() != null) {
								System.out.println("			NÚMERO DO DOCUMENTO DO MOVIMENTO GERADO : " + movimento.getDocumento().getNossoNumero() );
								System.out.println("			TIPO DE MOVIMENTAÇÃO DO DOCUMENTO : " + movimento.getTipoMovimento() );
								System.out.println("			VALOR DO MOVIMENTO : " + movimento.getValorMovimento() );
							}
						}
					}
				}
			}	
			

		}		
		
			
	}
	
	/**
	 * Each helper looks up a bean by a fixed name and casts it without a check; a wrong bean type
	 * fails where it is used.
	 */
	protected NumDocOrigService<NumDocOrig> getService() {
		NumDocOrigService<NumDocOrig> service = (NumDocOrigService<NumDocOrig>) applicationContext
				.getBean("numDocOrigService");
		return service;
	}

	protected PagamentoBO<Pagamento> getPagamentoBO() {
		PagamentoBO<Pagamento> bo = (PagamentoBO<Pagamento>) applicationContext
				.getBean("pagamentoBO");

		return bo;
	}
	
	protected DocumentoFiscalBO<DocumentoFiscal> getDocumentoBO(){
		return (DocumentoFiscalBO<DocumentoFiscal>) applicationContext.getBean("documentoFiscalBO");
	}
	
	protected MovimentoDocumentoBO<MovimentoDocumento> getMovimentoDocumentoBO() {
		return (MovimentoDocumentoBO<MovimentoDocumento>) applicationContext.getBean("movimentoDocumentoBO");
	}
	
	protected BO getBOQualquer(String nomeBO) {
		return (BO) applicationContext.getBean(nomeBO);
	}
	
}
