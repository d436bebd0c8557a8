/*
 * Validates one bean property against a list of allowed values. initialize copies the property
 * name and allowed values from the annotation, and isValid reads the property through ClassUtil
 * and compares it with them.
 */
package com.ats.framework.service.validation.hibernate;

import com.ats.framework.service.validation.annotations.PropriedadeBeanValida;
import com.ats.framework.util.ClassUtil;

import org.hibernate.validator.Validator;

public class PropriedadeBeanValidaValidator implements Validator<PropriedadeBeanValida> {

	private String propriedade;
	private String [] valoresValidos;

	@Override
	public void initialize(PropriedadeBeanValida anotacao) {

		this.propriedade    = anotacao.propriedade();
		this.valoresValidos = anotacao.valoresValidos();
	}

    public boolean isValid(Object o) {
    	Object valor = ClassUtil.getValorPropriedade(o, this.propriedade);

        if (valor == null) return true;

        // Comparison goes through toString, so, for example, an Integer 3 matches the allowed
        // entry "3".
        String s = valor.toString();

        // An empty valoresValidos array rejects every non-null value.
        for (String v : valoresValidos)
        	if (s.equals(v)) return true;

        return false;
    }
}
