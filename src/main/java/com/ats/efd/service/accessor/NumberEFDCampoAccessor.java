/*
 * Formats a numeric property as zero-padded text with a comma as the decimal separator, and parses
 * such text back into the property's type. Each accessor builds its own DecimalFormat from the
 * field size and the decimal count. The decimal count falls back to the defaults in
 * determinaDecimais.
 */
package com.ats.efd.service.accessor;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.beans.PropertyDescriptor;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class NumberEFDCampoAccessor<T> extends AbstractEFDCampoAccessor<T, Number> {

	private final NumberFormat numberFormat;

	public NumberEFDCampoAccessor( final PropertyDescriptor descriptor ) {

		super(descriptor);

		DecimalFormat format = new DecimalFormat();

		// Integer digits are the field size minus the decimals, with a floor of 1. With size 8 and
		// 2 decimals, 12.5 formats as 000012,50.
		int digitosInteiros = getTamanho() - getDecimais();
		
		format.setMinimumIntegerDigits( digitosInteiros < 1 ? 1 : digitosInteiros );
		
		format.setMinimumFractionDigits( getDecimais() );
		
		format.setMaximumFractionDigits( getDecimais() );
		
		format.setGroupingUsed( false );

		// Only the decimal separator is overridden, and the other symbols keep the defaults.
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();

		symbols.setDecimalSeparator( ',' );

		format.setDecimalFormatSymbols( symbols );

		this.numberFormat = format;
	}

	public static <T> NumberEFDCampoAccessor<T> cria( final PropertyDescriptor descriptor ) {

		return AbstractEFDCampoAccessor.
			contemAnotacaoSintegra( descriptor ) ? new NumberEFDCampoAccessor<>(descriptor) : null;
	}

	@Override
	public String toString( final T o ) {

		final Number n = getValorPropriedade( o );

		// DecimalFormat is not thread-safe, so each use is serialized on this accessor's own
		// instance.
		synchronized ( this.numberFormat ) {

			return n != null ? this.numberFormat.format( n.doubleValue() ) : "";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromString( final T o, String s ) {

		// Leading zeros are stripped first, so all-zero text such as 0000 becomes empty and parses
		// as null.
		s = s.trim().replaceAll( "^0+", "" );

		Double n;

		try {
			synchronized ( this.numberFormat ) {

				n = NullUtil.isEmpty( s ) ? null : this.numberFormat.parse( s ).doubleValue();
			}
		} catch ( final ParseException e ) {
			throw new ValidationException( MessageFormat.format
					("\"{0}\" não é um valor numérico válido.", s), e );
		}

		// Primitive int, long and double properties cannot hold null, so empty input stores 0 in
		// them. Any other type receives the Double or null.
		if ( int.class.isAssignableFrom( getTipoPropriedade() ) ) {

			setValorPropriedade( o, n == null ? 0 : n.intValue() );

		} else if ( long.class.isAssignableFrom( getTipoPropriedade() ) ) {

			setValorPropriedade( o, n == null ? 0l : n.longValue() );

		} else if ( double.class.isAssignableFrom( getTipoPropriedade() ) ) {

			setValorPropriedade( o, n == null ? 0d : n.doubleValue() );

		} else {

			setValorPropriedade( o, n );
		}
	}

	/**
	 * Usa o número de casas decimais determinado pela superclasse; quando este
	 * não estiver definido, considera 2 casas decimais para Double e 0 para os demais tipos.
	 */
	@Override
	protected int determinaDecimais() {
		
		int d = super.determinaDecimais();
		
		// A negative value from the superclass means no decimal count was set.
		if ( d > -1 )
			return d;
		
		return Double.class.isAssignableFrom( getTipoPropriedade() ) || 
				double.class.isAssignableFrom( getTipoPropriedade() ) ? 2 : 0;
	}
}
