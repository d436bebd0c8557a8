/*
 * Keeps a city, state and country selection in step with a city property, and optionally a state
 * property, of a configured parent object, reading and writing them by reflection through
 * ClassUtil. getCidade reads the city property and, when that instance is not the one last loaded,
 * reloads it through the filtering facade and remembers the result in a weak reference. getPais
 * and getEstado derive ids from the current city or state and overwrite the strings stored by
 * their setters, while getListaEstados builds the state options for the city's country or the
 * facade's default country. The parent object, city property and facade must be set before any
 * getter runs, or a ConfigurationException is thrown.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.view.helper.SelecaoCidadeHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Implementação do {@link SelecaoCidadeHelper}.
 *
 */
public class SelecaoCidadeHelperImpl implements SelecaoCidadeHelper {

	private static Logger logger = Logger.getLogger(SelecaoCidadeHelperImpl.class);

	private FiltragemCidadeFacade filtragemCidade;
	private Object objetoPai;
	private String propriedadeCidade;
	private String propriedadeEstado;
	
	/**
	 * Country and state ids as strings; the getters replace them whenever they can be derived from
	 * the parent object, so setter values last only while nothing is derivable.
	 */
	private String pais;
	private String estado;
	/**
	 * Transient, so it is not serialized; once the referent is collected, get() returns null and
	 * the next getCidade reloads the city.
	 */
	private transient WeakReference<Cidade> cidadeInicializada;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPais() {
		
		// With a city whose state's country has id 1, this returns "1" and replaces whatever
		// setPais stored; if any link in the chain is null, the last stored value is returned.
		if (this.getCidade() != null && this.getCidade().getEstado() != null && this.getCidade().getEstado().getPais() != null) {
			this.pais =  this.getCidade().getEstado().getPais().getId().toString();
		}
				
		return this.pais;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPais(String pais) {
		logger.debug(new StringBuilder("Entrando em setPais(").append(pais).append(")").toString());
		this.pais = pais;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getEstado() {
		
		// A configured state property takes precedence over the city's state; only when it is
		// empty or holds null does the city's state, and then the stored string, decide.
		if (!NullUtil.isEmpty(this.getPropriedadeEstado())) {
			Estado estado = (Estado) ClassUtil.getValorPropriedade(this.getObjetoPai(), this.getPropriedadeEstado());
			if (estado != null) {
				this.estado = estado.getId().toString();
				return this.estado;
			}
		}
		if (this.getCidade() != null && this.getCidade().getEstado() != null) {
			this.estado = this.getCidade().getEstado().getId().toString();
		}
		
		return this.estado;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEstado(String estado) {
		logger.debug(new StringBuilder("Entrando em setEstado(").append(estado).append(")").toString());			
		this.estado = estado;
		
		// Without a state property only the id string is kept; with one, the id is resolved to an
		// Estado by the facade and written into the parent object.
		if (!NullUtil.isEmpty(this.getPropriedadeEstado())) {
			Estado estadoEscolhido = this.getFiltragemCidade().retornaEstado(estado);
			ClassUtil.setValorPropriedade(this.getObjetoPai(), this.getPropriedadeEstado(), estadoEscolhido);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<SelectItem> getListaEstados() {
		Pais pais = null;
		
		// The country comes from the city's state and is refreshed through buscaPais; with no city
		// or state the facade's default country is used. Each option's value is the state id
		// string and its label is the UF; no country or no states gives an empty list.
		if (this.getCidade() != null && this.getCidade().getEstado() != null) {
			Estado estado = this.getCidade().getEstado();
			pais = estado.getPais();
		}
		
		if (pais != null) {
			pais = this.getFiltragemCidade().buscaPais(pais);
		}
		else {
			pais = this.getFiltragemCidade().retornaPaisDefault();
		}
		
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		if (pais != null && !NullUtil.isEmpty(pais.getEstados())) {
			for (Estado es : pais.getEstados()) {
				itens.add(new SelectItem(es.getId().toString(), es.getUf()));
			}
			return itens;
		}
		else
		{
			return itens;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Cidade getCidade() {
		// Each call reads the property again, so callers that call getCidade repeatedly may
		// trigger repeated reloads.
		Cidade cidade = (Cidade) ClassUtil.getValorPropriedade(this.getObjetoPai(), this.getPropriedadeCidade());
		
		return this.inicializaCidade(cidade);
	}
	
	private Cidade inicializaCidade(Cidade cidade) {
		if (cidade != null) {
			// Comparison is by identity, not equals; a reload happens when nothing is cached, when
			// the weak reference was cleared (get() is null), or when the property holds a
			// different instance.
			if (this.cidadeInicializada == null || cidade != this.cidadeInicializada.get()) {
				// The reloaded city replaces the argument and is what the caller gets; the
				// property on the parent object is left holding the old instance. The getter calls
				// that follow discard their results and only touch the city, state and country.
				cidade = this.getFiltragemCidade().retornaCidade(cidade);
				cidade.getNome();
				Estado estado = cidade.getEstado();
				if (estado != null) {
					estado.getNome();
					if (estado.getPais() != null) {
						estado.getPais().getNome();
					}
				}
				this.cidadeInicializada = new WeakReference<Cidade>(cidade);
			}
		}
		
		return cidade;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCidade(Cidade cidade) {
		logger.debug(new StringBuilder("Entrando em setCidade(").append(cidade).append(")").toString());
		// Only the parent's property changes; the cached reference is untouched, so the next
		// getCidade sees a different instance and reloads.
		ClassUtil.setValorPropriedade(this.getObjetoPai(), this.getPropriedadeCidade(), cidade);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNomeCidade() {
		if (this.getCidade() == null) {
			return null;
		} else {
			return this.getCidade().getNome();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNomeCidade(final String nome) {
		// Only an empty name clears the city; non-empty names are ignored, since the city itself
		// is chosen through setCidade.
		if (NullUtil.isEmpty(nome)) {
			this.setCidade(null);
		}
	}

	/**
	 * Objeto "pai".
	 * @return Objeto "pai".
	 */
	public Object getObjetoPai() {
		if (this.objetoPai == null) {
			throw new ConfigurationException("Objeto pai não configurado.");
		}
		return this.objetoPai;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setObjetoPai(Object objetoPai) {
		this.objetoPai = objetoPai;
	}
	
	/**
	 * Propriedade de cidade (que será manipulada).
	 * @return Propriedade de cidade.
	 */
	public String getPropriedadeCidade() {
		if (this.propriedadeCidade == null) {
			throw new ConfigurationException("Propriedade de cidade não configurada.");
		}
		return this.propriedadeCidade;
	}

	/**
	 * Configura a propriedade de cidade.
	 * @param propriedadeCidade Mapeamento meta-data da propriedade.
	 */
	public void setPropriedadeCidade(String propriedadeCidade) {
		this.propriedadeCidade = propriedadeCidade;
	}

	/**
	 * Propriedade de estado (que será manipulada).
	 * @return Propriedade de estado.
	 */
	public String getPropriedadeEstado() {
		// Unlike the city property, this one is optional: null or empty disables all
		// state-property reads and writes.
		return this.propriedadeEstado;
	}

	/**
	 * Configura a propriedade de estado.
	 * @param propriedadeEstado Mapeamento meta-data da propriedade.
	 */
	public void setPropriedadeEstado(String propriedadeEstado) {
		this.propriedadeEstado = propriedadeEstado;
	}

	/**
	 * Fachada de filtragem de cidade.
	 * @return Fachada de filtragem de cidade.
	 */
	public FiltragemCidadeFacade getFiltragemCidade() {
		if (this.filtragemCidade == null) {
			throw new ConfigurationException("Fachada de filtragem de cidade não informada.");
		}
		return this.filtragemCidade;
	}

	public void setFiltragemCidade(FiltragemCidadeFacade filtragemCidade) {
		this.filtragemCidade = filtragemCidade;
	}

}
