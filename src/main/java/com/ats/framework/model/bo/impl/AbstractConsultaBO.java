package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.dao.HibernateConsultaDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.GenericFiltro;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.model.pojo.impl.SimpleModeloCampoImpl;
import com.ats.framework.model.pojo.impl.SimpleModeloFiltroImpl;
import com.ats.framework.model.pojo.impl.SubConsulta;
import com.ats.framework.service.config.ModeloCampoService;
import com.ats.framework.service.config.ModeloFiltroService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Esta é a classe modelo para todas as classes Consultas BO, e
 * disponibiliza métodos comum para a execução de uma consulta.
 * 
 * @param <Filtro>
 *            O filtro aplicado na consulta.
 * @param <Campo>
 *            O modelo de campo exibido na consulta.
 * 
 */
public abstract class AbstractConsultaBO<Filtro extends Filter, Campo extends ModeloCampo> implements ConsultaBO<Filtro, Campo> {
	

	private static final Logger logger = Logger.getLogger(AbstractConsultaBO.class);
	
	/**
	 * Holds the fields from the last getCampos() call and is replaced on every call.
	 */
	private Collection<Campo> campos;

	/**
	 * Holds the model from the last getModeloFiltro() call and is replaced on every call.
	 */
	private ModeloFiltro modeloFiltro;
	
	private ModeloFiltroService modeloFiltroService;

	private ModeloCampoService<Campo> modeloCampoService;

	private HibernateConsultaDAO<Campo, Filter> dao;
	
	/**
	 * Se TRUE a paginação será feita pela consulta, se FALSE a paginação será feita
	 * trazendo tudo da consulta e paginando na classe.
	 */
	private Boolean paginaPeloDAO;

	
	
	
	/**
	 * Este método executa uma consulta como subconsulta para uma outra Consulta
	 * @param obj
	 * @param subConsulta
	 * @return String com os valores concatenados
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String[] gerarSubConsulta(Object obj, SubConsulta subConsulta) {
		
		// Builds one column per name in getNomeCampos(), with id and ordem both counting from 1 in
		// list order. Each result row is joined as text with a trailing separator, so a row [7,
		// "abc"] becomes "7 - abc - ". Returns null, not an empty array, when the subquery finds
		// nothing.
		Campo novoCampo = null;
		Collection<Campo> campos = new ArrayList<Campo>();
		Integer id = 1;
		//Cria um novo campo com o campo fornecido para a subconsulta
		for (String nomeCampo : subConsulta.getNomeCampos()) {
			
			novoCampo = (Campo) new SimpleModeloCampoImpl();
			((SimpleModeloCampoImpl)novoCampo).setId(id.longValue());
			((SimpleModeloCampoImpl)novoCampo).setOrdem(id);
			((SimpleModeloCampoImpl)novoCampo).setNomeCampo(nomeCampo);
			((SimpleModeloCampoImpl)novoCampo).setNomeTabela(subConsulta.getNomeTabela());
			((SimpleModeloCampoImpl)novoCampo).setTotalizar(false);
			id++;
			campos.add(novoCampo);
		}
		
		// The looked-up value is bound to the parameter named "valor", which must match
		// setNomeParametro below.
		GenericFiltro filtroSubconsulta = new GenericFiltro();
		filtroSubconsulta.setValor(obj);

		// Configura o modelo filtro para a consulta.
		SimpleModeloFiltroImpl modeloFiltro = new SimpleModeloFiltroImpl();

		id = 1;
		modeloFiltro.setId(id.longValue());
		modeloFiltro.setOrdem(id);
		modeloFiltro.setFilhos(null);
		modeloFiltro.setPai(null);
		// Equality filter on the comparison column, as the only filter of the subquery.
		modeloFiltro.setTipo(TipoFiltro.IGUAL);
		modeloFiltro.setNomeTabela(subConsulta.getNomeTabela());
		modeloFiltro.setNomeCampo(subConsulta.getCampoComparador());
		modeloFiltro.setNomeParametro("valor");
		modeloFiltro.setIgnoraNulo(true);
		modeloFiltro.setNegar(false);
		modeloFiltro.setObrigatorio(false);

		Collection<Object[]> resultadoSubConsulta = this.getDao().listaResultadoConsulta(campos, modeloFiltro, filtroSubconsulta, id.longValue(), true);
		
		StringBuilder valor = new StringBuilder();
		String[] valores = null;
		if (resultadoSubConsulta != null && resultadoSubConsulta.size() > 0)
		{
			// One string per result row, in the order the DAO returns them.
			valores = new String[resultadoSubConsulta.size()];
			int i = 0;
			for (Object[] objs : resultadoSubConsulta)
			{
				for (Object o : objs)
				{
					valor.append(o != null ? o.toString() : "").append(" - ");	
				}
				valores[i] = valor.toString();
				valor = new StringBuilder();
				i++;
			}
		}
		
		return valores;
	}
	
	/**
	 * Este é o método responsável por processar os dados totais referentes a
	 * determinada consulta. Ele executara o DAO para a busca da consulta.
	 * 
	 * @param campos
	 *            Uma lista de ModeloCampo que serão utilizados para a pesquisa na
	 *            base de dados
	 * @param modeloFiltro
	 *            O modelo filtro que será utilizado para a Consulta
	 * @param filtro
	 *            O filtro que será aplicado na Consulta
	 * @return Uma coleção com os resultados da consulta
	 */
	protected Map<Long, Double> gerarTotais(Collection<Campo> campos, ModeloFiltro modeloFiltro, Filtro filtro) {

		// Returns null when the DAO gives no result. Key 0 holds the record count, taken from the
		// first element of the first row, or the element itself when it is a bare Number. Field
		// totals follow under each field's id, read from row positions 1, 2, ... in the iteration
		// order of campos. That order must match the DAO's total columns. Example: row [120, 35.5,
		// 8] with field ids 4 and 9 gives {0=120.0, 4=35.5, 9=8.0}.
		Map<Long, Double> totais = null;
		Collection<Object[]> resultado = getDao().gerarTotalizacao(campos, modeloFiltro, filtro);
		Object[] objs = null;
		Object obj = null;
		Number valor;
		int i;
		
		if (resultado != null) { //Caso haja resultado na consulta
			
			//Configura o valor inicial dos campos.
			totais = new HashMap<Long, Double>();
			valor = 0D;
			
			//Se houver mais que um item na totalização, pega o primeiro item, pois é o
			//total de registros.
			obj = resultado.iterator().next();
			
			if (obj instanceof Number) {
				
				valor = (Number) obj;
				
			}
			else {
				
				objs = (Object[]) obj;
				valor = (Number) objs[0];

			}

			//Adiciona o total de registros
			totais.put(0L, valor.doubleValue());
			
			//Faz a concatenação das colunas totais restantes.
			if ( campos != null && campos.size() > 0) {
				
				i = 1; //Começa na segunda posição no array dos campos de totalização.
				
				for (Campo campo : campos) {
					
					// i advances even for a field with id 0, so that field's column is skipped
					// rather than reused by the next field.
					valor = (Number) objs[i++]; //Como o Array começa em zero, o objs[0] representará a 
												//primeira coluna e vai incrementar por meio do i
					
					if (!campo.getId().equals(0L)) { //Se o Id for ZERO, quer dizer, que a coluna é a contagem de registros.

						totais.put(campo.getId(), valor.doubleValue());
						
					}
					
				}
				
			}
	
		}
		
		return totais;

	}

	
	/**
	 * Este método quando chamado irá verificar se há campos que possuem subconsultas.
	 * Caso ele localize, ele ira iniciar um novo processador de dados
	 * 
	 * @param dados
	 */
	protected Collection<Object[]> subConsultas(Collection<Object[]> dados, Collection<Campo> campos) {
		
		// For each field with a SubConsulta, replaces column id-1 of every row with the String[]
		// from gerarSubConsulta. Field ids must be 1-based column positions, so id 3 rewrites
		// objs[2]. Rows are changed in place, so the arrays passed in are modified too. The
		// subquery runs once per row.
		Collection<Object[]> novosDados = null;
		SubConsulta sub = null;
		Object obj = null;
		Integer id = 0;
		
		// Mapeia todos os campos que possuem subconsulta
		if (campos != null && campos.size() > 0)
		{
			for (Campo c : campos)
			{
				sub = c.getSubConsulta();
				id = c.getId().intValue();
				
				if (sub != null) // Este campo possui subconsulta
				{
					novosDados = new ArrayList<Object[]>();
					
					for (Object[] objs : dados)
					{
						obj = objs[id - 1]; // O Id no banco inicia-se em 1 e o array esta iniciando em 0
						// Substitui o valor atual por uma subconsulta
						objs[id - 1] = this.gerarSubConsulta(obj, c.getSubConsulta());
						novosDados.add(objs);
					}
					
					// Contabiliza a nova modificacao
					dados = novosDados;
				}
				sub = null;
				obj = null;
			}
		}
		
		return dados;
		
	}
	
	/**
	 * Retorna uma lista de Campos que irão totalizar seus valores.
	 * @param campos
	 * @return
	 */
	protected Collection<Campo> getCamposTotalizar(Collection<Campo> campos) {

		// A null totalizar counts as false. The order of campos is kept, which gerarTotais depends
		// on to match columns.
		Collection<Campo> camposTotais = new ArrayList<Campo>();
		
		if (campos != null && campos.size() > 0) {

			for (Campo campo : campos) {

				if (campo.getTotalizar() != null && campo.getTotalizar()) {
					
					camposTotais.add(campo);
					
				}
				
			}
			
		}
		
		return camposTotais;
		
	}
	
	/**
	 * Este método irá executar os métodos que deverão fazer o carregamento dos
	 * Campos a serem exibidos na consulta para depois retorná-los.
	 * 
	 * @return Uma Lista de Campo da Consulta
	 */
	protected Collection<Campo> getCampos() {

		// Configura os campos que serão exibidos na consulta
		getModeloCampoService().processaCarregamento();
		// Carrega os campos para poder ser utilizado.
		campos = getModeloCampoService().getCampos();

		// processaCarregamento runs on every call, so fields are reloaded each time. A null result
		// raises ConfigurationException, and the campos field is already null by then.
		if (campos == null) {
			
			throw new ConfigurationException("A coleção de Campos não está Configurado.");
			
		}
		
		return campos;
		
	}

	/**
	 * Retorna o modelo filtro do respectivo objeto Filtro, para quando necessário
	 * fazer uma pesquisa sem que este modelo filtro seja construído na Service de 
	 * domínio.<br>
	 * Este caso pode ocorrer quando o resultado da consulta estiver em Memória (e não no
	 * banco de dados) e o modelo filtro for montado como chave :VALOR.
	 * 
	 * @return
	 */
	protected ModeloFiltro getModeloFiltro() {
		// Reloaded on every call, like getCampos(). A null model raises ConfigurationException.
		getModeloFiltroService().processaCarregamento();
		modeloFiltro = getModeloFiltroService().getModeloFiltro();
		if (modeloFiltro == null) {
			throw new ConfigurationException("O modelo filtro não está Configurado.");
		}
		
		return modeloFiltro;
		
	}

	/**
	 * 
	 * Este método deve ser implementada em todas as BO de Consulta filha, ele deve
	 * possuir a lógica de regra de negócio necessária para fazer a consulta na
	 * base de dados.
	 * 
	 * @param filtro
	 * @return
	 */
	public Boolean validaConsulta(Filtro filtro) {
		// The default lets every query run. Returning false gives an empty result with zero
		// records and no DAO call.
		return true;
	}

	
	/**
	 * Quando chamado retornara a DAO de consulta.
	 * 
	 * @return Retorna a DAO de consulta
	 */
	public HibernateConsultaDAO<Campo, Filter> getDao() {
		logger.debug("EXECUTANDO getDao()");
		
		// Using the BO before setDao fails here with ConfigurationException instead of at the
		// first DAO call.
		if (dao == null) {
			throw new ConfigurationException("DAO não configurado.");
		}
		
		return dao;
		
	}

	public void setDao(HibernateConsultaDAO<Campo, Filter> dao) {
		this.dao = dao;
	}

	/**
	 * Este é o método responsável por processar a consulta. Ele executara o DAO
	 * para a busca da consulta.
	 * 
	 * @param campos
	 *            Uma lista de ModeloCampo que serão utilizados para a pesquisa na
	 *            base de dados
	 * @param modeloFiltro
	 *            O modelo filtro que será utilizado para a Consulta
	 * @param filtro
	 *            O filtro que será aplicado na Consulta
	 * @param regInicial
	 *            Registro inicial que deve ser consultado
	 * @param quantRegistros
	 *            Quantidade de registro a ser consultado
	 * @param idOrdem
	 *            Id da coluna ordenada
	 * @param tipoOrdem
	 *            Se a ordenacao e ascendente ou descendente
	 * 
	 * @return Uma coleção com os resultados da consulta
	 */
	public ResultFilter<Campo> executaConsulta(Collection<Campo> campos, ModeloFiltro modeloFiltro, Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean tipoOrdem) {

		// When paginaPeloDAO is false, the search and the post-processing get null bounds, so
		// every row is fetched and subqueries run on all of them. Only then does paginaDados cut
		// the page using the original regInicial and quantRegistros. If either bound is null, no
		// paging happens at all.
		ResultFilter<Campo> resultado = new ResultFilterImpl<Campo>();
		
		if (validaConsulta(filtro)) { //Valida se ainda pode prosseguir com a consulta. Sem executar a mesma.
			
			Collection<Object[]> dados = null;
	
			Integer regInicialBuscar = regInicial;
			Integer quantRegistrosBuscar = quantRegistros;
			
			if (!getPaginaPeloDAO()) {
			
				regInicialBuscar = null;
				quantRegistrosBuscar = null;
			
			}
			
			//Busca os dados no banco de dados.
			dados = buscaDadosConsulta(campos, modeloFiltro, filtro, regInicialBuscar, quantRegistrosBuscar, idOrdem, tipoOrdem);
						
			//Faz o Processamento Pós Busca
			posProcessaConsulta(resultado, campos, dados, modeloFiltro, filtro, regInicialBuscar, quantRegistrosBuscar, idOrdem, tipoOrdem);

			//Se a paginação não é feita pelo DAO, filtra os dados retornados na classe.
			if (!getPaginaPeloDAO()) {
				
				this.paginaDados(resultado, regInicial, quantRegistros);
			
			}
			
		}
		else {
			
			resultado.setDados(new ArrayList<Object[]>());
			resultado.setTotais(new LinkedHashMap<Long, Double>()); 
			resultado.setNumeroTotalRegistros(0);
			
		}
		

		// campos is set on both branches, including when validaConsulta refused the query.
		resultado.setCampos(campos);
		
		return resultado;

	}
	
	/**
	 * Executa o pós processamento da consulta. Este método é utilizado para arrumar os dados do cabeçalho do resultado,
	 * assim como processar as subConsultas. Pode ser sobrescrita para melhor funcionalidade de cada área.
	 * 
	 * @param resultado
	 * @param campos
	 * @param dados
	 */
	protected void posProcessaConsulta(ResultFilter<Campo> resultado, Collection<Campo> campos, Collection<Object[]> dados, ModeloFiltro modeloFiltro, Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean tipoOrdem) {
		
		// Totals come from a separate DAO call that does not receive regInicial or quantRegistros,
		// so the count is not limited to the page. Empty data skips subqueries and totals
		// entirely.
		Map<Long, Double> totais;
		
		//Se houver alguma coisa para retornar..
		if (dados != null && dados.size() > 0) {
		
			//Processa as Subconsultas
			dados = subConsultas(dados, campos);
			
			//Faz as contatenacoes das colunas de totalização informadas. E pega o total de registros.
			totais = gerarTotais(getCamposTotalizar(campos), modeloFiltro, filtro);

			//Seta os valores
			resultado.setDados(dados);
			resultado.setTotais(totais);
			// The count is removed from the map, so only field totals remain in it. It is truncated
			// to an int, so 120.0 becomes 120.
			resultado.setNumeroTotalRegistros(totais.remove(0L).intValue()); //Pega o total de Registros
			
		}
		else {
			
			resultado.setDados(new ArrayList<Object[]>());
			resultado.setTotais(new LinkedHashMap<Long, Double>()); 
			resultado.setNumeroTotalRegistros(0);
			
		}
		
	}
	
	/**
	 * Se a consulta não for feita por paginação, ou seja,
	 * a quantidade de registros retornados não for o total deles,
	 * este método deve ser chamado, para filtrar o resultado entre o 
	 * registro inicial e o limite, prosseguindo a partir de então.
	 * Este método adiciona apenas os dados filtrados como o resultado final.
	 * @param resultado
	 * @param regInicialBuscar
	 * @param quantRegistrosBuscar
	 */
	protected void paginaDados(ResultFilter<Campo> resultado, Integer regInicialBuscar, Integer quantRegistrosBuscar) {
		
		// Skips regInicialBuscar rows, then copies up to quantRegistrosBuscar rows, with positions
		// counted from 0. Example: 10 rows, start 4, quantity 3 gives positions 4, 5 and 6. A
		// start past the end gives an empty page, and null bounds leave the data untouched.
		if (regInicialBuscar != null && quantRegistrosBuscar != null) {

			//Pega o resultado da Consulta Padrao sem paginacao
			Collection<Object[]> originais = resultado.getDados();
			Collection<Object[]> dados = new ArrayList<Object[]>(quantRegistrosBuscar);

			int saltar = regInicialBuscar;
			int restantes = quantRegistrosBuscar;
			//Itera entres os dados originais para saltar x linhas iniciais e ler y linhas
			Iterator<Object[]> it = originais.iterator();
			
			// Stops as soon as the page is full, without walking the rest of the list.
			while (it.hasNext() && restantes != 0) {
				
				Object[] linha = it.next();
				if (saltar != 0)
					saltar--;			        
				else {
					
					dados.add(linha);
					restantes--;
					
				}

			}
			
			//Seta os valores
			resultado.setDados(dados);
			
		}
		
	}

	/**
	 * Busca os dados do resultado de uma consulta de acordo com os parâmetros informados.
	 * Caso não informe o registro inicial e o limite de registro, ele listará todos.
	 * @param campos
	 * @param modeloFiltro
	 * @param filtro
	 * @param regInicial
	 * @param quantRegistros
	 * @param idOrdem
	 * @param tipoOrdem
	 * @return
	 */
	protected Collection<Object[]> buscaDadosConsulta(Collection<Campo> campos, ModeloFiltro modeloFiltro, Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean tipoOrdem) {

		Collection<Object[]> dados;

		// The paged DAO call needs both bounds. With either one null, the unpaged overload returns
		// every row.
		if (regInicial != null && quantRegistros != null) {

			dados = getDao().listaResultadoConsulta(campos, modeloFiltro, filtro, regInicial, quantRegistros, idOrdem, tipoOrdem);

		}
		else {

			dados = getDao().listaResultadoConsulta(campos, modeloFiltro, filtro, idOrdem, tipoOrdem);
			
		}
			
		return dados;
		
	}

	/**
	 * Este é o método responsável por processar a consulta. Ele executara o DAO
	 * para a busca da consulta.
	 * 
	 * @param filtro
	 *            O filtro que será aplicado na Consulta
	 * @param regInicial
	 *            Registro inicial que deve ser consultado
	 * @param quantRegistros
	 *            Quantidade de registro a ser consultado
	 * @param idOrdem
	 *            Id da coluna ordenada
	 * @param tipoOrdem
	 *            Se a ordenacao e ascendente ou descendente
	 * @return Uma coleção com os resultados da consulta
	 */
	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Integer regInicial, Integer quantRegistros, Long idOrdem, Boolean tipoOrdem) {
		// Loads fields and filter model from their services on every call.
		return executaConsulta(getCampos(), getModeloFiltro(), filtro, regInicial, quantRegistros, idOrdem, tipoOrdem);

	}
	
	/**
	 * Este é o método responsável por processar a consulta. Ele executara o DAO
	 * para a busca da consulta, porém, executa a consulta não utilizando o regInicial e nem
	 * o quantRegistros, ou seja, irá retornar todos os registros da consulta.
	 * 
	 * @param campos
	 *            Uma lista de ModeloCampo que serão utilizados para a pesquisa na
	 *            base de dados
	 * @param modeloFiltro
	 *            O modelo filtro que será utilizado para a Consulta
	 * @param filtro
	 *            O filtro que será aplicado na Consulta
	 * @param idOrdem
	 *            Id da coluna ordenada
	 * @param tipoOrdem
	 *            Caso true, filtrara ascendentemente. Descendente caso contrário
	 * @return Uma coleção com os resultados da consulta
	 */
	public ResultFilter<Campo> executaConsulta(Collection<Campo> campos, ModeloFiltro modeloFiltro, Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		return executaConsulta(campos, modeloFiltro, filtro, null, null, idOrdem, tipoOrdem);

	}
	
	/**
	 * Executa o método que não utiliza o modelo filtro e nem a lista de campo, porém,
	 * não utiliza o registro inicial e nem o registro final do HQL, ou seja, ele trará
	 * todos os resultados encontrados no banco de dados.
	 */
	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		
		// Null bounds mean no paging at any level, whatever paginaPeloDAO says.
		return executaConsulta(filtro, null, null, idOrdem, tipoOrdem);
		
	}

	public ModeloCampoService<Campo> getModeloCampoService() {
		
		if (modeloCampoService == null) {
			throw new ConfigurationException("ModeloCampoService não está configurado.");
		}
		
		return modeloCampoService;
	}

	public ModeloFiltroService getModeloFiltroService() {
		
		if (modeloFiltroService == null) {
			throw new ConfigurationException("ModeloFiltroService não está configurado.");
		}
		return modeloFiltroService;
	}

	public void setModeloCampoService(ModeloCampoService<Campo> modeloCampoService) {
		this.modeloCampoService = modeloCampoService;
	}

	public void setModeloFiltroService(ModeloFiltroService modeloFiltroService) {
		this.modeloFiltroService = modeloFiltroService;
	}
	
	/**
	 * Se TRUE a paginação será feita pela consulta, se FALSE a paginação será feita
	 * trazendo tudo da consulta e paginando na classe.
	 * @return Sempre retornará um valor para paginaPeloDAO.
	 */
	public Boolean getPaginaPeloDAO() {
		
		// Unset means paging in the DAO, and that default is stored on first read.
		if (paginaPeloDAO == null) {
			
			paginaPeloDAO = true;
			
		}
		
		return paginaPeloDAO;
		
	}

	/**
	 * Se TRUE a paginação será feita pela consulta, se FALSE a paginação será feita
	 * trazendo tudo da consulta e paginando na classe.
	 * 
	 * @param paginaPeloDAO
	 */
	public void setPaginaPeloDAO(Boolean paginaPeloDAO) {
		this.paginaPeloDAO = paginaPeloDAO;
	}

}
