/*
 * Declares a serializable selection helper. It holds bank, branch and account-number strings and a
 * ContaBancaria. It also offers a SelectItem list of branches, a read-only branch name and a
 * setter for a parent object of any type.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ContaBancaria;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface SelecaoContaBancariaHelper extends Serializable {

	String getBanco();

	void setBanco(String banco);

	String getAgencia();

	void setAgencia(String agencia);

	Collection<SelectItem> getAgencias();

	String getNomeAgencia();

	ContaBancaria getConta();

	void setConta(ContaBancaria conta);

	String getNumeroConta();

	void setNumeroConta(String numeroConta);

	void setObjetoPai(Object bean);

}
