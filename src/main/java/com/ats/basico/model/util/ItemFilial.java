/*
 * A selectable wrapper around a Filial that builds two display strings from its address: a street
 * line and "city/UF". Both return an empty string when the data they need is missing. getPojo must
 * return a non-null Filial.
 */
package com.ats.basico.model.util;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.helper.util.PojoSelecionavel;

import java.util.Objects;

public class ItemFilial extends PojoSelecionavel<Filial> {

	public String getEndereco() {
        StringBuilder sb = new StringBuilder();
        Endereco address = super.getPojo().getEndereco();

        // Nothing is shown unless the street is filled. The other parts are appended whatever
        // their value, empty when missing.
        if (address != null && address.getLogradouro() != null && !address.getLogradouro().isEmpty()) {
			// For example, tipo Rua, logradouro A, no number, no complement and bairro Centro give
			// "Rua A, nº , , Centro".
			sb.append(Objects.toString(address.getTipo(), "")).append(" ").append(address.getLogradouro())
		      .append(", nº ").append(Objects.toString(address.getNumero(), "")).append(", ")
		      .append(Objects.toString(address.getComplemento(), "")).append(", ").append(Objects.toString(address.getBairro(), ""));
		}
        return sb.toString();
	}

	public String getCidade() {
        StringBuilder sb = new StringBuilder();
        Endereco address = super.getPojo().getEndereco();

        // With no city the result is empty. With a city but no state, only the city name is
        // returned, without the slash.
        if (address != null && address.getCidade() != null) {
            sb.append(address.getCidade().getNome());
            if (address.getCidade().getEstado() != null) {
                sb.append("/").append(address.getCidade().getEstado().getUf());
            }
        }
        return sb.toString();
    }
}
