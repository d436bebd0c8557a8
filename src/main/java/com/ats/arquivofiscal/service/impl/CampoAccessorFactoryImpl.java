/*
 * Builds the field accessors for a record class from its bean properties, found through Spring's
 * BeanUtils. Each property that AbstractCampoAccessor reports as carrying the Sintegra annotation
 * becomes an accessor chosen by its type. The accessors are collected in a TreeSet ordered by
 * start position and returned as an array. Unannotated properties and the class property are
 * skipped. A property whose type no branch handles aborts the whole build with an
 * ArquivoFiscalInternalException that names the class.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.accessor.AbstractCampoAccessor;
import com.ats.arquivofiscal.service.accessor.AnoMesCampoAccessor;
import com.ats.arquivofiscal.service.accessor.DateCampoAccessor;
import com.ats.arquivofiscal.service.accessor.EncoderCampoAccessor;
import com.ats.arquivofiscal.service.accessor.NumberCampoAccessor;
import com.ats.arquivofiscal.service.accessor.StringCampoAccessor;
import com.ats.arquivofiscal.service.accessor.ValorCampoArquivoFiscalAccessor;
import com.ats.framework.model.pojo.AnoMes;

import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;

import org.springframework.beans.BeanUtils;

/**
 * Implementação padrão da fabrica de 'accessors'.
 *
 */
public class CampoAccessorFactoryImpl<T> implements CampoAccessorFactory<T> {

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.CampoAccessorFactory#buildAcessors(java.lang.Class)
	 */
	public CampoAccessor<T, ?>[] buildAcessors(final Class<T> classe) {

		PropertyDescriptor[] descriptors =
			BeanUtils.getPropertyDescriptors(classe);

		Collection<CampoAccessor<T, ?>> lista = criaColecaoListagem();

		try {

			for (PropertyDescriptor descriptor : descriptors) {

				CampoAccessor<T, ?> acessor = instanciaAcessor(descriptor);

				if (acessor != null) {
					lista.add(acessor);
				}
			}
		} catch (ArquivoFiscalInternalException e) {

			// The class is added to the message here because instanciaAcessor only knows the
			// property; the first exception is kept as the cause.
			throw new ArquivoFiscalInternalException(
					MessageFormat.format("Erro ao processar {0}: {1}",
							classe, e.getLocalizedMessage()),
					e);
		}

		return paraArray(lista);
	}


	@SuppressWarnings("unchecked")
	private CampoAccessor<T, ?> instanciaAcessor(PropertyDescriptor descriptor) {

		if (
				!"class".equals(descriptor.getName())
				&& AbstractCampoAccessor.contemAnotacaoSintegra(descriptor)) {

			// An encoder-based accessor is tried first and takes precedence over every type branch
			// below; the property type decides only when cria returns null.
			EncoderCampoAccessor<T, ?> encoderAcessor =
				EncoderCampoAccessor.cria(descriptor);

			if (encoderAcessor != null) {

				return encoderAcessor;

			} else if (
					String.class.isAssignableFrom(descriptor.getPropertyType())) {

				return StringCampoAccessor.cria(descriptor);

			} else if (
					Number.class.isAssignableFrom(descriptor.getPropertyType())
					||
					int.class.isAssignableFrom(descriptor.getPropertyType())
					||
					long.class.isAssignableFrom(descriptor.getPropertyType())
					||
					double.class.isAssignableFrom(descriptor.getPropertyType())
			) {

				// Boxed numbers and the primitives int, long and double reach this branch; other
				// primitives such as float, short or boolean fall through to the exception unless
				// an encoder accessor was found.
				return NumberCampoAccessor.cria(descriptor);

			} else if (
					Date.class.isAssignableFrom(descriptor.getPropertyType())) {

				return DateCampoAccessor.cria(descriptor);

			} else if (
					AnoMes.class.isAssignableFrom(descriptor.getPropertyType())) {

				return AnoMesCampoAccessor.cria(descriptor);

			} else if (
					ValorCampoArquivoFiscal.class.isAssignableFrom(descriptor.getPropertyType())) {

				return ValorCampoArquivoFiscalAccessor.cria(descriptor);

			} else {

				throw new ArquivoFiscalInternalException(MessageFormat.format(
						"Não foi encontrada uma classe 'Acessor' que trate de " +
						"{0} que é do tipo {1}",
						descriptor.getName(), descriptor.getPropertyType()));
			}

		} else {

			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private CampoAccessor<T, ?>[] paraArray(Collection<CampoAccessor<T, ?>> lista) {
		return lista.toArray(new CampoAccessor[lista.size()]);
	}

	private Collection<CampoAccessor<T, ?>> criaColecaoListagem() {
		return new TreeSet<CampoAccessor<T, ?>>(new Comparator<CampoAccessor<T, ?>>() {
			public int compare(CampoAccessor<T, ?> o1, CampoAccessor<T, ?> o2) {
				// Two accessors with the same start position compare equal, and the TreeSet keeps
				// only the first one added; for example, positions 1, 3 and 3 yield two accessors.
				return o1.getPosicaoInicial() - o2.getPosicaoInicial();
			}
		});
	}
}
