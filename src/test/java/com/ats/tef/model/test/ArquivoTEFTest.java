/*
 * Unit tests for ArquivoTEF. Most tests add one CampoTEF of a given type and sequence to the list
 * returned by getCampos, then check that the matching getter returns it converted: codes to enums,
 * digit strings to long or int, cents to double, ddMMyyyy and HHmmss text to dates, and receipt
 * lines to an array. Other tests cover filtering fields by type, looking a field up by type and
 * sequence, and parsing a whole file text into its fields in order.
 */
package com.ats.tef.model.test;

import com.ats.framework.util.DateUtil;
import com.ats.tef.model.ArquivoTEF;
import com.ats.tef.model.CampoTEF;
import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoCampoTEF;
import com.ats.tef.model.enumeration.TipoTransacaoTEF;

import java.text.ParseException;
import java.util.Calendar;

import junit.framework.TestCase;

public class ArquivoTEFTest extends TestCase {
	public void testGetOperacao() {
		ArquivoTEF arq=new ArquivoTEF();
		// The header holds the operation's text code, "CNC", and getOperacao must turn it back
		// into CANCELAMENTO.
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.HEADER,0,OperacaoTEF.CANCELAMENTO.getCodigo()));
		assertEquals(OperacaoTEF.CANCELAMENTO, arq.getOperacao());
	}
	
	public void testGetIdentificador() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IDENTIFICACAO,0,"123"));
		// The identifier text "123" must come back as the long 123, not as a string.
		assertEquals(123L, arq.getIdentificador());
	}
	
	public void testGetDocumentoVinculado() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.DOCUMENTO_VINCULADO,0,"123"));
		assertEquals(123L, arq.getDocumentoVinculado());
	}
	
	public void testGetValor() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.VALOR_TOTAL,0,"123"));
		// VALOR_TOTAL is read as cents, so "123" must give 1.23. The double comparison here has no
		// tolerance.
		assertEquals(1.23, arq.getValor());
	}
	
	public void testGetValorCentavos() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.VALOR_TOTAL,0,"57"));
		// "57" cents is exactly the double nearest 0.57.
		assertEquals(0.57, arq.getValor());
	}
	
	public void testGetStatusTransacao() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.STATUS_TRANSACAO,0,"123"));
		// The status stays text: "123" is returned as the string, not a number.
		assertEquals("123", arq.getStatusTransacao());
	}

	public void testGetNomeRede() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.NOME_REDE,0,"NCARD"));
		assertEquals("NCARD", arq.getNomeRede());
	}
	
	public void testGetTipoTransacao() {
		ArquivoTEF arq=new ArquivoTEF();
		// The type is stored as decimal text, "10" for CARTAO_CREDITO_VISTA, and must map back to
		// that constant.
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.TIPO_TRANSACAO,0,Integer.toString(TipoTransacaoTEF.CARTAO_CREDITO_VISTA.getCodigo())));
		assertEquals(TipoTransacaoTEF.CARTAO_CREDITO_VISTA, arq.getTipoTransacao());
	}
	
	public void testGetNumeroTransacao() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.NUMERO_TRANSACAO_NSU,0,"321"));
		assertEquals(321L, arq.getNumeroTransacao());
	}
	
	public void testGetDataTransacaoComprovante() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.DATA_TRANSACAO_COMPROVANTE,0,"31122009"));
		// The date uses ddMMyyyy, so "31122009" must equal the Date that DateUtil builds from
		// "31/12/2009".
		assertEquals(DateUtil.stringParaData("31/12/2009"), arq.getDataTransacaoComprovante());
	}
	
	public void testGetHoraTransacaoComprovante() {
		ArquivoTEF arq=new ArquivoTEF();
		// "153027" is read as HHmmss. Only the time fields of the resulting Date are checked
		// below.
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.HORA_TRANSACAO_COMPROVANTE,0,"153027"));
		
		Calendar cal=Calendar.getInstance();
		cal.setTime(arq.getHoraTransacaoComprovante());
		
		// HOUR_OF_DAY is the 24-hour field, so 15 is expected rather than 3.
		assertEquals(15,cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(30,cal.get(Calendar.MINUTE));
		assertEquals(27,cal.get(Calendar.SECOND));
	}
	
	public void testDataHoraTransacaoComprovanteAusentes() {
		ArquivoTEF arq=new ArquivoTEF();
		// If the date and hour fields are absent, both getters return null instead of throwing.
		assertNull(arq.getDataTransacaoComprovante());
		assertNull(arq.getHoraTransacaoComprovante());
	}
	
	public void testGetFinalizacao() {
		ArquivoTEF arq=new ArquivoTEF();
		// Free text in the finalization field comes back unchanged.
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.FINALIZACAO,0,"The book is on the table"));
		assertEquals("The book is on the table", arq.getFinalizacao());
	}
	
	public void testGetQuantidadeLinhasComprovante() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE,0,"15"));
		// The line count is returned as the int 15.
		assertEquals(15,arq.getQuantidadeLinhasComprovante());
	}
	
	public void testGetLinhasComprovante() {
		ArquivoTEF arq=new ArquivoTEF();
		// A count of 3 is followed by image lines with sequences 1 to 3. The getter returns them
		// in order in a zero-based array, so sequence 1 lands at index 0.
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE,0,"3"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,1,"Linha 1"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,2," Linha 2"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,3,"\"Linha 3\""));
		
		String[] linhas=arq.getLinhasComprovante();
		assertEquals(3, linhas.length);
		assertEquals("Linha 1", linhas[0]);
		assertEquals(" Linha 2", linhas[1]);
		assertEquals("Linha 3", linhas[2]);
	}
	
	public void testGetMensagemOperador() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.TEXTO_ESPECIAL_OPERADOR,0,"Estamos fora do ar por problemas técnicos"));
		// Operator text, including accented characters, is returned as stored.
		assertEquals("Estamos fora do ar por problemas técnicos",arq.getMensagemOperador());
	}
	
	public void testListaTipo() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE,0,"3"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,1,"Linha 1"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,2," Linha 2"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,3,"\"Linha 3\""));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.TEXTO_ESPECIAL_OPERADOR,0,"Estamos fora do ar por problemas técnicos"));
		
		// Of the five fields, listaTipo must return only the three image lines, or only the single
		// count field.
		assertEquals(3,arq.listaTipo(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE).size());
		assertEquals(1,arq.listaTipo(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE).size());
	}
	
	public void testListaExceto() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE,0,"3"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,1,"Linha 1"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,2," Linha 2"));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE,3,"\"Linha 3\""));
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.TEXTO_ESPECIAL_OPERADOR,0,"Estamos fora do ar por problemas técnicos"));
		
		// listaExceto returns the complement: 5 − 3 = 2 without the image lines and 5 − 1 = 4
		// without the count.
		assertEquals(2,arq.listaExceto(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE).size());
		assertEquals(4,arq.listaExceto(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE).size());
	}
	
	public void testCampo() {
		ArquivoTEF arq=new ArquivoTEF();
		
		CampoTEF c1=new CampoTEF(TipoCampoTEF.TEXTO_ESPECIAL_CLIENTE,0,"Olá, mundo!");
		arq.getCampos().add(c1);
		
		// campo finds a field by type and sequence. The result is compared field by field, so the
		// test passes whether campo returns the same object or an equal copy.
		CampoTEF c2=arq.campo(TipoCampoTEF.TEXTO_ESPECIAL_CLIENTE, 0);
		
		assertEquals(c1.getCodigoTipo(), c2.getCodigoTipo());
		assertEquals(c1.getSequencia(), c2.getSequencia());
		assertEquals(c1.getConteudo(), c2.getConteudo());
	}
	
	public void testConteudo() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.TEXTO_ESPECIAL_CLIENTE,0,"Olá, mundo!"));
		
		// conteudo returns the raw text of the field at that type and sequence.
		assertEquals("Olá, mundo!", arq.conteudo(TipoCampoTEF.TEXTO_ESPECIAL_CLIENTE, 0));
	}
	
	public void testConteudoLong() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.DOCUMENTO_VINCULADO,0,"123"));
		
		// conteudoLong parses the field text "123" to the long 123.
		assertEquals(123L,arq.conteudoLong(TipoCampoTEF.DOCUMENTO_VINCULADO,0));
	}
	
	public void testConteudoMoeda() {
		ArquivoTEF arq=new ArquivoTEF();
		arq.getCampos().add(new CampoTEF(TipoCampoTEF.VALOR_PARCELA,0,"123"));
		
		// conteudoMoeda reads any field as cents, here VALOR_PARCELA at sequence 0, so "123" gives
		// 1.23.
		assertEquals(1.23,arq.conteudoMoeda(TipoCampoTEF.VALOR_PARCELA,0));
	}
	
	public void testParse() throws NullPointerException, ParseException {
		// Three CRLF-terminated lines: the ATV header, identifier 1 zero-padded to ten digits, and
		// the 999-999 trailer.
		String s="000-000 = ATV\r\n001-000 = 0000000001\r\n999-999 = 0\r\n";
		ArquivoTEF o=ArquivoTEF.parse(s);
		
		// parse must keep exactly one field per line, in input order.
		assertEquals(3, o.getCampos().size());
		assertEquals(TipoCampoTEF.HEADER,o.getCampos().get(0).getTipo());
		assertEquals(TipoCampoTEF.IDENTIFICACAO,o.getCampos().get(1).getTipo());
		assertEquals(TipoCampoTEF.TRAILER_REGISTRO_FINAL,o.getCampos().get(2).getTipo());
	}
}
