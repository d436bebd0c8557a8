/*
 * Keeps a table of cidade entries plus a current cidade whose estado and pais are created on
 * demand, so page bindings to nested fields do not meet nulls. The id fields hold form text;
 * executaInclusao turns idCidade into a facade lookup, appends the found city and clears the entry
 * fields.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.CidadeFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.view.bean.TabelaCadastroCidadesBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

public class TabelaCadastroCidadesBeanImpl<Pojo extends Cidade> extends
		PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaCadastroCidadesBean<Pojo> {
	
	private static final Logger logger = Logger.getLogger(TabelaCadastroCidadesBeanImpl.class);
	
	private Pojo pojo;
   
	private CidadeFacade<Pojo> cidadeFacade;

	private String idPais;
	private String idEstado;
	private String idCidade;

	private String nomeCidade;

	
	/**
	 * Builds a placeholder city with id 0, an empty name and an empty estado and pais, used
	 * whenever no pojo is set.
	 */
	private Pojo novoPojo() {
		logger.debug("EXECUTANDO UM NOVO POJO.");

		Pojo pojo = (Pojo) new Cidade();
		pojo.setId(Long.parseLong("0"));
		pojo.setNome("");
		pojo.setEstado(new Estado());
		pojo.getEstado().setPais(new Pais());

		return pojo;
	}

	public Pojo getPojo() {
		if (this.pojo == null) {
			this.pojo = novoPojo();
		}

		return this.pojo;
	}

	/**
	 * A null argument is replaced by a fresh placeholder, so the current pojo is never null after
	 * this call.
	 */
	public void setPojo(Pojo pojo) {
		if (pojo == null) {
			pojo = novoPojo();
		}

		this.pojo = pojo;
	}
	
	   public Collection<Cidade> getCidades()
	    {
	        return (Collection<Cidade>)(Collection) super.getListaPojos();
	    }

	    public void setCidades(Collection<Cidade> pojos)
	    {
	    	 super.setListaPojos((Collection) pojos);
	    }

	    
	    public Estado getEstado() {
	    	
	        if (getPojo().getEstado() == null)
	            getPojo().setEstado(new Estado());

	        return getPojo().getEstado();
	    }
	    public Pais getPais() {
	        if (getEstado().getPais() == null)
	            getEstado().setPais(new Pais());
	        return getEstado().getPais();
	    }


	    public void setEstado(Estado pojo) {
	        getPojo().setEstado(pojo);
	    }


	    
	    /**
	     * The name is taken from the pojo only the first time. After that, the cached value or the
	     * one from setNomeCidade is returned, even if the pojo changes.
	     */
	    public String getNomeCidade()
	    {
	        if (getPojo().getNome() == null)
	            getPojo().setNome("");
	        if (nomeCidade == null)
	            nomeCidade = getPojo().getNome();

	        return nomeCidade;
	    }

	  
	    public String getNomeEstado()
	    {
	    	String nomeEstado = getEstado().getNome();
	        if (nomeEstado == null)
	        	nomeEstado = "";
	        return nomeEstado;
	    }

	 

	  
	    public String getNomePais()
	    {
	    	String nomePais = "";

	        if(getEstado().getPais() != null){
	        	nomePais = getEstado().getPais().getNome();
	        }

	        if (nomePais == null)
	        	nomePais = "";

	        return nomePais;
	    }

	    public void setNomeCidade(String nome)
	    {
	        if (nome == null)
	            nome = "";

	        this.nomeCidade = nome;
	    }

	    /**
	     * The value is written to the estado's UF field, while getNomeEstado reads the name field.
	     */
	    public void setNomeEstado(String UF)
	    {
	        getEstado().setUf(UF);
	    }

	   
	    /**
	     * Nothing is written when the estado has no pais; unlike getPais, this setter does not
	     * create one.
	     */
	    public void setNomePais(String nomePais)
	    {
	        if (nomePais == null)
	        	nomePais = "";

	        if(getEstado().getPais() != null){
	        	getEstado().getPais().setNome(nomePais);
	        }
	    }

	    

		public String getIdCidade()
	    {
	        if (this.idCidade == null)
	            idCidade = super.getId();

	        return idCidade;
	    }

	  
	    /**
	     * Always recomputed from the current estado and written over idEstado, so a value from
	     * setIdEstado is replaced on the next read. For example, estado id 35 gives "35", and a
	     * null id gives "0".
	     */
	    public String getIdEstado()
	    {
	    	String id = "0";

	    	if (getEstado().getId() != null) {
	    		id = getEstado().getId().toString();
	    	}

	        this.idEstado = id;

	        return idEstado;
	    }

	   
	    public String getIdPais()
	    {
	    	String id = "0";

	    	if(getPais().getId() != null) {
	    		id = getPais().getId().toString();
	    	}

	    	this.idPais = id;
	    	return idPais;
	    }

	    
	    public void setIdCidade(String id)
	    {
	        if (id == null || "".equals(id.trim()))
	            id = "0";
	        this.idCidade = id;
	    }

	    
	    public void setIdEstado(String id)
	    {
	        if (id == null || "".equals(id.trim()))
	            id = "0";
	        this.idEstado = id;
	    }

	   
	    public void setIdPais(String id)
	    {
	        if (id == null || "".equals(id.trim()))
	            id = "0";
	        this.idPais = id;
	    }
	    
	    public CidadeFacade<Pojo> getCidadeFacade() {
			return cidadeFacade;
		}


	    /**
	     * Looks the city up by idCidade; a non-numeric id makes Long.parseLong throw. A found city
	     * becomes the current pojo and is appended to the table, a missing one adds nothing, and
	     * in both cases the entry fields are reset and true is returned.
	     */
	    @Override
	    protected boolean executaInclusao() {

	    	Pojo pj = novoPojo();

	    	pj.setId(Long.parseLong(getIdCidade()));

	    	pj = getCidadeFacade().busca(pj);

	    	if (pj != null) {
	    		setPojo(pj);
	            super.getListaPojos().add(pj);
	    	}

	    	setIdCidade("0");
	    	setNomeCidade("");

	        return true;
	    }


		
		public void setCidadeFacade(CidadeFacade<Pojo> cidadeFacade) {
			this.cidadeFacade = cidadeFacade;
		}
}
