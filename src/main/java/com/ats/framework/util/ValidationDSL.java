package com.ats.framework.util;

import com.ats.framework.exception.DateFormatException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * ValidationDSL é um objeto que encapsula a ListaMensagens de erros de uma validação
 * podendo criar um fluxo de validações encadeadas, de maneira que seja usada em apenas uma linha.<br>
 * Abaixo o exemplo de uso:<br>
 * <code>
 * ValidationDSL validation = new ValidationDSL()<br>
 * .validaCampoNaoNulo("Descrição", obj.getDescricao())<br>
 * .validaCampoNaoNulo("Início ", obj.getDataInicial())<br>
 * .validaCampoNaoNulo("Fim ", obj.getDataFinal())<br>
 * .valida();<br>
 * </code>
 *
 * @see ValidationUtil
 *
 */
public class ValidationDSL {
	/**
	 * Shared with every ValidationUtil call below, which appends its messages here, so all chained
	 * checks collect into this one list until clear() or adiciona() replaces it.
	 */
	private ListaMensagens listaMensagens;
	/**
	 * Starts true and is only ever lowered, by &= or direct assignment, so one failed check keeps
	 * isValid() false for the rest of the chain; only clear() sets it back to true.
	 */
	private boolean semErros;
	
	/**
	 * The flag starts true even if the given list already holds errors, so isValid() reflects only
	 * checks made through this object, while validaParametros() looks at the list's own contents.
	 */
	public ValidationDSL(ListaMensagens listaMensagens) {
		this.listaMensagens = listaMensagens;
		this.semErros=true;
	}
	
	public ValidationDSL() {
		this(new ListaMensagens());
	}

	/**
	 * A fresh list is assigned rather than emptied, so a list passed to the constructor or
	 * obtained earlier from getMensagens() keeps its old messages and no longer receives new ones.
	 */
	public ValidationDSL clear(){
		this.listaMensagens=new ListaMensagens();
		this.semErros=true;		
		return this;
	}
	
	/**
	 * Reads the accumulated flag, not the list, so errors added to the list directly by other code
	 * do not change the result here.
	 */
	public boolean isValid(){		
		return this.semErros;
	}
	
	/**
	 * @return the mensagens
	 */
	public ListaMensagens getMensagens() {	
		return listaMensagens;
	}
	
	/**
	 * Trata a lista de mensagens, disparando exceção caso possua mensagens de erro
	 * @see ValidationUtil#trataMensagens(ListaMensagens)
	 */
	public ValidationDSL valida() {	
		// Returns this only when ValidationUtil does not throw, so code after valida() in a chain
		// runs only when no error message was found.
		ValidationUtil.trataMensagens(listaMensagens);
		return this;
	}

	/**
	 * Trata a lista de mensagens com o tipo de exceção informado
	 * @see ValidationUtil#trataMensagens(Class, ListaMensagens)
	 */
	public <T extends Throwable> ValidationDSL valida(Class<T> tipoExcecao) throws T {	
		ValidationUtil.trataMensagens(tipoExcecao, listaMensagens);
		return this;
	}
	
	/**
	 * Verifica erro de validação de campo/atributo. Dispara InvalidParameterException se existir erro
	 */
	public ValidationDSL validaParametros() {
		// Asks the list itself rather than semErros, so errors placed in the list outside this
		// object also trigger the exception, whose text is the list's toString().
		if( this.listaMensagens.contemErros() ){
			throw new InvalidParameterException(this.listaMensagens.toString());
		}
		return this;
	}

	public ValidationDSL validaCampoNaoNulo(String nome, Object valor) {
		// Compound assignment always evaluates the right side, so every check runs and records its
		// message even after an earlier one failed; the result is ANDed into the flag.
		this.semErros &= ValidationUtil.validaCampoNaoNulo(listaMensagens, nome, valor);
		return this;
	}	

	public ValidationDSL validaCampoNaoVazio(String nome, String valor) {
		this.semErros &= ValidationUtil.validaCampoNaoVazio(listaMensagens, nome, valor);
		return this;
	}	

	public ValidationDSL validaCampoSomenteDigitos(String nome, String valor) {
		this.semErros &= ValidationUtil.validaCampoSomenteDigitos(listaMensagens, nome, valor);
		return this;
	}	

	public ValidationDSL tamanhoMaximo(String nome, String valor,
			int limite) {
		this.semErros &= ValidationUtil.tamanhoMaximo(listaMensagens, nome, valor, limite);
		return this;
	}

	public ValidationDSL tamanhoMinimo(String nome, String valor,
			int limite) {
		this.semErros &= ValidationUtil.tamanhoMinimo(listaMensagens, nome, valor, limite);
		return this;
	}

	public ValidationDSL tamanhoExato(String nome, String valor,
			int limite) {
		this.semErros &= ValidationUtil.tamanhoExato(listaMensagens, nome, valor, limite);
		return this;
	}

	public ValidationDSL tamanhoEntre(String nome, String valor,
			int minimo, int maximo) {
		this.semErros &= ValidationUtil.tamanhoEntre(listaMensagens, nome, valor, minimo, maximo);
		return this;
	}

	/**
	 * @deprecated utilize maiorQueZero(String, String, Number)
	 */
	@Deprecated
	public ValidationDSL maiorQueZero(Number valor, String registro, String campo) {
		// Only reorders the arguments into the (registro, campo, valor) form so both signatures
		// share one path.
		return maiorQueZero(registro, campo, valor);
	}

	public ValidationDSL maiorQueZero(String registro, String campo, Number valor) {
		this.semErros &= ValidationUtil.maiorQueZero(valor, registro, campo, listaMensagens);
		return this;
	}
	
	public ValidationDSL maiorQueZero(String campo, Number valor) {
		// Delegates with an empty registro, so only the campo name identifies the value.
		return maiorQueZero("", campo, valor);
	}
	/**
	 * @deprecated utilize maiorIgualAZero(String, String, Number)
	 */
	@Deprecated
	public ValidationDSL maiorIgualAZero(Number valor, String registro,	String campo) {
		// Same call as the non-deprecated overload; the two differ only in argument order.
		this.semErros &= ValidationUtil.maiorIgualAZero(valor, registro, campo, listaMensagens);
		return this;
	}

	public ValidationDSL maiorIgualAZero(String registro, String campo, Number valor) {
		this.semErros &= ValidationUtil.maiorIgualAZero(valor, registro, campo, listaMensagens);
		return this;
	}

	public ValidationDSL maiorIgualAZero(String campo, Number valor) {
		// Delegates with a null registro.
		return maiorIgualAZero(null, campo, valor);
	}

	public ValidationDSL entreValores(Double valor, Double valorIni, Double valorFim,
			String registro, String campo) {
		this.semErros &= ValidationUtil.entreValores(valor, valorIni, valorFim, registro, campo, listaMensagens);
		return this;
	}

	public ValidationDSL menorIgualA(Double valor, Double valorFim, String registro,
			String campo, String campoLimite) {
		this.semErros &= ValidationUtil.menorIgualA(valor, valorFim, registro, campo, campoLimite, listaMensagens);
		return this;
	}	

	public ValidationDSL menorIgualA(Double valor, Double valorFim, Double tolerancia, String registro,
			String campo, String campoLimite) {
		// The tolerance and the casasDecimais variants below only pass their extra arguments
		// through; the comparison and the message are built entirely in ValidationUtil.
		this.semErros &= ValidationUtil.menorIgualA(valor, valorFim , tolerancia, registro, campo, campoLimite, listaMensagens);
		return this;
	}

	public ValidationDSL menorIgualA(String registro, String campo, String campoLimite, Double valor,
			Double valorFim, Integer casasDecimais) {
		this.semErros &= ValidationUtil.menorIgualA(registro, campo, campoLimite, valor, valorFim, casasDecimais, listaMensagens);
		return this;
	}	
	
	public ValidationDSL menorIgualA(String registro, String campo, String campoLimite, Double valor,
			Double valorFim, Double tolerancia, Integer casasDecimais) {
		this.semErros &= ValidationUtil.menorIgualA(registro, campo, campoLimite, valor, valorFim, tolerancia, casasDecimais, listaMensagens);
		return this;
	}	

	public ValidationDSL maiorIgualA(Double valor, Double valorIni,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.maiorIgualA(valor, valorIni, registro, campo, campoBase, listaMensagens);
		return this;
	}	

	public ValidationDSL maiorIgualA(Double valor, Double valorIni, Double tolerancia,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.maiorIgualA(valor, valorIni, tolerancia, registro, campo, campoBase, listaMensagens);
		return this;
	}

	public ValidationDSL maiorIgualA(Date valor, Date valorIni,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.maiorIgualA(valor, valorIni, registro, campo, campoBase, listaMensagens);
		return this;
	}
	
	public ValidationDSL maiorQue(Date valor, Date valorIni,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.maiorQue(valor, valorIni, registro, campo, campoBase, listaMensagens);
		return this;
	}

	public ValidationDSL maiorQue(Double valor, Double valorIni,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.maiorQue(valor, valorIni, registro, campo, campoBase, listaMensagens);
		return this;
	}
	
	/**
	 * Generic overload for any Comparable pair; the Date and Double overloads above pick a more
	 * specific ValidationUtil method.
	 */
	public ValidationDSL maiorQue(Comparable<Comparable<?>> valor, Comparable<Comparable<?>> valorIni, String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.maiorQue(valor, valorIni, registro, campo, campoBase, listaMensagens);
		return this;
	}

	public ValidationDSL menorQue(Date valor, Date valorFim,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.menorQue(valor, valorFim, registro, campo, campoBase, listaMensagens);
		return this;
	}
	
	public ValidationDSL menorQue(Double valor, Double valorFim,
			String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.menorQue(valor, valorFim, registro, campo, campoBase, listaMensagens);
		return this;
	}
	
	public ValidationDSL menorQue(Comparable<Comparable<?>> valor, Comparable<Comparable<?>> valorFim, String registro, String campo, String campoBase) {
		this.semErros &= ValidationUtil.menorQue(valor, valorFim, registro, campo, campoBase, listaMensagens);
		return this;
	}
	
	public ValidationDSL igualA(Double valor1, Double valor2, Double tolerancia, String registro, String campoBase, String campo) {
		this.semErros &= ValidationUtil.igualA(valor1, valor2, tolerancia, registro, campoBase, campo, listaMensagens);
		return this;
	}

	public ValidationDSL validaPercentual(Double valor, String registro, String campo) {
		this.semErros &= ValidationUtil.validaPercentual(valor, registro, campo, listaMensagens);
		return this;
	}

	//Sinônimos
	
	public ValidationDSL naoNulo(String campo, Object valor) {
		return validaCampoNaoNulo(campo, valor);
	}	

	public ValidationDSL naoVazio(String campo, String valor) {
		return validaCampoNaoVazio(campo, valor);
	}
	
	public ValidationDSL naoVazio(String campo, Periodo valor) {
		// Periodo variant goes straight to ValidationUtil instead of through validaCampoNaoVazio,
		// which takes only a String.
		this.semErros &= ValidationUtil.validaCampoNaoVazio(listaMensagens, campo, valor);
		return this;
	}
	
	public ValidationDSL horaValida(String campo, String valor) {
		// Null or empty time is accepted, so this checks format only; pair it with naoVazio when
		// the field is required.
		if( NullUtil.isEmpty(valor) ) return this;
		try {
			// The parsed result is discarded; the call serves only to learn whether DateUtil
			// accepts the text.
			DateUtil.stringParaHora(valor);
		} catch (DateFormatException e) {
			// Message carries both the rejected text and the field name, e.g. value "25:99" for
			// field "Início" names both in quotes.
			listaMensagens.adicionarErro(MessageFormat.format("\"{0}\" não é um formato de hora válido para o campo \"{1}\"", valor, campo));
			this.semErros = false;
		}
		return this;
	}
	
	public ValidationDSL periodoValido(String descricao, Periodo periodo) {
		// No extra context is passed as the second argument, so the message uses only descricao.
		this.semErros &= PeriodoUtil.validaPeriodo(periodo, null, descricao, listaMensagens);
		return this;
	}
	
	public ValidationDSL periodoValidoOpcional(String descricao, Periodo periodo) {
		// Validates only when both dates are present; a null periodo, or one with a start date but
		// no end date, passes without any message.
		if( periodo != null && periodo.getDataInicio() != null && periodo.getDataFinal() != null ) return periodoValido(descricao, periodo);
		return this;
	}
	
	/**
	 * verifica se algum setting/parâmetro é nulo e adiciona mensagem com detalhamento de onde ele deve ser configurado.
	 */
	public ValidationDSL parametroNaoNulo(String campo, String ondeConfigurar, Object valor) {
		// The message is prebuilt by MessageUtil from campo and ondeConfigurar and handed over
		// whole, so ValidationUtil adds it as is instead of composing one from a field name.
		this.semErros &= ValidationUtil.mensagemCampoNaoNulo(listaMensagens, MessageUtil.mensagemParametroVazio(campo, ondeConfigurar), valor);
		return this;
	}
	
	/**
	 * verifica se algum setting/parâmetro é vazio e adiciona mensagem com detalhamento de onde ele deve ser configurado.
	 */
	public ValidationDSL parametroNaoVazio(String campo, String ondeConfigurar, String valor) {
		this.semErros &= ValidationUtil.mensagemCampoNaoVazio(listaMensagens, MessageUtil.mensagemParametroVazio(campo, ondeConfigurar), valor);
		return this;
	}
	
	/**
	 * Verifica se o valor informado possui a expressão regular informada
	 */
	public ValidationDSL contemExpressao(String campo, String valor, String expressao) {
		this.semErros &= ValidationUtil.contemExpressao(listaMensagens, campo, valor, expressao);
		return this;
	}
	
	/**
	 * Verifica se o valor informado possui a expressão regular informada
	 */
	public ValidationDSL contemExpressao(String campo, String valor, Pattern expressao) {
		this.semErros &= ValidationUtil.contemExpressao(listaMensagens, campo, valor, expressao);
		return this;
	}
	
	/**
	 * Verifica se o valor informado NÃO possui a expressão regular informada
	 */
	public ValidationDSL naoContemExpressao(String campo, String valor, String expressao) {
		this.semErros &= ValidationUtil.naoContemExpressao(listaMensagens, campo, valor, expressao);
		return this;
	}
	
	/**
	 * Verifica se o valor informado NÃO possui a expressão regular informada
	 */
	public ValidationDSL naoContemExpressao(String campo, String valor, Pattern expressao) {
		this.semErros &= ValidationUtil.naoContemExpressao(listaMensagens, campo, valor, expressao);
		return this;
	}
	
	/**
	 * Verifica se o valor está contido nas possibilidades
	 */
	public ValidationDSL dentre(String nome, Object valor, Collection<?> possiveis) {
		// Membership uses Collection.contains, so matching follows the collection's equals rules;
		// nome is the full error message added when the value is absent, not a field name.
		return verdadeiro(nome, possiveis.contains(valor));
	}
	
	/**
	 * Verifica se o valor está contido nas possibilidades
	 */
	public ValidationDSL dentre(String nome, Object valor, Object... possiveis) {
		// Varargs are wrapped as a list; called with no possible values the list is empty and the
		// check always fails.
		return dentre(nome, valor, Arrays.asList(possiveis));
	}
	
	/**
	 * Valida se uma afirmação é verdadeira, caso não, será adicionado uma mensagem de erro.
	 */
	public ValidationDSL verdadeiro(String erroCasoFalso, boolean sucesso) {		
		// Only a false result touches state: the flag drops and the given text is added verbatim
		// as the error message.
		if( !sucesso ) {
			this.semErros=false;
			this.listaMensagens.adicionarErro(erroCasoFalso);
		}
		return this;
	}
	
	
	/**
	 * Valida se uma afirmação é verdadeira, caso não, será adicionado uma mensagem de erro.
	 */
	public ValidationDSL verdadeiro(String descricao, Boolean valor) {
		// Converts the wrapper through NullUtil before delegating, so the primitive overload never
		// sees a null.
		boolean b = NullUtil.booleanNotNull(valor);
		
		return verdadeiro(descricao, b);
	}
	
	public ValidationDSL falso(String descricao, boolean valor) {
		// Negates and reuses verdadeiro, so the text is the message shown when valor is true.
		return verdadeiro(descricao, !valor);
	}
	
	public ValidationDSL falso(String descricao, Boolean valor) {
		boolean b = NullUtil.booleanNotNull(valor);
		
		return verdadeiro(descricao, !b);
	}

	/**
	 * Adiciona uma lista de mensagens ao DSL
	 */
	public ValidationDSL adiciona(ListaMensagens listaMensagens) {
		// When the incoming list is a ListaMensagensDetalhada, the current list is wrapped in a
		// new ListaMensagensDetalhada and replaces the field, so getMensagens() afterwards returns
		// the new object.
		if( listaMensagens instanceof ListaMensagensDetalhada ) this.listaMensagens = new ListaMensagensDetalhada<>(this.listaMensagens);
		
		this.listaMensagens.adicionarLista(listaMensagens);
		// Validity follows the incoming list's errors, e.g. merging a list with one error makes
		// isValid() false even though no check ran here.
		this.semErros &= !listaMensagens.contemErros();
		return this;
	}
	
	/**
	 * Adiciona uma lista de mensagens ao DSL com o prefixo
	 */
	public ValidationDSL adiciona(String prefixo, ListaMensagens listaMensagens) {
		// Same wrapping as the single-argument adiciona, done before merging so the prefixed
		// messages land in the replaced list.
		if( listaMensagens instanceof ListaMensagensDetalhada ) this.listaMensagens = new ListaMensagensDetalhada<>(this.listaMensagens);

		this.listaMensagens.adicionarLista(prefixo, listaMensagens);
		// Only errors in the merged list lower the flag; the prefix affects the message text, not
		// the result.
		this.semErros &= !listaMensagens.contemErros();
		return this;
	}
	
	/**
	 * Adiciona uma mensagem de erro ao DSL
	 */
	public ValidationDSL erro(String erro) {
		// Adds the message and fails the chain unconditionally, for conditions checked outside
		// this class.
		this.listaMensagens.adicionarErro(erro);
		this.semErros = false;
		return this;
	}	
	
	public ValidationDSL diferenteZero(String campo, Double valor) {
		// Result of ValidationUtil.diferenteZero is ANDed into the flag like the other delegated
		// checks.
		this.semErros &= ValidationUtil.diferenteZero(listaMensagens, campo, valor);
		return this;
	}

}
