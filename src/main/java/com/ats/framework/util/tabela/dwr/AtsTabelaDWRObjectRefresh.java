package com.ats.framework.util.tabela.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.TabelaEngine;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.xml.map.faces.FacesMap;
import com.ats.framework.xml.map.faces.ManagedBeanMap;

import org.apache.log4j.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import javax.faces.context.FacesContext;

/**
 * Classe responsável pela atualização de uma coleção com base em uma chamada a fachada ou a método
 * de um bean que retorna a coleção.
 * 
 */
public class AtsTabelaDWRObjectRefresh {

	private static final Logger logger = Logger.getLogger(AtsTabelaDWRObjectRefresh.class);
	
	/** Engine para tabela */
	private TabelaEngine engine;

	/** Mapa do facesmap responsável pela geração deste arquivo */
	private FacesMap facesMap;

	/**
	 * Obtem o objeto referente ao mapeamento das referencias setadas no faces-config.
	 * @return {@link #facesMap}
	 */
	public FacesMap getFacesMap() {
		if(facesMap == null){
			throw new ConfigurationException("O faces map não foi configurado corretamente");
		}
		return facesMap;
	}

	/**
	 * Atualiza o objeto referente ao mapeamento das referencias setadas no faces-config.
	 * @param facesMap O valor para atualizar {@link #facesMap}
	 */
	public void setFacesMap(final FacesMap facesMap) {
		this.facesMap = facesMap;
	}

	/**
	 * Obtem uma referencia para o engine de geração das tabelas.
	 * @return {@link #engine}
	 */
	public TabelaEngine getEngine() {
		if(engine == null){
			throw new ConfigurationException("Não foi possível configurar o Engine");
		}
		return engine;
	}

	/**
	 * Atualiza a referencia para o engine de geração das tabelas.
	 * @param engine O valor para atualizar {@link #engine}
	 */
	public void setEngine(final TabelaEngine engine) {
		this.engine = engine;
	}

	/**
	 * Executa o método que possui somente duas pontas, ou partes, em sua concepção:
	 * 
	 * - A primeira parte sendo o próprio nome do bean que exerce a função chamada da
	 * implementação do metodo; - A segunda parte sendo o objeto a ser manipulado vai vir logo após
	 * um ponto na declaração do metodo
	 * Obs: Sem parâmetro de refresh, a segunda parte é lida como propriedade do bean; com
	 * parâmetro, é chamado o método de mesmo nome recebendo o parâmetro convertido para Long.
	 * 
	 * @param partes
	 * @param parametroRefresh
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected ArrayList<Object> processaMetodoSimples(final String[] partes, final String parametroRefresh) {
		ArrayList<Object> retorno = new ArrayList<Object>();
		// pegamos o bean a partir dos faces basicos
		FacesContext ctx = FacesContext.getCurrentInstance();
		if(ctx == null){
			throw new ConfigurationException("Instância do FacesContext veio nula em AtsTabelaDWRObjectRefresh");
		}else{
			Object bean = null;
			try {
				bean = ctx.getApplication().getVariableResolver().resolveVariable(ctx, partes[0]);
			} catch (Exception e) {
				throw new ConfigurationException("Não foi possível encontrar o bean com o nome "+partes[0]+"; causa: "+e.getMessage());
			}
			Object resultado = null;
			if(parametroRefresh == null){
				resultado = ClassUtil.getValorPropriedade(bean, partes[1]);
			}else{
				Method metodo = ObjectUtil.getMetodo(bean.getClass(), partes[1]);
				Long id = Long.parseLong(parametroRefresh);
				try {
					resultado = metodo.invoke(bean, (Object)id);
				} catch (Exception e) {
					throw new ConfigurationException("Não foi possível executar os métodos com os parâmetros informados");
				}

			}
			if(resultado != null){
				if(resultado instanceof Collection){
					retorno = new ArrayList<Object>((Collection) resultado);
				}else{
					throw new ConfigurationException("O resultado informado não é uma coleção");
				}
			}
		}
		return retorno;
	}

	/**
	 * Executa o processamento final da objeto referente, ou seja, com o resultado na mão, é gerado
	 * o html referente do objeto a ser passado para o js.
	 * 
	 * @param nomeTabela
	 * @param objetos
	 *            Lista dos objetos referentes
	 * @return String referente.
	 */
	protected String processaResultado(final String nomeTabela, final ArrayList<Object> objetos) {
		this.getEngine().setNomeTabela(nomeTabela);
		this.getEngine().inicializaPopulator(objetos,null);
		this.getEngine().aplicaXMLConfig();

		// processar a tabela
		String valor = this.getEngine().processaTabelContent();
		valor = valor.substring(valor.indexOf("="),valor.length());
		return valor;
	}

	/**
	 * Executa o método de refresh. Este metodo é simples e parte da premissa de que será informado
	 * na mão o nome do metodo. <br>
	 * 
	 * Lembrar de que esta chamada só funcionará com métodos atrelados a um bean, ou seja, não será
	 * considerado métodos em fachadas ou em outro local qualquer.
	 * 
	 * @param nomeTabela
	 *            nome da tabela referente
	 * @param nomeView
	 *            nome da view que o metodo será chamado
	 * @param nomeFachada
	 *            nome da fachada pela qual será passado
	 * @param metodoRefresh
	 * @param parametroRefresh
	 * @return
	 */
	public String executaRefresh(final String nomeTabela, final String nomeView, final String nomeFachada, final String metodoRefresh, final String parametroRefresh) {
		if((nomeView != null) && (nomeView.length()>0)){
			Collection<ManagedBeanMap> beans;
			beans = (Collection) this.getFacesMap().getManagedBeans().get(nomeView);
			ManagedBeanMap bean;
			String nomeMetodo = "";
			String metodo = metodoRefresh;
			if(metodo == null){
				metodo = "dadosPesquisa";
			}
			if(NullUtil.isEmpty(nomeFachada)){
				bean = buscaBeanAdequado(beans, metodo);
				if(bean != null){
					nomeMetodo = bean.getManagedBeanName()+"."+metodo;
				}else{
					throw new ConfigurationException("Não foi encontrado nenhum bean da view "+nomeView+" que possuísse a propriedade "+metodo);
				}
			}else{
				nomeMetodo = nomeFachada+"."+metodo;
			}
			String [] partes = nomeMetodo.split("\\.");
			if(partes.length == 2){
				// processa objeto
				ArrayList<Object> objetos = processaMetodoSimples(partes, parametroRefresh);
				// processa resultado
				return processaResultado(nomeTabela, objetos);
			}else if(partes.length > 1){
				return null;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Método que verifica se dado managed bean possui uma propriedade a qual o método passado possa
	 * ser executado.
	 * 
	 * @param beans
	 *            Referencias aos beans encontrados para certa view.
	 * @param metodoRefresh
	 *            Nome do método acessado.
	 * @return Null, se não encontrar, do contrário a referencia ao mapa do bean correto.
	 */
	private ManagedBeanMap buscaBeanAdequado(final Collection<ManagedBeanMap> beans, final String metodoRefresh) {
		Class<?> classe;
		for (ManagedBeanMap bean : beans) {
			String managedBeanClass = bean.getManagedBeanClass();
			try {
				classe = Class.forName(managedBeanClass);
				if(ClassUtil.possuiPropriedade(classe, metodoRefresh)){
					return bean;
				}
			} catch (ClassNotFoundException e) {
				logger.warn("Classe  "+managedBeanClass+", usada pelo bean "+bean.getManagedBeanName()+" não foi encontada.",e);
			}
		}
		return null;
	}

}
