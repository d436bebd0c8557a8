/*
 * Drives cascading country, state and city selects. The state is resolved lazily from the chosen
 * city or else the facade's default. The country is resolved from that state or else the facade's
 * default, so reading the country can trigger the state lookup. The country option list is built
 * once and cached, and the state list is rebuilt whenever the selected country changes. The city
 * list is queried on every call from the typed name and the current state. The business objects
 * and access service are injected through setters, and their getters throw ConfigurationException
 * when one is missing.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Controla a entrada das Cidades de acordo com os filtros selecionados. 
 * Ex. Ao selecionar o Pais, este seleciona o Estado referente ao pais escolhido, 
 * e assim por diante...  
*/
public class FiltragemCidadeBeanImpl implements FiltragemCidadeBean
{
	
	private static final Logger logger = Logger.getLogger(FiltragemCidadeBeanImpl.class);
	
	private FiltragemCidadeFacade 	filtragemCidade;
	private Cidade					cidade;
	private Estado 					uf;
	private Pais 					pais;
	private String 					nomeCidade;
	private Collection<SelectItem>	listaPaises;
	/**
	 * Country the cached listaEstados was built for; getListaEstados compares against it to detect
	 * a change.
	 */
	private Pais					paisEstados;
	private Collection<SelectItem>	listaEstados;
	private EstadoBO<Estado>		estadoBO;
	private PaisBO<Pais>			paisBO;
	private AcessoService<Permissao> acessoService;
	
	/** @see com.ats.basico.view.bean.FiltragemCidadeBean#retornaEstadoDefault(java.lang.String) */
	public String retornaEstadoDefault(String idPais)
	{
		// An empty id gives null. Otherwise the logged-in branch's state wins when it belongs to
		// the requested country. For example, a branch in a state of country 1 gives that state's
		// id for '1', while any other country gets EstadoBO's default.
		if(!NullUtil.isEmpty(idPais))
		{
			Pais pais = new Pais();
			pais = getPaisBO().buscaPeloId(NumberUtil.parseLong(idPais));
	
			Estado estado = null;	
			
			Filial filialLogada = getAcessoService().getFilial();
			if(filialLogada.getEndereco() != null && filialLogada.getEndereco().getCidade() != null)
			{
				Estado estadoFilial = filialLogada.getEndereco().getCidade().getEstado();
				
				if(estadoFilial != null && pais.equals(estadoFilial.getPais()))
				{
					estado = estadoFilial;
				}
			}
			
			if(estado == null)
			{
				estado = getEstadoBO().estadoDefault(pais);
			}
			
			// Null when neither source yields a state.
			if(estado != null)
			{
				return estado.getId().toString();
			}
		}
		
		return null;
	}
	
	public FiltragemCidadeBeanImpl()
	{
		super();	
	}
	
	/**
	 * Método que preenche as listas de 'Pais'.
	 * @return 
	 */
	public Collection<SelectItem> getListaPaises()
	{
		
		// Built only once per bean instance; later calls reuse the cached items even if the
		// facade's data changes.
		if (this.listaPaises == null)
		{
			logger.debug("FACE - ListaPaises");
			
			Collection<SelectItem> itensPaises = new ArrayList<>();
			
			Collection<Pais> listaPaises = 
				getFiltragemCidade().listaPaises();
			
			// A null result from the facade is treated as no countries.
			if (listaPaises == null)
			{
				listaPaises = new ArrayList<>();
			}
			
			SelectItem itemPais;
			for (Pais novoPais : listaPaises)
			{
				itemPais = new SelectItem();
				itemPais.setValue(novoPais.getId().toString());
				itemPais.setLabel(novoPais.getNome());
				itemPais.setDescription(novoPais.getNome());
				itemPais.setDisabled(false);

				itensPaises.add(itemPais);
			}			

			this.listaPaises = itensPaises;
		}

		// Refers to the field, not the local list declared inside the if block; the ordering is
		// reapplied to the cached items on every call.
		return SelectItemUtil.normalizaOrdemDescricao(listaPaises);
		
	}

	/**
	 * Retorna a lista de estados.
	 * @return lista de estados.
	 */
	public Collection<SelectItem> getListaEstados()
	{
		Pais pais = getPais();
		// Rebuilds when nothing is cached or a different non-null country is selected; a null
		// country keeps the cached list if one was already recorded.
		if (listaEstados == null || paisEstados == null || (pais != null && !pais
			.equals(paisEstados)))
		{
			Collection<SelectItem> lista = new LinkedList<>();
			
			if (pais != null)
			{
				
				for (Estado est : pais.getEstados())
				{
					lista.add(new SelectItem(est.getId().toString(), est
						.getUf()));
				}
				
			}
			
			// The blank option is added only when there are at least two states, so a country with
			// a single state offers no empty choice.
			if (lista.size() > 1){
				lista.add(new SelectItem(null,""));
			}
	
			// The cast holds because lista is a LinkedList.
			SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) lista);
			
			listaEstados = lista;
			paisEstados = pais;
		}
		
		return listaEstados;
	}

	/**
	 * Gerencia os filtros Pais, Estado e Cidade do bean.
	 * @return lista de Cidades.
	 */
	public Collection<SelectItem> getFiltraCidades()
	{

			// Not cached: each call runs a new facade query with the current name and state, and
			// reading the state may load the default one.
			logger.debug("FACE - FiltraCidades");
			
			Collection<SelectItem> itensCidades = new ArrayList<>();
			
			Collection<Cidade> listaCidades = 
				getFiltragemCidade().filtraCidades(getNomeCidade(), getUf());
			
			if (listaCidades == null)
			{
				listaCidades = new ArrayList<>();
			}
			
			SelectItem itemCidade;
			for (Cidade novaCidade : listaCidades)
			{
				itemCidade = new SelectItem();
				itemCidade.setValue(novaCidade.getId().toString());
				itemCidade.setLabel(novaCidade.getNome());
				itemCidade.setDescription(novaCidade.getNome());
				itemCidade.setDisabled(false);

				itensCidades.add(itemCidade);
			}

			return itensCidades;   

	}

	public String getNomeCidade()
	{
		
		return nomeCidade;
		
	}

	public void setNomeCidade(String nomeCidade)
	{
		
		this.nomeCidade = nomeCidade;
		
	}

	/**
	 * @return pais
	 */
	public Pais getPais()
	{
		logger.debug("GetPais()");

		// Once resolved, the country is kept until setPais or setIdPais replaces it.
		if (pais == null)
		{
			Estado uf = getUf();
			if (uf != null && uf.getPais() != null)
			{
				pais = uf.getPais();
			}
			else
			{
				pais = getFiltragemCidade().retornaPaisDefault();
			}
		}
		
		return pais;
	}

	/**
	 * Retorna pais default
	 * @return pais
	 */
	public Pais retornaPaisDefault()
	{
		return getFiltragemCidade().retornaPaisDefault();
	}

	/**
	 * Set o pais.
	 * @param pais Pais.
	 * @see Pais
	 */
	public void setPais(Pais pais)
	{
		this.pais = pais;
	}

	/** @see com.ats.basico.view.bean.FiltragemCidadeBean#getIdPais() */
	public String getIdPais()
	{
		Long idPais = getPais().getId();
		
		if(idPais == null)
			return "";
		
		return idPais.toString();
	}

	/** @see com.ats.basico.view.bean.FiltragemCidadeBean#setIdPais(java.lang.String) */
	public void setIdPais(String id)
	{
		// Clearing the country lets the next getPais derive it again from the state or the
		// default.
		if(NullUtil.isEmpty(id))
		{
			setPais(null);
		}
		else
		{
			Pais pais = new Pais();
			// A non-numeric id throws NumberFormatException here; the full country is then fetched
			// through the facade by this id.
			pais.setId(Long.parseLong(id));
			pais = getFiltragemCidade().buscaPais(pais);
			setPais(pais);
		}
	}

	/**
	 * Retorna Estado que corresponde a UF do endereco.
	 * @return Estado.
	 */
	public Estado getUf()
	{
		logger.debug("GetEstado()");
		
		// Same lazy rule as getPais: the city's state first, then the facade default, kept
		// afterwards until setUf replaces it.
		if (uf == null)
		{
			if (getCidade() != null && getCidade().getEstado() != null)
			{
				uf = getCidade().getEstado();
			}
			else
			{
				uf = getFiltragemCidade().retornaEstadoDefault();
			}
		}
		
		return uf;
	}

	public void setUf(Estado uf)
	{
		this.uf = uf;
	}

	/**
	 * Realiza a chamada e retorna o id do estado de uf.
	 * @return id do estado.
	 */
	public String getUfId()
	{	
		
		// Null when no state resolves or it has no id yet.
		if (getUf() != null && getUf().getId() != null)
			return getUf().getId().toString();
		else
			return null;
			
	}

	/**
	 * Realiza a chamada e set o id do estado de uf.
	 * @param id ID do estado.
	 */
	public void setUfId(String id)
	{
	}
	
	/**
	 * @return filtro de cidade
	 */
	public FiltragemCidadeFacade getFiltragemCidade()
	{
	
		return filtragemCidade;
	
	}
	
	/** 
	 * @param filtragemCidade
	 */
	public void setFiltragemCidade(FiltragemCidadeFacade filtragemCidade)
	{
		this.filtragemCidade = filtragemCidade;
	
	}
	
	/**
	 * @return cidade
	 */
	public Cidade getCidade()
	{
	
		return cidade;
	
	}
	
	/** 
	 * @param cidade
	 */
	@Override
	public void setCidade(Cidade cidade)
	{
		this.cidade = cidade;
	
	}
	
	public void setPaisBO(PaisBO<Pais> paisBO)
	{
		this.paisBO = paisBO;
	}
	
	public PaisBO<Pais> getPaisBO()
	{
		// Fails fast with a ConfigurationException instead of a NullPointerException when the
		// business object was not injected.
		if(paisBO == null)
			throw new ConfigurationException("PaisBO não configurado.");
		
		return paisBO;
	}
	
	public void setEstadoBO(EstadoBO<Estado> estadoBO)
	{
		this.estadoBO = estadoBO;
	}
	
	public EstadoBO<Estado> getEstadoBO()
	{
		if(estadoBO == null)
			throw new ConfigurationException("EstadoBO não configurado.");
		
		return estadoBO;
	}
	
	public AcessoService<Permissao> getAcessoService()
	{
		if(acessoService == null)
			throw new ConfigurationException("AcessoService não configurado.");
		
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}
	
}
