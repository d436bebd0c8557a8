/*
 * Holds an EFD 1010 record made of nine yes/no flags, each tied by its getter annotation to a
 * one-character field at positions 2 through 10, after the code that tipoRegistro supplies. Every
 * getter turns a missing value into NAO and stores it, so an unset flag is written as NAO and the
 * object changes on its first read. Setters accept null, which the next get replaces with NAO
 * again. The order of fields in the line follows posicaoInicial, not the order of the fields or of
 * setter calls.
 */
package com.ats.efd.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoRegistro1010EFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro1010RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -7421193088007553931L;

	/**
	 * All nine flags start null, and their declared order matches their positions, from 2 for this
	 * one to 10 for the 1800 flag.
	 */
	private SimNaoRegistro1010EFD indicadorExportacao1100;
	private SimNaoRegistro1010EFD informacaoCreditoIcms1200;
	private SimNaoRegistro1010EFD comercioVarejistaCombustivel1300;
	private SimNaoRegistro1010EFD usinaAcucarAlcool1390;
	private SimNaoRegistro1010EFD informouDados1400;
	private SimNaoRegistro1010EFD distribuidoraEnergia1500;
	private SimNaoRegistro1010EFD vendasCartao1600;
	private SimNaoRegistro1010EFD emitiuDocFiscPapel1700;
	private SimNaoRegistro1010EFD prestouServicoTransporteAereo1800;

	@Override
	public TipoRegistroEFD tipoRegistro() {

		return TipoRegistroEFD.REGISTRO_1010;
	}

	/**
	 * Position 2 is the first field after the record code; in the test, NAO here yields the N
	 * right after 1010.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public SimNaoRegistro1010EFD getIndicadorExportacao1100() {

		// Lazy default: writing NAO back means later reads return the same value even if
		// generation reads the field several times. The same pattern repeats in every getter
		// below.
		if (this.indicadorExportacao1100 == null) {
			this.indicadorExportacao1100 = SimNaoRegistro1010EFD.NAO;
		}

		return indicadorExportacao1100;
	}

	/**
	 * Null is not rejected here; the next call to the getter resets the flag to NAO.
	 */
	public void setIndicadorExportacao1100(SimNaoRegistro1010EFD indicadorExportacao1100) {

		this.indicadorExportacao1100 = indicadorExportacao1100;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public SimNaoRegistro1010EFD getInformacaoCreditoIcms1200() {

		if (this.informacaoCreditoIcms1200 == null) {
			this.informacaoCreditoIcms1200 = SimNaoRegistro1010EFD.NAO;
		}

		return informacaoCreditoIcms1200;
	}

	public void setInformacaoCreditoIcms1200(SimNaoRegistro1010EFD informacaoCreditoIcms1200) {

		this.informacaoCreditoIcms1200 = informacaoCreditoIcms1200;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 4)
	public SimNaoRegistro1010EFD getComercioVarejistaCombustivel1300() {

		if (this.comercioVarejistaCombustivel1300 == null) {
			this.comercioVarejistaCombustivel1300 = SimNaoRegistro1010EFD.NAO;
		}

		return comercioVarejistaCombustivel1300;
	}

	public void setComercioVarejistaCombustivel1300(SimNaoRegistro1010EFD comercioVarejistaCombustivel1300) {

		this.comercioVarejistaCombustivel1300 = comercioVarejistaCombustivel1300;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 5)
	public SimNaoRegistro1010EFD getUsinaAcucarAlcool1390() {

		if (this.usinaAcucarAlcool1390 == null) {
			this.usinaAcucarAlcool1390 = SimNaoRegistro1010EFD.NAO;
		}

		return usinaAcucarAlcool1390;
	}

	public void setUsinaAcucarAlcool1390(SimNaoRegistro1010EFD usinaAcucarAlcool1390) {

		this.usinaAcucarAlcool1390 = usinaAcucarAlcool1390;
	}

	/**
	 * Position 6: the test sets SIM here and expects S as the fifth flag in the line.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 6)
	public SimNaoRegistro1010EFD getInformouDados1400() {

		if (this.informouDados1400 == null) {
			this.informouDados1400 = SimNaoRegistro1010EFD.NAO;
		}

		return informouDados1400;
	}

	public void setInformouDados1400(SimNaoRegistro1010EFD informouDados1400) {

		this.informouDados1400 = informouDados1400;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 7)
	public SimNaoRegistro1010EFD getDistribuidoraEnergia1500() {

		if (this.distribuidoraEnergia1500 == null) {
			this.distribuidoraEnergia1500 = SimNaoRegistro1010EFD.NAO;
		}

		return distribuidoraEnergia1500;
	}

	public void setDistribuidoraEnergia1500(SimNaoRegistro1010EFD distribuidoraEnergia1500) {

		this.distribuidoraEnergia1500 = distribuidoraEnergia1500;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 8)
	public SimNaoRegistro1010EFD getVendasCartao1600() {

		if (this.vendasCartao1600 == null) {
			this.vendasCartao1600 = SimNaoRegistro1010EFD.NAO;
		}

		return vendasCartao1600;
	}

	public void setVendasCartao1600(SimNaoRegistro1010EFD vendasCartao1600) {

		this.vendasCartao1600 = vendasCartao1600;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 9)
	public SimNaoRegistro1010EFD getEmitiuDocFiscPapel1700() {

		if (this.emitiuDocFiscPapel1700 == null) {
			this.emitiuDocFiscPapel1700 = SimNaoRegistro1010EFD.NAO;
		}

		return emitiuDocFiscPapel1700;
	}

	public void setEmitiuDocFiscPapel1700(SimNaoRegistro1010EFD emitiuDocFiscPapel1700) {

		this.emitiuDocFiscPapel1700 = emitiuDocFiscPapel1700;
	}

	/**
	 * Position 10 closes the sequence, and the test expects this flag as the final N before the
	 * trailing separator.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 10)
	public SimNaoRegistro1010EFD getPrestouServicoTransporteAereo1800() {

		if (this.prestouServicoTransporteAereo1800 == null) {
			this.prestouServicoTransporteAereo1800 = SimNaoRegistro1010EFD.NAO;
		}

		return prestouServicoTransporteAereo1800;
	}

	public void setPrestouServicoTransporteAereo1800(SimNaoRegistro1010EFD prestouServicoTransporteAereo1800) {

		this.prestouServicoTransporteAereo1800 = prestouServicoTransporteAereo1800;
	}
	
}
