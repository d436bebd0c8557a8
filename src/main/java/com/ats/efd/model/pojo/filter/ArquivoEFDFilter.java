/*
 * Carries the options for generating an EFD file on top of ArquivoFiscalFilter, as a bean of
 * getters and setters. Four nested objects (the period, the two ImpostoRecolherEFD values and the
 * ECF data) are created empty on first read, so callers can fill them in place without null
 * checks. Setting one of them to null only makes the next read create a new empty instance. The
 * prior credit balance is stored as given and rounded only when it is read.
 */
package com.ats.efd.model.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.enumeration.MotivoInventarioEFD;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

public class ArquivoEFDFilter extends ArquivoFiscalFilter {

	private static final long serialVersionUID = 1698588411031511209L;
	
	private Filial filial;
	private Periodo periodo;
	private TipoFinalidadeEFD finalidadeArquivo;
	/**
	 * A Boolean wrapper, so it stays null until set, unlike the primitive versaoLayout, which
	 * starts at 0.
	 */
	private Boolean gerarRegistroInventario;
	private MotivoInventarioEFD motivoInventario;
	private BigDecimal saldoCredorAnterior;
	private ImpostoRecolherEFD icmsRecolher;
	private ImpostoRecolherEFD stRecolher;
	private int versaoLayout;
	private ArquivoEFDFilterECF ecf;
	
	public
	Filial getFilial() {
		return this.filial;
	}
	

	public
	void setFilial( Filial filial ) {
		this.filial = filial;
	}
	
	public
	Periodo getPeriodo() {
		// The Periodo created here is kept in the field, so later reads return the same object.
		if ( this.periodo == null ) {
			this.periodo = new Periodo();
		}
		
		return this.periodo;
	}
	

	public
	void setPeriodo( Periodo periodo ) {
		this.periodo = periodo;
	}
	
	public 
	TipoFinalidadeEFD getFinalidadeArquivo() {
		return this.finalidadeArquivo;
	}
	

	public 
	void setFinalidadeArquivo( TipoFinalidadeEFD finalidadeArquivo ) {
		this.finalidadeArquivo = finalidadeArquivo;
	}


	public 
	Boolean getGerarRegistroInventario() {
		return this.gerarRegistroInventario;
	}
	

	public 
	void setGerarRegistroInventario( Boolean gerarRegistroInventario ) {
		this.gerarRegistroInventario = gerarRegistroInventario;
	}
	

	public 
	MotivoInventarioEFD getMotivoInventario() {
		return this.motivoInventario;
	}
	

	public 
	void setMotivoInventario( MotivoInventarioEFD motivoInventario ) {
		this.motivoInventario = motivoInventario;
	}
	
	// Retorna o valor arredondado com as casas decimais de moeda
	public
	BigDecimal getSaldoCredorAnterior() {
		// Rounding happens on every read through BigDecimalUtil.currency, while the field keeps
		// the unrounded value passed to the setter.
		return BigDecimalUtil.currency( this.saldoCredorAnterior );
	}
	

	public
	void setSaldoCredorAnterior( BigDecimal saldoCredorAnterior ) {
		this.saldoCredorAnterior = saldoCredorAnterior;
	}
	
	public
	ImpostoRecolherEFD getIcmsRecolher() {
		if ( this.icmsRecolher == null ) {
			this.icmsRecolher = new ImpostoRecolherEFD();
		}
		
		return this.icmsRecolher;
	}
	

	public
	void setIcmsRecolher( ImpostoRecolherEFD icmsRecolher ) {
		this.icmsRecolher = icmsRecolher;
	}
	

	public
	ImpostoRecolherEFD getStRecolher() {
		if ( this.stRecolher == null ) {
			this.stRecolher = new ImpostoRecolherEFD();
		}
		
		return this.stRecolher;
	}
	

	public
	void setStRecolher( ImpostoRecolherEFD stRecolher ) {
		this.stRecolher = stRecolher;
	}
	
	public
	ArquivoEFDFilterECF getEcf() {
		
		if ( this.ecf == null ) 
			this.ecf = new ArquivoEFDFilterECF();
		
		return this.ecf;
	}
	

	public
	void setEcf( ArquivoEFDFilterECF ecf ) {
		
		this.ecf = ecf;
	}
	
	public int getVersaoLayout() {
		return versaoLayout;
	}


	public void setVersaoLayout( int versaoLayout ) {
		this.versaoLayout = versaoLayout;
	}

	
}
