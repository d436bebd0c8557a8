package com.ats.basico.model.service.lookup;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implementa a lookup de estados. O filtro é o ID do país. A chave retornada é
 * o ID da UF e o valor exibido é a UF.
 * 
 */
public class EstadoLookupServiceImpl implements LookupService {

	private BO<Pais> paisBO;

	/**
	 * O valor informado é composto por um ID de país e o ID do estado.
	 * 
	 * Caso não seja encontrado nenhum valor, será devolvido um mapa vazio.
	 * 
	 */
	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		// Lookup by key returns at most the matching states. It has no blank entry and no
		// reordering beyond key order.
		Map<String, String> retorno = new TreeMap<String, String>();
		// Caso o filtro tenha sido informado corretamente...
		if (!NullUtil.isEmpty(chave)) {
			// ...recupera os elementos necessários para a consulta.
			String[] filtro = chave.split(";", 2);
			if (filtro.length > 1) {
				String chaveEfetiva = filtro[1];
				if (!NullUtil.isEmpty(chaveEfetiva)) {
					// ...realiza a consulta...
					Collection<Estado> estados = buscaEstados(filtro[0]);
					// ...e por fim compara os valores em memória. No caso da UF,
					// basta a comparação com o ID.
					for (Estado uf : estados) {
						// Ids are compared as text, so "07" does not match id 7.
						if (chaveEfetiva.equals(uf.getId().toString())) {
							// ...adicionando o elemento que atender a condição
							// ao mapa.
							adicionaElemento(retorno, uf);
						}
					}
				}
			}
		}
		return retorno;
	}

	/**
	 * O valor informado no filtro deveria ser o ID de um país e a UF do
	 * estado.
	 * 
	 * Caso a UF seja vazia, serão retornados todos os estados desse país.
	 * 
	 */
	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		// Criando o mapa vazio...
		Map<String, String> retorno = new LinkedHashMap<String, String>();
		// Caso o filtro tenha sido informado corretamente...
		if (!NullUtil.isEmpty(valor)) {
			// ...recupera os elementos necessários para a consulta.
			String[] filtro = valor.split(";", 2);
			if (filtro.length > 1) {
				// Lower-casing the filter and each UF makes the prefix match case-insensitive. An
				// empty filter matches every state whose UF is not "".
				String valorComparacao = filtro[1].toLowerCase();
				// ...realiza a consulta...
				Collection<Estado> estados = buscaEstados(filtro[0]);
				// Inclui um item vazio
				if (estados.size() > 1) {
					retorno.put("", "");
				}
				// ...e por fim compara os valores em memória. No caso do estado,
				// comparo com a UF.
				for (Estado uf : estados) {
					String descricao = uf.getUf();
					if (!"".equals(descricao) && descricao.toLowerCase().startsWith(valorComparacao)) {
						// ...adicionando todos os que atenderem à condição ao
						// mapa.
						adicionaElemento(retorno, uf);
					}
				}
			}
		}
		return retorno;
	}

	/**
	 * Centraliza a criação da coleção com as descrições de todos as estados de
	 * um país.
	 * 
	 * @param chave
	 *            Valor que identifica o código associado ao país para o qual
	 *            deseja-se obter os estados.
	 * @return Coleção de {@link Estado}.
	 */
	protected Collection<Estado> buscaEstados(String chave) {
		// Recupera o país...
		Pais pais = getPaisBO().lookupPorChave(chave);
		return pais.getEstados();
	}

	/**
	 * Adiciona um novo elemento ao mapa de estados.
	 * 
	 * @param retorno
	 *            Mapa com os estados.
	 * @param uf
	 *            Estado a ser adicionado ao mapa.
	 */
	protected void adicionaElemento(Map<String, String> retorno, Estado uf) {
		// Entries are keyed by state id and labelled with the UF.
		retorno.put(uf.getId().toString(), uf.getUf());
	}

	/**
	 * Acessa o BO para manutenção do pojo país.
	 * 
	 * @return O {@link BO} de país.
	 * @throws ConfigurationException
	 *             Caso o BO de país não tenha sido corretamente injetado.
	 */
	public BO<Pais> getPaisBO() {
		// This fails fast with ConfigurationException when no country BO was injected.
		if (this.paisBO == null) {
			throw new ConfigurationException("BO de país não implementado.");
		}
		return paisBO;
	}

	/**
	 * Injeta o BO utilizado por essa classe.
	 * 
	 * @param paisBO
	 *            {@link BO} para manutenção da entidade país.
	 */
	public void setPaisBO(BO<Pais> paisBO) {
		this.paisBO = paisBO;
	}
}
