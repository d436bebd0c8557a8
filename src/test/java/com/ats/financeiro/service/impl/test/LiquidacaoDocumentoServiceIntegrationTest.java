/*
 * Support for a liquidation service test: it fetches the service and document beans, loads a
 * Documento by id, builds a sample MovimentoDocumento and prints documents with their movements to
 * standard output.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.test.BaseTestCase;

import java.util.Collection;
import java.util.Date;

public class LiquidacaoDocumentoServiceIntegrationTest extends BaseTestCase {
	
	public LiquidacaoDocumentoService getLiquidacaoDocumentoService(){
		return (LiquidacaoDocumentoService)this.applicationContext.getBean("liquidacaoDocumentoService");
	}
	
	public DocumentoBO<Documento> getDocumentoBO(){
		return (DocumentoBO<Documento>) this.applicationContext.getBean("documentoBO");
	}
	
	/**
	 * Builds a probe holding only the id and returns what busca gives back for it.
	 */
	public Documento getDocumento(Long id){
		DocumentoBO<Documento> bo = this.getDocumentoBO();
		Documento doc = new Documento();
		doc.setId(id);
		return bo.busca(doc);
	}
	
	/**
	 * The movement is 350.0, dated at the moment of the call, with interest, fine, discount and
	 * other additions all 0.0, so only the principal differs from zero.
	 */
	public MovimentoDocumento geraMovimento(){
		MovimentoDocumento retorno = new MovimentoDocumento();
		retorno.setDataMovimentacao(new Date());
		retorno.setValorMovimento(350.0);
		retorno.setValorJuros(0.0);
		retorno.setValorMulta(0.0);
		retorno.setValorDesconto(0.0);
		retorno.setValorOutrosAcrescimos(0.0);
		
		return retorno;
	}
	
	public void testLiquidacaoDocumentoService(){
	}
	
	
	public void imprimeMovimentos(Collection<MovimentoDocumento> movimentos){
		for(MovimentoDocumento mov : movimentos){
			System.out.println("VALOR DO MOVIMENTO : " + mov.getValorMovimento());
			System.out.println("TIPO DO MOVIMENTO : " + mov.getTipoMovimento());
			System.out.println();
		}
	}
	
	/**
	 * Prints the document's values and then each of its movements; a null movement collection
	 * makes the loop in imprimeMovimentos throw.
	 */
	public void imprimeDocumento(Documento doc){
		System.out.println("DOCUMENTO : " + doc.getCodigoDocumento());
		System.out.println("VALOR ORIGINAL " + doc.getValorOriginal());
		System.out.println("VALOR LIQUIDO : " + doc.getValorLiquidoDocumento());
		System.out.println("VALOR PAGO : " + doc.getValorPago());
		System.out.println("SITUAÇÃO DOCUMENTO : " + doc.getSituacaoDocumento());
		System.out.println();
		this.imprimeMovimentos(doc.getMovimentoDocumento());
		System.out.println();
	}
}
