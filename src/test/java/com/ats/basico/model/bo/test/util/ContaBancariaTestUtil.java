/*
 * Static helpers that fetch the contaBancariaBO bean from a Spring context and take the first
 * account it lists.
 */
package com.ats.basico.model.bo.test.util;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.BO;

import org.springframework.context.ApplicationContext;

public class ContaBancariaTestUtil {

	public static ContaBancaria getContaBancariaTeste(
			ApplicationContext context) {
		// iterator().next() throws NoSuchElementException when buscaTodos returns an empty
		// collection.
		ContaBancaria conta = getContaBancariaBO(context)
				.buscaTodos().iterator().next();
		return conta;
	}

	public static BO<ContaBancaria> getContaBancariaBO(
			ApplicationContext context) {
		@SuppressWarnings("unchecked")
		BO<ContaBancaria> bo = (BO<ContaBancaria>) context
				.getBean("contaBancariaBO");
		return bo;
	}

}
