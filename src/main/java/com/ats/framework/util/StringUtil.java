package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;
import com.google.common.base.CharMatcher;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.text.MaskFormatter;

import org.springframework.web.util.HtmlUtils;

/**
 * Utilitário para operações sobre Strings
 * 
 * 
 */
public class StringUtil {
	public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
	/**
	 * Unlike MATCHER_CARACTERES_CONTROLE, this also matches tab, CR and LF, plus the non-breaking
	 * space U+00A0.
	 */
	private static final Pattern CARACTERES_CONTROLE = Pattern.compile("[\\x00-\\x1F\\xA0]");
	private static final Pattern ZEROS_ESQUERDA = Pattern.compile("^0+");
	private static final CharMatcher MATCHER_CARACTERES_CONTROLE = CharMatcher.JAVA_ISO_CONTROL
			.and(CharMatcher.anyOf("\r\n\t").negate());
	private static final SecureRandom RANDOM = new SecureRandom();

	private StringUtil() {
	}

	public static int tamanho(String s) {
		return s == null ? 0 : s.length();
	}

	public static String aplicarTrim(String s) {
		if (s != null)
			return s.trim();
		return s;
	}

	/**
	 * Retorna o primeiro argumento que não é vazio, ou null caso todos sejam
	 * vazios.
	 * 
	 * @param valores
	 *            os valores a ser avaliados.
	 * @return o primeiro valor não vazio ou null, caso todos sejam vazios.
	 * @see NullUtil#isEmpty(String)
	 */
	public static String coalesce(String... valores) {
		for (String s : valores) {
			if (!NullUtil.isEmpty(s))
				return s;
		}
		return null;
	}

	/**
	 * s must not be null. Surrounding blanks are ignored, and an empty or blank string gives
	 * false.
	 */
	public static boolean contemSomenteDigitos(String s) {
		return s.trim().matches("[0-9]+");
	}

	public static String somenteDigitos(String s) {
		if (s == null)
			return null;
		return s.trim().replaceAll("[^0-9]+", "");
	}

	public static String removeAcentos(String s) {
		if (s == null)
			return null;
		return new String(CharacterUtil.removeAcentos(s.toCharArray()));
	}

	@Deprecated
	public static String formataCpf(String cpf) {
		return CNPJCPFUtil.formataCpf(cpf);
	}

	@Deprecated
	public static String formataCnpj(String cnpj) {
		return CNPJCPFUtil.formataCnpj(cnpj);
	}

	public static String join(Object[] objs, String separador) {
		StringBuilder sb = new StringBuilder();
		boolean primeiro = true;
		// Null elements are appended as "null". An empty array gives "".
		for (Object o : objs) {
			if (!primeiro) {
				sb.append(separador);
			}
			sb.append(o);
			primeiro = false;
		}
		return sb.toString();
	}

	/**
	 * Gera uma string a partir do conteúdo das coleções adicionando
	 * "separador" nos itens intermediários e "separador final" antes do último
	 * elemento
	 * 
	 * 
	 * @param objs
	 * @param separador
	 * @param separadorFinal
	 * @return
	 */
	public static String join(Object[] objs, String separador, String separadorFinal) {
		if (NullUtil.isEmpty(objs))
			return "";

		// Example: ["a","b","c"], ", ", " e " gives "a, b e c". A single element is returned
		// without any separator.
		StringBuilder sb = new StringBuilder();
		sb.append(objs[0]);
		final int len = objs.length - 1;
		// Stops before the last index, which gets separadorFinal instead.
		for (int i = 1; i < len; i++) {
			sb.append(separador).append(objs[i]);
		}
		if (objs.length > 1)
			sb.append(separadorFinal).append(objs[objs.length - 1]);
		return sb.toString();
	}

	public static String join(Collection<?> objs, String separador) {
		return join(objs, separador, new Descritor<Object>() {
			@Override
			public String descreve(Object o) {
				return String.valueOf(o);
			}
		});
	}

	public static String join(Collection<?> objs, String separador, Descritor<?> descritor) {
		return join(objs.toArray(), separador, (Descritor) descritor);
	}

	public static <T> String join(T[] objs, String separador, Descritor<T> descritor) {
		String[] descricoes = new String[objs.length];
		for (int i = 0, l = objs.length; i < l; i++) {
			descricoes[i] = descritor.descreve(objs[i]);
		}
		return join(descricoes, separador);
	}

	public static <T> String join(Collection<T> objs, String separador, Function<T, String> funcao) {
		return join(objs, separador, descritor(funcao));
	}

	public static <T> String join(Iterable<T> iterable, String separador, Function<T, String> funcao) {
		return join(Lists.newArrayList(iterable), separador, descritor(funcao));
	}

	public static <T> String join(T[] objs, String separador, Function<T, String> funcao) {
		return join(objs, separador, descritor(funcao));
	}

	/**
	 * Divide uma string de acordo com as quebras de linha
	 * 
	 * @param s
	 * @return
	 */
	public static String[] splitLines(String s) {
		// Accepts both LF and CRLF line ends. As with String.split, trailing empty lines are
		// dropped.
		return s.split("\\r?\\n");
	}

	public static String codificaHtml(String s) {
		return HtmlUtils.htmlEscape(s);
	}

	/**
	 * Input is trimmed first. A string already len or longer is returned without truncation.
	 * Example: strZero("12", 5) gives "00012".
	 */
	public static String padLeft(String s, int len, char ch) {
		s = s.trim();
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) {
			sb.append(ch);
		}
		sb.append(s);
		return sb.toString();
	}

	public static String padRight(String s, int len, char ch) {
		s = s.trim();
		StringBuilder sb = new StringBuilder();
		sb.append(s);
		for (int i = s.length(); i < len; i++) {
			sb.append(ch);
		}
		return sb.toString();
	}

	public static String strZero(String s, int len) {
		return padLeft(s, len, '0');
	}

	/**
	 * Descarta os zeros a esquerda de uma String.
	 * 
	 * @param s
	 * @return
	 */
	public static String retiraZerosEsquerda(String s) {
		if (s == null)
			return null;
		return ZEROS_ESQUERDA.matcher(s).replaceAll("");
	}

	/**
	 * Limita o tamanho de uma string de modo a que esta não ultrapasse o tamanho
	 * máximo definido.
	 * 
	 * @param s
	 * @param maximo
	 * @return
	 */
	public static String limitaTamanho(String s, int maximo) {
		return s == null ? null : s.substring(0, s.length() > maximo ? maximo : s.length());
	}

	/**
	 * Limita o tamanho de uma string de modo a que esta não ultrapasse o tamanho
	 * máximo definido. Se a string for maior que o tamanho maximo, adiciona um
	 * sufixo
	 * 
	 * @param s
	 * @param maximo
	 * @return
	 */
	public static String limitaTamanho(String s, int maximo, String sufixo) {
		if (s == null)
			return null;

		if (s.length() > maximo) {
			// Example: "abcdefgh", 5, "..." gives "ab...". sufixo must not be longer than maximo,
			// or substring throws.
			return s.substring(0, maximo - sufixo.length()) + sufixo;
		}

		return s == null ? null : s.substring(0, s.length() > maximo ? maximo : s.length());
	}

	/**
	 * Retorna o trecho final de uma string
	 * 
	 * @param s
	 * @param tamanho
	 *            o tamanho do trecho final desejado; caso o tamanho desejado seja
	 *            maior ou igual ao tamanho disponível, todo o texto é retornado
	 * @return
	 */
	public static String ultimos(String s, int tamanho) {
		// Example: ultimos("12345", 2) gives "45".
		return s == null ? null : (s.length() <= tamanho ? s : s.substring(s.length() - tamanho));
	}

	/**
	 * Retira os ultimos X digitos de uma sequencial, recebe o numero total de
	 * digitos a serem removidos.
	 * 
	 * @param s
	 *            string original
	 * @param tamanho
	 *            quantidade de digitos a serem removidos
	 * @return
	 */
	public static String semOsUltimos(String s, int tamanho) {
		// Example: semOsUltimos("12345", 2) gives "123". A tamanho of at least the length gives
		// "".
		return s == null ? null : (s.length() <= tamanho ? "" : s.substring(0, s.length() - tamanho));
	}

	public static boolean contemCaracteresControle(String s) {
		return s == null ? false : CARACTERES_CONTROLE.matcher(s).find();
	}

	/**
	 * Verifica se alguma string contém caractere fora da tabela ASCII estendida
	 * ANSI
	 * 
	 * @param s
	 * @return
	 */
	public static boolean contemCaracteresNaoAnsi(String s) {
		if (s == null)
			return false;
		for (char ch : s.toCharArray()) {
			// 255 is the top of the Latin-1 range, so anything above it is outside the single-byte
			// ANSI set.
			if (ch > 255) {
				return true;
			}
		}
		return false;
	}

	public static String inicialMinuscula(String s) {
		s = aplicarTrim(s);
		return NullUtil.isEmpty(s) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	public static String inicialMaiuscula(String s) {
		s = aplicarTrim(s);
		return NullUtil.isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * Converte uma string segundo a convenção CamelCase, ou seja, as partes de uma
	 * string são separados por espaços, tabs ou traço ('-' ou '_').
	 * 
	 * @param s
	 * @return
	 */
	public static String camelCase(String s) {
		s = aplicarTrim(s);
		// s must not be null. Example: "nome-do_campo" gives "nomeDoCampo".
		String[] a = s.split("(\\s|[-_])+");
		StringBuilder sb = new StringBuilder();
		for (String parte : a) {
			sb.append(inicialMaiuscula(parte));
		}
		return inicialMinuscula(sb.toString());
	}

	public static String maiusculas(String s) {
		return s == null ? null : s.toUpperCase();
	}

	/**
	 * Conta quantos vezes o caracter indicado ocorre em uma string
	 * 
	 * @param ch
	 * @param s
	 * @return
	 */
	public static int contaCaracter(char ch, String s) {
		if (s == null)
			return 0;
		int qtd = 0;
		for (char ch2 : s.toCharArray()) {
			if (ch == ch2)
				qtd++;
		}
		return qtd;
	}

	/**
	 * Verifica se todos os caracteres da string são todos iguais
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isSequenciaCaracteresRepetidos(String s) {
		// s must not be null or empty, since chs[0] is read unconditionally.
		char[] chs = s.toCharArray();
		char primeiro = chs[0];
		for (char ch : chs) {
			if (ch != primeiro)
				return false;
		}
		return true;
	}

	/**
	 * Remove todos os caracteres de controle, exceto tab, quebra de linha e
	 * carriage-return.
	 * 
	 * @param s
	 * @return
	 */
	public static String removeCaracteresControle(String s) {
		return MATCHER_CARACTERES_CONTROLE.removeFrom(s);
	}

	/**
	 * Substitui todos os caracteres fora do intervalo de caracteres reconhecido
	 * pelo padrão ANSI pelo caracter '.'
	 * 
	 * @param s
	 * @return
	 */
	public static String removeCaracteresNaoAnsi(String s) {
		if (s == null)
			return null;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			chars[i] = ch > 255 ? '.' : ch;
		}
		return new String(chars);
	}

	/**
	 * Remove os caracteres BOM de uma string
	 * 
	 */
	public static String removeBOM(String s) {
		if (s == null)
			return null;
		// Removes every U+FEFF, not only a leading one.
		return s.replace("\ufeff", "");
	}

	public static byte[] toBytes(String s) {
		return s == null ? null : s.getBytes(CHARSET_UTF8);
	}

	public static String fromBytes(byte[] a) {
		return a == null ? null : new String(a, CHARSET_UTF8);
	}

	/**
	 * Retorna null se a string passada for vazia conforme
	 * {@link NullUtil#isEmpty(String)}, caso contrário retorna a própria String
	 * passada.
	 * 
	 */
	public static String nullIfEmpty(String s) {
		return NullUtil.isEmpty(s) ? null : s;
	}

	/**
	 * Compara duas strings normalizadas, comparando-as utilizando {@link String#trim()} em ambos os lados.
	 * Caso os argumentos sejam nulos, o procedimento é o mesmo que faz {@link NullUtil#stringNotNull(String)}.
	 */
	public static boolean igual(String s1, String s2) {
		return NullUtil.stringNotNull(s1).trim().equals(NullUtil.stringNotNull(s2).trim());
	}

	/**
	 * Formata um campo.
	 *
	 * @param mask
	 *            A mascara do campo
	 * @param campo
	 *            A string que o campo deve conter
	 * @return retorna a String formatada
	 */
	public static String formataCampo(String mask, String campo) {
		if (NullUtil.isEmpty(campo) || NullUtil.isEmpty(mask))
			return null;

		try {
			MaskFormatter formata = new MaskFormatter(mask);
			// campo holds only the characters that fill mask placeholders, and the mask inserts
			// its literals. Example: mask "###.###" with "123456" gives "123.456".
			formata.setValueContainsLiteralCharacters(false);
			return formata.valueToString(campo);
		} catch (ParseException p) {
			throw new ValidationException("Erro ao formatar o campo: " + campo + " com a mascara: " + mask, p);
		} catch (Exception e) {
			throw new ValidationException("Erro ao formatar o campo: " + campo, e);
		}
	}

	/**
	 * Formata a entrada de uma data em uma string
	 *
	 * @param data
	 *            parâmetro
	 * @return String formatada
	 */
	public static String formataCampo(Date data) {
		return DateUtil.dataParaString(data);
	}

	/**
	 * Formata um número para valor monetário
	 * 
	 * @param number
	 * @return
	 */
	public static String formataCampoValorMonetario(Number number) {
		// Symbol and format follow the JVM default locale.
		NumberFormat formata = NumberFormat.getCurrencyInstance();
		return formata.format(number);
	}

	/**
	 * Verifica se a string termina em um determinado fim de maneira segura, ou seja, caso a string seja null, no resulta em uma NPE 
	 * 
	 * @param s
	 * @param fim
	 * @return
	 */
	public static boolean endsWith(String s, String fim) {
		if (s == null || !s.endsWith(fim))
			return false;
		else
			return true;
	}

	/**
	 * Cria uma String randômica usando Radix 36 (números e letras minúsculas).
	 * 
	 * @param tamanho
	 *            tamanho da String a ser instanciada.
	 */
	public static String stringAleatorio(int tamanho) {
		int quantidadeValores = 36;
		// Enough bits to cover 36^tamanho values. Example: tamanho 4 gives 36^4 = 1,679,616, log2
		// about 20.68, so 21 bits. The result can have more or fewer base-36 digits, so the next
		// line cuts it to tamanho and left-pads it with zeros.
		int numBits = (int) Math.ceil(NumberUtil.log2(Math.pow(quantidadeValores, tamanho)));
		String s = new BigInteger(numBits, RANDOM).toString(36);
		return strZero(limitaTamanho(s, tamanho), tamanho);
	}

	private static <T> Descritor<T> descritor(final Function<T, String> funcao) {
		return new Descritor<T>() {
			@Override
			public String descreve(T obj) {
				return funcao.apply(obj);
			}
		};
	}
}
