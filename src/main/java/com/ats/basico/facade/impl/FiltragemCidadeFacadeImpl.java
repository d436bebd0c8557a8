/*
 * Resolves country, state and city lookups for address data, walking from a country to its states
 * and from a state to its cities through three injected business objects, with defaults taken from
 * an address configuration service. Each lookup first reloads the given entity through its BO's
 * busca and then reads the related collection from the loaded entity. Errors raised while loading
 * are logged and replaced by a broader or default result instead of being rethrown. The getters
 * throw ConfigurationException when their collaborator was never injected.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Classe responsável pelo filtro de pais, estado e cidade
 * 
 *
 * @param <Pojo>
 */
public class FiltragemCidadeFacadeImpl<Pojo extends Pais> extends GenericCadastroFacade<Pojo> implements FiltragemCidadeFacade<Pojo>{
	private static final Logger logger = Logger.getLogger(FiltragemCidadeFacadeImpl.class);
	
	private CidadeBO<Cidade> boCidade;
	private EstadoBO<Estado> boEstado;
	private PaisBO<Pais> boPais;
	
	private EnderecoConfigurationService enderecoService;

	public Collection<Pais> listaPaises() {
		logger.debug("FACADE - LISTANDO TODOS OS PAÌSES:");
		Collection<Pais> lista = boPais.buscaTodos();
		logger.debug("Países: " + lista.size());
		return lista;
	}

	@SuppressWarnings("unchecked")
	public Collection<Estado> listaEstados(Pais pais) {
		logger.debug("FACADE - listaEstados(pais)");
		// If loading the country throws, or busca yields null, control falls through to the last
		// return, so the caller gets every registered state instead of nothing.
		try {
			// Verificando se o ID de país foi informado
			pais = boPais.busca(pais);
			// Caso foi informado, então serão listados todos os estados deste país
			if (pais != null) {
				return pais.getEstados();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} 
		// Caso o ID do país não foi informado, então serão pesquisados todos os estados cadastrados
		return boEstado.buscaTodos();
	}

	public Collection<Cidade> listaCidades(Estado UF) {
		// Stays null when busca throws or finds no state, so callers get null rather than an empty
		// collection.
		Collection<Cidade> cidades = null;
		logger.debug("FACADE - listaCidades(UF)");
		try {
			UF =  boEstado.busca(UF);
			if (UF != null) {
				cidades = UF.getCidades();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} 
		return cidades;
	}

	public Collection<Cidade> filtraCidades(String nomeCidade, Estado UF) {
		logger.debug("FACADE - FILTRANDO CIDADES DO ESTADO:" + UF.getNome() + ". COM NOME:" + nomeCidade);
		// Loads the state's cities through listaCidades and lets the city BO narrow them by name,
		// so the name filter only sees cities of the loaded state.
		return boCidade.filtraCidades(listaCidades(UF), nomeCidade);
	}

	public Pais buscaPais(Pais pais) {
		// Pesquisando o país com o ID recebido
		try {
			// If busca throws, the configured default country is returned instead; if busca just
			// yields null, that null is returned.
			pais = boPais.busca(pais);
		} catch (Exception e) {
			// Buscando o país default
			pais = retornaPaisDefault();
			logger.error(e.getMessage(), e);
		}
		return pais;
	}
	
	public Pais retornaPaisDefault() {
		return getEnderecoService().getPaisPadrao(); 
	}

	@SuppressWarnings("unchecked")
	public Estado retornaEstadoDefault() {
		// The default state is looked up within the default country, so both defaults come from
		// the same configuration.
		return getEnderecoService().getEstadoPadrao(getEnderecoService().getPaisPadrao());
	}

	@SuppressWarnings("unchecked")
	public Estado retornaEstado(String idEstado) {
		// An id that NullUtil.isEmpty flags returns null before parsing; otherwise "12" builds an
		// Estado with id 12 and reloads it, while a non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		if (NullUtil.isEmpty(idEstado)) {
			return null;
		}
		Estado estado = new Estado();
		estado.setId(Long.parseLong(idEstado));
		estado = (Estado)getBoEstado().busca(estado);
		return estado;
	}
	
	@SuppressWarnings("unchecked")
	public Cidade retornaCidade(Cidade cidade) {
		return getBoCidade().busca(cidade);
	}

	public CidadeBO<Cidade> getBoCidade() {
		if (boCidade == null) {
			throw new ConfigurationException("BO de cidade não configurado.");
		}
		return boCidade;
	}

	public void setBoCidade(CidadeBO<Cidade> boCidade) {
		this.boCidade = boCidade;
	}

	public EstadoBO getBoEstado() {
		if (boEstado == null) {
			throw new ConfigurationException("BO de estado não configurado.");
		}
		return boEstado;
	}

	public void setBoEstado(EstadoBO<Estado> boEstado) {
		this.boEstado = boEstado;
	}

	public PaisBO getBoPais() {
		if (boPais == null) {
			throw new ConfigurationException("BO de pais não configurado.");
		}
		return boPais;
	}

	public void setBoPais(PaisBO<Pais> boPais) {
		this.boPais = boPais;
	}

	public EnderecoConfigurationService getEnderecoService() {
		if (enderecoService == null) {
			throw new ConfigurationException("Serviço de endereço não configurado.");
		}
		return enderecoService;
	}

	public void setEnderecoService(EnderecoConfigurationService enderecoService) {
		this.enderecoService = enderecoService;
	}
}
