/*
 * Renders a table from a list of arbitrary objects by walking getter chains that the mapper
 * resolves for each column's dotted descendencia. doPopulate sets the mapper's class, taken from
 * getClasse() or from the first record, then maps it. doMatrizDados builds the matrix column by
 * column: each matrix row is one shown column, holding its display name followed by one formatted
 * value per object. Formula columns are evaluated in aplicaFormula with referenced column values,
 * the object, its property values and a cached decorator.
 */
package com.ats.framework.tabela.populator.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ExpressionException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.map.AtsTabelaObjectMap;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;
import com.ats.framework.tabela.mapper.impl.AtsTabelaObjectMapperImpl;
import com.ats.framework.tabela.populator.AtsTabelaPopulator;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MultiMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;
import org.hibernate.collection.PersistentBag;

public class AtsTabelaObjectPopulatorImpl<Mapper extends AtsTabelaMapper> extends AtsTabelaPopulator<Mapper>{		

	private static final Logger logger = Logger.getLogger(AtsTabelaObjectPopulatorImpl.class);
	/**
	 * Needed only by formula evaluation; getDecoratorFactory throws if it was never set.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	private ArrayList<Object> colecao;		
	/**
	 * Lazily creates an empty list, so callers never see null.
	 */
	public ArrayList<Object> getColecao() {
		if(colecao == null){
			colecao = new ArrayList<Object>();
		}
		return this.colecao;
	}
	public void setColecao(ArrayList<Object> colecao) {
		this.colecao = colecao;
	}
	
	// Pega os métodos responsáveis pela descendência
	protected ArrayList<Method> getMetodosPorDescendencia(String[] valores) {

		try {				

			ArrayList<Method> temp = new ArrayList<Method>();

			String teste = "";
			// Builds cumulative prefixes, e.g. "a.b.c" gives "a", "a.b", "a.b.c", and takes the
			// getter of the column mapped to each prefix. Prefixes with no mapped column add no
			// method.
			for (int i = 0; i < valores.length; i++) {
				if (i > 0)
					teste += "." + valores[i];
				else
					teste = valores[i];
				Object coluna = getMapper().getColunaPorDescendencia(teste);
				if (coluna != null)
					temp.add(((AtsTabelaObjectMap) coluna).getMetodo());
				if (temp.size() > 0) {
					// Stops at the first getter returning a Collection, so the rest of the path is
					// left to trataColecao.
					if (Collection.class.isAssignableFrom(temp.get(temp.size()-1).getReturnType())) {
						return temp;
					}
				}
			}
			return temp;
		}
		catch (Exception e) {
			// Rethrown with the original message, keeping the original exception as cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	protected Object getValorDescendencia(Object objeto, String descendencia) {
		logger.debug("Entrando em getValorDescendencia(" + objeto + ", " + descendencia + ")");
		// Formula columns have no getter chain; their values come from aplicaFormula.
		if (verificaFormula(descendencia)) {
			return null;
		}
		
		List<Method> metodosDescendencia = getMetodosPorDescendencia(descendencia.split("\\."));

		Object teste = objeto;
		
		try {
			for (Method metodo : metodosDescendencia) {
				// A null anywhere along the chain yields null rather than a NullPointerException.
				if (teste == null) {
					return null;
				}
				teste = metodo.invoke(teste, null);
			}
		}
		catch (IllegalArgumentException e) {
			// Reflection failures are wrapped with a message naming the object and the
			// descendencia path.
			throw new ExpressionException(MessageFormat.format("Erro ao ler a propriedade {1} de {0}", objeto, descendencia), e);
		}
		catch (IllegalAccessException e) {
			throw new ExpressionException(MessageFormat.format("Erro ao ler a propriedade {1} de {0}", objeto, descendencia), e);
		}
		catch (InvocationTargetException e) {
			throw new ExpressionException(MessageFormat.format("Erro ao ler a propriedade {1} de {0}", objeto, descendencia), e);
		}
		
		
		return teste;
	}	
	
	protected ArrayList<String> getDadosLinha(AtsTabelaObjectMap coluna) {

		ArrayList<String> retorno = new ArrayList<String>();

		// Percorre todas as linhas para consultar o resultado de cada coluna
		for (int i = 0; i < getColecao().size(); i++) {
			
			if (!verificaFormula(coluna.getDescendencia())) {
                // Verifica se o resultado do método é uma coleção chamando a funcao que trata colecoes 
                Object obj = getValorDescendencia(getColecao().get(i), coluna.getDescendencia());
            	String valor;
               	// Collection values are flattened through trataColecao with the full descendencia
               	// before formatting.
               	if (obj != null && Collection.class.isInstance(obj)) {
                   	valor = trataResultado(trataColecao(obj, coluna.getDescendencia()), coluna);
               	} else {
        			valor = trataResultado(getValorDescendencia(getColecao().get(i), coluna.getDescendencia()), coluna);
               	}
				retorno.add(valor);
			} else {
				String valor = trataResultado(aplicaFormula(getColecao().get(i), coluna.getDescendencia()), coluna);
				retorno.add(valor);
			}
		}

		return retorno;

	}
	
	/**
	 * Produces one matrix row for one column: the header first, then that column's value for every
	 * object.
	 */
	protected ArrayList<String> doMapeamentoColuna(AtsTabelaObjectMap coluna) {
		ArrayList<String> retorno = new ArrayList<String>();
		retorno.add(coluna.getAtributoExibicao());
		retorno.addAll(getDadosLinha(coluna));
		return retorno;
	}	
	
	@Override
	public Map<String, Double> getTotalizadores() {
		Map<String, Double> mapa = new LinkedHashMap<String, Double>();
		// Returns a fixed placeholder entry with value 0.0 instead of real totals.
		mapa.put("TOTALIZADOR AINDA NÃO IMPLEMENTADO", 0.00d);
		return mapa;
	}
	
	@Override
	public void doMatrizDados(){

		// Only shown columns are taken, so hidden columns never appear in the matrix.
		ArrayList<AtsTabelaObjectMap> colunasValidas = (ArrayList<AtsTabelaObjectMap>) getMapper().getColunasMostrar();

		for (int i = 0; i < colunasValidas.size(); i++) {
			getMatrizDados().add( doMapeamentoColuna( colunasValidas.get(i) ));
		}
	}	
	
	@Override
	public void doPopulate() {
		// With no class configured, the first record's runtime class is used, so an empty
		// collection cannot be mapped and fails with ConfigurationException.
		if (getClasse() == null) {
			ArrayList<Object> col = getColecao();
			if (NullUtil.isEmpty(col)) {
				throw new ConfigurationException("Classe não informada, e não há registros disponíveis para determinar automaticamente o seu tipo.");
			}
			((AtsTabelaObjectMapperImpl)getMapper()).setClasse(col.get(0).getClass());
		}
		else {
			((AtsTabelaObjectMapperImpl)getMapper()).setClasse(getClasse());
		}
		getMapper().doMap();
	}
	
	@Override
	public void defineColecao(Object objeto) {
		try{
			if(objeto==null){
				objeto = new ArrayList<Object>();
			}
			// An exact PersistentBag is copied element by element into a plain ArrayList.
			if(objeto.getClass().equals(PersistentBag.class)){
				Object[] colecao = ((PersistentBag) objeto).toArray();
				ArrayList<Object> valor = new ArrayList<Object>(); 
				for(int i =0; i < colecao.length; i ++){
					valor.add(colecao[i]);
				}
				objeto = valor;
			}
			// An ArrayList is stored as the same instance; other collections are copied, and any
			// non-Collection fails the cast and becomes ConfigurationException.
			if(objeto instanceof ArrayList<?>){
				this.setColecao( (ArrayList<Object>) objeto );
			}else{
				this.setColecao( new ArrayList<Object>((Collection<Object>)objeto) );
			}
		}catch (ClassCastException e) {
			throw new ConfigurationException("Não foi possível fazer o cast para um array de objetos : " + e.getMessage());
		}
	}
	
	@Override
	public Integer getNumeroRegistros() {
		return getColecao().size();
	}
	
	/**
	 * Null gives "", Boolean gives "Sim" or "Não", a Double is rounded only for a precision of
	 * zero or more, and anything else uses toString.
	 */
	@Override
	public String trataResultado(Object objeto, Object mapa) {
		AtsTabelaMap coluna = (AtsTabelaMap) mapa;
		if (objeto == null) {
			return "";
		}
		if (objeto.getClass().equals(Boolean.class)) {
			if ((Boolean)objeto){
				return "Sim";
			}
			return "Não";
		}
		if (objeto instanceof Date){
			return DateUtil.dataParaString((Date) objeto);
		}
		if ((objeto.getClass().equals(Double.class)) && (coluna.getPrecisao() != null) && (coluna.getPrecisao() >= 0)){
			Double resultado = DoubleUtil.round( (Double) objeto, coluna.getPrecisao() );
			return resultado.toString();
		}
		return objeto.toString();
	}
	
	@Override
	public Object aplicaFormula(Object objeto, String formula){
		
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();
		Collection<AtsTabelaMap> colecao = (ArrayList<AtsTabelaMap>) getMapper().getColunas();
		
		for (AtsTabelaMap este : colecao) {
			// A column is included only when its descendencia is followed by a space. Example: in
			// "valor + taxa " both names qualify; without the trailing space the substring after
			// "taxa" throws, the exception is swallowed and "taxa" is left out. Only the first
			// occurrence is checked.
			int indice = formula.indexOf(este.getDescendencia());
			Boolean flag = false;
			if (indice != -1){
				String c="";
				try{
					c = formula.substring(indice + este.getDescendencia().length(), indice + este.getDescendencia().length() + 1);
				}catch (Exception e){}
				if (c.equals(" ")) flag = true;
			}
			if (flag) {
				if (!formula.equals(este.getDescendencia())) {
					mapa.put(este.getDescendencia(), trataResultado(getValorDescendencia(objeto, este.getDescendencia()), este));
				}
			}
		}
		// Besides the matched column values, the formula can refer to the object as "this" and to
		// its decorator as "_decorator", and it also receives the object's property values through
		// the MultiMap.
		mapa.put("this", objeto);
		mapa.put("_decorator", obtemDecorator(objeto));
		
		return montaFormula(new MultiMap<String, Object>(mapa, ClassUtil.getValoresPropriedades(objeto)), formula);
	}	

	/**
	 * Keyed by the record object, so each record's decorator is created once; WeakHashMap lets
	 * entries go once a key is no longer strongly reachable elsewhere.
	 */
	private Map<Object, Wrapper<Object>> decoratorCache = new WeakHashMap<Object, Wrapper<Object>>();
	
	private Wrapper<Object> obtemDecorator(Object objeto) {
		// A null record gets no decorator and never reaches the factory.
		if (objeto == null) return null;
		
		Wrapper<Object> decorator = decoratorCache.get(objeto);
		
		if (decorator == null) {
			decorator = getDecoratorFactory().decora(objeto);
			decoratorCache.put(objeto, decorator);
		}

		return decorator;
	}
	
	
	
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não configurado.");
		}
		return decoratorFactory;
	}
	
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
}
