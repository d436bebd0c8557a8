package com.ats.efd.service.accessor;

import com.ats.framework.util.ValidationDSL;

import java.beans.PropertyDescriptor;

public class StringEFDCampoAccessor<T> extends AbstractEFDCampoAccessor<T, String> {

	public StringEFDCampoAccessor( final PropertyDescriptor descriptor ) {

		super(descriptor);
	}

	public static <T> StringEFDCampoAccessor<T> cria( final PropertyDescriptor descriptor ) {

		return AbstractEFDCampoAccessor.
			contemAnotacaoSintegra( descriptor ) ? new StringEFDCampoAccessor< >(descriptor) : null;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void fromString( final T o, final String s ) {

		// Stored as given, without the cleanup applied on output.
		setValorPropriedade(o, s);
	}

	@Override
	public String toString( T o ) {

		String s = getValorPropriedade( o );

		if ( s == null ) {
			return "";
		}

		/*
		 * remove os caracteres de controle, o caractere '|' e os caracteres acima de \u00FF
		 */
		s=s.replaceAll( "[\\x00-\\x1F|\\u0100-\\uFFFF]", "" );

		// obtém a string e retira os espaços em branco no início e no final
		s = s.trim();

		// valida campo String, deve possuir o tamanho aceito pela configuração do atributo
		ValidationDSL validation = new ValidationDSL();

		// Checks run on the cleaned, trimmed text. A size of zero or less turns that check off,
		// and both checks can apply together.
		if(getTamanhoMaximo()>0) {
			validation.tamanhoMaximo(getDescricao(), s, getTamanhoMaximo());
		}
		if(getTamanho()>0) {
			validation.tamanhoExato(getDescricao(), s, getTamanho());
		}

		validation.valida();

		return s;
	}
}
