package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.IcmsGeral;

import java.io.Serializable;
import java.util.Set;

/**
 * POJO auxiliar para retorno de lista de {@link IcmsGeral} e das alíquotas serializadas
 *
 */
public class RetornoAliquotaImpostoProduto implements Serializable {

	private static final long serialVersionUID = 4669091991083573340L;

	/**
	 * The set and its serialized string are stored independently and nothing here keeps them in
	 * step. Whoever fills one must fill the other.
	 */
	private Set<IcmsGeral> aliquotas;
	private String aliquotasSerializadas;

	/**
	 * @return the aliquotas
	 */
	public Set<IcmsGeral> getAliquotas() {
		return aliquotas;
	}

	/**
	 * @param aliquotas the aliquotas to set
	 */
	public void setAliquotas(Set<IcmsGeral> aliquotas) {
		this.aliquotas = aliquotas;
	}

	/**
	 * @return the aliquotasSerializadas
	 */
	public String getAliquotasSerializadas() {
		return aliquotasSerializadas;
	}

	/**
	 * @param aliquotasSerializadas the aliquotasSerializadas to set
	 */
	public void setAliquotasSerializadas(String aliquotasSerializadas) {
		this.aliquotasSerializadas = aliquotasSerializadas;
	}
}
