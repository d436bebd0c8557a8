/*
 * Builds the field accessors for an EFD record class from its JavaBean properties. Each property
 * that carries the field annotation, checked by AbstractCampoAccessor.contemAnotacaoSintegra, gets
 * one accessor. The accessor is chosen by an encoder when one applies, or else by property type.
 * The list is then sorted by starting position, so fields come out in file order.
 */
package com.ats.efd.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.accessor.AbstractCampoAccessor;
import com.ats.arquivofiscal.service.accessor.EncoderCampoAccessor;
import com.ats.arquivofiscal.service.accessor.ValorCampoArquivoFiscalAccessor;
import com.ats.efd.service.accessor.AnoMesEFDCampoAccessor;
import com.ats.efd.service.accessor.DateEFDCampoAccessor;
import com.ats.efd.service.accessor.NumberEFDCampoAccessor;
import com.ats.efd.service.accessor.StringEFDCampoAccessor;
import com.ats.framework.model.pojo.AnoMes;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class EFDCampoAccessorFactoryImpl<T> implements CampoAccessorFactory<T> {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public CampoAccessor<T, ?>[] buildAcessors(Class<T> classe) {
		PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(classe);
		List<CampoAccessor<T, ?>> lista = new ArrayList<CampoAccessor<T, ?>>();

		for (PropertyDescriptor descriptor : descriptors) {
			CampoAccessor<T, ?> acessor = instanciaAcessor(descriptor);
			if (acessor != null) {
				lista.add((CampoAccessor<T, ?>) acessor);
			}
		}

		ordena(lista);

		return paraArray(lista);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CampoAccessor<T, ?> instanciaAcessor(PropertyDescriptor descriptor) {
		// Properties without the annotation, and the "class" property, yield null and are left out
		// of the result.
		if (!"class".equals(descriptor.getName())
				&& AbstractCampoAccessor.contemAnotacaoSintegra(descriptor)) {
			// An encoder-based accessor, when cria returns one, takes precedence over every
			// type-based choice below.
			EncoderCampoAccessor<T, ?> encoderAcessor = EncoderCampoAccessor.cria(descriptor);
			if (encoderAcessor != null) {
				return encoderAcessor;
			} else if (String.class.isAssignableFrom(descriptor.getPropertyType())) {
				return (StringEFDCampoAccessor) StringEFDCampoAccessor.cria(descriptor);
			} else if (Number.class.isAssignableFrom(descriptor.getPropertyType())
					|| int.class.isAssignableFrom(descriptor.getPropertyType())
					|| long.class.isAssignableFrom(descriptor.getPropertyType())
					|| double.class.isAssignableFrom(descriptor.getPropertyType())) {
				// int, long and double are listed separately because
				// Number.class.isAssignableFrom(int.class) is false; other primitives such as
				// short, float or boolean match nothing and reach the exception.
				return (NumberEFDCampoAccessor) NumberEFDCampoAccessor.cria(descriptor);
			} else if (Date.class.isAssignableFrom(descriptor.getPropertyType())) {
				return (DateEFDCampoAccessor) DateEFDCampoAccessor.cria(descriptor);
			} else if (AnoMes.class.isAssignableFrom(descriptor.getPropertyType())) {
				return (AnoMesEFDCampoAccessor) AnoMesEFDCampoAccessor.cria(descriptor);
			} else if (ValorCampoArquivoFiscal.class.isAssignableFrom(descriptor.getPropertyType())) {
				return (CampoAccessor) ValorCampoArquivoFiscalAccessor.cria(descriptor);
			} else {
				// Reached for an annotated property whose type matches none of the cases, so a
				// single unsupported type fails the whole build.
				throw new ArquivoFiscalInternalException("Não foi encontrada uma classe 'Acessor' que trate de "
						+ descriptor.getName() + " que é do tipo " + descriptor.getPropertyType());
			}
		}
		return null;
	}

	private void ordena(List<CampoAccessor<T, ?>> lista) {
		Collections.sort(lista, new Comparator<CampoAccessor<T, ?>>() {
			@Override
			public int compare(CampoAccessor<T, ?> o1, CampoAccessor<T, ?> o2) {
				// The subtraction sets the order: positions 3 and 1 give 2, so the accessor at
				// position 1 comes first. Collections.sort is stable, so accessors with equal
				// positions keep their descriptor order.
				return o1.getPosicaoInicial() - o2.getPosicaoInicial();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private CampoAccessor<T, ?>[] paraArray(Collection<CampoAccessor<T, ?>> lista) {
		// The array is created raw because generic arrays cannot be instantiated; its size equals
		// the list's, so toArray fills it directly.
		return lista.toArray(new CampoAccessor[lista.size()]);
	}

}
