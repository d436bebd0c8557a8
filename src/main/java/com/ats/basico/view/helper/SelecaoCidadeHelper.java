/*
 * Declares a serializable selection helper. It holds a country string, a state string, a Cidade
 * object and a city name. It also offers a SelectItem list of states and a setter that takes a
 * parent object of any type.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cidade;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface SelecaoCidadeHelper extends Serializable {

	public String getPais();

	public void setPais(String pais);

	public String getEstado();

	public void setEstado(String estado);

	public Collection<SelectItem> getListaEstados();

	public Cidade getCidade();

	public void setCidade(Cidade cidade);

	public String getNomeCidade();

	public void setNomeCidade(String nomeCidade);

	public void setObjetoPai(Object bean);

}
