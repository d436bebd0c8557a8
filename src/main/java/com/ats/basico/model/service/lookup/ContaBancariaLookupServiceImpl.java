package com.ats.basico.model.service.lookup;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.ControleAcessoContaBancariaBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

/**
 * Implementa a consulta de contas de uma agência bancária de um banco. A chave 
 * informada numa seleção é o ID de uma conta bancária e o filtro indica o ID 
 * de um banco, o código da agência bancária (ambos de forma explícita, pois filtro 
 * e chave são informações diferentes) e o número a ser utilizado no filtro de 
 * comparação. A chave composta deve ter o formato <idBanco>;<codigoAgencia>;
 * <idConta> (caso se faça a pesquisa pela chave) ou <idBanco>;<codigoAgencia>;
 * <numero_comparacao> (caso se faça a pesquisa a partir do valor).
 * 
 */
public class ContaBancariaLookupServiceImpl implements LookupService {
	
	private BO<Banco> bancoBO;
	
	private ControleAcessoContaBancariaBO<ControleAcessoContaBancaria> controleAcessoContaBancariaBO;
	
	private AcessoService<Permissao> acessoService;
	
	/**
	 * O valor informado no filtro deveria ser o ID de um banco, o código de uma 
	 * agência e o ID de uma conta.
	 * 
	 * Caso seja informado somente o ID do banco e/ou o código da agência, será 
	 * retornado um mapa vazio. Caso seja informado corretamente o banco, a 
	 * agência, mas o ID da conta seja incorreto, o mapa será retornado mas sem 
	 * nenhum elemento.
	 * 
	 */
	public Map<String, String> buscaPelaChave(String chave) {
		Map<String,String> retorno = new TreeMap<String,String>();
		//Caso o filtro tenha sido informado corretamente...
		if(!NullUtil.isEmpty(chave)){
			//...recupera os elementos necessários para a consulta.
			String[] filtro = chave.split(";", 3);
			if (filtro.length > 2) {
				String chaveAgencia = filtro[1];
				String chaveEfetiva = filtro[2];
				// Only the agency code is checked for emptiness. An empty account id simply
				// matches no account.
				if (!NullUtil.isEmpty(chaveAgencia)) {
					//...realiza a consulta...
					Collection<AgenciaBancaria> agencias = buscaAgencias(filtro[0]);
					//...e por fim compara os valores em memória. Somente não realizo 
					//a consulta direto ao banco pois o número de contas bancárias 
					//geralmente é reduzido (e em alguns casos sequer são informadas), 
					//o que começa a tornar a filtragem em memória mais rápida que a 
					//consulta ao banco de dados.
					for (AgenciaBancaria ag : agencias) {
						// The agency code is compared as text, so "012" does not match code 12.
						if(chaveAgencia.equals(ag.getCodigo().toString())){
							for (ContaBancaria cb : ag.getContasBancaria()) {
								if (chaveEfetiva.equals(cb.getId().toString())){
									//...adicionando todos os que atenderem à condição ao mapa.
									if(verificaAcessoContaBancariaUsuario(cb)){
										// Entries are keyed by account id and labelled with the
										// account number.
										adicionaElemento(retorno, cb);
									}
								}
							}
						}
					}
				}
			}
		}
		//Faz uma melhoria na informação para o usuário, incluindo um item vazio
		if(retorno!=null && retorno.size()>1){
			// The blank entry is added only when two or more accounts are accessible.
			retorno.put("", "");
		}
		return ordena(retorno);
	}

	/**
	 * Access is granted only when a control record exists for the account and its user list
	 * contains the current user. An account without a record is hidden.
	 */
	private boolean verificaAcessoContaBancariaUsuario(ContaBancaria cb) {
		ControleAcessoContaBancaria controle = getControleAcessoContaBancariaBO().buscaPorContaBancaria(cb);
		if(controle != null){
			if(controle.getUsuarios().contains(getAcessoService().getUsuario())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * O valor informado no filtro deveria ser o ID de um banco, o código de uma 
	 * agência e o número da conta.
	 * 
	 * Caso o número da conta seja vazio, serão retornadas todas as contas da 
	 * agência informada às quais o usuário tem acesso. 
	 * 
	 */
	public Map<String, String> buscaPeloValor(String valor) {
		Map<String,String> retorno = new TreeMap<String,String>();
		//Caso o filtro tenha sido informado corretamente...
		if(!NullUtil.isEmpty(valor)){
			//...recupera os elementos necessários para a consulta.
			String[] filtro = valor.split(";", 3);
			if (filtro.length > 2) {
				String chaveAgencia = filtro[1];
				String valorComparacao = filtro[2];
				if (!NullUtil.isEmpty(chaveAgencia)) {
					//...realiza a consulta...
					Collection<AgenciaBancaria> agencias = buscaAgencias(filtro[0]);
					//...e por fim compara os valores em memória. Somente não realizo 
					//a consulta direto ao banco pois o número de contas bancárias 
					//geralmente é reduzido (e em alguns casos sequer são informadas), 
					//o que começa a tornar a filtragem em memória mais rápida que a 
					//consulta ao banco de dados.
					for (AgenciaBancaria ag : agencias) {
						if(chaveAgencia.equals(ag.getCodigo().toString())){
							for (ContaBancaria cb : ag.getContasBancaria()) {
								String descricao = cb.getNumero().toString();
								// Here the access check runs for every account of the agency,
								// before the prefix test. That means one BO lookup per account.
								if(verificaAcessoContaBancariaUsuario(cb)){
									// An empty comparison value matches every accessible account
									// whose number is not "".
									if(!"".equals(descricao) && descricao.toLowerCase().startsWith(valorComparacao)){
										//...adicionando todos os que atenderem à condição ao mapa.
										adicionaElemento(retorno, cb);
									}
								}
							}
						}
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
	 * Centraliza a criação da coleção com todas as agências de um banco.
	 * 
	 * @param chave Valor que identifica o banco para o qual deseja-se obter as 
	 * agências.
	 * @return Coleção de {@link AgenciaBancaria}.
	 */
	protected Collection<AgenciaBancaria> buscaAgencias(String chave){
		Collection<AgenciaBancaria> retorno = null;
		//Recupera o banco...
		Banco banco = getBancoBO().lookupPorChave(chave);
		//...e somente atualiza a coleção caso o banco tenha sido encontrado.
		try{
			// An unknown bank makes lookupPorChave return null. The resulting NullPointerException
			// is turned into an empty list.
			retorno = banco.getAgenciasBancaria();
		}catch (NullPointerException n){
			retorno = new ArrayList<AgenciaBancaria>();
		}
		return retorno;
	}

	/**
	 * Adiciona um novo elemento ao mapa de contas bancárias.
	 * 
	 * @param retorno Mapa com as contas bancárias.
	 * @param cb Conta bancária a ser adicionada ao mapa.
	 */
	protected void adicionaElemento(Map<String, String> retorno, ContaBancaria cb) {
		retorno.put(cb.getId().toString(), cb.getNumero().toString());
	}
	
	/**
	 * Ordena o mapa de elementos dado.
	 * 
	 * @param retorno Mapa com os elementos a serem ordenados.
	 * @return Mapa com os elementos ordenados.
	 */
	private Map<String,String> ordena(Map<String,String> retorno){
		// A null or empty map gives a new empty LinkedHashMap, never null. The final order is that
		// of the list returned by normalizaOrdemDescricao.
		if(retorno != null && retorno.size() != 0){
			Map<String,String> retornoOrd = new LinkedHashMap<String,String>();
			List<SelectItem> lista = new ArrayList<SelectItem>();
			//corrigindo conjunto de dados para o padrão da função de ordenação
			Set<String> chaves;
			chaves = retorno.keySet();
			for(String chave : chaves){
				if(chave != null){
					lista.add(new SelectItem(chave,retorno.get(chave)));
				}
			}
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
	 * @return O {@link BO} de banco.
	 * @throws ConfigurationException Caso o BO de banco não tenha sido corretamente 
	 * injetado.
	 */
	public BO<Banco> getBancoBO() {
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

	/**
	 * This fails fast with ConfigurationException when the access-control BO was not injected.
	 */
	public ControleAcessoContaBancariaBO<ControleAcessoContaBancaria> getControleAcessoContaBancariaBO() {
		if(controleAcessoContaBancariaBO == null){
			throw new ConfigurationException("O BO de controlo de acesso a conta bancaria não foi configurado corretamente.");
		}
		return controleAcessoContaBancariaBO;
	}

	public void setControleAcessoContaBancariaBO(
			ControleAcessoContaBancariaBO<ControleAcessoContaBancaria> controleAcessoContaBancariaBO) {
		this.controleAcessoContaBancariaBO = controleAcessoContaBancariaBO;
	}

	/**
	 * This fails fast with ConfigurationException when the access service was not injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("O Acesso service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
