/*
 * Holds a TEF file as an ordered list of CampoTEF fields and reads typed values out of it. parse
 * splits text into lines and turns each non-blank line into a field. The getters then look fields
 * up by type and sequence through campo, and conteudo, conteudoLong and conteudoMoeda convert the
 * text they find. Single-value getters read sequence 0, while receipt lines use sequences 1 up to
 * the declared line count.
 */
package com.ats.tef.model;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoCampoTEF;
import com.ats.tef.model.enumeration.TipoTransacaoTEF;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Representa um arquivo do TEF do ECF.<br>
 * Um arquivo é composto por uma série de campos do tipo <code>CampoTEF</code> que devem ser adicionados a ele usando o
 * método <code>getCampos().add(CampoTEF)</code>.
 * 
 */
public class ArquivoTEF {

	/**
	 * Dates are eight digits: day, then month, then a four-digit year. The hour format is six
	 * digits: hours, minutes, seconds. Both instances are static and shared by every ArquivoTEF.
	 */
	private static final DateFormat FORMATO_DATA = new SimpleDateFormat("ddMMyyyy");
	private static final DateFormat FORMATO_HORA = new SimpleDateFormat("HHmmss");

	private List<CampoTEF> campos;

	public ArquivoTEF() {
		campos = new ArrayList<>();
	}

	/**
	 * Copies the given fields into the new list created by this(), so later changes to the
	 * argument are not seen here.
	 */
	public ArquivoTEF(Collection<CampoTEF> campos) {
		this();
		this.campos.addAll(campos);
	}

	public List<CampoTEF> getCampos() {
		return campos;
	}

	public void setCampos(List<CampoTEF> campos) {
		this.campos = campos;
	}

	public OperacaoTEF getOperacao() {
		return OperacaoTEF.peloCodigo(conteudo(TipoCampoTEF.HEADER, 0));
	}
	
	public long getIdentificador() {
		return conteudoLong(TipoCampoTEF.IDENTIFICACAO, 0);
	}
	
	public long getDocumentoVinculado() {
		return conteudoLong(TipoCampoTEF.DOCUMENTO_VINCULADO, 0);
	}
	
	public double getValor() {
		return conteudoMoeda(TipoCampoTEF.VALOR_TOTAL, 0);
	}
	
	public String getStatusTransacao() {
		return conteudo(TipoCampoTEF.STATUS_TRANSACAO, 0);
	}
	
	public String getNomeRede() {
		return conteudo(TipoCampoTEF.NOME_REDE, 0);
	}
	
	/**
	 * An absent field passes null to Integer.parseInt, which throws NumberFormatException instead
	 * of returning null.
	 */
	public TipoTransacaoTEF getTipoTransacao() {
		return TipoTransacaoTEF.peloCodigo(Integer.parseInt(conteudo(TipoCampoTEF.TIPO_TRANSACAO, 0)));
	}
	
	public long getNumeroTransacao() {
		return conteudoLong(TipoCampoTEF.NUMERO_TRANSACAO_NSU, 0);
	}
	
	/**
	 * An absent field or unparseable text yields null.
	 */
	public Date getDataTransacaoComprovante() {
		try {
			return FORMATO_DATA.parse(conteudo(TipoCampoTEF.DATA_TRANSACAO_COMPROVANTE, 0));
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}
	
	public Date getHoraTransacaoComprovante() {
		try {
			return FORMATO_HORA.parse(conteudo(TipoCampoTEF.HORA_TRANSACAO_COMPROVANTE, 0));
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}
	
	public String getFinalizacao() {
		return conteudo(TipoCampoTEF.FINALIZACAO, 0);
	}
	
	public int getQuantidadeLinhasComprovante() {
		return (int) conteudoLong(TipoCampoTEF.QUANTIDADE_LINHAS_COMPROVANTE, 0);
	}

	/**
	 * When the count field is absent it reads as -1, so the loop does not run and an empty array
	 * is returned. Otherwise each line i from 1 to the count is read with its surrounding quotes
	 * stripped.
	 */
	public String[] getLinhasComprovante() {
		List<String> linhas = new ArrayList<>();
		int count = getQuantidadeLinhasComprovante();

		for (int i = 1; i <= count; i++) {
			linhas.add(removeAspas(conteudo(TipoCampoTEF.IMAGEM_LINHA_COMPROVANTE, i)));
		}

		return linhas.toArray(new String[linhas.size()]);
	}

	public String getMensagemOperador() {
		return conteudo(TipoCampoTEF.TEXTO_ESPECIAL_OPERADOR, 0);
	}

	/**
	 * Gera uma lista com todos os campos com os tipos especificados.
	 */
	public List<CampoTEF> listaTipo(TipoCampoTEF... tipos) {
		List<CampoTEF> lista = new ArrayList<CampoTEF>();
		Set<TipoCampoTEF> aceitos = CollectionUtil.setOf(tipos);

		for (CampoTEF campo : getCampos()) {
			if (aceitos.contains(campo.getTipo())) {
				lista.add(campo);
			}
		}

		return lista;
	}

	/**
	 * Gera uma lista com todos os campos com exceção dos tipos especificados.
	 */
	public List<CampoTEF> listaExceto(TipoCampoTEF... tipos) {
		List<CampoTEF> lista = new ArrayList<CampoTEF>();
		Set<TipoCampoTEF> exceto = CollectionUtil.setOf(tipos);

		for (CampoTEF campo : getCampos()) {
			if (!exceto.contains(campo.getTipo())) {
				lista.add(campo);
			}
		}

		return lista;
	}

	/**
	 * Searches in list order, so when type and sequence are duplicated the first field wins; null
	 * means no match.
	 */
	public CampoTEF campo(TipoCampoTEF tipo, int sequencia) {
		for (CampoTEF campo : getCampos()) {
			if (tipo == campo.getTipo() && sequencia == campo.getSequencia()) {
				return campo;
			}
		}

		return null;
	}

	public String conteudo(TipoCampoTEF tipo, int sequencia) {
		CampoTEF campo = campo(tipo, sequencia);
		return campo != null ? campo.getConteudo() : null;
	}

	/**
	 * Absent or empty content yields -1, which callers cannot tell apart from a stored -1.
	 * Non-numeric text throws NumberFormatException.
	 */
	public long conteudoLong(TipoCampoTEF tipo, int sequencia) {
		String s = conteudo(tipo, sequencia);
		if (NullUtil.isEmpty(s)) {
			return -1;
		}

		return Long.parseLong(s);
	}

	/**
	 * Content is an integer amount in cents: "1050" gives 10.5. Absent or empty content yields -1.
	 */
	public double conteudoMoeda(TipoCampoTEF tipo, int sequencia) {
		String s = conteudo(tipo, sequencia);
		if (NullUtil.isEmpty(s)) {
			return -1;
		}

		return Long.parseLong(s) / 100.0;
	}

	/**
	 * Only the first character is checked; when it is a double quote, both the first and the last
	 * characters are dropped, so a quoted value loses its quotes.
	 */
	private String removeAspas(String s) {
		if (s.startsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}

		return s;
	}

	public static ArquivoTEF parse(String s) throws ParseException, NullPointerException {
		ArquivoTEF arquivo = new ArquivoTEF();

		if (!NullUtil.isEmpty(s)) {
			// Accepts both LF and CRLF endings. Blank lines are skipped, and the first malformed
			// line aborts with the ParseException from CampoTEF.parse.
			String[] linhas = s.split("\\r?\\n");

			for (String linha : linhas) {
				if (!NullUtil.isEmpty(linha)) {
					arquivo.getCampos().add(CampoTEF.parse(linha));
				}
			}

			return arquivo;
		}

		return arquivo;
	}
}
