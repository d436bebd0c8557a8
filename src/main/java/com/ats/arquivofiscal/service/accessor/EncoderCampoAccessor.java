/*
 * Delegates field conversion to a codec class named by the encoder attribute of the property's
 * CampoArquivoFiscal annotation. The factory instantiates that class once and uses the same object
 * as the decoder when it also implements CampoDecoder. Otherwise writing the field still works but
 * reading it fails.
 */
package com.ats.arquivofiscal.service.accessor;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.CampoDecoder;
import com.ats.arquivofiscal.service.CampoEncoder;

import java.beans.PropertyDescriptor;
import java.text.MessageFormat;

/**
 * Accessor para campos que têm uma representação string associada.
 */
public class EncoderCampoAccessor<T, F> extends AbstractCampoAccessor<T, F> {

	/**
	 * Encoder para o campo.
	 */
	private final CampoEncoder<F> encoder;

	/**
	 * Decoder para o campo.
	 */
	private final CampoDecoder<F> decoder;

	/**
	 * Constutor padrão.
	 * 
	 * @param pd
	 *            Descriptor da propriedade para a qual o acessor será criado.
	 * @param encoder
	 * @param decoder
	 */
	public EncoderCampoAccessor(PropertyDescriptor pd, CampoEncoder<F> encoder, CampoDecoder<F> decoder) {
		super(pd);
		this.encoder = encoder;
		this.decoder = decoder;
	}

	public static <T, F> EncoderCampoAccessor<T, F> cria(PropertyDescriptor pd) {
		if (!contemAnotacaoSintegra(pd)) {
			return null;
		}
		// The annotation is read here because the factory needs its encoder attribute before the
		// accessor exists.
		CampoArquivoFiscal anotacao = pd.getReadMethod().getAnnotation(CampoArquivoFiscal.class);
		if (anotacao == null) {
			return null;
		}
		Class<?> encoder = anotacao.encoder();
		// An encoder class that is not a CampoEncoder yields null rather than an error, just like
		// a missing annotation.
		if (!CampoEncoder.class.isAssignableFrom(encoder)) {
			return null;
		}
		Object instancia;
		try {
			// Class.newInstance needs an accessible no-argument constructor; instantiation and
			// access failures both become ArquivoFiscalInternalException.
			instancia = encoder.newInstance();
		} catch (InstantiationException e) {
			throw new ArquivoFiscalInternalException("Não foi possível instanciar " + encoder.getName(), e);
		} catch (IllegalAccessException e) {
			throw new ArquivoFiscalInternalException("Não foi possível instanciar " + encoder.getName(), e);
		}
		CampoEncoder<F> enc = (CampoEncoder<F>) instancia;
		CampoDecoder<F> dec = instancia instanceof CampoDecoder ? (CampoDecoder<F>) instancia : null;
		return new EncoderCampoAccessor<T, F>(pd, enc, dec);
	}

	@Override
	public String toString(T target) {
		F f = getValorPropriedade(target);
		return encoder.toString(f);
	}

	@Override
	public void fromString(T target, String valor) {
		// Without a decoder the field can only be written, so reading fails with the field
		// description in the message.
		if (decoder == null) {
			throw new ArquivoFiscalInternalException(MessageFormat.format("Decodificação não suportada para {0}.",
					getDescricao()));
		}
		F v = decoder.fromString(valor);
		setValorPropriedade(target, v);
	}

}
