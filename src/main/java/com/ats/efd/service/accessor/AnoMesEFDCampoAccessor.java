/*
 * Converts an AnoMes property to and from MMYYYY text. The month is padded to two digits and
 * followed by the year padded to four, and empty text maps to null in both directions.
 */
package com.ats.efd.service.accessor;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.NullUtil;

import java.beans.PropertyDescriptor;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AnoMesEFDCampoAccessor<T> extends AbstractEFDCampoAccessor<T, AnoMes> {

	private static final NumberFormat FORMATO_MES = new DecimalFormat( "00" );
	private static final NumberFormat FORMATO_ANO = new DecimalFormat( "0000" );

	public AnoMesEFDCampoAccessor( final PropertyDescriptor descriptor ) {

		super(descriptor);
	}

	public static <T> AnoMesEFDCampoAccessor<T> cria( final PropertyDescriptor descriptor ) {

		return AbstractEFDCampoAccessor.
			contemAnotacaoSintegra( descriptor ) ? new AnoMesEFDCampoAccessor<>(descriptor) : null;
	}

	@Override
	public String toString( T o ) {

		final AnoMes dt = getValorPropriedade( o );

		if ( dt == null ) {

			return "";
		}

		// The shared static DecimalFormat instances are not thread-safe, so formatting is
		// serialized on the class lock.
		synchronized ( AnoMesEFDCampoAccessor.class ) {

			// For month 3 and year 2021 this yields 032021.
			return new StringBuilder().
				append( FORMATO_MES.format( dt.getMes() ) ).
				append( FORMATO_ANO.format( dt.getAno() ) ).
				toString();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromString( final T o, final String s ) {

		AnoMes dt = null;

		if ( !NullUtil.isEmpty( s ) ) {

			dt = new AnoMes();

			// The first two characters are the month and the rest is the year, so 032021 gives
			// month 3 and year 2021.
			dt.setMes( Integer.parseInt( s.substring( 0, 2 ) ) );

			dt.setAno( Integer.parseInt( s.substring( 2 ) ) );
		}

		setValorPropriedade( o, dt );
	}
}
