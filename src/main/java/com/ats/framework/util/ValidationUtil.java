package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.annotations.Descricao;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.lang.reflect.Constructor;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Utilitário para validação das regras de negócios, geralmente dentro de serviços.
 * Usar métodos desta classe para padronizar validações e mensagens.
 */
public class ValidationUtil {
	private static final Logger logger = Logger.getLogger(ValidationUtil.class);

	/** Helper, converte nome de identificador em descrição padrão. */
	public static String descricaoDefault(String identificador) {
		StringBuilder sb = new StringBuilder();
		for (char c : identificador.toCharArray())
		{
			// Only ASCII capitals start a new word; digits and accented letters are copied as they
			// are. Example: "dataInicio" becomes "data inicio", then "Data inicio".
			if ((c >= 'A') && (c <= 'Z'))
			{
				if (sb.length() > 0) sb.append(' ');
				sb.append(Character.toLowerCase(c));
			}
			else
			{
				sb.append(c);
			}
		}
		// An empty identifier makes charAt(0) throw StringIndexOutOfBoundsException.
		return Character.toUpperCase(sb.charAt(0)) + sb.substring(1);
	}

	/** Retorna a descrição para uma classe controladora de negócio. */
	public static String descricaoClasse(Class<?> classe) {
		Descricao descricao = classe.getAnnotation(Descricao.class);
		if (descricao != null) return descricao.value();
		return descricaoDefault(classe.getSimpleName());
	}

	/** Retorna a descrição para as mensagens de negócio. */
	public static String descricaoBean(Object bean) {
		return descricaoClasse(bean.getClass());
	}

	/**
	 * Recupera descrição do campo, de acordo com as anotações da propriedade #{@link DescricaoPropriedade} e #{@link Descricao},
	 * respectivamente
	 */
	public static String descricaoCampo(Object bean, String propriedade) {
		// DescricaoPropriedade takes precedence over Descricao; with neither, the description is
		// derived from the property name itself.
		DescricaoPropriedade descricaoPropriedade = ClassUtil.getAnotacaoPropriedade(bean, propriedade, DescricaoPropriedade.class);
		if (descricaoPropriedade != null) return descricaoPropriedade.value();
		Descricao descricao = ClassUtil.getAnotacaoPropriedade(bean, propriedade, Descricao.class);
		if (descricao != null) return descricao.value();
		return descricaoDefault(propriedade);
	}

	/** Valida se campo estiver preenchido. */
	public static boolean validaCampoNaoNulo(ListaMensagens msg, String nome, Object valor) {
		return mensagemCampoNaoNulo(msg, MessageUtil.mensagemCampoVazio(nome), valor);
	}

	/** Valida se campo estiver preenchido. */
	public static boolean mensagemCampoNaoNulo(ListaMensagens msg, String mensagem, Object valor) {
		// Only null is rejected here; an empty string passes. For Strings use
		// mensagemCampoNaoVazio.
		if (valor == null)
		{
			msg.adicionarErro(mensagem);
			return false;
		}
		return true;
	}

	/**
	 * Validação nula e em branco de Strings.
	 */
	public static boolean validaCampoNaoVazio(ListaMensagens msg, String nome, String valor) {
		return mensagemCampoNaoVazio(msg, MessageUtil.mensagemCampoVazio(nome), valor);
	}

	/**
	 * Validação nula e em branco de Strings.
	 */
	public static boolean mensagemCampoNaoVazio(ListaMensagens msg, String mensagem, String valor) {
		if (NullUtil.isEmpty(valor))
		{
			msg.adicionarErro(mensagem);
			return false;
		}
		return true;
	}

	/**
	 * Validação de período não preenchido.
	 */
	public static boolean validaCampoNaoVazio(ListaMensagens msg, String nome, Periodo valor) {
		if (PeriodoUtil.isEmpty(valor))
		{
			msg.adicionarErro(MessageUtil.mensagemCampoVazio(nome));
			return false;
		}
		return true;
	}

	/**
	 * Validação para o campo conter somente dígitos numéricos.
	 */
	public static boolean validaCampoSomenteDigitos(ListaMensagens msg, String nome, String valor) {
		// Empty or null values pass; combine with validaCampoNaoVazio when the field is required.
		if ((!NullUtil.isEmpty(valor)) && (!StringUtil.contemSomenteDigitos(valor)))
		{
			msg.adicionarErro("O campo \"" + nome + "\" s\u00f3 pode conter d\u00edgitos num\u00e9ricos.");
			return false;
		}
		return true;
	}

	/**
	 * Validação do tamanho máximo do campo.
	 */
	public static boolean tamanhoMaximo(ListaMensagens msg, String nome, String valor, int limite) {
		// Empty values are skipped. length() counts UTF-16 units, so a character outside the Basic
		// Multilingual Plane counts as two.
		if ((!NullUtil.isEmpty(valor)) && (valor.length() > limite))
		{
			msg.adicionarErro("O campo \"" + nome + "\" n\u00e3o deve possuir mais de " + limite + " caracteres.");
			return false;
		}
		return true;
	}

	public static boolean tamanhoMinimo(ListaMensagens msg, String nome, String valor, int limite) {
		if ((!NullUtil.isEmpty(valor)) && (valor.length() < limite))
		{
			msg.adicionarErro("O campo \"" + nome + "\" n\u00e3o deve possuir menos de " + limite + " caracteres.");
			return false;
		}
		return true;
	}

	public static boolean tamanhoExato(ListaMensagens msg, String nome, String valor, int tamanho) {
		if ((!NullUtil.isEmpty(valor)) && (valor.length() != tamanho))
		{
			msg.adicionarErro("O campo \"" + nome + "\" deve possuir exatamente " + tamanho + " caracteres.");
			return false;
		}
		return true;
	}

	public static boolean tamanhoEntre(ListaMensagens msg, String nome, String valor, int minimo, int maximo) {
		// Empty values pass; both bounds are inclusive.
		if (NullUtil.isEmpty(valor)) return true;
		if ((valor.length() >= minimo) && (valor.length() <= maximo)) return true;
		// MessageFormat formats the int bounds with the default locale's number format, so a limit
		// of 1000 may appear with a grouping separator.
		msg.adicionarErro(MessageFormat.format("O campo \"{0}\" deve possuir no m\u00ednimo {1} e no m\u00e1ximo {2} caracteres.", nome, minimo, maximo));
		return false;
	}

	/**
	 * Validar se um número é maior que zero.
	 */
	public static boolean maiorQueZero(Number valor, String descricaoRegistro, String descricaoCampo, ListaMensagens msg) {
		// The value goes through NullUtil.doubleNotNull before comparing, so a null is judged by
		// what that method returns rather than reported as missing.
		if (NullUtil.doubleNotNull(valor) <= 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser maior que zero.");
			return false;
		}
		return true;
	}

	/**
	 * Validar se um número é maior ou igual a zero.
	 */
	public static boolean maiorIgualAZero(Number valor, String descricaoRegistro, String descricaoCampo, ListaMensagens msg) {
		if (NullUtil.doubleNotNull(valor) < 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " n\u00e3o pode ser negativo.");
			return false;
		}
		return true;
	}

	/**
	 * Validar se um valor está entre uma faixa de valores.
	 */
	public static boolean entreValores(Double valor, Double valorIni, Double valorFim, String descricaoRegistro, String descricaoCampo, ListaMensagens msg) {
		return entreValores(valor, valorIni, valorFim, null, descricaoRegistro, descricaoCampo, msg);
	}

	/**
	 * Validar se um valor está entre uma faixa de valores.
	 */
	public static boolean entreValores(Double valor, Double valorIni, Double valorFim, Integer decimais, String descricaoRegistro, String descricaoCampo, ListaMensagens msg) {
		// Both bounds are inclusive. A NaN valor compares false both ways and is not reported.
		if ((NullUtil.doubleNotNull(valor) < NullUtil.doubleNotNull(valorIni)) || (NullUtil.doubleNotNull(valor) > NullUtil.doubleNotNull(valorFim)))
		{
			msg.adicionarErro(MessageFormat.format("{0} precisa estar entre {1} e {2}.", combinaDescricao(descricaoRegistro, descricaoCampo), formata(valorIni, decimais), formata(valorFim, decimais)));
			return false;
		}
		return true;
	}

	/**
	 * Validar se um valor é menor ou igual a outro valor.
	 */
	public static boolean menorIgualA(Double valor, Double valorFim, String descricaoRegistro, String descricaoCampo, String descricaoCampoLimite, ListaMensagens msg) {
		if (NullUtil.doubleNotNull(valor) > NullUtil.doubleNotNull(valorFim))
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser menor ou igual a " + descricaoCampoLimite + " (" + valorFim + ").");
			return false;
		}
		return menorIgualA(descricaoRegistro, descricaoCampo, descricaoCampoLimite, valor, valorFim, null, msg);
	}

	public static boolean menorIgualA(String descricaoRegistro, String descricaoCampo, String descricaoCampoLimite, Double valor, Double valorFim, Integer decimais, ListaMensagens msg) {
		if (NullUtil.doubleNotNull(valor) > NullUtil.doubleNotNull(valorFim))
		{
			msg.adicionarErro(MessageFormat.format("{0} precisa ser menor ou igual a {1} ({2}).", combinaDescricao(descricaoRegistro, descricaoCampo), descricaoCampoLimite, formata(valorFim, decimais)));
			return false;
		}
		return true;
	}

	public static boolean menorIgualA(String descricaoRegistro, String descricaoCampo, String descricaoCampoLimite, Double valor, Double valorFim, Double tolerancia, Integer decimais, ListaMensagens msg) {
		// tolerancia.doubleValue() is only evaluated when valor exceeds valorFim, because &&
		// short-circuits, so a null tolerance throws NullPointerException only on that path. A
		// value above the limit still passes when NumberUtil.igual accepts it as equal to the
		// limit under the tolerance.
		if ((NullUtil.doubleNotNull(valor) > NullUtil.doubleNotNull(valorFim)) && (!NumberUtil.igual(NullUtil.doubleNotNull(valor).doubleValue(), NullUtil.doubleNotNull(valorFim).doubleValue(), tolerancia.doubleValue())))
		{
			msg.adicionarErro(MessageFormat.format("{0} precisa ser menor ou igual ao {1} ({2}).", combinaDescricao(descricaoRegistro, descricaoCampo), descricaoCampoLimite, formata(valorFim, decimais)));
			return false;
		}
		return true;
	}

	public static boolean menorIgualA(Double valor, Double valorFim, Double tolerancia, String descricaoRegistro, String descricaoCampo, String descricaoCampoLimite, ListaMensagens msg) {
		// Same rule as the overload above, but the message shows valorFim through plain string
		// concatenation, without formatting.
		if ((NullUtil.doubleNotNull(valor) > NullUtil.doubleNotNull(valorFim)) && (!NumberUtil.igual(NullUtil.doubleNotNull(valor).doubleValue(), NullUtil.doubleNotNull(valorFim).doubleValue(), tolerancia.doubleValue())))
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser menor ou igual ao " + descricaoCampoLimite + " (" + valorFim + ").");
			return false;
		}
		return true;
	}

	/**
	 * Validar se um valor é maior ou igual a outro valor.
	 * 
	 * @param valor
	 *            Valor do campo a validar.
	 * @param valorIni
	 *            Valor limite inferior/base para validação.
	 * @param descricaoRegistro
	 *            Descrição do registro ou bean.
	 * @param descricaoCampo
	 *            Descrição do campo a validar.
	 * @param descricaoCampoBase
	 *            Descrição do campo de valor base com o qual comparar.
	 * @param msg
	 *            Lista de mensagens que receberá a mensagem de erro se existir.
	 * @return True se a validação for bem sucedida, False se houver um erro.
	 */
	public static boolean maiorIgualA(Double valor, Double valorIni, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (NullUtil.doubleNotNull(valor) < NullUtil.doubleNotNull(valorIni))
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser maior ou igual ao " + descricaoCampoBase + " (" + valorIni + ").");
			return false;
		}
		return true;
	}

	/** Versão com tolerância. */
	public static boolean maiorIgualA(Double valor, Double valorIni, Double tolerancia, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		// Fails only when valor is below valorIni and NumberUtil.igual does not accept the two as
		// equal; tolerancia is only unboxed on that path.
		if ((NullUtil.doubleNotNull(valor) < NullUtil.doubleNotNull(valorIni)) && (!NumberUtil.igual(NullUtil.doubleNotNull(valor).doubleValue(), NullUtil.doubleNotNull(valorIni).doubleValue(), tolerancia.doubleValue())))
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser maior ou igual ao " + descricaoCampoBase + " (" + valorIni + ").");
			return false;
		}
		return true;
	}

	/** Validar se uma data é maior ou igual a outra data. */
	public static boolean maiorIgualA(Date valor, Date valorIni, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		// The non-short-circuit | runs both null checks, so when both dates are missing both
		// errors are reported. With || only the first would be added. The maiorQue and menorQue
		// overloads below stop at the first null instead.
		if ((!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) | (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorIni))) return false;
		// Date.compareTo compares full instants in milliseconds, so two values on the same day
		// with different times are not equal.
		if (valor.compareTo(valorIni) < 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " (" + DateUtil.dataParaString(valor) + ") n\u00e3o pode ser anterior a " + descricaoCampoBase + " (" + DateUtil.dataParaString(valorIni) + ").");
			return false;
		}
		return true;
	}

	/** Validar se uma data for maior que a outra. */
	public static boolean maiorQue(Date valor, Date valorIni, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) return false;
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorIni)) return false;
		// Strict comparison: equal dates fail.
		if (valor.compareTo(valorIni) <= 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser posterior a " + descricaoCampoBase + " (" + DateUtil.dataParaString(valorIni) + ").");
			return false;
		}
		return true;
	}

	/**
	 * Validar se um valor for maior que o outro.
	 * 
	 * @param valor
	 *            Valor do campo a validar.
	 * @param valorIni
	 *            Valor limite inferior/base para validação.
	 * @param descricaoRegistro
	 *            Descrição do registro ou bean.
	 * @param descricaoCampo
	 *            Descrição do campo a validar.
	 * @param descricaoCampoBase
	 *            Descrição do campo de valor base com o qual comparar.
	 * @param msg
	 *            Lista de mensagens que receberá a mensagem de erro se existir.
	 * @return True se a validação for bem sucedida, False se houver um erro.
	 */
	public static boolean maiorQue(Double valor, Double valorIni, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) return false;
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorIni)) return false;
		// Plain double comparison with no tolerance; equal values fail.
		if (valor.doubleValue() <= valorIni.doubleValue())
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " n\u00e3o pode ser menor ou igual a " + descricaoCampoBase + " (" + valorIni + ").");
			return false;
		}
		return true;
	}

	/** Validação acima para valores comparáveis. */
	public static boolean maiorQue(Comparable<Comparable<?>> valor, Comparable<Comparable<?>> valorIni, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) return false;
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorIni)) return false;
		if (valor.compareTo(valorIni) <= 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " n\u00e3o pode ser menor ou igual a " + descricaoCampoBase + " (" + valorIni + ").");
			return false;
		}
		return true;
	}

	/** Validação para que data seja anterior a outra. */
	public static boolean menorQue(Date valor, Date valorFim, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) return false;
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorFim)) return false;
		if (valor.compareTo(valorFim) >= 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser anterior a " + descricaoCampoBase + " (" + DateUtil.dataParaString(valorFim) + ").");
			return false;
		}
		return true;
	}

	/** Validação para que um campo seja menor que o outro. */
	public static boolean menorQue(Double valor, Double valorFim, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) return false;
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorFim)) return false;
		if (valor.doubleValue() >= valorFim.doubleValue())
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser menor que " + descricaoCampoBase + " (" + valorFim + ").");
			return false;
		}
		return true;
	}

	/** Validação para que um campo seja menor que o outro. */
	public static boolean menorQue(Comparable<Comparable<?>> valor, Comparable<Comparable<?>> valorFim, String descricaoRegistro, String descricaoCampo, String descricaoCampoBase, ListaMensagens msg) {
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampo), valor)) return false;
		if (!validaCampoNaoNulo(msg, combinaDescricao(descricaoRegistro, descricaoCampoBase), valorFim)) return false;
		if (valor.compareTo(valorFim) >= 0)
		{
			msg.adicionarErro(combinaDescricao(descricaoRegistro, descricaoCampo) + " precisa ser menor que " + descricaoCampoBase + " (" + valorFim + ").");
			return false;
		}
		return true;
	}

	/**
	 * Validar se um valor é igual a outro com uma tolerância informada.
	 * @param valor1
	 *            Valor do campo a validar.
	 * @param valor2
	 *            Valor base para validação.
	 * @param tolerancia
	 *            Diferença permitida entre os valores.
	 * @param descricaoRegistro
	 *            Descrição do registro ou bean.
	 * @param descricao1
	 *            Descrição do campo a validar.
	 * @param descricao2
	 *            Descrição do campo de valor base com o qual comparar.
	 * @param msg
	 *            Lista de mensagens que receberá a mensagem de erro se existir.
	 * @return True se a validação for bem sucedida, False se houver um erro.
	 */
	public static boolean igualA(Double valor1, Double valor2, Double tolerancia, String descricaoRegistro, String descricao1, String descricao2, ListaMensagens msg) {
		// All three arguments are unboxed directly, so a null value or tolerance throws
		// NullPointerException instead of adding a message.
		if (!NumberUtil.igual(valor1.doubleValue(), valor2.doubleValue(), tolerancia.doubleValue()))
		{
			// Unlike the other checks, descricaoRegistro does not go through combinaDescricao, so
			// it is always prefixed to ": ", even when empty.
			msg.adicionarErro(descricaoRegistro + ": " + descricao1 + " (" + valor1 + ") difere de " + descricao2 + " (" + valor2 + ")." );
			return false;
		}
		return true;
	}

	/**
	 * Validação de campo de percentual.
	 */
	public static boolean validaPercentual(Double valor, String descricaoRegistro, String descricaoCampo, ListaMensagens msg) {
		// Accepts 0 and 100 inclusive; the 2 makes the message show the bounds with two decimal
		// places.
		return entreValores(valor, 0D, 100D, 2, descricaoRegistro, descricaoCampo, msg);
	}

	/**
	 * Validação para o campo conter a expressão regular informada.
	 */
	public static boolean contemExpressao(ListaMensagens msg, String nome, String valor, String regex) {
		// This overload compiles the pattern on every call; callers validating repeatedly can pass
		// a precompiled Pattern to the overload below.
		return contemExpressao(msg, nome, valor, Pattern.compile(regex));
	}

	/**
	 * Validação para o campo conter a expressão regular informada.
	 */
	public static boolean contemExpressao(ListaMensagens msg, String nome, String valor, Pattern regex) {
		Matcher matcher = regex.matcher(NullUtil.stringNotNull(valor));
		// find() succeeds on a match anywhere in the value, not only on the whole string; anchor
		// the regex with ^ and $ to require a full match.
		if (!matcher.find())
		{
			msg.adicionarErro(MessageFormat.format("Formato inv\u00e1lido para o campo \"{0}\".", nome));
			return false;
		}
		return true;
	}

	/**
	 * Validação para o campo não conter a expressão regular informada, como quebras de linha e outros caracteres de controle.
	 */
	public static boolean naoContemExpressao(ListaMensagens msg, String nome, String valor, String regex) {
		return naoContemExpressao(msg, nome, valor, Pattern.compile(regex));
	}

	/**
	 * Validação para o campo não conter a expressão regular informada, como quebras de linha e outros caracteres de controle.
	 */
	public static boolean naoContemExpressao(ListaMensagens msg, String nome, String valor, Pattern regex) {
		Matcher matcher = regex.matcher(NullUtil.stringNotNull(valor));
		// Only the first match is reported. A regex that can match the empty string finds it at
		// position 0 and rejects every value.
		if (matcher.find())
		{
			// The matched text is a MessageFormat argument, not part of the pattern, so quotes or
			// braces in it are not interpreted. Matches flagged by
			// StringUtil.contemCaracteresControle are described generically instead of being
			// quoted.
			msg.adicionarErro(MessageFormat.format("O campo \"{0}\" n\u00e3o pode conter {1}.", nome, StringUtil.contemCaracteresControle(matcher.group()) ? "caracteres de controle" : "\"" + matcher.group() + "\""));
			return false;
		}
		return true;
	}

	/** Checa lista de mensagens, lança exceções ou exibe avisos para o usuário. */
	public static void trataMensagens(ListaMensagens msg) {
		// When errors exist the exception is thrown before trataAlertas, so alerts in the same
		// list are not logged or shown here; they only travel inside the exception.
		if (msg.contemErros())
		{
			throw new ValidationException(msg);
		}
		else
		{
			trataAlertas(msg);
		}
	}

	/** Delega para a trataMensagens adicionando uma descrição adicional. */
	public static void trataMensagens(String descricao, ListaMensagens msg) {
		// The extra description wraps the list only when it is not empty; otherwise the original
		// list is used as is.
		if (!NullUtil.isEmpty(descricao)) msg = new ListaMensagens(descricao, msg);
		trataMensagens(msg);
	}

	/** Checa lista de mensagens, lança uma nova exceção ou exibe avisos para o usuário. */
	public static <T extends Throwable> void trataMensagens(Class<T> tipoExcecao, ListaMensagens msg) throws T {
		if (msg.contemErros())
		{
			T excecao = null;
			try
			{
				// Recupera um construtor que receba ListaMensagens.
				Constructor<? extends Throwable> construtor = ClassUtil.buscaConstrutor(tipoExcecao, ListaMensagens.class);
				if (construtor != null)
				{
					// The ListaMensagens constructor is preferred so the exception keeps the
					// message list; the String constructor below receives only
					// msg.toFormattedString().
					excecao = tipoExcecao.cast(construtor.newInstance(msg));
				}
				else
				{
					// Recupera um construtor que receba String.
					construtor = ClassUtil.buscaConstrutor(tipoExcecao, String.class);
					if (construtor != null)
					{
						excecao = tipoExcecao.cast(construtor.newInstance(msg.toFormattedString()));
					}
				}
			}
			catch (Exception erro)
			{
				// Covers reflection failures and any exception thrown by the chosen constructor
				// itself; that exception is kept as the cause.
				throw new RuntimeException("Erro interno ao lan\u00e7ar exce\u00e7\u00e3o para a mensagem " + msg, erro);
			}

			if (excecao == null)
			{
				// Thrown when neither constructor exists. It is outside the try, so it reaches the
				// caller unwrapped.
				throw new InvalidParameterException("A exce\u00e7\u00e3o " + tipoExcecao.getName() + " n\u00e3o possui um construtor que receba ListaMensagens ou String.");
			}
			// The throw stays outside the try block so that an exception built here is not caught
			// by catch (Exception) and rewrapped as a RuntimeException.
			throw excecao;
		}
		else
		{
			trataAlertas(msg);
		}
	}

	/** Exibe alertas ou delega para o tratador de alertas registrado na aplicação. */
	private static void trataAlertas(ListaMensagens msg) {
		if (msg.contemAlertas())
		{
			// Alerts are logged before the FacesContext check, so they are recorded even outside a
			// JSF request, where nothing is shown on screen.
			logger.warn(msg);

			// Exibe msg em tela
			FacesContext context = FacesContext.getCurrentInstance();
			// Se não há contexto da JSF na requisição atual, não faz nada.
			if (context == null) return;

			// Recupera um controller especializado para tratar os alertas.
			MessageService msgService = context.getApplication().evaluateExpressionGet(context, "#{messageService}", MessageService.class);
			// Trata a lista de alertas.
			msgService.lista(msg);
		}
	}

	/**
	 * Combina a descrição do "registro" com a do "campo", adicionando ": " no meio.
	 */
	private static String combinaDescricao(String descricaoRegistro, String descricaoCampo) {
		// Example: ("Pedido", "Valor") gives "Pedido: Valor"; an empty registro gives just
		// "Valor".
		return NullUtil.isEmpty(descricaoRegistro) ? descricaoCampo : descricaoRegistro + ": " + descricaoCampo;
	}

	/** Formata valor numérico com as casas decimais, se informadas. */
	private static String formata(Double valor, Integer decimais) {
		// Without decimais, String.valueOf shows the raw double, so 100.0 appears as "100.0" and a
		// null valor as "null".
		return decimais == null ? String.valueOf(valor) : NumberUtil.formatNumber(valor, decimais);
	}

	/** Validação para garantir que valor seja diferente de zero. */
	public static boolean diferenteZero(ListaMensagens msg, String nome, Double valor) {
		// A null valor throws NullPointerException. Negative zero also equals 0 here and is
		// rejected.
		if (valor.doubleValue() == 0)
		{
			msg.adicionarErro("O campo \"" + nome + "\" n\u00e3o pode ser igual a zero.");
			return false;
		}
		return true;
	}
}
