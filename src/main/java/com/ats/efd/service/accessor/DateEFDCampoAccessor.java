/*
 * Converts a Date property to and from ddMMyyyy text through one shared SimpleDateFormat, with
 * empty text and a null date mapping to each other.
 */
package com.ats.efd.service.accessor;

import com.ats.framework.util.NullUtil;

import java.beans.PropertyDescriptor;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateEFDCampoAccessor<T> extends AbstractEFDCampoAccessor<T, Date> {

	private static final DateFormat FORMATO_DATA = new SimpleDateFormat( "ddMMyyyy" );

	public DateEFDCampoAccessor( final PropertyDescriptor descriptor ) {

		super(descriptor);
	}

	public static <T> DateEFDCampoAccessor<T> cria( final PropertyDescriptor descriptor ) {

		return AbstractEFDCampoAccessor.
			contemAnotacaoSintegra( descriptor ) ? new DateEFDCampoAccessor<>(descriptor) : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromString( final T o, final String s ) {

		try {
			Date dt;

			// SimpleDateFormat is not thread-safe, so parsing here and formatting in toString lock
			// the same instance.
			synchronized ( FORMATO_DATA ) {

				dt = NullUtil.isEmpty( s ) ? null : FORMATO_DATA.parse( s );
			}

			setValorPropriedade( o, dt );
		} catch ( ParseException e ) {

			// A parse failure is rethrown unchecked, with the offending text quoted in the
			// message.
			throw new RuntimeException( new StringBuilder("Erro ao converter a data \"").
				append( s ).append( "\"" ).toString(), e );
		}
	}

	@Override
	public String toString( T o ) {

		Date dt = getValorPropriedade( o );

		if ( dt == null ) {

			return "";
		}

		synchronized ( FORMATO_DATA ) {

			// For example, 5 March 2021 formats as 05032021.
			return FORMATO_DATA.format( dt );
		}
	}
}
