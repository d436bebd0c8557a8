/*
 * Holds the search criteria for CFOP records: code, DAPI text, description, ProcedenciaDestino, an
 * active-state option and two direction flags, entrada and saida. The constructor sets both flags
 * to true. getEs and setEs convert between the two flags and a single EntradaSaida value, and both
 * flags set or both clear mean no direction is chosen. The active state lives in an AtivoFilter,
 * which has to be set before getAtivo or setAtivo is called.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.pojo.AtivoFilter;
import com.ats.framework.model.pojo.Filter;

public class CFOPFilter implements Filter {

	private String cfop;
	
	private String dapi;
	
	private Boolean entrada;
	private Boolean saida;
	
	private ProcedenciaDestino procedenciaDestino;	
	
	private String descricao;
	private AtivoFilter opcaoAtivo;

	public CFOPFilter() {
		setEntrada(true);
		setSaida(true);
	}
	
	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public String getDapi() {
		return dapi;
	}

	public void setDapi(String dapi) {
		this.dapi = dapi;
	}

	public EntradaSaida getEs() {
		// A null flag counts as false here. Flags that agree give null: entrada=true and
		// saida=true gives null, and so does null with false.
		if(Boolean.TRUE.equals(getEntrada()) == Boolean.TRUE.equals(getSaida())) {
			return null;
		}
		
		return Boolean.TRUE.equals(getEntrada()) ? EntradaSaida.ENTRADA : EntradaSaida.SAIDA;
	}
	
	public void setEs(EntradaSaida es) {
		
		// Both flags are cleared first so that only the chosen direction ends up true. A null es
		// makes the switch throw a NullPointerException after the flags are already cleared.
		setEntrada(false);
		setSaida(false);
		
		switch (es) {
			case ENTRADA:
				setEntrada(true);
				break;
			case SAIDA:
				setSaida(true);
				break;

			default:
				break;
		}
	}

	public ProcedenciaDestino getProcedenciaDestino() {
		return procedenciaDestino;
	}

	public void setProcedenciaDestino(ProcedenciaDestino procedenciaDestino) {
		this.procedenciaDestino = procedenciaDestino;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public AtivoFilter getOpcaoAtivo() {
		return opcaoAtivo;
	}

	public void setOpcaoAtivo(AtivoFilter opcaoAtivo) {
		this.opcaoAtivo = opcaoAtivo;
	}

	/**
	 * opcaoAtivo has no default, so this throws a NullPointerException unless setOpcaoAtivo was
	 * called first; setAtivo reads it the same way.
	 */
	public Boolean getAtivo() {
		return getOpcaoAtivo().getAtivo();
	}

	public void setAtivo(Boolean ativo) {
		getOpcaoAtivo().setAtivo(ativo);
	}

	public Boolean getEntrada() {
		return entrada;
	}

	public void setEntrada(Boolean entrada) {
		this.entrada = entrada;
	}

	public Boolean getSaida() {
		return saida;
	}

	public void setSaida(Boolean saida) {
		this.saida = saida;
	}

}
