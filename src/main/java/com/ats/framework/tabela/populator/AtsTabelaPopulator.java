package com.ats.framework.tabela.populator;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExpressionService;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.util.TabelaUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Turns the data collected by subclasses into a JavaScript array literal. Formula, enumeration and
 * nested-collection values are encoded as strings inside that script.
 */
@SuppressWarnings("rawtypes")
public abstract class AtsTabelaPopulator<Mapper extends AtsTabelaMapper> {

	// Mapeamento dos campos/propriedades
	private Mapper mapper;
	
	// Serviços para a linguagem de expressões
	private ExpressionService expressionService;
	
	// Conteúdo em forma de matriz
	private ArrayList<ArrayList<String>> matrizDados;
	
	// Sufixo da tabela
	private String sufixo;
	
	//Utilizado para o retorno da classe
	private Class<?> classe;

	// Indica quais atributos são enumerados e a qual enumeração correspondem
	private String enumerations;

	/**
	 * Retorna a string correspondente às enumerações utilizadas no mapeamento.
	 * 
	 * @return
	 */
	public String getEnumerations() {
		return enumerations;
	}

	/**
	 * Ação para alterar a string que corresponde às enumerações utilizadas
	 * no mapeamento.
	 * 
	 * @param enumerations
	 */
	public void setEnumerations(String enumerations) {
		this.enumerations = enumerations;
	}

	/**
	 * Recupera o sufixo para a tabela, ou seja, permite a personalização dos nomes das variáveis utilizadas trazendo a possibilidade de acessar muitas tabelas
	 * simultaneamente
	 * 
	 * @return o sufixo utilizado atualmente.
	 */
	public String getSufixo() {
		return sufixo;
	}

	/**
	 * Altera o sufixo a ser utilizado na construção do script. 
	 * Recomendado antes do primeiro uso. 
	 * 
	 * @param sufixo o novo sufixo a ser utilizado, respeitando a mesma semântica das variáveis Java.
	 */
	public void setSufixo(String sufixo) {
		this.sufixo = sufixo;
	}

	/**
	 * Retorna o mapeamento dos campos e dados da tabela
	 * 
	 * @return
	 */
	public Mapper getMapper() {
		// Fails at first use instead of with a NullPointerException later.
		if (mapper == null) {
			throw new ConfigurationException("O mapper não foi injetado corretamente");
		}
		return mapper;
	}

	/**
	 * Permite a definição do objeto para mapeamento.
	 * 
	 * @param mapper
	 */
	public void setMapper(Mapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * Recupera o serviço de expressões configurado. 
	 * Caso não tenha sido definido, lança uma exceção de configuração. 
	 * 
	 * @return o serviço definido.
	 */
	public ExpressionService getExpressionService() {
		if (expressionService == null) {
			throw new ConfigurationException("Serviço de expressões não configurado.");
		}
		return expressionService;
	}

	/**
	 * Define o serviço de expressões utilizado na aplicação das fórmulas.
	 * 
	 * @param expressionService o serviço ou suas configurações corretamente definidas.
	 */
	public void setExpressionService(ExpressionService expressionService) {
		this.expressionService = expressionService;
	}

	/**
	 * Retorna os dados armazenados na classe, no caso é composto por uma lista com strings dos dados
	 * 
	 * @return o seu valor atual.
	 */
	public ArrayList<ArrayList<String>> getMatrizDados() {
		if (matrizDados == null) {
			this.setMatrizDados(new ArrayList<ArrayList<String>>());
		}
		return matrizDados;
	}

	/**
	 * Define uma nova matriz de dados
	 * 
	 * @param matrizDados
	 */
	public void setMatrizDados(ArrayList<ArrayList<String>> matrizDados) {
		this.matrizDados = matrizDados;
	}

	/**
	 * Converte as enumerações para seus valores correspondentes, utiliza-se o ordinal.
	 */
	public void converteEnumerations() {
		String enumerations = getEnumerations();

		if (!(enumerations == null || enumerations.length() == 0)) {
			// The format is "EnumName-key" entries separated by commas. Each entry needs a '-', or
			// dados[1] throws ArrayIndexOutOfBoundsException.
			String[] enums = enumerations.split("\\,");

			for (int i = 0; i < enums.length; i++) {
				String[] dados = enums[i].split("\\-");
				for (int j = 0; j < this.getMatrizDados().size(); j++) {
					// Cell 0 of each inner list is its key and is left as is. Every other cell of
					// a matching list must hold an integer ordinal, or parseInt throws
					// NumberFormatException.
					if (this.getMatrizDados().get(j).get(0).equals(dados[1])){
						for (int k = 1; k < this.getMatrizDados().get(j).size(); k++) {
							this.getMatrizDados().get(j).set(
									k,
									ObjectUtil.converteEnumeration(
											dados[0],
											Integer.parseInt(this.getMatrizDados().get(j).get(k))));
						}
					}
				}
			}
		}
	}

	/**
	 * Gera a partir dos dados informados o TableContent necessário para 
	 * sua lista
	 * 
	 * @return o script executável correspondente
	 */
	public String geraTableContent() {

		// The matrix is created before the subclass fills it, so doMatrizDados can always append
		// to it.
		this.getMatrizDados();
		
		// The order matters: fill first, then convert ordinals, then render. Conversion needs the
		// keys and ordinals already in place.
		this.doMatrizDados();

		// Converte as enumerações, se necessário
		this.converteEnumerations();

		// Constrói o content
		StringBuilder sb = new StringBuilder();
		// The suffix becomes part of a JavaScript variable name. A null suffix yields
		// "tableContentnull".
		sb.append("var tableContent").append(getSufixo()).append(" = [");

		int i, j;
		// Each inner list is a column and is written transposed. For example,
		// [["k1","a","b"],["k2","1","2"]] gives [['k1','k2'],['a','1'],['b','2'],]. Every column
		// must be at least as long as the first, or get(j) throws IndexOutOfBoundsException.
		if (this.getMatrizDados().size() > 0) {
			for (j = 0; j < this.getMatrizDados().get(0).size(); j++) {
				sb.append('[');
				boolean primeiro = true;
				for (i = 0; i < this.getMatrizDados().size(); i++) {
					if (!primeiro) {
						sb.append(',');
					}
					// Every cell is emitted as a single-quoted string, numbers included.
					sb.append('\'').append(montaSequenciasEscape(this.getMatrizDados().get(i).get(j))).append('\'');

					primeiro = false;
				}
				// Each row ends with a comma, so the array has a trailing comma before "];".
				sb.append("],\n");
			}
		}

		sb.append("];");

		return sb.toString();
	}

	
	/**
	 * Aplica as sequências de escape de JavaScript na string, eliminando apenas
	 * caracteres que prejudiquem a montagem da string.
	 * 
	 * @param string
	 * @return
	 */
	private CharSequence montaSequenciasEscape(String string) {
		return TabelaUtil.montaSequenciasEscapeJS(string);
	}
	
	/**
	 * Montar a matriz de dados corretamente para inclusão na tabela, ou seja, 
	 * montar as colunas e esgotar os dados. 
	 */
	public abstract void doMatrizDados();

	/**
	 * Popula a tabela dos dados do select, onde já se encontra o mapper devidamente configurado.
	 */
	public abstract void doPopulate();


	/**
	 * Define a coleção de dados a ser utilizada.
	 * 
	 * @param colecao
	 */
	public abstract void defineColecao(Object colecao);

	/**
	 * Retorna o número de registros selecionados pelo populator.
	 * 
	 * @return o número de registros ou total de dados.
	 */
	public abstract Integer getNumeroRegistros();
	
	/**
	 * Trata o resultado, procurando pelas funções globais caso necessário.
	 * 
	 * Caso exista uma soma ou outra função qualquer, deve ser registrado o Totalizador em um mapa para indicar em que posição da tabela o total deve ser inserido.
	 * 
	 * @param objeto
	 * @param resultado
	 * 
	 * @return o resultado que será incluído na linha/coluna atual.
	 */
	public abstract String trataResultado(Object objeto, Object resultado);

	/**
	 * Retorna a classe atual.
	 * 
	 * @return a classe atual.
	 */
	public Class<?> getClasse() { 
		return classe; 	
	}

	/**
	 * Permite a alteração da classe que contém o mapeamento, para cada mapeamento diferente esta classe deve 
	 * ser alterada.
	 * 
	 * @param classe mapeada pela instância.
	 */
	public void setClasse(Class<?> classe) { 
		this.classe = classe; 	
	}

	/**
	 * Verifica a descendencia procurando por atributos "fórmulas", ou seja, atributos que não referem
	 * a algum componente da classe, mas a uma função, que será mapeada para o atributo da tabela.
	 * 
	 * A função obrigatoriamente deve iniciar e terminar com o caracter "$".
	 *  
	 * @param descendencia
	 * @return
	 */
	public Boolean verificaFormula(String descendencia) {
		// The check is literal: "$a+b$" matches, while "a+b$" and "$a+b" do not.
		if (descendencia.endsWith("$") && descendencia.startsWith("$")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Efetua o básico de aplicar a fórmula na recuperação dos dados. 
	 * 
	 * @param objeto equivalente à linha atual.
	 * @param atributo atributo cuja fórmula pertence.
	 * @return
	 */
	public abstract Object aplicaFormula(Object objeto, String atributo);
	
	/**
	 * Remove os delimitadores "$" da fórmula e a executa pelo serviço de expressões
	 * com os parâmetros informados.
	 *  
	 * @param parametros
	 * @param formula
	 * @return o valor correspondente a formula aplicada.
	 */
	@SuppressWarnings("all")
	protected Object montaFormula(Map<String, Object> parametros, String formula) {
		if (formula != null) {
			// Example: "$a+b$" becomes "a+b" before execution. A null formula is passed on
			// unchanged.
			formula = formula.substring(1, formula.length()-1);
		}
		return getExpressionService().executaExpressao(formula, parametros);
	}
	
	/**
	 * Retorna o Map<String, Double> com os totalizadores, anteriormente
	 * estes valores são acumulados e podem ser recuperados para diversos processamentos.
	 * 
	 * @return o mapa de totalizadores.
	 */
	public abstract Map<String, Double> getTotalizadores();

	/**
	 * Verifica o tipo do parâmetro enviado para o método.
	 * 
	 * @param parametro valor a ser tratado
	 * @return o código do tipo de valor
	 */
	protected int analisaTipoFormula(Object parametro) {
		// These codes select the cast in criaVariaveisFormula. null and any other type give 0.
		if (parametro instanceof Double) {
			return 1;			
		} else if (parametro instanceof String) {
			return 2;			
		} else if (parametro instanceof Boolean) {
			return 3;			
		} else {
			return 0;
		}
	}
	
	/**
	 * Cria o mapa de variáveis, copiando os valores com os nomes param1, param2, ...
	 * na ordem recebida.
	 * 
	 * @param recebidos variáveis recebidas da lista montada.
	 * @return a cópia das variáveis da fórmula
	 */
	protected Map<String, Object> criaVariaveisFormula(Map<String, Object> recebidos) {
		// Names follow the iteration order of recebidos, and its keys are ignored: the first value
		// becomes param1. Values of any other type (Integer, Long, BigDecimal...) or null are
		// copied as they are by the default branch.
		Map<String, Object> retorno = new LinkedHashMap<String, Object>();
		int i = 0;
		for (Map.Entry<String, Object> entry : recebidos.entrySet()) {
			int resp = analisaTipoFormula(entry.getValue());
			switch (resp) {
				case 1:{
					retorno.put("param"+(++i), (Double)entry.getValue());
				}break;
				case 2:{
					retorno.put("param"+(++i), (String)entry.getValue());
				}break;
				case 3:{
					retorno.put("param"+(++i), (Boolean)entry.getValue());
				}break;
				default:{
					retorno.put("param"+(++i), entry.getValue());
				}
			}
		}
		
		return retorno;
	}
	
	/**
	 * Trata a coleção atual, retornando todos os possíveis dados.
	 * 
	 * @param objeto a coleção a ser tratada.
	 * @param descendencia valor atual da descendencia
	 * @return o objeto correspondente conforme a regra de negócio
	 */
	protected Object trataColecao(Object objeto, String descendencia) {
		
		StringBuilder retorno = new StringBuilder();
		@SuppressWarnings("unchecked")
		Collection<Object> colecao = (Collection<Object>) objeto;

		// A null or empty collection yields "Vazio". Otherwise the result is
		// "$COLECAO$({cabecalho:[..],tipos:[..],dados:[..],tamanhos:[..]})".
		if (!NullUtil.isEmpty(colecao)) {
			retorno.append("$COLECAO$({");
			// A descendencia deve corresponder aos dados, tipo do objeto da coleção e encabeçamento da informação relativa, os atributos são separados pelo ';'
			String[] adicionais = descendencia.split("\\;");
			
			// Recupera o cabeçalho e os Gets
			retorno.append("cabecalho:[");
			// The returned names have their "(...)" part removed and drive the getter lookup of
			// each column.
			String[] explorer = montaCabecalhoColecao(retorno, adicionais);
			retorno.append("],");
			
			retorno.append("tipos:[");
			// Recupera os tipos possíveis e os seus métodos de obtenção 
			Method[][] matrizMetodos = montaTiposColecao(retorno, colecao, explorer);
			retorno.append("],");
			
			retorno.append("dados:[");
			// Monta o corpo da tabela com todos os dados
			montaCorpoColecao(retorno, colecao, matrizMetodos);
			retorno.append("],");

			// Sizes are parsed again from adicionais[0], independently of the header pass.
			retorno.append("tamanhos:[");
			// Monta os tamanhos de cada coluna da tabela
			montaTamanhoColunasColecao(retorno, adicionais);
			retorno.append("]");
			
			// Only the text between the first and second ';' is appended, raw, as extra properties
			// of the object literal.
			if (adicionais.length > 1) {
				retorno.append(',').append(adicionais[1]);
			}
			
			retorno.append("})");
			return retorno.toString();
		}
		
		return "Vazio";
	}

	// Monta o corpo dos dados do objeto coleção
	private void montaCorpoColecao(StringBuilder retorno, Collection<Object> colecao, Method[][] matrizMetodos) {
		
		boolean primeiraLinha = true;
		for (Object este : colecao) {
			if (!primeiraLinha) { 
				retorno.append(","); 
			}
			retorno.append('[');
			// Obtém em uma linha os valores correspondentes
			for (int i = 0; i < matrizMetodos.length; i++) {
				if (i!=0){
					retorno.append(',');
				}
				Object resultado = obtemValor(este, matrizMetodos[i]);
				
				// null becomes a JavaScript null, Number values are emitted unquoted, and
				// everything else is emitted as a double-quoted escaped string.
				if (resultado==null){
					retorno.append("null");
				} else if (resultado instanceof Number){
					// Caso seja numérico, então permite a montagem correta conforme o tipo
					retorno.append(resultado);
				} else{
					// Tratando as sequências de escape caso necessário
					retorno.append('"').append(TabelaUtil.montaSequenciasEscapeJS(resultado.toString())).append('"');
				}
			}

			retorno.append(']');
			
			primeiraLinha = false;
		}
	}

	// Obtém o valor atual encadeando as chamadas dos métodos enquanto o resultado não for nulo
	private Object obtemValor(Object este, Method[] metodos) {
		Object resultado = este;

		try {
			for (Method m : metodos) {
				// A null at any step of the chain leaves the column value null without calling the
				// remaining getters.
				if (resultado != null) {
					resultado = m.invoke(resultado, (Object[])m.getParameterTypes());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage(), e.getCause());
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getMessage(), e.getCause());
		}
		return resultado;
	}

	// Monta os tipos das colunas das tabelas e de que tipo
	private Method[][] montaTiposColecao(StringBuilder retorno, Collection<Object> colecao, String[] explorer) {
		
		// Getters and types are resolved from the first element only. The other elements must be
		// compatible with those getters, or invoke fails.
		Method[][] matrizMetodos = new Method[explorer.length][];
		// Define o primeiro objeto para validação dos demais
		Object exemplo = colecao.iterator().next();
		
		Class<?> esteClasse;
		for (int i = 0; i < explorer.length; i++) {
			
			if (i!=0){
				retorno.append(',');
			}
			
			esteClasse = exemplo.getClass();
			// '-' chains getters: "funcionario-nome" reads getFuncionario() and then getNome().
			// The reported type is the simple name of the last getter's return type.
			String[] descendencias = explorer[i].split("\\-");
			
			ArrayList<Method> metodos = new ArrayList<Method>();
			for (int k = 0; k < descendencias.length; k++) {
				PropertyDescriptor atributo = BeanUtils.getPropertyDescriptor(esteClasse, descendencias[k]);
				if (atributo == null) {
					throw new ConfigurationException(MessageFormat.format("Não foi encontrado método de acesso para propriedade {0} da classe {1}", descendencias[k], esteClasse.getCanonicalName()));
				}
				
				Method metodo = atributo.getReadMethod();
				metodos.add(metodo);
				// Segue para a classe do próximo objeto
				esteClasse = metodo.getReturnType();
			}

			// Uma coluna para cada valor de retorno ou método
			matrizMetodos[i] = metodos.toArray(new Method[metodos.size()]);
			
			retorno.append('"').append(esteClasse.getSimpleName()).append('"');
		}
		return matrizMetodos;
	}

	// Monta o cabecalho da tabela de colecao
	private String[] montaCabecalhoColecao(StringBuilder retorno, String[] adicionais) {
		// Only the text after the last '.' of the part before ';' lists the columns, separated by
		// commas. Example: "itens.codigo(Codigo|50),valor(Valor)" gives columns "codigo" and
		// "valor".
		String[] temp = adicionais[0].split("\\.");
		String novaDescendencia = temp[temp.length-1];
		String[] explorer = novaDescendencia.split("\\,");
		int indice;
		
		for (int i=0;i<explorer.length;i++){
			if (i!=0){
				retorno.append(',');
			}
			// With a '|', the header ends at it, otherwise at ')'. A column without '(' gets the
			// header "Sem nome".
			indice = explorer[i].indexOf("(");
			String nome = "Sem nome";
			if (indice!=-1){
				if (explorer[i].indexOf("|")!=-1){
					nome = explorer[i].substring(indice+1, explorer[i].indexOf("|"));
				} else {
					nome = explorer[i].substring(indice+1, explorer[i].indexOf(")"));
				}
				explorer[i] = explorer[i].substring(0, indice);
			}
			retorno.append('"').append(TabelaUtil.montaSequenciasEscapeJS(nome)).append('"');
		}
		return explorer;
	}

	// Monta os tamanhos das colunas
	private String[] montaTamanhoColunasColecao(StringBuilder retorno, String[] adicionais) {
		String[] temp = adicionais[0].split("\\.");
		String novaDescendencia = temp[temp.length-1];
		String[] explorer = novaDescendencia.split("\\,");
		int indice;
		
		for (int i = 0; i < explorer.length; i++) {
			if (i != 0) {
				retorno.append(',');
			}
			// The size is the text between '|' and ')', so "codigo(Codigo|50)" gives "50". Without
			// '|' the quoted string "null" is written.
			indice = explorer[i].indexOf("|");
			String tamanho = "null";
			if (indice != -1) {
					tamanho = explorer[i].substring(indice+1, explorer[i].indexOf(")"));
					explorer[i] = explorer[i].substring(0, indice);
			}
			retorno.append('"').append(TabelaUtil.montaSequenciasEscapeJS(tamanho)).append('"');
		}
		return explorer;
	}
	
}
