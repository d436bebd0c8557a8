/*
 * Contract for records with a numeric CNPJ, a state registration string and a uf string, each
 * readable and writable.
 */
package com.ats.sintegra.model.pojo.auxiliar;

public interface DependenciaPessoaSintegra {

	public long getCnpj();

	public void setCnpj(long cnpj);

	public String getInscricaoEstadual();

	public void setInscricaoEstadual(String inscricaoEstadual);

	public String getUf();

	public void setUf(String uf);
}
