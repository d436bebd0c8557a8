package com.ats.framework.service.consulta.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.QueryGenerationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.consulta.MontagemConsultaService;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.arraycollection.ArrayCollectionUtil;
import com.ats.framework.util.arraycollection.ParametroAgrupamentoDados;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/** Implementação do serviço de montagem de consultas dinâmicas.
 ** Conforme definido em {@link MontagemConsultaService}, a montagem da consulta e o tratamento dos dados recuperados da consulta
 ** é realizado por templates genéricos.<br>
 **/
public class MontagemConsultaServiceImpl implements MontagemConsultaService{
	private static final long serialVersionUID = 4282024409639239762L;
	private static final Logger logger = Logger.getLogger(MontagemConsultaServiceImpl.class);
	private TemplateService templateService;
	
	/**
	 * The same template is rendered once for each "modo": three times for "mapeamento" and once
	 * each for "agrupamento", "ordenacao" and "listagem". The template must branch on modo to emit
	 * either properties text or HQL.
	 */
	@Override
	public ModeloConsulta montaConsulta(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros, Long idOrdem, Boolean tipoOrdem) {
		if(logger.isDebugEnabled()) logger.debug("Entrando em montaConsulta("+campos+", "+nomeHQL+", "+filtros+", "+idOrdem+", "+tipoOrdem+")");
		
		// Realiza o mapeamento dos campos da consulta
		Map<ModeloCampo, Integer> mapeamentoCampos = this.montaMapeamentoCampos(campos, nomeHQL, filtros,idOrdem);			

		if(logger.isDebugEnabled()) logger.debug("Mapeamento de campos: " + mapeamentoCampos);

		// Realiza o mapeamento dos campos a serem agrupados
		Map<Integer, ParametroAgrupamentoDados> mapeamentoCamposAgrupados = this.montaMapeamentoCamposAgrupados(campos, nomeHQL, filtros,idOrdem);
		if(logger.isDebugEnabled()) logger.debug("Mapeamento de campos: " + mapeamentoCamposAgrupados);

		// Realiza a configuração dos campos para ordenação da consulta 
		Integer[] ordem = this.montaOrdemRegistros(campos, nomeHQL, filtros,idOrdem);
		if(logger.isDebugEnabled()) logger.debug("Campos ordenação registros: "+Arrays.toString(ordem));

		// Monta o template do HQL
		Map<String, Object> mapa = this.montaParametrosMontagemConsulta(filtros, "listagem",idOrdem);
		String hql = this.getTemplateService().processaTemplate(this.getNomeTemplate(nomeHQL), mapa);

		if(logger.isDebugEnabled()) logger.debug("HQL gerado para listagem:\n"+hql);
		
		ModeloConsulta modelo = new ModeloConsulta();
		modelo.setCampos(mapeamentoCampos);
		modelo.setCamposAgrupados(mapeamentoCamposAgrupados);
		modelo.setOrdem(ordem);
		modelo.setHql(hql);

		return modelo;
	}
	
	/** Realiza o mapeamento dos campos do modelo de consulta com o template base informado, conforme parâmetros informados.
	 ** Retorna um mapa que relaciona cada campo pela referência a sua posição no retorno da consulta.
	 ** @param campos campos informados como parâmetro para a definição da consulta
	 ** @param nomeHQL nome do template base que será utilizado para a montagem da consulta
	 ** @param filtros mapa contendo os demais parâmetros fixos a serem indicados no template
	 */
	protected Map<ModeloCampo, Integer> montaMapeamentoCampos(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros, Long idOrdem){
		// In "mapeamento" mode the template must render properties text of the form name=position.
		Map<String, Object> mapa = this.montaParametrosMontagemConsulta(filtros, "mapeamento",idOrdem);
		Properties mapeamento = this.mapeiaCampos(nomeHQL, mapa);
		Map<ModeloCampo, Integer> mapeamentoCampos = new LinkedHashMap<ModeloCampo, Integer>();

		for (ModeloCampo modelo : campos) {
			String tabela = modelo.getNomeTabela();
			
			// Se a tabela vier com $ determina que foi usado um SQL Nativo.
			// Nesse caso deve-se pegar apenas o alias para fazer o mapeamento correto.
			if ( tabela.startsWith("$") ){
				// Takes the first token after the '$', for example "$ c.valor total" becomes
				// "c.valor".
				tabela = tabela.substring(1).trim();
				tabela = tabela.split(" ")[0];
			}
			
			Object ref = mapeamento.get(tabela); 

			// Pesquisa a referência do campo considerando diversas variações.
			if (ref == null){
				// Dessa forma trabalha tanto o caso de não existir ou
				// de haver um alias
				String[] partes = tabela.trim().split("\\.");  
				// For example "cliente.endereco.cidade" is looked up as "cidade".
				ref = mapeamento.get(partes[partes.length-1]);
			}

			Integer n;
			// Permite que o mapeamento simplesmente indique a posição do campo.
			try{
				// With no mapping, the table name itself must be a position such as "3". Any
				// non-numeric value raises QueryGenerationException naming the reference.
				n = (ref == null) ? Integer.parseInt(tabela.trim()) : Integer.parseInt(ref.toString().trim());
			}catch (NumberFormatException e) {
				throw new QueryGenerationException("A referência de campo \""+tabela+"\" não está corretamente mapeada.", e);
			}

			// A field equal to an earlier one overwrites its position but keeps the earlier slot
			// in the LinkedHashMap order.
			mapeamentoCampos.put(modelo, n);
		}
		
		return mapeamentoCampos;
	}

	/** Realiza o mapeamento dos campos a serem agrupados pelo modelo de consulta a partir do template base informado e demais parâmetros informados.
	 ** Retorna um mapa que relaciona cada campo pela referência a sua posição no retorno da consulta e uma estrutura com as informações
	 ** sobre a forma de agrupamento.
	 ** @param campos campos informados como parâmetro para a definição da consulta
	 ** @param nomeHQL nome do template base que será utilizado para a montagem da consulta
	 ** @param filtros mapa contendo os demais parâmetros fixos a serem indicados no template
	 */
	protected Map<Integer, ParametroAgrupamentoDados> montaMapeamentoCamposAgrupados(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros, Long idOrdem){
		// Each key the "agrupamento" render produces must also be a key of this mapping. Otherwise
		// get returns null and unboxing to int throws NullPointerException.
		Map<String, Integer> mapeamentoCampos = this.mapeiaCampos(campos, nomeHQL, filtros,idOrdem);
		Map<String, Object> mapa = this.montaParametrosMontagemConsulta(filtros, "agrupamento",idOrdem);

		Properties mapeamento = this.mapeiaCampos(nomeHQL, mapa);
		Map<Integer, ParametroAgrupamentoDados> mapeamentoCamposAgrupados = new LinkedHashMap<Integer, ParametroAgrupamentoDados>();

		for (Map.Entry<Object, Object> en : mapeamento.entrySet()){
			int chave = mapeamentoCampos.get(en.getKey().toString());
			// The value text is read together with the full name-to-position map.
			ParametroAgrupamentoDados valor = new ParametroAgrupamentoDados(mapeamentoCampos, en.getValue().toString());
			mapeamentoCamposAgrupados.put(chave, valor);
		}

		return mapeamentoCamposAgrupados;
	}
	
	/** Realiza a montagem do array de referências dos campos a serem ordenados de acordo com o template base informado e demais parâmetros informados.<br>
	 ** Para que ocorra a ordenação, o array retornado deve ser indicado no método {@link MontagemConsultaService#ordenaConsulta(ModeloConsulta, java.util.Collection)}.<br>
	 ** @param campos campos informados como parâmetro para a definição da consulta
	 ** @param nomeHQL nome do template base que será utilizado para a montagem da consulta
	 ** @param filtros mapa contendo os demais parâmetros fixos a serem indicados no template
	 */
	protected Integer[] montaOrdemRegistros(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros,Long idOrdem){
		Map<String, Integer> mapeamentoCampos = this.mapeiaCampos(campos, nomeHQL, filtros, idOrdem);
		Map<String, Object> mapa = this.montaParametrosMontagemConsulta(filtros, "ordenacao", idOrdem);
		
		// In "ordenacao" mode the template must render a comma-separated list such as "nome desc,
		// idade". Blank output returns null, meaning no ordering.
		String ordem = this.getTemplateService().processaTemplate(this.getNomeTemplate(nomeHQL), mapa);
		ordem = ordem.trim();

		if( NullUtil.isEmpty(ordem) ) return null;

		String[] ordens = ordem.split("\\,");

		List<Integer> lista = new ArrayList<Integer>();
		for (String ordemAtual : ordens){
			ordemAtual = ordemAtual.trim();
			// Splits on word boundaries, so "nome desc" gives "nome", " ", "desc". The first word
			// is the field. Any later word equal to "desc" in any case makes it descending, and
			// other words are ignored. A dotted name like "a.nome" yields only "a", so names must
			// be single words.
			String[] params = ordemAtual.split("\\b");
			String nomeCampo = null;
			boolean desc = false;

			for (String p : params){
				if (NullUtil.isEmpty(p)) continue;

				if (nomeCampo == null){
					nomeCampo = p;
					continue;
				}

				if ("desc".equals(p.toLowerCase())) desc = true;
			}

			int idx = mapeamentoCampos.get(nomeCampo);
			// Position 4 marked desc is stored as -5, so that position 0 can be descending too.
			if (desc) idx = -idx - 1;

			lista.add(idx);
		}

		return lista.toArray(new Integer[lista.size()]);
	}

	/** Realiza a montagem padrão dos parâmetros a ser utilizados na montagem da consulta
	 ** @param filtros mapa contendo os demais parâmetros fixos a serem indicados no template
	 ** @param modo modo atual de montagem da consulta ('listagem', 'ordenacao', 'mapeamento' ou 'agrupamento')
	 ** @param idOrdem id do campo definido como ordenação
	 */
	protected Map<String, Object> montaParametrosMontagemConsulta(Map<String, Object> filtros,String modo, Long idOrdem){
		// filtros must be non-null. "filtro", "tipoOrdenacao" and "modo" are reserved: filter
		// entries with those names are not copied to the top level but stay reachable through
		// "filtro".
		Map<String, Object> mapa = new HashMap<String, Object>();
		mapa.put("filtro",filtros);
		mapa.put("tipoOrdenacao",idOrdem);
		mapa.put("modo", modo);
		
		for( Map.Entry<String, Object> entry : filtros.entrySet() ){
			if ( !mapa.containsKey(entry.getKey()) ) mapa.put(entry.getKey(), entry.getValue());
		}
		
		return mapa;
	}

	/** Mapeia os campos (lista de campos) em um {@link Map} indexado pelo nome do campo e cujo valor
	 ** é a sua ordem conforme retornados pela query.<br>
	 ** Os campos são mapeados de acordo com o template indicado.<br>
	 ** O template pode conter declarações dinâmicas que utilizã o mapa de parâmetros passado
	 ** para determinar szu padrão de retorno dos campos. 
	 ** @param campos lista de campos contendo as informações sobre os campos
	 ** @param nomeHQL nome do template base
	 ** @param filtros mapa de parâmetros utilizado para a geração do mapeamento
	 ** @param idOrdem id do campo definido como ordenação
	 */
	@Override
	public Map<String, Integer> mapeiaCampos(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros, Long idOrdem){
		Map<String, Object> mapa = this.montaParametrosMontagemConsulta(filtros, "mapeamento",idOrdem);
		// Properties is a Hashtable, so entries come back in no particular template order. The
		// LinkedHashMap only preserves that order.
		Properties mapeamento = this.mapeiaCampos(nomeHQL, mapa);
		
		Map<String, Integer> mapeamentoCampos = new LinkedHashMap<String, Integer>();
		for (Map.Entry<Object, Object> entry : mapeamento.entrySet()){
			// Every value must be an integer. A NumberFormatException here propagates unwrapped.
			mapeamentoCampos.put(entry.getKey().toString(), Integer.parseInt(entry.getValue().toString().trim()));
		}
		
		return mapeamentoCampos;
	}

	/** Mapeia os campos conforme o template e retorna o mapeamento em um objeto do tipo {@link Properties} 
	 ** @param nomeHQL nome do template base
	 ** @param parametros parâmetros para montagem do template
	 */
	protected Properties mapeiaCampos(String nomeHQL, Map<String, Object> parametros){
		try{
			String stringMapeamento = this.getTemplateService().processaTemplate(this.getNomeTemplate(nomeHQL), parametros);
			Properties mapeamento = new Properties();
			mapeamento.load(new StringReader(stringMapeamento));
			
			return mapeamento;
		}catch (Exception e) {
			// Template and parsing failures alike are rethrown as QueryGenerationException,
			// keeping the cause.
			throw new QueryGenerationException("Erro durante o mapeamento dos campos. "+e.getMessage(), e);
		}
	}

	/** Retorna o nome completo do template a partir da referência passada.<br>
	 ** A referência é composta pelo prefixo "hql/" e o sufixo ".hql.ftl" são inseridos automaticamente ao nome indicado.
	 */
	private String getNomeTemplate(String nomeHQL){
		return "hql/"+nomeHQL+".hql.ftl";
	}
	
	@Override
	public Collection<Object[]> processaConsulta(ModeloConsulta modelo, Collection dados){
		logger.debug("Entrando em processaConsulta("+modelo+", "+dados+")");

		// Declared outside the try so the catch can report the row, field, position and source
		// value at the point of failure.
		int numRegistro = 0;
		String nomeCampo = null;
		Integer idx = null;
		Object origem = null; 

		try {
			Collection<Object[]> colecao = new LinkedList<Object[]>(); 

			Map<ModeloCampo, Integer> campos = modelo.getCampos();

			for (Object o : dados){
				Object[] linha;

				// A non-array row, such as a single entity per row, is wrapped in a one-element
				// array, so its only position is 0. A null row is cast to a null array.
				if ((o != null) && (!o.getClass().isArray())){
					linha = new Object[]{o};
				}else{
					linha = (Object[])o;
				}

				
				// With no mapped fields, rows pass through unchanged after the wrapping above.
				if ( !campos.isEmpty() ){
					Object[] saida = new Object[campos.size()];

					int i = 0;
					for (Map.Entry<ModeloCampo, Integer> entry : campos.entrySet()){
						ModeloCampo modeloCampo = entry.getKey();
	
						nomeCampo = modeloCampo.getNomeCampo();
						idx = entry.getValue();
	
						// idx must fall within the row. An out-of-range position is caught below
						// and reported with its index.
						origem = linha[idx];
	
						Object destino = origem;
						// A non-empty nomeCampo reads that property from the source value. A null
						// source stays null.
						if (origem != null && !NullUtil.isEmpty(nomeCampo)){
							destino = ClassUtil.getValorPropriedade(origem, nomeCampo);
						}
	
						saida[i] = destino;
						i++;
					}
					
					colecao.add(saida);
					
				}else{
					colecao.add(linha);
				}
				// Counts finished rows, so in the error message it is the zero-based index of the
				// failing row.
				numRegistro++;
			}

			return colecao;
		}catch (Exception e){
			StringBuilder sb = new StringBuilder();
			sb.append("Erro durante o processamento do retorno da consulta:");
			sb.append(" Registro nº ").append(numRegistro);
			sb.append(" Campo ").append(nomeCampo);
			sb.append(" Indice ").append(idx);
			sb.append(" Origem ").append(origem);

			throw new QueryGenerationException(sb.toString(), e);
		} 
	}

	public TemplateService getTemplateService(){
		if (this.templateService == null) throw new ConfigurationException("Serviço de templates não configurado.");
		return this.templateService;
	}

	public void setTemplateService(TemplateService templateService){
		this.templateService = templateService;
	}

	@Override
	public Collection<Object[]> agrupaConsulta(ModeloConsulta modelo, Collection colecao){
		return this.agrupaConsulta(modelo.getCamposAgrupados(), colecao);
	}

	@Override
	public Collection<Object[]> agrupaConsulta(Map<Integer, ParametroAgrupamentoDados> camposAgrupados, Collection colecao){
		return ArrayCollectionUtil.agrupaDados(camposAgrupados, colecao);
	}

	@Override
	public List<Object[]> ordenaConsulta(ModeloConsulta modelo, Collection colecao){
		return this.ordenaConsulta(modelo.getOrdem(), colecao);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> ordenaConsulta(Integer[] indices, Collection colecao){
		// Unchecked cast: every element must be an Object[], as processaConsulta produces.
		return ArrayCollectionUtil.ordenaDados(indices, (Collection<Object[]>)colecao);
	}
}
