package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade para serviços de filtragem de {@link Cidade}.
 */
public interface FiltragemCidadeFacade<Pojo extends Pais> extends CadastroFacade<Pojo> {

	/**
	 * Serviço de recuperação de listagem de países disponíveis para cadastramento de UFs
	 * 
	 * @return Listagem solicitada
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Collection<Pais> listaPaises();

	/**
	 * Serviço de recuperação de listagem de estados para um dado país
	 * 
	 * @param pais País de filtro
	 * @return Listagem solicitada
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Collection<Estado> listaEstados(Pais pais);

	/**
	 * Serviço de recuperação de listagem de cidades para uma dada UF
	 * 
	 * @param uf UF de filtro
	 * @return Listagem solicitada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Cidade> listaCidades(Estado uf);

	/**
	 * Serviço de recuperação das cidades que possuam o nome indicado.
	 * 
	 * @param nome Nome de filtro
	 * @param uf UF de filtro
	 * @return Listagem solicitada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Cidade> filtraCidades(String nome, Estado uf);

	/**
	 * Serviço de obtenção do país
	 * 
	 * @param pais País de filtro
	 * @return País solicitado
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pais buscaPais(Pais pais);

	/**
	 * Serviço de obtenção do país padrão.
	 * 
	 * @return País padrão
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pais retornaPaisDefault();

	/**
	 * Serviço de obtenção da UF padrão.
	 * 
	 * @return UF padrão
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Estado retornaEstadoDefault();

	/**
	 * Serviço de obtenção da UF através da descrição
	 * 
	 * @param idEstado Id do estado pesquisado
	 * @return UF encontrada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Estado retornaEstado(String idEstado);

	/**
	 * Serviço de obtenção da cidade
	 * 
	 * @param cidade Cidade pesquisada
	 * @return Cidade encontrada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Cidade retornaCidade(Cidade cidade);

}
