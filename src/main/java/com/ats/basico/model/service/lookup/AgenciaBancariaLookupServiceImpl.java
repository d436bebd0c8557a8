package com.ats.basico.model.service.lookup;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementa a consulta de agências de um banco. 
 * 
 * Trabalha com uma chave composta que indica o ID de um banco e um valor que 
 * é utilizado no filtro de comparação. 
 * A chave deve ter o formato <idBanco>;<codigoAgencia> (caso se faça a pesquisa 
 * pela chave) ou <idBanco>;<valor_comparacao> (caso se faça a pesquisa a partir 
 * do valor).
 * 
 */
public class AgenciaBancariaLookupServiceImpl implements LookupService {
	
	private static final Logger logger = LoggerFactory.getLogger(AgenciaBancariaLookupServiceImpl.class);
	
	private BO<Banco> bancoBO;
	
	/**
	 * O valor informado no filtro deveria ser o ID de um banco e o número da agência.
	 * 
	 * Caso seja informado somente o ID do banco, será retornado um mapa vazio.
	 * 
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		// The TreeMap only holds matches while filtering. The final order is whatever ordena
		// produces.
		Map<String,String> retorno = new TreeMap<String,String>();
		//Caso o ID tenha sido informado corretamente...
		if(!NullUtil.isEmpty(chave)){
			//...recupera os elementos necessários para a consulta.
			String[] filtro = chave.split(";", 2);
			// The split limit of 2 keeps everything after the first ';' in filtro[1], so "3;12;x"
			// gives bank "3" and key "12;x". A key without ';' returns an empty map.
			if (filtro.length > 1) {
				String chaveEfetiva = filtro[1];
				if (!NullUtil.isEmpty(chaveEfetiva)) {
					//...realiza a consulta...
					try {
						Collection<AgenciaBancaria> agencias = buscaAgencias(filtro[0]);
						//...e por fim compara os valores em memória. Somente não realizo a consulta
						//ao banco pois o número de agências geralmente é reduzido (e em alguns casos 
						//sequer é informado) o que começa a tornar a filtragem em memória mais rápida
						//que a consulta ao banco de dados.
						for (AgenciaBancaria ag : agencias) {
							// Codes are compared as integers, so leading zeros do not matter:
							// "007" matches code 7. A non-numeric key throws NumberFormatException
							// on the first agency, which is caught below.
							if(Integer.valueOf(chaveEfetiva).equals(Integer.valueOf(ag.getCodigo()))){
								//...adicionando todos os que atenderem à condição ao mapa.
								adicionaElemento(retorno, ag);
							}
						}
					} catch (NumberFormatException e) {
						// A malformed key is logged only at trace level. The caller gets the map
						// built so far, usually empty, instead of an error.
						logger.trace("Erro na chave informada: " + chaveEfetiva, e);
					}
				}
			}
		}
		//Faz uma melhoria na informação para o usuário, incluindo um item vazio
		if(retorno!=null && retorno.size()>1){
			// The blank entry is added only when there are two or more matches. A single match or
			// none is returned without it.
			retorno.put("", "");
		}
		return ordena(retorno);
	}
	
	/**
	 * O valor informado no filtro deveria ser o ID de um banco e o nome da agência.
	 * 
	 * Caso o nome da agência seja vazio, serão retornadas todas as agências 
	 * desse banco.
	 * 
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		//Criando o mapa vazio...
		Map<String,String> retorno = new LinkedHashMap<String,String>();
		//Caso o filtro tenha sido informado corretamente...
		if(!NullUtil.isEmpty(valor)){
			//...recupera os elementos necessários para a consulta.
			String[] filtro = valor.split(";", 2);
			if (filtro.length > 1) {
				// Lower-casing both sides makes the prefix match case-insensitive. An empty text
				// after ';' matches every agency with a non-empty name, because startsWith("") is
				// always true.
				String valorComparacao = filtro[1].toLowerCase();
				//...realiza a consulta...
				Collection<AgenciaBancaria> agencias = buscaAgencias(filtro[0]);
				//...e por fim compara os valores em memória. Somente não realizo a consulta
				//ao banco pois o número de agências geralmente é reduzido (e em alguns casos 
				//sequer é informado) o que começa a tornar a filtragem em memória mais rápida
				//que a consulta ao banco de dados.
				for (AgenciaBancaria ag : agencias) {
					String descricao = ag.getNome();
					// Agencies whose name is exactly "" are never offered.
					if(descricao != null && !"".equals(descricao) && descricao.toLowerCase().startsWith(valorComparacao)){
						//...adicionando todos os que atenderem à condição ao mapa.
						adicionaElemento(retorno, ag);
					}
				}
			}
		}
		//Faz uma melhoria na informação para o usuário, incluindo um item vazio
		if(retorno!=null && retorno.size()>1){
			retorno.put("", "");
		}
		return ordena(retorno);
	}

	/**
	 * Centraliza a criação da coleção com as descrições de todos as agências 
	 * de um banco.
	 * 
	 * @param chave Valor que identifica o código associado ao banco para o qual
	 * deseja-se obter as agências.
	 * @return Coleção de {@link AgenciaBancaria}.
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	protected Collection<AgenciaBancaria> buscaAgencias(String chave){
		// This method never returns null. An unknown bank, or a bank with a null or empty agency
		// collection, yields an empty list.
		Collection<AgenciaBancaria> retorno = null;
		//Recupera o banco...
		Banco banco = getBancoBO().lookupPorChave(chave);
		//...e somente atualiza a coleção caso o banco tenha sido encontrado.
		if (banco!=null){
			Collection<AgenciaBancaria> aux = banco.getAgenciasBancaria();
			//E como última proteção, caso o banco não tenha nenhuma agência 
			//associado, evito o NullPointerException retornando uma coleção 
			//vazia, assim como no caso de retornar uma coleção sem elementos.
			//Somente ordena a lista de agências caso exista.
			if(aux != null && aux.size()>0){
				// sortedCopy builds a new list ordered by name, so the bank's own collection is
				// not reordered.
				retorno = ordenaAgencias(aux);
			}else{
				retorno = new ArrayList<AgenciaBancaria>();
			}
		}else{
			retorno = new ArrayList<AgenciaBancaria>();
		}
		return retorno;
	}

	/**
	 * Adiciona um novo elemento ao mapa de agências.
	 * 
	 * @param retorno Mapa com as agências bancárias.
	 * @param ag Agência bancária a ser adicionada ao mapa.
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	protected void adicionaElemento(Map<String, String> retorno, AgenciaBancaria ag) {
		// Entries are keyed by agency code. Two agencies with the same code collapse into one, and
		// the later one in name order keeps its name.
		retorno.put(ag.getCodigo().toString(), ag.getNome());
	}
	
	/**
	 * Ordena o mapa de strings.
	 * 
	 * @param retorno Mapa com as strings a serem ordenadas.
	 * @return Mapa com as strings ordenadas.
	 */
	private Map<String, String> ordena(Map<String, String> retorno) {
		// A null or empty map gives a new empty LinkedHashMap, never null.
		if(retorno != null && retorno.size() != 0){
			Map<String, String> retornoOrd = new LinkedHashMap<String,String>();
			List<SelectItem> lista = new ArrayList<SelectItem>();
			//corrigindo conjunto de dados para o padrão da função de ordenação
			Set<String> chaves = retorno.keySet();
			for(String chave : chaves){
				// Null keys are skipped, so they never reach the SelectItem list.
				if(chave != null){
					lista.add(new SelectItem(chave, retorno.get(chave)));
				}
			}
			// The result order is the order of the list returned here. The LinkedHashMap below
			// keeps it.
			lista = SelectItemUtil.normalizaOrdemDescricao(lista);
			for(SelectItem item : lista){
				retornoOrd.put((String) item.getValue(), item.getLabel());
			}
			//retornando dados originais para o padrão correto da aplicação
			return retornoOrd;
		}
		return new LinkedHashMap<String,String>();
	}
	
	/**
	 * Acessa o BO para manutenção do pojo banco.
	 * 
	 * @return O {@link BO} pojo banco
	 * @throws ConfigurationException Caso o BO de banco não tenha sido corretamente 
	 * injetado.
	 */
	public BO<Banco> getBancoBO() {
		// This fails fast with ConfigurationException when no BO was injected, rather than failing
		// later with a NullPointerException.
		if(this.bancoBO == null){
			throw new ConfigurationException("BO de bancos não configurado.");
		}
		return bancoBO;
	}

	/**
	 * Injeta o BO utilizado por essa classe.
	 * 
	 * @param bancoBO {@link BO} para manutenção da entidade banco.
	 */
	public void setBancoBO(BO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}
	
	private Collection<AgenciaBancaria> ordenaAgencias(Collection<AgenciaBancaria> agencias) {
		// nullsFirst lets agencies with a null name sort to the front instead of making the
		// comparison throw.
		return Ordering.natural().nullsFirst().onResultOf(new Function<AgenciaBancaria, String>() {
			public String apply(AgenciaBancaria agencia) {
				return agencia.getNome();
			}
		}).sortedCopy(agencias);
	}
}
