package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tipos de totalizadores parciais fornecidos por uma redução Z de um ECF.
 * <br/>Cada tipo define uma máscara para a escrita dele e retorna o valor correspondente formatado baseado na mesma.
 */
public enum TipoTotalizadorParcialReducaoZ {
	/**
	 * Masks take the sequence, then the rate times 100. The regexes accept forms the mask rejects,
	 * such as T1700 with no sequence. Declaration order matters, because parse returns the first
	 * constant that fits.
	 */
	TRIBUTADO_ICMS("{0,number,00}T{1,number,0000}", "^T(\\d{4})$"),
	TRIBUTADO_ISSQN("{0,number,00}S{1,number,0000}", "^S(\\d{3,})$"),
	SUBSTITUICAO_TRIBUTARIA_ICMS("F{0,number,0}", "^F$"),
	ISENTO_ICMS("I{0,number,0}", "^I$"),
	NAO_INCIDENCIA_ICMS("N{0,number,0}", "^N$"),
	SUBSTITUICAO_TRIBUTARIA_ISSQN("FS{0,number,0}", "^FS$"),
	ISENTO_ISSQN("Is{0,number,0}", "^Is$"),
	NAO_INCIDENCIA_ISSQN("NS{0,number,0}", "^NS$"),
	/**
	 * These have no placeholders and no regexes, so only their fixed text matches.
	 */
	OPERACAO_NAO_FISCAL("OPNF"),
	DESCONTO_ICMS("DT"),
	DESCONTO_ISSQN("DS"),
	ACRESCIMO_ICMS("AT"),
	ACRESCIMO_ISSQN("AS"),
	CANCELAMENTO_ICMS("Can-T"),
	CANCELAMENTO_ISSQN("Can-S");
	
	/** Máscara de formatação.  */
	private final String mascara;
	
	/** Objeto de formatação baseado na máscara.  */
	private final MessageFormat format;
	
	/** Expressões regulares que definem esse tipo.  */
	private final String[] regexes;
	
	/**
	 * Construtor único.
	 * 
	 * @param mascara Máscara de formatação e parse.
	 * @param regexes Expressões regulares para descrever padrões de strings de totalizadores que podem representar esse tipo de totalizador
	 * 		(largura do primeiro campo numérico: 2, largura do segundo: 4).
	 */
	private TipoTotalizadorParcialReducaoZ(String mascara, String... regexes) {
		this.mascara = mascara;
		// Built once per constant and used only by parse; formata works from the mask text.
		this.format = new MessageFormat(mascara);
		this.regexes = regexes;
	}
	
	/** 
	 * Retorna a máscara de formatação.
	 * 
	 * @return A máscara.
	 */
	public String getMascara() { return mascara; }
	
	/**
	 * Retorna as expressões regulares que definem padrões de strings de totalizadores que podem representar esse
	 * tipo de totalizador (os números dentro do padrão: 2 e 4).
	 * 
	 * @return As regexs.
	 */
	public String[] getRegexes() { return regexes; }
	
	/**
	 * Formata o totalizador como String.
	 * 
	 * @param sequencia Sequência do totalizador.
	 * @param aliquota Alíquota do totalizador.
	 * @return String no formato da máscara de formatação.
	 */
	public String formata(int sequencia, double aliquota) {
		// The rate is scaled and rounded, so 17 becomes 1700 and 18.5 becomes 1850. Widths are
		// minimums: a sequence of 100 yields three digits.
		String auxiliar = MessageFormat.format(getMascara(), sequencia, (int) Math.round(aliquota * 100));
		// Removes every dot or comma from the result.
		auxiliar = auxiliar.replaceAll("[\\.,]", "");
		return auxiliar;
	}
	
	/**
	 * Formata o totalizador como String.
	 * 
	 * @return String no formato da máscara de formatação.
	 */
	public String formata() { return formata(1, 0); }
	
	/**
	 * Realiza a operação inversa de {@link #formata(int, double)}, tentando realizar o parse de uma string com base no tipo de totalizador.
	 * 
	 * <br/>Obs: O parse de totalizadores com números ignora os identificadores de milhares e o delimitador decimal.
	 * 
	 * @param str String a ser realizado o parse.
	 * @return O totalizador obtido com o parse. Pode ser <code>null</code> se a string for vazia.
	 * @throws ParseException Caso não seja possível determinar o tipo.
	 */
	public static Totalizador parse(String str) throws ParseException {
		// Null or empty input yields null instead of an exception.
		if (NullUtil.isEmpty(str)) return null;
		
		str = str.trim();
		
		Object[] auxiliar;
		
		// Vasculha cada tipo de totalizador tentando realizar o parse
		for (TipoTotalizadorParcialReducaoZ tipoTotalizador : TipoTotalizadorParcialReducaoZ.values()) {
			try {
				// Se não gerar exceção, é porque conseguiu parsear (para esse tipo)
				auxiliar = tipoTotalizador.format.parse(str);
				
				Totalizador totalizador = new Totalizador();
				totalizador.setTipo(tipoTotalizador);
				// Masks without placeholders give an empty array, so sequence and rate become 0;
				// 01T1700 gives sequence 1 and rate 17.0.
				totalizador.setSequencia(auxiliar.length > 0 ? ((Number) auxiliar[0]).intValue() : 0);
				totalizador.setAliquota(auxiliar.length > 1 ? ((Number) auxiliar[1]).doubleValue() / 100.0 : 0);
				return totalizador;
			}
			catch (ParseException e) {}
			
			// Reached only when the mask failed. This constant's regexes are all tried before
			// moving to the next constant.
			for (int i = 0; i < tipoTotalizador.regexes.length; i++) {
				Pattern p = Pattern.compile(tipoTotalizador.regexes[i]);
				Matcher m = p.matcher(str);
				
				if (m.matches()) {
					String numero = null;
					
					if (m.groupCount() > 0) {
						numero = m.group(1);
					}
					
					Totalizador totalizador = new Totalizador();
					totalizador.setTipo(tipoTotalizador);
					// Regex forms carry no sequence, so 1 is assumed. T1700 gives 17.0, S500 gives
					// 5.0, and a pattern with no group, such as F, gives 0.
					totalizador.setSequencia(1);
					totalizador.setAliquota(numero != null ? new Double(numero) / 100.0 : 0);
					return totalizador;
				}
			}
		}
		
		// Se não conseguiu parsear nada, é porque não possui suporte para o tipo (1 ou mais não encontrados)
		throw new ParseException("Não foi possível determinar o totalizador equivalente a \"" + str + "\"", 0);
	}
	
	/**
	 * Representa o totalizador presente em uma redução Z.
	 */
	public static class Totalizador {
		/** Tipo desse totalizador.  */
		private TipoTotalizadorParcialReducaoZ tipo;
		
		/** Sequência do totalizador.  */
		private int sequencia;
		
		/** Alíquota do tributo (zero para operações não tributadas).  */
		private double aliquota;

		/**
		 * Retorna o tipo desse totalizador.
		 *
		 * @return The tipo.
		 */
		public TipoTotalizadorParcialReducaoZ getTipo() { return tipo; }

		/**
		 * Seta o tipo desse totalizador.
		 *
		 * @param tipo The tipo to set.
		 */
		public void setTipo(TipoTotalizadorParcialReducaoZ tipo) { this.tipo = tipo; }

		/**
		 * Retorna a sequência do totalizador.
		 *
		 * @return The sequencia.
		 */
		public int getSequencia() { return sequencia; }

		/**
		 * Seta a sequência do totalizador.
		 *
		 * @param sequencia The sequencia to set.
		 */
		public void setSequencia(int sequencia) { this.sequencia = sequencia; }

		/**
		 * Retorna a alíquota do tributo (zero para operações não tributadas).
		 *
		 * @return The aliquota.
		 */
		public double getAliquota() { return aliquota; }

		/**
		 * Seta a alíquota do tributo (zero para operações não tributadas).
		 *
		 * @param aliquota The aliquota to set.
		 */
		public void setAliquota(double aliquota) { this.aliquota = aliquota; }
	}
}
