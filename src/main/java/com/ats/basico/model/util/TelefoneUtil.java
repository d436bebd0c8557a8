/*
 * Static helpers for Telefone: emptiness, copying, comparison, parsing free text into DDD and
 * number with PATTERN_TELEFONE, and rendering as "(DDD) number-with-dash". isValid counts the
 * digits of the rendered form.
 */
package com.ats.basico.model.util;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilitário para a conversão e exibição de telefones.
 */
public class TelefoneUtil {

	/**
	 * Expressão regular para conferência do número do telefone. Sobre a extração, tudo o que vier dentro dos parênteses (DDD) será considerado o código de área, e tudo o que vier depois será considerado o número do telefone.
	 */
	private static Pattern PATTERN_TELEFONE = Pattern.compile( "^0*(?:\\(|\\s)?(\\d\\d)?(?:\\)|\\s)?\\s?(\\d?\\d\\d\\d\\d)(?:\\-|\\s)?(\\d\\d\\d\\d)$" );

	/**
	 * Índices da expressão regular correspondentes ao DDD (parâmetro 1).
	 */
	private static int[] INDICES_TELEFONE_DDD = { 1 };

	/**
	 * Índices da expressão regular correspondentes ao fone (parâmetros 2 e 3).
	 */
	private static int[] INDICES_TELEFONE_FONE = { 2, 3 };


	public static boolean isEmpty( Telefone tele ) {
		// Only the number decides emptiness, so a phone with a DDD but a blank fone counts as
		// empty.
		if ( tele == null || NullUtil.isEmpty( tele.getFone() ) ) {
			return true;
		}
		return false;
	}

	public static void copia( Telefone origem, Telefone destino ) {
		if ( origem == null ) {
			return;
		}
		// A null source leaves destino unchanged. All three fields, DDI included, are copied.
		destino.setDdd( origem.getDdd() );
		destino.setDdi( origem.getDdi() );
		destino.setFone( origem.getFone() );
	}

	public static Telefone copia( Telefone origem ) {
		Telefone destino = new Telefone();
		copia( origem, destino );
		return destino;
	}

	public static boolean equals( Telefone tel1, Telefone tel2 ) {
		// DDI is ignored. Unless both arguments are the same reference, both must be non-null with
		// non-null DDD and fone.
		if ( tel1 != tel2 ) {
			if ( !tel1.getDdd().equals( tel2.getDdd() ) || !tel1.getFone().equals( tel2.getFone() ) ) {
				return false;
			}
		}
		return true;
	}

	public static Telefone fromString(String s) {
		Telefone tel = new Telefone();

		fromString(tel, s);

		return tel;
	}

	public static void fromString(Telefone tel, String s) {
		// Blank input clears all three fields instead of keeping the old values.
		if (NullUtil.isEmpty(s)) {
			tel.setDdi("");
			tel.setDdd("");
			tel.setFone("");

			return;
		}

		// The input is trimmed first because the pattern is anchored at both ends.
		s = s.trim();

		Matcher m = TelefoneUtil.PATTERN_TELEFONE.matcher(s);

		// For example, "(31) 1234-4321" matches with group 1 = 31, group 2 = 1234 and group 3 =
		// 4321. Leading zeros before the area code are skipped by 0*.
		if (!m.matches()) {
			throw new ValidationException("\"" + s + "\" não é um número de telefone válido. Verifique o telefone digitado, e tente novamente.");
		}

		// DDI is always blank after parsing. DDD is blank when no area code was typed, because
		// extraiParte skips null groups.
		tel.setDdi("");
		tel.setDdd(extraiParte(m, TelefoneUtil.INDICES_TELEFONE_DDD));
		// Groups 2 and 3 are concatenated without the separator, giving for example 12344321.
		tel.setFone(extraiParte(m, TelefoneUtil.INDICES_TELEFONE_FONE));
	}

	public static String toString( Telefone tel ) {
		if ( isEmpty( tel ) ) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// For example, DDD 31 and fone 1234-4321 give "(31) 12344321", and the dash step then
		// produces "(31) 1234-4321".
		if ( !NullUtil.isEmpty( tel.getDdd() ) ) {
			sb.append( '(' ).append( tel.getDdd() ).append( ')' ).append( ' ' );
		}

		sb.append( StringUtil.somenteDigitos( tel.getFone().trim() ) );

		if ( sb.length() >= 4 ) { // Insere o "-" no seu lugar.
			sb.insert( sb.length() - 4, '-' );
		}
		return sb.toString();
	}

	public static String toString(String ddd, String fone) {

		StringBuilder sb = new StringBuilder();

		// Uses the same layout as toString(Telefone), but takes the DDD and number as separate
		// strings.
		if (!NullUtil.isEmpty(ddd)) {
			sb.append( '(' ).append( ddd ).append( ')' ).append( ' ' );
		}

		sb.append(StringUtil.somenteDigitos(StringUtil.aplicarTrim(fone)));

		if (sb.length() >= 4) { // Insere o "-" no seu lugar.
			sb.insert(sb.length() - 4, '-');
		}

		return sb.toString();
	}

	/**
	 * An empty phone counts as valid. Otherwise the digits of the rendered text must number 6 to
	 * 14. For example, "(31) 1234-4321" gives 3112344321, which has 10 digits and passes.
	 */
	public static boolean isValid( Telefone tel ) {
		if ( isEmpty( tel ) ) {
			return true;
		}

		String digitos = StringUtil.somenteDigitos( toString( tel ) );
		if ( !NullUtil.isEmpty( digitos ) ) {
			if ( digitos.length() < 6 || digitos.length() > 14 ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Groups are appended in the given order, and groups that took no part in the match are null
	 * and skipped.
	 */
	private static String extraiParte( Matcher m, int[] indices ) {
		StringBuilder sb = new StringBuilder();
		for ( int idx : indices ) {
			String group = m.group( idx );
			if ( group != null ) {
				sb.append( group );
			}
		}

		return sb.toString();
	}

	public static String formataTelefone( String telefone ) {
		String retorno = "";
		// Only '-', '(' and ')' are removed. Spaces stay and count toward the length tests below.
		for ( char caractere : telefone.toCharArray() ) {
			if ( caractere == '-' || caractere == '(' || caractere == ')' ) {
				continue;
			}

			retorno += caractere;
		}

		if(retorno.isEmpty()){
			return retorno;
		}

		// For example, "(31)91234-5678" becomes 31912345678, which has 11 characters and is
		// rendered "(31) 91234-5678". A 10-character value becomes "(31) 1234-5678", and any other
		// length is returned stripped only.
		if(retorno.length() == 11){
			retorno = retorno.replaceAll("^(..)(.....)(....)$", "($1) $2-$3");
		} else if(retorno.length() == 10){
			retorno = retorno.replaceAll("^(..)(....)(....)$", "($1) $2-$3");
		}

		return retorno;
	}
}
