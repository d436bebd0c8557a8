/*
 * Base for the executable ECF file records: each subclass names its record type through
 * tipoRegistro, which the constructor stores in tipo, and getTipo places that type in columns 1 to
 * 2. Ordering, equality and hashing all look at tipo alone, so two records of the same type are
 * equal and sort by the enum's declaration order.
 */
package com.ats.arquivofiscal.executavelecf.pojo.auxiliar;

import com.ats.arquivofiscal.executavelecf.pojo.enumeration.TipoRegistroExecutavelECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

public abstract class AbstractRegistroArquivoExecutavelECF implements RegistroArquivoFiscal<TipoRegistroExecutavelECF>
{
	private static final long serialVersionUID = -1321617395028434222L;

	private TipoRegistroExecutavelECF tipo;
	
	public AbstractRegistroArquivoExecutavelECF()
	{
		// Calls the subclass override during construction; the shown overrides return a constant
		// and read no subclass fields.
		setTipo(tipoRegistro());
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 1, posicaoFinal = 2)
	public TipoRegistroExecutavelECF getTipo()
	{
		return tipo;
	}
	
	public void setTipo(TipoRegistroExecutavelECF tipo)
	{
		this.tipo = tipo;
	}

	@Override
	public abstract TipoRegistroExecutavelECF tipoRegistro();

	public int compareTo(Object o)
	{
		// A record sorts before anything that is not a record.
		if(!(o instanceof AbstractRegistroArquivoExecutavelECF)) return -1;
		
		return compareTo((AbstractRegistroArquivoExecutavelECF) o);
	}

	public int compareTo(AbstractRegistroArquivoExecutavelECF o)
	{
		if(equals(o)) return 0;
		
		return getTipo().compareTo(o.getTipo());
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof AbstractRegistroArquivoExecutavelECF)) return false;
		
		if(((AbstractRegistroArquivoExecutavelECF) obj).getTipo() == getTipo()) return true;
		
		return false;
	}

	@Override
	public int hashCode()
	{
		return getTipo() == null ? 0 : getTipo().hashCode();
	}
}
